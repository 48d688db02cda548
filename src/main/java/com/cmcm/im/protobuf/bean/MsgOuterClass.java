package com.cmcm.im.protobuf.bean;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.aa;
import com.google.protobuf.bc;

/**
 * Holder for the MsgElem message type; it has no state of its own, and the private constructor
 * keeps it from being created.
 */
public final class MsgOuterClass {
    private MsgOuterClass() {
    }

    /**
     * The body is empty, so calling this leaves the given registry unchanged.
     */
    public static void registerAllExtensions(aa extensionRegistry) {
    }

    /**
     * MsgElem holds one reference per element kind. Each field is an independent nullable
     * reference and nothing here keeps them mutually exclusive, so several kinds can be set on the
     * same message at once. "Unset" is represented by null, not by a default instance.
     */
    public static final class MsgElem extends
            GeneratedMessageLite<MsgElem, MsgElem.Builder> implements
            MsgElemOrBuilder {
        /**
         * Volatile so that once one thread stores the parser, other threads see the stored
         * reference rather than a stale null.
         */
        private static volatile bc<MsgElem> PARSER;
        /**
         * Shared empty message; it exists before any other instance and is the only instance this
         * class creates directly.
         */
        private static final MsgElem DEFAULT_INSTANCE = new MsgElem();

        static {
            // Frozen once at class load, before the instance can be handed out, so no caller can
            // modify the shared default.
            DEFAULT_INSTANCE.makeImmutable();
        }

        /**
         * Private, so instances come only from inside MsgOuterClass, such as the Builder or
         * parsing.
         */
        private MsgElem() {
        }

        /**
         * Field numbers identify fields in the serialized form. Changing or reusing one breaks
         * reading of data written with the old number, so each value must stay unique within
         * MsgElem.
         */
        public static final int TEXT_FIELD_NUMBER = 1;
        private MsgElems.Text text_;

        @Override
        public boolean hasText() {
            // Presence is tested by null alone. A field explicitly set to an empty Text still
            // reports true here, while getText() would look the same in both cases.
            return text_ != null;
        }

        @Override
        public MsgElems.Text getText() {
            // Never returns null. Unset fields read as the shared default, so use hasText() rather
            // than a null check to detect absence.
            return text_ == null ? MsgElems.Text.getDefaultInstance() : text_;
        }

        /**
         * Setters are private, so only code inside MsgOuterClass can change a message. A null
         * value is rejected with an exception instead of being stored, because null would silently
         * mean "unset".
         */
        private void setText(MsgElems.Text value) {
            if (value == null) {
                throw new NullPointerException();
            }
            text_ = value;

        }

        /**
         * build() on the builder enforces the usual protobuf initialization check, so an
         * incomplete builder fails here rather than storing a partial message. A null builder
         * throws on the call itself.
         */
        private void setText(
                MsgElems.Text.Builder builderForValue) {
            text_ = builderForValue.build();

        }

        /**
         * Merges value into the current Text instead of replacing it. For example, if the current
         * Text has field A set and value has field B set, the result has both A and B. If both set
         * A, value's A wins.
         */
        private void mergeText(MsgElems.Text value) {
            // The identity check against the shared default matters. If there is nothing real to
            // merge into, value is stored directly, which avoids building a copy of an empty
            // message.
            if (text_ != null &&
                    text_ != MsgElems.Text.getDefaultInstance()) {
                // buildPartial() skips the initialization check, so a merge of two partial
                // messages still succeeds. The existing text_ object is left untouched, because a
                // new message is built from a copy.
                text_ =
                        MsgElems.Text.newBuilder(text_).mergeFrom(value).buildPartial();
            } else {
                // value is stored as given here, including the case where text_ was the default
                // instance.
                text_ = value;
            }

        }

        private void clearText() {
            // Returning to null makes hasText() false and getText() fall back to the default
            // instance.
            text_ = null;
        }

        /**
         * Audio follows the same set, merge and clear rules as text_: null means absent, set
         * rejects null, and merge only combines with a non-default existing value.
         */
        public static final int AUDIO_FIELD_NUMBER = 2;
        private MsgElems.Audio audio_;

        @Override
        public boolean hasAudio() {
            return audio_ != null;
        }

        @Override
        public MsgElems.Audio getAudio() {
            return audio_ == null ? MsgElems.Audio.getDefaultInstance() : audio_;
        }

        private void setAudio(MsgElems.Audio value) {
            if (value == null) {
                throw new NullPointerException();
            }
            audio_ = value;

        }

        private void setAudio(
                MsgElems.Audio.Builder builderForValue) {
            audio_ = builderForValue.build();

        }

        private void mergeAudio(MsgElems.Audio value) {
            if (audio_ != null &&
                    audio_ != MsgElems.Audio.getDefaultInstance()) {
                audio_ =
                        MsgElems.Audio.newBuilder(audio_).mergeFrom(value).buildPartial();
            } else {
                audio_ = value;
            }

        }

        private void clearAudio() {
            audio_ = null;
        }

        /**
         * Same presence and merge rules as text_. The number 3 must stay unique among MsgElem
         * fields.
         */
        public static final int IMAGE_FIELD_NUMBER = 3;
        private MsgElems.Image image_;

        @Override
        public boolean hasImage() {
            return image_ != null;
        }

        @Override
        public MsgElems.Image getImage() {
            return image_ == null ? MsgElems.Image.getDefaultInstance() : image_;
        }

        private void setImage(MsgElems.Image value) {
            if (value == null) {
                throw new NullPointerException();
            }
            image_ = value;

        }

        private void setImage(
                MsgElems.Image.Builder builderForValue) {
            image_ = builderForValue.build();

        }

        private void mergeImage(MsgElems.Image value) {
            if (image_ != null &&
                    image_ != MsgElems.Image.getDefaultInstance()) {
                image_ =
                        MsgElems.Image.newBuilder(image_).mergeFrom(value).buildPartial();
            } else {
                image_ = value;
            }

        }

        private void clearImage() {
            image_ = null;
        }

        /**
         * Same rules as text_. Voice and Audio are separate fields, so both can be present
         * together.
         */
        public static final int VOICE_FIELD_NUMBER = 4;
        private MsgElems.Voice voice_;

        @Override
        public boolean hasVoice() {
            return voice_ != null;
        }

        @Override
        public MsgElems.Voice getVoice() {
            return voice_ == null ? MsgElems.Voice.getDefaultInstance() : voice_;
        }

        private void setVoice(MsgElems.Voice value) {
            if (value == null) {
                throw new NullPointerException();
            }
            voice_ = value;

        }

        private void setVoice(
                MsgElems.Voice.Builder builderForValue) {
            voice_ = builderForValue.build();

        }

        private void mergeVoice(MsgElems.Voice value) {
            if (voice_ != null &&
                    voice_ != MsgElems.Voice.getDefaultInstance()) {
                voice_ =
                        MsgElems.Voice.newBuilder(voice_).mergeFrom(value).buildPartial();
            } else {
                voice_ = value;
            }

        }

        private void clearVoice() {
            voice_ = null;
        }

        /**
         * Same presence and merge rules as text_.
         */
        public static final int VIDEO_FIELD_NUMBER = 5;
        private MsgElems.Video video_;

        @Override
        public boolean hasVideo() {
            return video_ != null;
        }

        @Override
        public MsgElems.Video getVideo() {
            return video_ == null ? MsgElems.Video.getDefaultInstance() : video_;
        }

        private void setVideo(MsgElems.Video value) {
            if (value == null) {
                throw new NullPointerException();
            }
            video_ = value;

        }

        private void setVideo(
                MsgElems.Video.Builder builderForValue) {
            video_ = builderForValue.build();

        }

        private void mergeVideo(MsgElems.Video value) {
            if (video_ != null &&
                    video_ != MsgElems.Video.getDefaultInstance()) {
                video_ =
                        MsgElems.Video.newBuilder(video_).mergeFrom(value).buildPartial();
            } else {
                video_ = value;
            }

        }

        private void clearVideo() {
            video_ = null;
        }

        /**
         * The C2C element fields from here on use the same pattern: null means unset, getters fall
         * back to the type's default instance, and merges build a new object from a copy of the
         * existing value.
         */
        public static final int C2C_FREE_SMS_FIELD_NUMBER = 6;
        private MsgElems.C2CFreeSMS c2CFreeSms_;

        @Override
        public boolean hasC2CFreeSms() {
            return c2CFreeSms_ != null;
        }

        @Override
        public MsgElems.C2CFreeSMS getC2CFreeSms() {
            return c2CFreeSms_ == null ? MsgElems.C2CFreeSMS.getDefaultInstance() : c2CFreeSms_;
        }

        private void setC2CFreeSms(MsgElems.C2CFreeSMS value) {
            if (value == null) {
                throw new NullPointerException();
            }
            c2CFreeSms_ = value;

        }

        private void setC2CFreeSms(
                MsgElems.C2CFreeSMS.Builder builderForValue) {
            c2CFreeSms_ = builderForValue.build();

        }

        private void mergeC2CFreeSms(MsgElems.C2CFreeSMS value) {
            if (c2CFreeSms_ != null &&
                    c2CFreeSms_ != MsgElems.C2CFreeSMS.getDefaultInstance()) {
                c2CFreeSms_ =
                        MsgElems.C2CFreeSMS.newBuilder(c2CFreeSms_).mergeFrom(value).buildPartial();
            } else {
                c2CFreeSms_ = value;
            }

        }

        private void clearC2CFreeSms() {
            c2CFreeSms_ = null;
        }

        /**
         * Same pattern. C2CCreditsPacker and C2CCreditsPackerState are separate fields with their
         * own numbers, 7 and 8, and are set independently of each other.
         */
        public static final int C2C_CREDITS_PACKER_FIELD_NUMBER = 7;
        private MsgElems.C2CCreditsPacker c2CCreditsPacker_;

        @Override
        public boolean hasC2CCreditsPacker() {
            return c2CCreditsPacker_ != null;
        }

        @Override
        public MsgElems.C2CCreditsPacker getC2CCreditsPacker() {
            return c2CCreditsPacker_ == null ? MsgElems.C2CCreditsPacker.getDefaultInstance() : c2CCreditsPacker_;
        }

        private void setC2CCreditsPacker(MsgElems.C2CCreditsPacker value) {
            if (value == null) {
                throw new NullPointerException();
            }
            c2CCreditsPacker_ = value;

        }

        private void setC2CCreditsPacker(
                MsgElems.C2CCreditsPacker.Builder builderForValue) {
            c2CCreditsPacker_ = builderForValue.build();

        }

        private void mergeC2CCreditsPacker(MsgElems.C2CCreditsPacker value) {
            if (c2CCreditsPacker_ != null &&
                    c2CCreditsPacker_ != MsgElems.C2CCreditsPacker.getDefaultInstance()) {
                c2CCreditsPacker_ =
                        MsgElems.C2CCreditsPacker.newBuilder(c2CCreditsPacker_).mergeFrom(value).buildPartial();
            } else {
                c2CCreditsPacker_ = value;
            }

        }

        private void clearC2CCreditsPacker() {
            c2CCreditsPacker_ = null;
        }

        public static final int C2C_CREDITS_PACKER_STATE_FIELD_NUMBER = 8;
        private MsgElems.C2CCreditsPackerState c2CCreditsPackerState_;

        @Override
        public boolean hasC2CCreditsPackerState() {
            return c2CCreditsPackerState_ != null;
        }

        @Override
        public MsgElems.C2CCreditsPackerState getC2CCreditsPackerState() {
            return c2CCreditsPackerState_ == null ? MsgElems.C2CCreditsPackerState.getDefaultInstance() : c2CCreditsPackerState_;
        }

        private void setC2CCreditsPackerState(MsgElems.C2CCreditsPackerState value) {
            if (value == null) {
                throw new NullPointerException();
            }
            c2CCreditsPackerState_ = value;

        }

        private void setC2CCreditsPackerState(
                MsgElems.C2CCreditsPackerState.Builder builderForValue) {
            c2CCreditsPackerState_ = builderForValue.build();

        }

        private void mergeC2CCreditsPackerState(MsgElems.C2CCreditsPackerState value) {
            if (c2CCreditsPackerState_ != null &&
                    c2CCreditsPackerState_ != MsgElems.C2CCreditsPackerState.getDefaultInstance()) {
                c2CCreditsPackerState_ =
                        MsgElems.C2CCreditsPackerState.newBuilder(c2CCreditsPackerState_).mergeFrom(value).buildPartial();
            } else {
                c2CCreditsPackerState_ = value;
            }

        }

        private void clearC2CCreditsPackerState() {
            c2CCreditsPackerState_ = null;
        }

        public static final int C2C_FREE_PICTURE_FIELD_NUMBER = 9;
        private MsgElems.C2CFreePicture c2CFreePicture_;

        @Override
        public boolean hasC2CFreePicture() {
            return c2CFreePicture_ != null;
        }

        @Override
        public MsgElems.C2CFreePicture getC2CFreePicture() {
            return c2CFreePicture_ == null ? MsgElems.C2CFreePicture.getDefaultInstance() : c2CFreePicture_;
        }

        private void setC2CFreePicture(MsgElems.C2CFreePicture value) {
            if (value == null) {
                throw new NullPointerException();
            }
            c2CFreePicture_ = value;

        }

        private void setC2CFreePicture(
                MsgElems.C2CFreePicture.Builder builderForValue) {
            c2CFreePicture_ = builderForValue.build();

        }

        private void mergeC2CFreePicture(MsgElems.C2CFreePicture value) {
            if (c2CFreePicture_ != null &&
                    c2CFreePicture_ != MsgElems.C2CFreePicture.getDefaultInstance()) {
                c2CFreePicture_ =
                        MsgElems.C2CFreePicture.newBuilder(c2CFreePicture_).mergeFrom(value).buildPartial();
            } else {
                c2CFreePicture_ = value;
            }

        }

        private void clearC2CFreePicture() {
            c2CFreePicture_ = null;
        }

        /**
         * Same pattern, under number 10. This field is distinct from C2CFreeSMS at number 6.
         */
        public static final int C2C_FREE_SMS_RESULT_FIELD_NUMBER = 10;
        private MsgElems.C2CFreeSmsResult c2CFreeSmsResult_;

        @Override
        public boolean hasC2CFreeSmsResult() {
            return c2CFreeSmsResult_ != null;
        }

        @Override
        public MsgElems.C2CFreeSmsResult getC2CFreeSmsResult() {
            return c2CFreeSmsResult_ == null ? MsgElems.C2CFreeSmsResult.getDefaultInstance() : c2CFreeSmsResult_;
        }

        private void setC2CFreeSmsResult(MsgElems.C2CFreeSmsResult value) {
            if (value == null) {
                throw new NullPointerException();
            }
            c2CFreeSmsResult_ = value;

        }

        private void setC2CFreeSmsResult(
                MsgElems.C2CFreeSmsResult.Builder builderForValue) {
            c2CFreeSmsResult_ = builderForValue.build();

        }

        private void mergeC2CFreeSmsResult(MsgElems.C2CFreeSmsResult value) {
            if (c2CFreeSmsResult_ != null &&
                    c2CFreeSmsResult_ != MsgElems.C2CFreeSmsResult.getDefaultInstance()) {
                c2CFreeSmsResult_ =
                        MsgElems.C2CFreeSmsResult.newBuilder(c2CFreeSmsResult_).mergeFrom(value).buildPartial();
            } else {
                c2CFreeSmsResult_ = value;
            }

        }

        private void clearC2CFreeSmsResult() {
            c2CFreeSmsResult_ = null;
        }

        public static final int C2C_FRIEND_FIELD_NUMBER = 11;
        private MsgElems.C2CFriend c2CFriend_;

        @Override
        public boolean hasC2CFriend() {
            return c2CFriend_ != null;
        }

        @Override
        public MsgElems.C2CFriend getC2CFriend() {
            return c2CFriend_ == null ? MsgElems.C2CFriend.getDefaultInstance() : c2CFriend_;
        }

        private void setC2CFriend(MsgElems.C2CFriend value) {
            if (value == null) {
                throw new NullPointerException();
            }
            c2CFriend_ = value;

        }

        private void setC2CFriend(
                MsgElems.C2CFriend.Builder builderForValue) {
            c2CFriend_ = builderForValue.build();

        }

        private void mergeC2CFriend(MsgElems.C2CFriend value) {
            if (c2CFriend_ != null &&
                    c2CFriend_ != MsgElems.C2CFriend.getDefaultInstance()) {
                c2CFriend_ =
                        MsgElems.C2CFriend.newBuilder(c2CFriend_).mergeFrom(value).buildPartial();
            } else {
                c2CFriend_ = value;
            }

        }

        private void clearC2CFriend() {
            c2CFriend_ = null;
        }

        /**
         * Same pattern, under number 12.
         */
        public static final int C2C_FRIEND_RECOMMEND_FIELD_NUMBER = 12;
        private MsgElems.C2CFriendRecommend c2CFriendRecommend_;

        @Override
        public boolean hasC2CFriendRecommend() {
            return c2CFriendRecommend_ != null;
        }

        @Override
        public MsgElems.C2CFriendRecommend getC2CFriendRecommend() {
            return c2CFriendRecommend_ == null ? MsgElems.C2CFriendRecommend.getDefaultInstance() : c2CFriendRecommend_;
        }

        private void setC2CFriendRecommend(
                MsgElems.C2CFriendRecommend value) {
            if (value == null) {
                throw new NullPointerException();
            }
            c2CFriendRecommend_ = value;

        }

        private void setC2CFriendRecommend(
                MsgElems.C2CFriendRecommend.Builder builderForValue) {
            c2CFriendRecommend_ = builderForValue.build();

        }

        private void mergeC2CFriendRecommend(MsgElems.C2CFriendRecommend value) {
            if (c2CFriendRecommend_ != null &&
                    c2CFriendRecommend_ != MsgElems.C2CFriendRecommend.getDefaultInstance()) {
                c2CFriendRecommend_ =
                        MsgElems.C2CFriendRecommend.newBuilder(c2CFriendRecommend_).mergeFrom(value).buildPartial();
            } else {
                c2CFriendRecommend_ = value;
            }

        }

        private void clearC2CFriendRecommend() {
            c2CFriendRecommend_ = null;
        }

        public static final int C2C_INVITE_FRIEND_LIKES_FIELD_NUMBER = 13;
        private MsgElems.C2CInviteFriendLikes c2CInviteFriendLikes_;

        @Override
        public boolean hasC2CInviteFriendLikes() {
            return c2CInviteFriendLikes_ != null;
        }

        @Override
        public MsgElems.C2CInviteFriendLikes getC2CInviteFriendLikes() {
            return c2CInviteFriendLikes_ == null ? MsgElems.C2CInviteFriendLikes.getDefaultInstance() : c2CInviteFriendLikes_;
        }

        private void setC2CInviteFriendLikes(
                MsgElems.C2CInviteFriendLikes value) {
            if (value == null) {
                throw new NullPointerException();
            }
            c2CInviteFriendLikes_ = value;

        }

        private void setC2CInviteFriendLikes(
                MsgElems.C2CInviteFriendLikes.Builder builderForValue) {
            c2CInviteFriendLikes_ = builderForValue.build();

        }

        private void mergeC2CInviteFriendLikes(MsgElems.C2CInviteFriendLikes value) {
            if (c2CInviteFriendLikes_ != null &&
                    c2CInviteFriendLikes_ != MsgElems.C2CInviteFriendLikes.getDefaultInstance()) {
                c2CInviteFriendLikes_ =
                        MsgElems.C2CInviteFriendLikes.newBuilder(c2CInviteFriendLikes_).mergeFrom(value).buildPartial();
            } else {
                c2CInviteFriendLikes_ = value;
            }

        }

        private void clearC2CInviteFriendLikes() {
            c2CInviteFriendLikes_ = null;
        }

        /**
         * Same pattern, under number 14.
         */
        public static final int C2C_OUT_MSG_STATE_READ_FIELD_NUMBER = 14;
        private MsgElems.C2COutMsgStateRead c2COutMsgStateRead_;

        @Override
        public boolean hasC2COutMsgStateRead() {
            return c2COutMsgStateRead_ != null;
        }

        @Override
        public MsgElems.C2COutMsgStateRead getC2COutMsgStateRead() {
            return c2COutMsgStateRead_ == null ? MsgElems.C2COutMsgStateRead.getDefaultInstance() : c2COutMsgStateRead_;
        }

        private void setC2COutMsgStateRead(
                MsgElems.C2COutMsgStateRead value) {
            if (value == null) {
                throw new NullPointerException();
            }
            c2COutMsgStateRead_ = value;

        }

        private void setC2COutMsgStateRead(
                MsgElems.C2COutMsgStateRead.Builder builderForValue) {
            c2COutMsgStateRead_ = builderForValue.build();

        }

        private void mergeC2COutMsgStateRead(MsgElems.C2COutMsgStateRead value) {
            // Like the other merges, this combines with the current value only when one is set and
            // is not the shared default.
            if (c2COutMsgStateRead_ != null &&
                    c2COutMsgStateRead_ != MsgElems.C2COutMsgStateRead.getDefaultInstance()) {
                c2COutMsgStateRead_ =
                        MsgElems.C2COutMsgStateRead.newBuilder(c2COutMsgStateRead_).mergeFrom(value).buildPartial();
            } else {
                c2COutMsgStateRead_ = value;
            }

        }

        /**
         * Fields 15 through 24 continue the numbering. Each number is fixed for the serialized
         * form and must not collide with 1 to 14.
         */
        public static final int C2C_OUT_MSG_STATE_RECEIVED_FIELD_NUMBER = 15;
        private MsgElems.C2COutMsgStateReceived c2COutMsgStateReceived_;

        public static final int C2C_RED_STAR_FIELD_NUMBER = 16;
        private MsgElems.C2CRedStar c2CRedStar_;

        public static final int C2C_MISS_CALL_FIELD_NUMBER = 17;
        private MsgElems.C2CMissCall c2CMissCall_;

        /**
         * The number here is 18. The constant name does not carry the C2C prefix that the field's
         * type has.
         */
        public static final int BUDDY_REQUEST_FIELD_NUMBER = 18;
        private MsgElems.C2CBuddyRequest buddyRequest_;

        public static final int CONTACT_FRIEND_NOTICE_FIELD_NUMBER = 19;
        private MsgElems.C2CContactFriendNotice contactFriendNotice_;

        public static final int SUB_ACCOUNT_CALL_FIELD_NUMBER = 20;
        private MsgElems.C2CSubAccountCall subAccountCall_;

        public static final int SUB_ACCOUNT_SMS_FIELD_NUMBER = 21;
        private MsgElems.C2CSubAccountSMS subAccountSms_;

        /**
         * Number 22 belongs to a field of type C2CNotifySubAccountRN. The name, the constant and
         * the type do not line up one-to-one, so match fields by number rather than by name.
         */
        public static final int SUB_ACCOUNT_RN_FIELD_NUMBER = 22;
        private MsgElems.C2CNotifySubAccountRN subAccountRn_;

        public static final int FEEDBACK_TRIGGER_FIELD_NUMBER = 23;
        private MsgElems.C2CFeedbackTrigger feedbackTrigger_;

        public static final int SUB_ACCOUNT_VM_FIELD_NUMBER = 24;
        private MsgElems.C2CSubAccountVM subAccountVm_;
    }
}
