package com.cmcm.im.protobuf.bean;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;

/**
 * Holder for the generated message types of this schema; it has no state of its own.
 */
public final class MsgOuterClass {
    
    /**
     * 消息结构定义,可能包含文本,音频,图片,视频等其他元件
     * Protobuf type {@code MsgElem}
     */
    public  static final class MsgElem extends
            GeneratedMessageLite<MsgElem, MsgElem.Builder>
            implements MsgElemOrBuilder {

        /**
         * Shared empty instance that parseFrom uses as its prototype; every getter below falls
         * back to the per-type default in the same way.
         */
        private static final MsgElem DEFAULT_INSTANCE = new MsgElem();

        // 文本类
        private MsgElems.Text text_;

        // 音频类
        private MsgElems.Audio audio_;

        // 图片类
        private MsgElems.Image image_;

        // 语音类
        private MsgElems.Voice voice_;

        // 视频类
        private MsgElems.Video video_;

        // 免费短信
        private MsgElems.C2CFreeSMS c2CFreeSms_;

        /**
         * Wire field 7; like every part here it counts as present only while the reference is
         * non-null.
         */
        private MsgElems.C2CCreditsPacker c2CCreditsPacker_;

        /**
         * Wire field 8.
         */
        private MsgElems.C2CCreditsPackerState c2CCreditsPackerState_;

        /**
         * Wire field 9.
         */
        private MsgElems.C2CFreePicture c2CFreePicture_;

        // 免费短信发送结果
        private MsgElems.C2CFreeSmsResult c2CFreeSmsResult_;

        /**
         * Wire field 11.
         */
        private MsgElems.C2CFriend c2CFriend_;

        // 推荐好友
        private MsgElems.C2CFriendRecommend c2CFriendRecommend_;

        /**
         * Wire field 13.
         */
        private MsgElems.C2CInviteFriendLikes c2CInviteFriendLikes_;

        // 已读回执消息
        private MsgElems.C2COutMsgStateRead c2COutMsgStateRead_;

        /**
         * Setting the field to null is the only way to unset it, so hasC2COutMsgStateRead turns
         * false and writeTo skips field 14.
         */
        private void clearC2COutMsgStateRead() {  c2COutMsgStateRead_ = null;
        }

        // 消息回执消息
        private MsgElems.C2COutMsgStateReceived c2COutMsgStateReceived_;

        /**
         * Presence is tracked by reference, not content, so a field set to an empty default
         * instance still reports true here.
         */
        @Override
        public boolean hasC2COutMsgStateReceived() {
            return c2COutMsgStateReceived_ != null;
        }

        /**
         * Never returns null; callers must use hasC2COutMsgStateReceived to tell an unset field
         * from an empty one.
         */
        @Override
        public MsgElems.C2COutMsgStateReceived getC2COutMsgStateReceived() {
            return c2COutMsgStateReceived_ != null ? c2COutMsgStateReceived_
                    : MsgElems.C2COutMsgStateReceived.getDefaultInstance();
        }

        /**
         * Rejects null so the field can only be unset through clearC2COutMsgStateReceived.
         */
        private void setC2COutMsgStateReceived(MsgElems.C2COutMsgStateReceived value) {
            if (value == null) {
                throw new NullPointerException();
            }
            c2COutMsgStateReceived_ = value;
        }

        /**
         * Stores the result of build(), so later changes to the builder do not reach this message.
         */
        private void setC2COutMsgStateReceived(
                MsgElems.C2COutMsgStateReceived.Builder builderForValue) {
            c2COutMsgStateReceived_ = builderForValue.build();
        }

        /**
         * The default instance is compared by identity, so an equal but separate empty instance
         * takes the merge path, which yields the same content.
         */
        private void mergeC2COutMsgStateReceived(MsgElems.C2COutMsgStateReceived value) {
            if (c2COutMsgStateReceived_ != null &&
                    c2COutMsgStateReceived_ != MsgElems.C2COutMsgStateReceived.getDefaultInstance()) {
                // buildPartial keeps the merged result even if the builder would not count it as
                // complete.
                c2COutMsgStateReceived_ = MsgElems.C2COutMsgStateReceived
                        .newBuilder(c2COutMsgStateReceived_).mergeFrom(value).buildPartial();
            } else {
                // With nothing to merge into, the given object itself is stored rather than a
                // merged copy.
                c2COutMsgStateReceived_ = value;
            }
        }

        private void clearC2COutMsgStateReceived() {  c2COutMsgStateReceived_ = null;
        }

        private MsgElems.C2CRedStar c2CRedStar_;

        /**
         * Wire field 16; it follows the same null-means-absent rule as the other parts.
         */
        @Override
        public boolean hasC2CRedStar() {
            return c2CRedStar_ != null;
        }

        @Override
        public MsgElems.C2CRedStar getC2CRedStar() {
            return c2CRedStar_ != null ? c2CRedStar_
                    : MsgElems.C2CRedStar.getDefaultInstance();
        }

        /**
         * Null is refused here; clearC2CRedStar is the way to unset.
         */
        private void setC2CRedStar(MsgElems.C2CRedStar value) {
            if (value == null) {
                throw new NullPointerException();
            }
            c2CRedStar_ = value;
        }

        private void setC2CRedStar(
                MsgElems.C2CRedStar.Builder builderForValue) {
            c2CRedStar_ = builderForValue.build();
        }

        /**
         * Merges field by field into the current value unless the current value is unset or the
         * shared default.
         */
        private void mergeC2CRedStar(MsgElems.C2CRedStar value) {
            if (c2CRedStar_ != null &&
                    c2CRedStar_ != MsgElems.C2CRedStar.getDefaultInstance()) {
                c2CRedStar_ = MsgElems.C2CRedStar.newBuilder(c2CRedStar_).mergeFrom(value).buildPartial();
            } else {
                c2CRedStar_ = value;
            }
        }

        private void clearC2CRedStar() {  c2CRedStar_ = null;
        }

        // 未接来电
        private MsgElems.C2CMissCall c2CMissCall_;

        /**
         * Wire field 17.
         */
        @Override
        public boolean hasC2CMissCall() {
            return c2CMissCall_ != null;
        }

        @Override
        public MsgElems.C2CMissCall getC2CMissCall() {
            return c2CMissCall_ != null ? c2CMissCall_
                    : MsgElems.C2CMissCall.getDefaultInstance();
        }

        /**
         * Null is refused here; clearC2CMissCall is the way to unset.
         */
        private void setC2CMissCall(MsgElems.C2CMissCall value) {
            if (value == null) {
                throw new NullPointerException();
            }
            c2CMissCall_ = value;
        }

        private void setC2CMissCall(
                MsgElems.C2CMissCall.Builder builderForValue) {
            c2CMissCall_ = builderForValue.build();
        }

        /**
         * Same merge rule as the other parts: replace when empty, otherwise merge into a copy.
         */
        private void mergeC2CMissCall(MsgElems.C2CMissCall value) {
            if (c2CMissCall_ != null &&
                    c2CMissCall_ != MsgElems.C2CMissCall.getDefaultInstance()) {
                c2CMissCall_ = MsgElems.C2CMissCall.newBuilder(c2CMissCall_).mergeFrom(value).buildPartial();
            } else {
                c2CMissCall_ = value;
            }
        }

        private void clearC2CMissCall() {  c2CMissCall_ = null;
        }

        // 好友申请消息
        private MsgElems.C2CBuddyRequest buddyRequest_;

        /**
         * Wire field 18.
         */
        @Override
        public boolean hasBuddyRequest() {
            return buddyRequest_ != null;
        }

        @Override
        public MsgElems.C2CBuddyRequest getBuddyRequest() {
            return buddyRequest_ != null ? buddyRequest_
                    : MsgElems.C2CBuddyRequest.getDefaultInstance();
        }

        private void setBuddyRequest(MsgElems.C2CBuddyRequest value) {
            if (value == null) {
                throw new NullPointerException();
            }
            buddyRequest_ = value;
        }

        private void setBuddyRequest(
                MsgElems.C2CBuddyRequest.Builder builderForValue) {
            buddyRequest_ = builderForValue.build();
        }

        /**
         * Replaces the field outright when it is unset or the shared default instance.
         */
        private void mergeBuddyRequest(MsgElems.C2CBuddyRequest value) {
            if (buddyRequest_ != null &&
                    buddyRequest_ != MsgElems.C2CBuddyRequest.getDefaultInstance()) {
                buddyRequest_ = MsgElems.C2CBuddyRequest.newBuilder(buddyRequest_).mergeFrom(value).buildPartial();
            } else {
                buddyRequest_ = value;
            }
        }

        private void clearBuddyRequest() {  buddyRequest_ = null;
        }

        // 通讯录好友通知
        private MsgElems.C2CContactFriendNotice contactFriendNotice_;

        /**
         * Wire field 19.
         */
        @Override
        public boolean hasContactFriendNotice() {
            return contactFriendNotice_ != null;
        }

        @Override
        public MsgElems.C2CContactFriendNotice getContactFriendNotice() {
            return contactFriendNotice_ != null ? contactFriendNotice_
                    : MsgElems.C2CContactFriendNotice.getDefaultInstance();
        }

        private void setContactFriendNotice(MsgElems.C2CContactFriendNotice value) {
            if (value == null) {
                throw new NullPointerException();
            }
            contactFriendNotice_ = value;
        }

        private void setContactFriendNotice(
                MsgElems.C2CContactFriendNotice.Builder builderForValue) {
            contactFriendNotice_ = builderForValue.build();
        }

        /**
         * Replaces the field outright when it is unset or the shared default instance.
         */
        private void mergeContactFriendNotice(MsgElems.C2CContactFriendNotice value) {
            if (contactFriendNotice_ != null &&
                    contactFriendNotice_ != MsgElems.C2CContactFriendNotice.getDefaultInstance()) {
                contactFriendNotice_ = MsgElems.C2CContactFriendNotice
                        .newBuilder(contactFriendNotice_).mergeFrom(value).buildPartial();
            } else {
                contactFriendNotice_ = value;
            }
        }

        private void clearContactFriendNotice() {  contactFriendNotice_ = null;
        }

        private MsgElems.C2CSubAccountCall subAccountCall_;

        /**
         * Wire field 20.
         */
        @Override
        public boolean hasSubAccountCall() {
            return subAccountCall_ != null;
        }

        @Override
        public MsgElems.C2CSubAccountCall getSubAccountCall() {
            return subAccountCall_ != null ? subAccountCall_
                    : MsgElems.C2CSubAccountCall.getDefaultInstance();
        }

        private void setSubAccountCall(MsgElems.C2CSubAccountCall value) {
            if (value == null) {
                throw new NullPointerException();
            }
            subAccountCall_ = value;
        }

        private void setSubAccountCall(
                MsgElems.C2CSubAccountCall.Builder builderForValue) {
            subAccountCall_ = builderForValue.build();
        }

        /**
         * Replaces the field outright when it is unset or the shared default instance.
         */
        private void mergeSubAccountCall(MsgElems.C2CSubAccountCall value) {
            if (subAccountCall_ != null &&
                    subAccountCall_ != MsgElems.C2CSubAccountCall.getDefaultInstance()) {
                subAccountCall_ = MsgElems.C2CSubAccountCall
                        .newBuilder(subAccountCall_).mergeFrom(value).buildPartial();
            } else {
                subAccountCall_ = value;
            }
        }

        private void clearSubAccountCall() {  subAccountCall_ = null;
        }

        private MsgElems.C2CSubAccountSMS subAccountSms_;

        /**
         * Wire field 21.
         */
        @Override
        public boolean hasSubAccountSms() {
            return subAccountSms_ != null;
        }

        @Override
        public MsgElems.C2CSubAccountSMS getSubAccountSms() {
            return subAccountSms_ != null ? subAccountSms_
                    : MsgElems.C2CSubAccountSMS.getDefaultInstance();
        }

        private void setSubAccountSms(MsgElems.C2CSubAccountSMS value) {
            if (value == null) {
                throw new NullPointerException();
            }
            subAccountSms_ = value;
        }

        private void setSubAccountSms(
                MsgElems.C2CSubAccountSMS.Builder builderForValue) {
            subAccountSms_ = builderForValue.build();
        }

        /**
         * Replaces the field outright when it is unset or the shared default instance.
         */
        private void mergeSubAccountSms(MsgElems.C2CSubAccountSMS value) {
            if (subAccountSms_ != null &&
                    subAccountSms_ != MsgElems.C2CSubAccountSMS.getDefaultInstance()) {
                subAccountSms_ = MsgElems.C2CSubAccountSMS
                        .newBuilder(subAccountSms_).mergeFrom(value).buildPartial();
            } else {
                subAccountSms_ = value;
            }
        }

        private void clearSubAccountSms() {  subAccountSms_ = null;
        }

        private MsgElems.C2CNotifySubAccountRN subAccountRn_;

        /**
         * Wire field 22.
         */
        @Override
        public boolean hasSubAccountRn() {
            return subAccountRn_ != null;
        }

        @Override
        public MsgElems.C2CNotifySubAccountRN getSubAccountRn() {
            return subAccountRn_ != null ? subAccountRn_
                    : MsgElems.C2CNotifySubAccountRN.getDefaultInstance();
        }

        private void setSubAccountRn(MsgElems.C2CNotifySubAccountRN value) {
            if (value == null) {
                throw new NullPointerException();
            }
            subAccountRn_ = value;
        }

        private void setSubAccountRn(
                MsgElems.C2CNotifySubAccountRN.Builder builderForValue) {
            subAccountRn_ = builderForValue.build();
        }

        /**
         * Replaces the field outright when it is unset or the shared default instance.
         */
        private void mergeSubAccountRn(MsgElems.C2CNotifySubAccountRN value) {
            if (subAccountRn_ != null &&
                    subAccountRn_ != MsgElems.C2CNotifySubAccountRN.getDefaultInstance()) {
                subAccountRn_ = MsgElems.C2CNotifySubAccountRN
                        .newBuilder(subAccountRn_).mergeFrom(value).buildPartial();
            } else {
                subAccountRn_ = value;
            }
        }

        private void clearSubAccountRn() {  subAccountRn_ = null;
        }

        // 反馈触发消息
        private MsgElems.C2CFeedbackTrigger feedbackTrigger_;

        /**
         * Wire field 23.
         */
        @Override
        public boolean hasFeedbackTrigger() {
            return feedbackTrigger_ != null;
        }

        @Override
        public MsgElems.C2CFeedbackTrigger getFeedbackTrigger() {
            return feedbackTrigger_ != null ? feedbackTrigger_
                    : MsgElems.C2CFeedbackTrigger.getDefaultInstance();
        }

        private void setFeedbackTrigger(MsgElems.C2CFeedbackTrigger value) {
            if (value == null) {
                throw new NullPointerException();
            }
            feedbackTrigger_ = value;
        }

        private void setFeedbackTrigger(
                MsgElems.C2CFeedbackTrigger.Builder builderForValue) {
            feedbackTrigger_ = builderForValue.build();
        }

        /**
         * Replaces the field outright when it is unset or the shared default instance.
         */
        private void mergeFeedbackTrigger(MsgElems.C2CFeedbackTrigger value) {
            if (feedbackTrigger_ != null &&
                    feedbackTrigger_ != MsgElems.C2CFeedbackTrigger.getDefaultInstance()) {
                feedbackTrigger_ = MsgElems.C2CFeedbackTrigger
                        .newBuilder(feedbackTrigger_).mergeFrom(value).buildPartial();
            } else {
                feedbackTrigger_ = value;
            }
        }

        private void clearFeedbackTrigger() {  feedbackTrigger_ = null;
        }

        private MsgElems.C2CSubAccountVM subAccountVm_;

        /**
         * Wire field 24, the highest number written by this message.
         */
        @Override
        public boolean hasSubAccountVm() {
            return subAccountVm_ != null;
        }

        @Override
        public MsgElems.C2CSubAccountVM getSubAccountVm() {
            return subAccountVm_ != null ? subAccountVm_
                    : MsgElems.C2CSubAccountVM.getDefaultInstance();
        }

        private void setSubAccountVm(MsgElems.C2CSubAccountVM value) {
            if (value == null) {
                throw new NullPointerException();
            }
            subAccountVm_ = value;
        }

        private void setSubAccountVm(
                MsgElems.C2CSubAccountVM.Builder builderForValue) {
            subAccountVm_ = builderForValue.build();
        }

        /**
         * Replaces the field outright when it is unset or the shared default instance.
         */
        private void mergeSubAccountVm(MsgElems.C2CSubAccountVM value) {
            if (subAccountVm_ != null &&
                    subAccountVm_ != MsgElems.C2CSubAccountVM.getDefaultInstance()) {
                subAccountVm_ = MsgElems.C2CSubAccountVM
                        .newBuilder(subAccountVm_).mergeFrom(value).buildPartial();
            } else {
                subAccountVm_ = value;
            }
        }

        private void clearSubAccountVm() {  subAccountVm_ = null;
        }

        /**
         * Writes every non-null part in ascending field order, 1 to 24. Nothing limits the message
         * to a single part, so several can go out together. The null checks and field numbers must
         * match getSerializedSize exactly, or the size given to an enclosing length prefix will
         * not match the bytes written.
         */
        @Override
        public void writeTo(CodedOutputStream output)
                throws IOException {
            // Each getter is called only after its null check, so it returns the stored object and
            // never the default.
            if (text_ != null) {
                output.writeMessage(1, getText());
            }
            if (audio_ != null) {
                output.writeMessage(2, getAudio());
            }
            if (image_ != null) {
                output.writeMessage(3, getImage());
            }
            if (voice_ != null) {
                output.writeMessage(4, getVoice());
            }
            if (video_ != null) {
                output.writeMessage(5, getVideo());
            }
            if (c2CFreeSms_ != null) {
                output.writeMessage(6, getC2CFreeSms());
            }
            if (c2CCreditsPacker_ != null) {
                output.writeMessage(7, getC2CCreditsPacker());
            }
            if (c2CCreditsPackerState_ != null) {
                output.writeMessage(8, getC2CCreditsPackerState());
            }
            if (c2CFreePicture_ != null) {
                output.writeMessage(9, getC2CFreePicture());
            }
            if (c2CFreeSmsResult_ != null) {
                output.writeMessage(10, getC2CFreeSmsResult());
            }
            if (c2CFriend_ != null) {
                output.writeMessage(11, getC2CFriend());
            }
            if (c2CFriendRecommend_ != null) {
                output.writeMessage(12, getC2CFriendRecommend());
            }
            if (c2CInviteFriendLikes_ != null) {
                output.writeMessage(13, getC2CInviteFriendLikes());
            }
            if (c2COutMsgStateRead_ != null) {
                output.writeMessage(14, getC2COutMsgStateRead());
            }
            if (c2COutMsgStateReceived_ != null) {
                output.writeMessage(15, getC2COutMsgStateReceived());
            }
            if (c2CRedStar_ != null) {
                output.writeMessage(16, getC2CRedStar());
            }
            if (c2CMissCall_ != null) {
                output.writeMessage(17, getC2CMissCall());
            }
            if (buddyRequest_ != null) {
                output.writeMessage(18, getBuddyRequest());
            }
            if (contactFriendNotice_ != null) {
                output.writeMessage(19, getContactFriendNotice());
            }
            if (subAccountCall_ != null) {
                output.writeMessage(20, getSubAccountCall());
            }
            if (subAccountSms_ != null) {
                output.writeMessage(21, getSubAccountSms());
            }
            if (subAccountRn_ != null) {
                output.writeMessage(22, getSubAccountRn());
            }
            if (feedbackTrigger_ != null) {
                output.writeMessage(23, getFeedbackTrigger());
            }
            if (subAccountVm_ != null) {
                output.writeMessage(24, getSubAccountVm());
            }
        }

        /**
         * Sums the same parts that writeTo emits. Field numbers 1 to 15 take a one-byte tag and 16
         * to 24 a two-byte tag. For example, a 3-byte part costs 1 + 1 + 3 = 5 bytes as field 1
         * and 2 + 1 + 3 = 6 bytes as field 16.
         */
        @Override
        public int getSerializedSize() {
            // A value of -1 means the size has not been computed yet; any other value is returned
            // as is.
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            // The private setters above never reset the cached size, so they must not run on an
            // instance whose size has already been computed.
            size = 0;
            if (text_ != null) {
                size += CodedOutputStream
                        .computeMessageSize(1, getText());
            }
            if (audio_ != null) {
                size += CodedOutputStream
                        .computeMessageSize(2, getAudio());
            }
            if (image_ != null) {
                size += CodedOutputStream
                        .computeMessageSize(3, getImage());
            }
            if (voice_ != null) {
                size += CodedOutputStream
                        .computeMessageSize(4, getVoice());
            }
            if (video_ != null) {
                size += CodedOutputStream
                        .computeMessageSize(5, getVideo());
            }
            if (c2CFreeSms_ != null) {
                size += CodedOutputStream
                        .computeMessageSize(6, getC2CFreeSms());
            }
            if (c2CCreditsPacker_ != null) {
                size += CodedOutputStream
                        .computeMessageSize(7, getC2CCreditsPacker());
            }
            if (c2CCreditsPackerState_ != null) {
                size += CodedOutputStream
                        .computeMessageSize(8, getC2CCreditsPackerState());
            }
            if (c2CFreePicture_ != null) {
                size += CodedOutputStream
                        .computeMessageSize(9, getC2CFreePicture());
            }
            if (c2CFreeSmsResult_ != null) {
                size += CodedOutputStream
                        .computeMessageSize(10, getC2CFreeSmsResult());
            }
            if (c2CFriend_ != null) {
                size += CodedOutputStream
                        .computeMessageSize(11, getC2CFriend());
            }
            if (c2CFriendRecommend_ != null) {
                size += CodedOutputStream
                        .computeMessageSize(12, getC2CFriendRecommend());
            }
            if (c2CInviteFriendLikes_ != null) {
                size += CodedOutputStream
                        .computeMessageSize(13, getC2CInviteFriendLikes());
            }
            if (c2COutMsgStateRead_ != null) {
                size += CodedOutputStream
                        .computeMessageSize(14, getC2COutMsgStateRead());
            }
            if (c2COutMsgStateReceived_ != null) {
                size += CodedOutputStream
                        .computeMessageSize(15, getC2COutMsgStateReceived());
            }
            if (c2CRedStar_ != null) {
                size += CodedOutputStream
                        .computeMessageSize(16, getC2CRedStar());
            }
            if (c2CMissCall_ != null) {
                size += CodedOutputStream
                        .computeMessageSize(17, getC2CMissCall());
            }
            if (buddyRequest_ != null) {
                size += CodedOutputStream
                        .computeMessageSize(18, getBuddyRequest());
            }
            if (contactFriendNotice_ != null) {
                size += CodedOutputStream
                        .computeMessageSize(19, getContactFriendNotice());
            }
            if (subAccountCall_ != null) {
                size += CodedOutputStream
                        .computeMessageSize(20, getSubAccountCall());
            }
            if (subAccountSms_ != null) {
                size += CodedOutputStream
                        .computeMessageSize(21, getSubAccountSms());
            }
            if (subAccountRn_ != null) {
                size += CodedOutputStream
                        .computeMessageSize(22, getSubAccountRn());
            }
            if (feedbackTrigger_ != null) {
                size += CodedOutputStream
                        .computeMessageSize(23, getFeedbackTrigger());
            }
            if (subAccountVm_ != null) {
                size += CodedOutputStream
                        .computeMessageSize(24, getSubAccountVm());
            }
            // Cached after the first call, so later calls and writeTo framing reuse this number.
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Parses against DEFAULT_INSTANCE. Malformed bytes throw InvalidProtocolBufferException
         * instead of returning a partial message.
         */
        public static MsgElem parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }
    }
}
