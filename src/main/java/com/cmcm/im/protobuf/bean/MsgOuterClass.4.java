package com.cmcm.im.protobuf.bean;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.bc;

/**
 * Outer holder class; it has no members of its own here and serves only to group MsgElem and its
 * Builder under one name.
 */
public final class MsgOuterClass {

    /**
     * Immutable message whose fields are each a MsgElems type, one per kind of element. Instances
     * are changed only through Builder, which applies every write to its own `instance` and hands
     * out getters that read that same object.
     */
    public  static final class MsgElem extends
            GeneratedMessageLite<MsgElem, MsgElem.Builder> implements
            MsgElemOrBuilder {

        /**
         * One shared object per class load. It is handed out by getDefaultInstance(), used by
         * parser(), and passed to every new Builder as its starting point, so nothing may mutate
         * it in place.
         */
        private static final MsgElem DEFAULT_INSTANCE;

        static {
            // Runs once during class initialization, before any static method here can return, so
            // getDefaultInstance() never returns null.
            DEFAULT_INSTANCE = new MsgElem();
        }

        /**
         * Always returns the same object, so callers may compare against it by reference.
         */
        public static MsgElem getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Delegates to the shared default instance rather than holding its own field, so every
         * call yields what DEFAULT_INSTANCE reports for its type.
         */
        public static bc<MsgElem> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        /**
         * Mutable counterpart of MsgElem. Every has/get call forwards to `instance` without
         * copying, and every set/merge/clear call runs copyOnWrite() first and then forwards. Each
         * mutator returns `this`, so calls can be chained.
         */
        public static final class Builder extends
                GeneratedMessageLite.z_2<MsgElem, Builder> implements
                MsgElemOrBuilder {
            /**
             * Private, so a Builder can be created only from inside MsgElem. It always starts from
             * DEFAULT_INSTANCE, so a fresh builder reports every field as absent until something
             * is set.
             */
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            /**
             * Reads `instance` directly, so it reflects every set, merge and clear already made on
             * this builder, in call order.
             */
            @Override
            public boolean hasText() {
                return instance.hasText();
            }

            @Override
            public MsgElems.Text getText() {
                return instance.getText();
            }

            /**
             * copyOnWrite() must stay ahead of the write in this and every other mutator. Dropping
             * it or moving it after the call would let the write reach an object that
             * copyOnWrite() has not yet prepared, which may be DEFAULT_INSTANCE. Getters skip it
             * because they do not write.
             */
            public Builder setText(MsgElems.Text value) {
                copyOnWrite();
                instance.setText(value);
                return this;
            }

            /**
             * Overload that takes a builder for the field instead of a built value. Both overloads
             * forward to the instance method of the same name, and how the builder is turned into
             * a value is decided by that method.
             */
            public Builder setText(
                    MsgElems.Text.Builder builderForValue) {
                copyOnWrite();
                instance.setText(builderForValue);
                return this;
            }

            /**
             * Unlike setText, this hands the value to instance.mergeText, so what ends up in the
             * field depends on what was already there. Calling setText and then mergeText can give
             * a different result from calling mergeText alone.
             */
            public Builder mergeText(MsgElems.Text value) {
                copyOnWrite();
                instance.mergeText(value);
                return this;
            }

            /**
             * Clearing is also a write, so it goes through copyOnWrite() like the setters.
             */
            public Builder clearText() {
                copyOnWrite();
                instance.clearText();
                return this;
            }

            @Override
            public boolean hasAudio() {
                return instance.hasAudio();
            }

            @Override
            public MsgElems.Audio getAudio() {
                return instance.getAudio();
            }

            public Builder setAudio(MsgElems.Audio value) {
                copyOnWrite();
                instance.setAudio(value);
                return this;
            }

            public Builder setAudio(
                    MsgElems.Audio.Builder builderForValue) {
                copyOnWrite();
                instance.setAudio(builderForValue);
                return this;
            }

            public Builder mergeAudio(MsgElems.Audio value) {
                copyOnWrite();
                instance.mergeAudio(value);
                return this;
            }

            public Builder clearAudio() {
                copyOnWrite();
                instance.clearAudio();
                return this;
            }

            @Override
            public boolean hasImage() {
                return instance.hasImage();
            }

            @Override
            public MsgElems.Image getImage() {
                return instance.getImage();
            }

            public Builder setImage(MsgElems.Image value) {
                copyOnWrite();
                instance.setImage(value);
                return this;
            }

            public Builder setImage(
                    MsgElems.Image.Builder builderForValue) {
                copyOnWrite();
                instance.setImage(builderForValue);
                return this;
            }

            public Builder mergeImage(MsgElems.Image value) {
                copyOnWrite();
                instance.mergeImage(value);
                return this;
            }

            public Builder clearImage() {
                copyOnWrite();
                instance.clearImage();
                return this;
            }

            @Override
            public boolean hasVoice() {
                return instance.hasVoice();
            }

            @Override
            public MsgElems.Voice getVoice() {
                return instance.getVoice();
            }

            public Builder setVoice(MsgElems.Voice value) {
                copyOnWrite();
                instance.setVoice(value);
                return this;
            }

            public Builder setVoice(
                    MsgElems.Voice.Builder builderForValue) {
                copyOnWrite();
                instance.setVoice(builderForValue);
                return this;
            }

            public Builder mergeVoice(MsgElems.Voice value) {
                copyOnWrite();
                instance.mergeVoice(value);
                return this;
            }

            public Builder clearVoice() {
                copyOnWrite();
                instance.clearVoice();
                return this;
            }

            @Override
            public boolean hasVideo() {
                return instance.hasVideo();
            }

            @Override
            public MsgElems.Video getVideo() {
                return instance.getVideo();
            }

            public Builder setVideo(MsgElems.Video value) {
                copyOnWrite();
                instance.setVideo(value);
                return this;
            }

            public Builder setVideo(
                    MsgElems.Video.Builder builderForValue) {
                copyOnWrite();
                instance.setVideo(builderForValue);
                return this;
            }

            public Builder mergeVideo(MsgElems.Video value) {
                copyOnWrite();
                instance.mergeVideo(value);
                return this;
            }

            public Builder clearVideo() {
                copyOnWrite();
                instance.clearVideo();
                return this;
            }

            /**
             * The accessor spells the name "Sms", but the type is MsgElems.C2CFreeSMS in capitals.
             * Searching for one spelling will not find the other.
             */
            @Override
            public boolean hasC2CFreeSms() {
                return instance.hasC2CFreeSms();
            }

            @Override
            public MsgElems.C2CFreeSMS getC2CFreeSms() {
                return instance.getC2CFreeSms();
            }

            public Builder setC2CFreeSms(MsgElems.C2CFreeSMS value) {
                copyOnWrite();
                instance.setC2CFreeSms(value);
                return this;
            }

            public Builder setC2CFreeSms(
                    MsgElems.C2CFreeSMS.Builder builderForValue) {
                copyOnWrite();
                instance.setC2CFreeSms(builderForValue);
                return this;
            }

            public Builder mergeC2CFreeSms(MsgElems.C2CFreeSMS value) {
                copyOnWrite();
                instance.mergeC2CFreeSms(value);
                return this;
            }

            public Builder clearC2CFreeSms() {
                copyOnWrite();
                instance.clearC2CFreeSms();
                return this;
            }

            @Override
            public boolean hasC2CCreditsPacker() {
                return instance.hasC2CCreditsPacker();
            }

            @Override
            public MsgElems.C2CCreditsPacker getC2CCreditsPacker() {
                return instance.getC2CCreditsPacker();
            }

            public Builder setC2CCreditsPacker(MsgElems.C2CCreditsPacker value) {
                copyOnWrite();
                instance.setC2CCreditsPacker(value);
                return this;
            }

            public Builder setC2CCreditsPacker(
                    MsgElems.C2CCreditsPacker.Builder builderForValue) {
                copyOnWrite();
                instance.setC2CCreditsPacker(builderForValue);
                return this;
            }

            public Builder mergeC2CCreditsPacker(MsgElems.C2CCreditsPacker value) {
                copyOnWrite();
                instance.mergeC2CCreditsPacker(value);
                return this;
            }

            public Builder clearC2CCreditsPacker() {
                copyOnWrite();
                instance.clearC2CCreditsPacker();
                return this;
            }

            @Override
            public boolean hasC2CCreditsPackerState() {
                return instance.hasC2CCreditsPackerState();
            }

            @Override
            public MsgElems.C2CCreditsPackerState getC2CCreditsPackerState() {
                return instance.getC2CCreditsPackerState();
            }

            public Builder setC2CCreditsPackerState(MsgElems.C2CCreditsPackerState value) {
                copyOnWrite();
                instance.setC2CCreditsPackerState(value);
                return this;
            }

            public Builder setC2CCreditsPackerState(
                    MsgElems.C2CCreditsPackerState.Builder builderForValue) {
                copyOnWrite();
                instance.setC2CCreditsPackerState(builderForValue);
                return this;
            }

            public Builder mergeC2CCreditsPackerState(MsgElems.C2CCreditsPackerState value) {
                copyOnWrite();
                instance.mergeC2CCreditsPackerState(value);
                return this;
            }

            public Builder clearC2CCreditsPackerState() {
                copyOnWrite();
                instance.clearC2CCreditsPackerState();
                return this;
            }

            @Override
            public boolean hasC2CFreePicture() {
                return instance.hasC2CFreePicture();
            }

            @Override
            public MsgElems.C2CFreePicture getC2CFreePicture() {
                return instance.getC2CFreePicture();
            }

            public Builder setC2CFreePicture(MsgElems.C2CFreePicture value) {
                copyOnWrite();
                instance.setC2CFreePicture(value);
                return this;
            }

            public Builder setC2CFreePicture(
                    MsgElems.C2CFreePicture.Builder builderForValue) {
                copyOnWrite();
                instance.setC2CFreePicture(builderForValue);
                return this;
            }

            public Builder mergeC2CFreePicture(MsgElems.C2CFreePicture value) {
                copyOnWrite();
                instance.mergeC2CFreePicture(value);
                return this;
            }

            public Builder clearC2CFreePicture() {
                copyOnWrite();
                instance.clearC2CFreePicture();
                return this;
            }

            /**
             * Result counterpart of the C2CFreeSms field above, with its own accessors and its own
             * type. Setting one does not touch the other here.
             */
            @Override
            public boolean hasC2CFreeSmsResult() {
                return instance.hasC2CFreeSmsResult();
            }

            @Override
            public MsgElems.C2CFreeSmsResult getC2CFreeSmsResult() {
                return instance.getC2CFreeSmsResult();
            }

            public Builder setC2CFreeSmsResult(MsgElems.C2CFreeSmsResult value) {
                copyOnWrite();
                instance.setC2CFreeSmsResult(value);
                return this;
            }

            public Builder setC2CFreeSmsResult(
                    MsgElems.C2CFreeSmsResult.Builder builderForValue) {
                copyOnWrite();
                instance.setC2CFreeSmsResult(builderForValue);
                return this;
            }

            public Builder mergeC2CFreeSmsResult(MsgElems.C2CFreeSmsResult value) {
                copyOnWrite();
                instance.mergeC2CFreeSmsResult(value);
                return this;
            }

            public Builder clearC2CFreeSmsResult() {
                copyOnWrite();
                instance.clearC2CFreeSmsResult();
                return this;
            }

            @Override
            public boolean hasC2CFriend() {
                return instance.hasC2CFriend();
            }

            @Override
            public MsgElems.C2CFriend getC2CFriend() {
                return instance.getC2CFriend();
            }

            public Builder setC2CFriend(MsgElems.C2CFriend value) {
                copyOnWrite();
                instance.setC2CFriend(value);
                return this;
            }

            public Builder setC2CFriend(
                    MsgElems.C2CFriend.Builder builderForValue) {
                copyOnWrite();
                instance.setC2CFriend(builderForValue);
                return this;
            }

            public Builder mergeC2CFriend(MsgElems.C2CFriend value) {
                copyOnWrite();
                instance.mergeC2CFriend(value);
                return this;
            }

            public Builder clearC2CFriend() {
                copyOnWrite();
                instance.clearC2CFriend();
                return this;
            }

            @Override
            public boolean hasC2CFriendRecommend() {
                return instance.hasC2CFriendRecommend();
            }

            @Override
            public MsgElems.C2CFriendRecommend getC2CFriendRecommend() {
                return instance.getC2CFriendRecommend();
            }

            public Builder setC2CFriendRecommend(MsgElems.C2CFriendRecommend value) {
                copyOnWrite();
                instance.setC2CFriendRecommend(value);
                return this;
            }

            public Builder setC2CFriendRecommend(
                    MsgElems.C2CFriendRecommend.Builder builderForValue) {
                copyOnWrite();
                instance.setC2CFriendRecommend(builderForValue);
                return this;
            }

            public Builder mergeC2CFriendRecommend(MsgElems.C2CFriendRecommend value) {
                copyOnWrite();
                instance.mergeC2CFriendRecommend(value);
                return this;
            }

            public Builder clearC2CFriendRecommend() {
                copyOnWrite();
                instance.clearC2CFriendRecommend();
                return this;
            }

            @Override
            public boolean hasC2CInviteFriendLikes() {
                return instance.hasC2CInviteFriendLikes();
            }

            @Override
            public MsgElems.C2CInviteFriendLikes getC2CInviteFriendLikes() {
                return instance.getC2CInviteFriendLikes();
            }

            public Builder setC2CInviteFriendLikes(MsgElems.C2CInviteFriendLikes value) {
                copyOnWrite();
                instance.setC2CInviteFriendLikes(value);
                return this;
            }

            public Builder setC2CInviteFriendLikes(
                    MsgElems.C2CInviteFriendLikes.Builder builderForValue) {
                copyOnWrite();
                instance.setC2CInviteFriendLikes(builderForValue);
                return this;
            }

            public Builder mergeC2CInviteFriendLikes(MsgElems.C2CInviteFriendLikes value) {
                copyOnWrite();
                instance.mergeC2CInviteFriendLikes(value);
                return this;
            }

            public Builder clearC2CInviteFriendLikes() {
                copyOnWrite();
                instance.clearC2CInviteFriendLikes();
                return this;
            }

            @Override
            public boolean hasC2COutMsgStateRead() {
                return instance.hasC2COutMsgStateRead();
            }

            @Override
            public MsgElems.C2COutMsgStateRead getC2COutMsgStateRead() {
                return instance.getC2COutMsgStateRead();
            }

            public Builder setC2COutMsgStateRead(MsgElems.C2COutMsgStateRead value) {
                copyOnWrite();
                instance.setC2COutMsgStateRead(value);
                return this;
            }

            public Builder setC2COutMsgStateRead(
                    MsgElems.C2COutMsgStateRead.Builder builderForValue) {
                copyOnWrite();
                instance.setC2COutMsgStateRead(builderForValue);
                return this;
            }

            public Builder mergeC2COutMsgStateRead(MsgElems.C2COutMsgStateRead value) {
                copyOnWrite();
                instance.mergeC2COutMsgStateRead(value);
                return this;
            }

            public Builder clearC2COutMsgStateRead() {
                copyOnWrite();
                instance.clearC2COutMsgStateRead();
                return this;
            }

            @Override
            public boolean hasC2COutMsgStateReceived() {
                return instance.hasC2COutMsgStateReceived();
            }

            @Override
            public MsgElems.C2COutMsgStateReceived getC2COutMsgStateReceived() {
                return instance.getC2COutMsgStateReceived();
            }

            public Builder setC2COutMsgStateReceived(MsgElems.C2COutMsgStateReceived value) {
                copyOnWrite();
                instance.setC2COutMsgStateReceived(value);
                return this;
            }

            public Builder setC2COutMsgStateReceived(
                    MsgElems.C2COutMsgStateReceived.Builder builderForValue) {
                copyOnWrite();
                instance.setC2COutMsgStateReceived(builderForValue);
                return this;
            }

            public Builder mergeC2COutMsgStateReceived(MsgElems.C2COutMsgStateReceived value) {
                copyOnWrite();
                instance.mergeC2COutMsgStateReceived(value);
                return this;
            }

            public Builder clearC2COutMsgStateReceived() {
                copyOnWrite();
                instance.clearC2COutMsgStateReceived();
                return this;
            }

            @Override
            public boolean hasC2CRedStar() {
                return instance.hasC2CRedStar();
            }

            @Override
            public MsgElems.C2CRedStar getC2CRedStar() {
                return instance.getC2CRedStar();
            }

            public Builder setC2CRedStar(MsgElems.C2CRedStar value) {
                copyOnWrite();
                instance.setC2CRedStar(value);
                return this;
            }

            public Builder setC2CRedStar(
                    MsgElems.C2CRedStar.Builder builderForValue) {
                copyOnWrite();
                instance.setC2CRedStar(builderForValue);
                return this;
            }

            public Builder mergeC2CRedStar(MsgElems.C2CRedStar value) {
                copyOnWrite();
                instance.mergeC2CRedStar(value);
                return this;
            }

            public Builder clearC2CRedStar() {
                copyOnWrite();
                instance.clearC2CRedStar();
                return this;
            }

            @Override
            public boolean hasC2CMissCall() {
                return instance.hasC2CMissCall();
            }

            @Override
            public MsgElems.C2CMissCall getC2CMissCall() {
                return instance.getC2CMissCall();
            }

            public Builder setC2CMissCall(MsgElems.C2CMissCall value) {
                copyOnWrite();
                instance.setC2CMissCall(value);
                return this;
            }

            public Builder setC2CMissCall(
                    MsgElems.C2CMissCall.Builder builderForValue) {
                copyOnWrite();
                instance.setC2CMissCall(builderForValue);
                return this;
            }

            public Builder mergeC2CMissCall(MsgElems.C2CMissCall value) {
                copyOnWrite();
                instance.mergeC2CMissCall(value);
                return this;
            }

            public Builder clearC2CMissCall() {
                copyOnWrite();
                instance.clearC2CMissCall();
                return this;
            }

            /**
             * From here on, accessor names drop the C2C prefix that the element types keep. For
             * example, getBuddyRequest returns MsgElems.C2CBuddyRequest.
             */
            @Override
            public boolean hasBuddyRequest() {
                return instance.hasBuddyRequest();
            }

            @Override
            public MsgElems.C2CBuddyRequest getBuddyRequest() {
                return instance.getBuddyRequest();
            }

            public Builder setBuddyRequest(MsgElems.C2CBuddyRequest value) {
                copyOnWrite();
                instance.setBuddyRequest(value);
                return this;
            }

            public Builder setBuddyRequest(
                    MsgElems.C2CBuddyRequest.Builder builderForValue) {
                copyOnWrite();
                instance.setBuddyRequest(builderForValue);
                return this;
            }

            public Builder mergeBuddyRequest(MsgElems.C2CBuddyRequest value) {
                copyOnWrite();
                instance.mergeBuddyRequest(value);
                return this;
            }

            public Builder clearBuddyRequest() {
                copyOnWrite();
                instance.clearBuddyRequest();
                return this;
            }

            @Override
            public boolean hasContactFriendNotice() {
                return instance.hasContactFriendNotice();
            }

            @Override
            public MsgElems.C2CContactFriendNotice getContactFriendNotice() {
                return instance.getContactFriendNotice();
            }

            public Builder setContactFriendNotice(MsgElems.C2CContactFriendNotice value) {
                copyOnWrite();
                instance.setContactFriendNotice(value);
                return this;
            }

            public Builder setContactFriendNotice(
                    MsgElems.C2CContactFriendNotice.Builder builderForValue) {
                copyOnWrite();
                instance.setContactFriendNotice(builderForValue);
                return this;
            }

            public Builder mergeContactFriendNotice(MsgElems.C2CContactFriendNotice value) {
                copyOnWrite();
                instance.mergeContactFriendNotice(value);
                return this;
            }

            public Builder clearContactFriendNotice() {
                copyOnWrite();
                instance.clearContactFriendNotice();
                return this;
            }

            @Override
            public boolean hasSubAccountCall() {
                return instance.hasSubAccountCall();
            }

            @Override
            public MsgElems.C2CSubAccountCall getSubAccountCall() {
                return instance.getSubAccountCall();
            }

            public Builder setSubAccountCall(MsgElems.C2CSubAccountCall value) {
                copyOnWrite();
                instance.setSubAccountCall(value);
                return this;
            }

            public Builder setSubAccountCall(
                    MsgElems.C2CSubAccountCall.Builder builderForValue) {
                copyOnWrite();
                instance.setSubAccountCall(builderForValue);
                return this;
            }

            public Builder mergeSubAccountCall(MsgElems.C2CSubAccountCall value) {
                copyOnWrite();
                instance.mergeSubAccountCall(value);
                return this;
            }

            public Builder clearSubAccountCall() {
                copyOnWrite();
                instance.clearSubAccountCall();
                return this;
            }

            @Override
            public boolean hasSubAccountSms() {
                return instance.hasSubAccountSms();
            }

            @Override
            public MsgElems.C2CSubAccountSMS getSubAccountSms() {
                return instance.getSubAccountSms();
            }

            public Builder setSubAccountSms(MsgElems.C2CSubAccountSMS value) {
                copyOnWrite();
                instance.setSubAccountSms(value);
                return this;
            }

            public Builder setSubAccountSms(
                    MsgElems.C2CSubAccountSMS.Builder builderForValue) {
                copyOnWrite();
                instance.setSubAccountSms(builderForValue);
                return this;
            }

            public Builder mergeSubAccountSms(MsgElems.C2CSubAccountSMS value) {
                copyOnWrite();
                instance.mergeSubAccountSms(value);
                return this;
            }

            public Builder clearSubAccountSms() {
                copyOnWrite();
                instance.clearSubAccountSms();
                return this;
            }

            /**
             * The accessor name Rn maps to the type C2CNotifySubAccountRN, so the name and the
             * type differ in both wording and case.
             */
            @Override
            public boolean hasSubAccountRn() {
                return instance.hasSubAccountRn();
            }

            @Override
            public MsgElems.C2CNotifySubAccountRN getSubAccountRn() {
                return instance.getSubAccountRn();
            }

            public Builder setSubAccountRn(MsgElems.C2CNotifySubAccountRN value) {
                copyOnWrite();
                instance.setSubAccountRn(value);
                return this;
            }

            public Builder setSubAccountRn(
                    MsgElems.C2CNotifySubAccountRN.Builder builderForValue) {
                copyOnWrite();
                instance.setSubAccountRn(builderForValue);
                return this;
            }

            public Builder mergeSubAccountRn(MsgElems.C2CNotifySubAccountRN value) {
                copyOnWrite();
                instance.mergeSubAccountRn(value);
                return this;
            }

            public Builder clearSubAccountRn() {
                copyOnWrite();
                instance.clearSubAccountRn();
                return this;
            }

            /**
             * This field has only has and get on the builder, with no set, merge or clear.
             */
            @Override
            public boolean hasFeedbackTrigger() {
                return instance.hasFeedbackTrigger();
            }

            @Override
            public MsgElems.C2CFeedbackTrigger getFeedbackTrigger() {
                return instance.getFeedbackTrigger();
            }
        }
    }


}
