/*
 * Defines protobuf lite message types for a nested message envelope and how each one is encoded
 * and decoded. A PushMsg wraps one Msg. A Msg holds a MsgHead (from and to ids, a type, sequence
 * numbers, a time and an optional GroupInfo), a ContentHead with no fields, and a MsgBody whose
 * repeated MsgElem entries each carry up to twenty-four optional sub-messages of MsgElems types.
 * Every message is immutable once built, and its Builder forwards each change to private mutators
 * on a wrapped instance after copyOnWrite. Encoding runs through writeTo and a memoized
 * getSerializedSize. The static parseFrom methods pass DEFAULT_INSTANCE to GeneratedMessageLite,
 * which fills a fresh instance through the MERGE_FROM_STREAM case of dynamicMethod.
 */
package com.cmcm.im.protobuf.bean;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;
import java.io.IOException;
import java.io.InputStream;

/**
 * Never instantiated; it only groups the message classes, their builders and their read-only
 * interfaces under one outer name, so callers write MsgOuterClass.Msg and similar.
 */
public final class MsgOuterClass {
    /**
     * Private so no instance of the holder can exist; every member reached from outside is static
     * or a nested type.
     */
    private MsgOuterClass() {
    }

    /**
     * No extensions are declared for these messages, so the registry passed in is returned
     * unchanged; it stays callable so callers can treat this holder like any other.
     */
    public static void registerAllExtensions(ExtensionRegistryLite extensionRegistry) {
    }

    /**
     * A single body element. Its twenty-four optional fields, numbered 1 to 24, each hold one
     * MsgElems sub-message, and nothing here limits how many are set at once. A null field means
     * absent. Getters fall back to the field type's default instance, so only the has-methods can
     * tell absent from present but empty.
     */
    public static final class MsgElem extends
            GeneratedMessageLite<MsgElem, MsgElem.Builder> implements
            MsgElemOrBuilder {
        /**
         * Created lazily by the GET_PARSER case of dynamicMethod; volatile so the double-checked
         * locking there hands other threads a fully constructed parser.
         */
        private static volatile Parser<MsgElem> PARSER;
        /**
         * Shared empty MsgElem. It is the prototype for newBuilder and for every parseFrom, and
         * the value GET_DEFAULT_INSTANCE returns; many callers hold it at once, so it must never
         * be written.
         */
        private static final MsgElem DEFAULT_INSTANCE = new MsgElem();

        static {
            // Marks the shared default immutable inside the static initializer, before any Builder
            // or parser can use it as a prototype.
            DEFAULT_INSTANCE.makeImmutable();
        }

        /**
         * Instances come only from NEW_MUTABLE_INSTANCE, from the default instance and from
         * parsing; every field starts null, so a new instance has no element kind present.
         */
        private MsgElem() {
        }

        /**
         * Field 1 is length-delimited, so its tag is 1 << 3 | 2 = 10. That is the case label the
         * parser matches, and the number writeTo and getSerializedSize pass to CodedOutputStream.
         */
        public static final int TEXT_FIELD_NUMBER = 1;
        /**
         * Null is the only absent state; hasText, writeTo and getSerializedSize all test this
         * reference directly instead of inspecting the Text contents.
         */
        private MsgElems.Text text_;

        /**
         * Presence is purely nullness, so a Text that is set but has no fields still reports true
         * and is written as a zero-length sub-message (tag 10, length 0, two bytes).
         */
        @Override
        public boolean hasText() {
            return text_ != null;
        }

        /**
         * Never returns null. An absent field yields Text's shared default instance, so code that
         * only calls getText sees empty text whether the field was absent or set to an empty Text.
         */
        @Override
        public MsgElems.Text getText() {
            return text_ == null ? MsgElems.Text.getDefaultInstance() : text_;
        }

        /**
         * Rejects null with NullPointerException, because null is reserved to mean absent and
         * clearText is the way to reach that state. It is reached only through Builder.setText
         * after copyOnWrite.
         */
        private void setText(MsgElems.Text value) {
            if (value == null) {
                throw new NullPointerException();
            }
            text_ = value;

        }

        /**
         * Builds the sub-builder at this moment and keeps the result, so changes made to that
         * builder afterwards do not reach this field. A null builder fails with
         * NullPointerException at the build call.
         */
        private void setText(
                MsgElems.Text.Builder builderForValue) {
            text_ = builderForValue.build();

        }

        /**
         * Merges field by field. When text_ already holds a value other than the shared default,
         * both are combined through a Text builder: fields set in value override and the rest are
         * kept. Otherwise value is taken as it is. buildPartial is used because the merge cannot
         * introduce missing required fields.
         */
        private void mergeText(MsgElems.Text value) {
            if (text_ != null &&
                    text_ != MsgElems.Text.getDefaultInstance()) {
                text_ =
                        MsgElems.Text.newBuilder(text_).mergeFrom(value).buildPartial();
            } else {
                text_ = value;
            }

        }

        /**
         * Returns the field to absent; getText then yields the default instance and writeTo leaves
         * field 1 out entirely.
         */
        private void clearText() {
            text_ = null;
        }

        /**
         * Field 2, tag 2 << 3 | 2 = 18. Every sub-message field in MsgElem uses wire type 2, so
         * each tag is eight times the field number plus two.
         */
        public static final int AUDIO_FIELD_NUMBER = 2;
        /**
         * Null means absent, the same rule as text_; the audio accessors below follow the text
         * pattern line for line.
         */
        private MsgElems.Audio audio_;

        @Override
        public boolean hasAudio() {
            return audio_ != null;
        }

        @Override
        public MsgElems.Audio getAudio() {
            // Falls back to Audio's default instance, so the result is never null and hasAudio
            // stays the only test for presence.
            return audio_ == null ? MsgElems.Audio.getDefaultInstance() : audio_;
        }

        /**
         * Throws on null for the same reason as setText; a present audio element is always a real
         * Audio value.
         */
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

        /**
         * With audio already set to a non-default value, scalar fields that value sets win and
         * sub-messages inside Audio merge recursively. With audio absent, or holding the shared
         * default, value simply becomes the new field.
         */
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
         * Field 3, tag 26 (3 * 8 + 2).
         */
        public static final int IMAGE_FIELD_NUMBER = 3;
        private MsgElems.Image image_;

        @Override
        public boolean hasImage() {
            return image_ != null;
        }

        @Override
        public MsgElems.Image getImage() {
            // An absent image reads as Image's shared default, never as null.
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

        /**
         * Combines a second Image into the present one instead of replacing it, unless the present
         * one is null or the shared default object, in which case value is stored directly.
         */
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
         * Field 4, tag 34 (4 * 8 + 2).
         */
        public static final int VOICE_FIELD_NUMBER = 4;
        private MsgElems.Voice voice_;

        @Override
        public boolean hasVoice() {
            return voice_ != null;
        }

        @Override
        public MsgElems.Voice getVoice() {
            // An absent voice reads as Voice's default instance.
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

        /**
         * Merge semantics match mergeText: existing non-default content is kept and overridden
         * only where value sets fields.
         */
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
         * Field 5, tag 42 (5 * 8 + 2).
         */
        public static final int VIDEO_FIELD_NUMBER = 5;
        private MsgElems.Video video_;

        @Override
        public boolean hasVideo() {
            return video_ != null;
        }

        @Override
        public MsgElems.Video getVideo() {
            // An absent video reads as Video's default instance, so callers check hasVideo before
            // relying on its contents.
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

        /**
         * Same merge rule as the other sub-message fields: combine when a real value is present,
         * otherwise adopt value.
         */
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
         * Field 6, tag 50 (6 * 8 + 2).
         */
        public static final int C2C_FREE_SMS_FIELD_NUMBER = 6;
        private MsgElems.C2CFreeSMS c2CFreeSms_;

        @Override
        public boolean hasC2CFreeSms() {
            return c2CFreeSms_ != null;
        }

        @Override
        public MsgElems.C2CFreeSMS getC2CFreeSms() {
            // Never null; an absent field yields the C2CFreeSMS default instance.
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

        /**
         * Combines through a C2CFreeSMS builder only when a non-default value is already present.
         */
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
         * Field 7, tag 58 (7 * 8 + 2).
         */
        public static final int C2C_CREDITS_PACKER_FIELD_NUMBER = 7;
        private MsgElems.C2CCreditsPacker c2CCreditsPacker_;

        @Override
        public boolean hasC2CCreditsPacker() {
            return c2CCreditsPacker_ != null;
        }

        @Override
        public MsgElems.C2CCreditsPacker getC2CCreditsPacker() {
            // An absent field reads as C2CCreditsPacker's default instance.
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

        /**
         * Merging keeps existing content and overrides only the fields value sets, unless nothing
         * real was present yet.
         */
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

        /**
         * Field 8, tag 66 (8 * 8 + 2).
         */
        public static final int C2C_CREDITS_PACKER_STATE_FIELD_NUMBER = 8;
        private MsgElems.C2CCreditsPackerState c2CCreditsPackerState_;

        @Override
        public boolean hasC2CCreditsPackerState() {
            return c2CCreditsPackerState_ != null;
        }

        @Override
        public MsgElems.C2CCreditsPackerState getC2CCreditsPackerState() {
            // Never null; absence shows only through hasC2CCreditsPackerState.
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

        /**
         * Adopts value outright when the field is null or the shared default, otherwise merges it
         * in through a builder.
         */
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

        /**
         * Field 9, tag 74 (9 * 8 + 2).
         */
        public static final int C2C_FREE_PICTURE_FIELD_NUMBER = 9;
        private MsgElems.C2CFreePicture c2CFreePicture_;

        @Override
        public boolean hasC2CFreePicture() {
            return c2CFreePicture_ != null;
        }

        @Override
        public MsgElems.C2CFreePicture getC2CFreePicture() {
            // An absent field reads as C2CFreePicture's default instance.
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

        /**
         * Same combine-or-adopt merge rule as the earlier sub-message fields.
         */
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
         * Field 10, tag 82 (10 * 8 + 2).
         */
        public static final int C2C_FREE_SMS_RESULT_FIELD_NUMBER = 10;
        private MsgElems.C2CFreeSmsResult c2CFreeSmsResult_;

        @Override
        public boolean hasC2CFreeSmsResult() {
            return c2CFreeSmsResult_ != null;
        }

        @Override
        public MsgElems.C2CFreeSmsResult getC2CFreeSmsResult() {
            // Never null; check hasC2CFreeSmsResult for presence.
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

        /**
         * Merges into an existing non-default result, otherwise stores value directly.
         */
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

        /**
         * Field 11, tag 90 (11 * 8 + 2).
         */
        public static final int C2C_FRIEND_FIELD_NUMBER = 11;
        private MsgElems.C2CFriend c2CFriend_;

        @Override
        public boolean hasC2CFriend() {
            return c2CFriend_ != null;
        }

        @Override
        public MsgElems.C2CFriend getC2CFriend() {
            // An absent field reads as C2CFriend's default instance.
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

        /**
         * Combine-or-adopt merge, as for the other sub-message fields.
         */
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
         * Field 12, tag 98 (12 * 8 + 2).
         */
        public static final int C2C_FRIEND_RECOMMEND_FIELD_NUMBER = 12;
        private MsgElems.C2CFriendRecommend c2CFriendRecommend_;

        @Override
        public boolean hasC2CFriendRecommend() {
            return c2CFriendRecommend_ != null;
        }

        @Override
        public MsgElems.C2CFriendRecommend getC2CFriendRecommend() {
            // Never null; an absent field yields the C2CFriendRecommend default.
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

        /**
         * Merges into existing non-default content, otherwise adopts value.
         */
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

        /**
         * Field 13, tag 106 (13 * 8 + 2), still a one-byte tag since it is below 128.
         */
        public static final int C2C_INVITE_FRIEND_LIKES_FIELD_NUMBER = 13;
        private MsgElems.C2CInviteFriendLikes c2CInviteFriendLikes_;

        @Override
        public boolean hasC2CInviteFriendLikes() {
            return c2CInviteFriendLikes_ != null;
        }

        @Override
        public MsgElems.C2CInviteFriendLikes getC2CInviteFriendLikes() {
            // An absent field reads as C2CInviteFriendLikes's default instance.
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

        /**
         * Combine-or-adopt merge, matching the other fields.
         */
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
         * Field 14, tag 114 (14 * 8 + 2), the last field whose tag fits in one varint byte.
         */
        public static final int C2C_OUT_MSG_STATE_READ_FIELD_NUMBER = 14;
        private MsgElems.C2COutMsgStateRead c2COutMsgStateRead_;

        @Override
        public boolean hasC2COutMsgStateRead() {
            return c2COutMsgStateRead_ != null;
        }

        @Override
        public MsgElems.C2COutMsgStateRead getC2COutMsgStateRead() {
            // Never null; absence shows only through hasC2COutMsgStateRead.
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

        /**
         * Merges into existing non-default content, otherwise stores value.
         */
        private void mergeC2COutMsgStateRead(MsgElems.C2COutMsgStateRead value) {
            if (c2COutMsgStateRead_ != null &&
                    c2COutMsgStateRead_ != MsgElems.C2COutMsgStateRead.getDefaultInstance()) {
                c2COutMsgStateRead_ =
                        MsgElems.C2COutMsgStateRead.newBuilder(c2COutMsgStateRead_).mergeFrom(value).buildPartial();
            } else {
                c2COutMsgStateRead_ = value;
            }

        }

        /**
         * Field 15, tag 122 (15 * 8 + 2), the largest tag that still fits in one byte.
         */
        public static final int C2C_OUT_MSG_STATE_RECEIVED_FIELD_NUMBER = 15;
        private MsgElems.C2COutMsgStateReceived c2COutMsgStateReceived_;

        /**
         * Field 16, tag 130 (16 * 8 + 2). From here on each tag needs two varint bytes, which
         * CodedOutputStream counts in computeMessageSize.
         */
        public static final int C2C_RED_STAR_FIELD_NUMBER = 16;
        private MsgElems.C2CRedStar c2CRedStar_;

        /**
         * Field 17, tag 138.
         */
        public static final int C2C_MISS_CALL_FIELD_NUMBER = 17;
        private MsgElems.C2CMissCall c2CMissCall_;

        /**
         * Field 18, tag 146; held in buddyRequest_ with the C2CBuddyRequest type.
         */
        public static final int BUDDY_REQUEST_FIELD_NUMBER = 18;
        private MsgElems.C2CBuddyRequest buddyRequest_;

        /**
         * Field 19, tag 154.
         */
        public static final int CONTACT_FRIEND_NOTICE_FIELD_NUMBER = 19;
        private MsgElems.C2CContactFriendNotice contactFriendNotice_;

        /**
         * Field 20, tag 162.
         */
        public static final int SUB_ACCOUNT_CALL_FIELD_NUMBER = 20;
        private MsgElems.C2CSubAccountCall subAccountCall_;

        /**
         * Field 21, tag 170.
         */
        public static final int SUB_ACCOUNT_SMS_FIELD_NUMBER = 21;
        private MsgElems.C2CSubAccountSMS subAccountSms_;

        /**
         * Field 22, tag 178; the Java type is C2CNotifySubAccountRN while the accessors use the
         * SubAccountRn name.
         */
        public static final int SUB_ACCOUNT_RN_FIELD_NUMBER = 22;
        private MsgElems.C2CNotifySubAccountRN subAccountRn_;

        /**
         * Field 23, tag 186.
         */
        public static final int FEEDBACK_TRIGGER_FIELD_NUMBER = 23;
        private MsgElems.C2CFeedbackTrigger feedbackTrigger_;

        /**
         * Field 24, tag 194, the highest field number in MsgElem.
         */
        public static final int SUB_ACCOUNT_VM_FIELD_NUMBER = 24;
        private MsgElems.C2CSubAccountVM subAccountVm_;


        /**
         * Clears field 14; it sits here after the field block, but it acts like every other clear
         * method.
         */
        private void clearC2COutMsgStateRead() {  c2COutMsgStateRead_ = null;
        }

        /**
         * Nullness is the only presence signal for field 15, as for the rest.
         */
        @Override
        public boolean hasC2COutMsgStateReceived() {
            return c2COutMsgStateReceived_ != null;
        }

        /**
         * The ternary is written in the opposite order from the earlier getters, but the result is
         * the same: the stored value, or the default instance when it is null.
         */
        @Override
        public MsgElems.C2COutMsgStateReceived getC2COutMsgStateReceived() {
            return c2COutMsgStateReceived_ != null ? c2COutMsgStateReceived_
                    : MsgElems.C2COutMsgStateReceived.getDefaultInstance();
        }

        private void setC2COutMsgStateReceived(MsgElems.C2COutMsgStateReceived value) {
            if (value == null) {
                throw new NullPointerException();
            }
            c2COutMsgStateReceived_ = value;
        }

        private void setC2COutMsgStateReceived(
                MsgElems.C2COutMsgStateReceived.Builder builderForValue) {
            c2COutMsgStateReceived_ = builderForValue.build();
        }

        /**
         * Combine-or-adopt merge for field 15.
         */
        private void mergeC2COutMsgStateReceived(MsgElems.C2COutMsgStateReceived value) {
            if (c2COutMsgStateReceived_ != null &&
                    c2COutMsgStateReceived_ != MsgElems.C2COutMsgStateReceived.getDefaultInstance()) {
                c2COutMsgStateReceived_ = MsgElems.C2COutMsgStateReceived
                        .newBuilder(c2COutMsgStateReceived_).mergeFrom(value).buildPartial();
            } else {
                c2COutMsgStateReceived_ = value;
            }
        }

        private void clearC2COutMsgStateReceived() {  c2COutMsgStateReceived_ = null;
        }

        @Override
        public boolean hasC2CRedStar() {
            return c2CRedStar_ != null;
        }

        /**
         * Never null; an absent red star reads as C2CRedStar's default instance.
         */
        @Override
        public MsgElems.C2CRedStar getC2CRedStar() {
            return c2CRedStar_ != null ? c2CRedStar_
                    : MsgElems.C2CRedStar.getDefaultInstance();
        }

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
         * Merges into existing non-default content, otherwise stores value.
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

        @Override
        public boolean hasC2CMissCall() {
            return c2CMissCall_ != null;
        }

        /**
         * An absent field reads as C2CMissCall's default instance.
         */
        @Override
        public MsgElems.C2CMissCall getC2CMissCall() {
            return c2CMissCall_ != null ? c2CMissCall_
                    : MsgElems.C2CMissCall.getDefaultInstance();
        }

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
         * Same merge rule as the other sub-message fields.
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

        @Override
        public boolean hasBuddyRequest() {
            return buddyRequest_ != null;
        }

        /**
         * Never null; absence shows only through hasBuddyRequest.
         */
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
         * Combines through a C2CBuddyRequest builder only when real content is already present.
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

        @Override
        public boolean hasContactFriendNotice() {
            return contactFriendNotice_ != null;
        }

        /**
         * An absent field reads as C2CContactFriendNotice's default instance.
         */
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
         * Combine-or-adopt merge for field 19.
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

        @Override
        public boolean hasSubAccountCall() {
            return subAccountCall_ != null;
        }

        /**
         * Never null; absence shows only through hasSubAccountCall.
         */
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
         * Merges into existing non-default content, otherwise stores value.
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

        @Override
        public boolean hasSubAccountSms() {
            return subAccountSms_ != null;
        }

        /**
         * An absent field reads as C2CSubAccountSMS's default instance.
         */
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
         * Combine-or-adopt merge for field 21.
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

        @Override
        public boolean hasSubAccountRn() {
            return subAccountRn_ != null;
        }

        /**
         * Never null; absence shows only through hasSubAccountRn.
         */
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
         * Same merge rule as the other sub-message fields.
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

        @Override
        public boolean hasFeedbackTrigger() {
            return feedbackTrigger_ != null;
        }

        /**
         * An absent field reads as C2CFeedbackTrigger's default instance.
         */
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
         * Combine-or-adopt merge for field 23.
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

        @Override
        public boolean hasSubAccountVm() {
            return subAccountVm_ != null;
        }

        /**
         * Never null; absence shows only through hasSubAccountVm.
         */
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
         * Merges into existing non-default content, otherwise stores value.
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
         * Writes each present field as a length-delimited sub-message in ascending field-number
         * order, matching the order getSerializedSize sums. Absent fields produce no bytes at all,
         * so a MsgElem with nothing set encodes to zero bytes.
         */
        @Override
        public void writeTo(CodedOutputStream output)
                throws IOException {
            // Each getter call below is guarded by its own null check, so it returns the stored
            // value and never the default instance.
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
            // The first field with a two-byte tag; writeMessage handles the longer tag itself.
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
         * Sums the same fields writeTo writes and caches the total. Example: with only text set
         * and a Text that encodes to 5 bytes, the size is 1 (tag 10) + 1 (length 5) + 5 = 7.
         */
        @Override
        public int getSerializedSize() {
            // memoizedSerializedSize holds -1 until the first computation. Caching is valid only
            // because a message no longer changes once built.
            int size = memoizedSerializedSize;
            // Any value other than -1 is the cached result from an earlier call.
            if (size != -1) return size;

            // Accumulates tag size, length prefix and body size for each present field, through
            // computeMessageSize.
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
            // Field 17 and above cost one byte more for the tag than fields 1 to 15, so the same
            // sub-message adds one more byte here than it would at a low number.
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
            // Saves the total so writeTo, and enclosing messages that call this for length
            // prefixes, do not walk all twenty-four fields again.
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Parses a complete MsgElem: GeneratedMessageLite creates a fresh instance from
         * DEFAULT_INSTANCE, runs MERGE_FROM_STREAM over the bytes and throws
         * InvalidProtocolBufferException on malformed input.
         */
        public static MsgElem parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

    /**
     * The registry is passed down to every readMessage call for sub-messages; no extensions are
     * declared here, so it changes nothing.
     */
    public static MsgElem parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    /**
     * Same as the ByteString form but reads directly from a byte array covering the whole message.
     */
    public static MsgElem parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static MsgElem parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    /**
     * Treats everything left in the stream as one message, so it cannot separate several messages
     * sent back to back.
     */
    public static MsgElem parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static MsgElem parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Reads a varint length prefix, then exactly that many bytes, so several messages can share
     * one stream. It returns null when the stream is already at its end.
     */
    public static MsgElem parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static MsgElem parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Parses from the stream's current position until tag 0, which marks either the end of input
     * or the end of a limit the caller has pushed.
     */
    public static MsgElem parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static MsgElem parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * toBuilder asks dynamicMethod for NEW_BUILDER; the new builder wraps a fresh mutable instance
     * with no field set.
     */
    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    /**
     * Copies prototype's present fields into a fresh builder by merging; prototype itself is read
     * and left unchanged.
     */
    public static Builder newBuilder(MsgElem prototype) {
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * The single entry point the lite runtime calls for creating instances, merging, stream
     * parsing and parser lookup. Each case handles one MethodToInvoke, and the runtime casts the
     * Object it returns.
     */
    @Override
    protected final Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        // Used by builders and by parsing; the new instance has every field absent.
        case NEW_MUTABLE_INSTANCE: {
          return new MsgElem();
        }
        // MsgElem has no required fields, so the non-null result reports it as initialized in
        // every case.
        case IS_INITIALIZED: {
          return DEFAULT_INSTANCE;
        }
        // No list or map fields exist here, so there is nothing to freeze beyond what the runtime
        // does itself.
        case MAKE_IMMUTABLE: {
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        // Visits every field against other. With the merge visitor used by Builder.mergeFrom, a
        // sub-message present on both sides is combined, and otherwise whichever side is non-null
        // is kept, so an absent field in other never clears one that is set here.
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          MsgElem other = (MsgElem) arg1;
          text_ = visitor.visitMessage(text_, other.text_);
          audio_ = visitor.visitMessage(audio_, other.audio_);
          image_ = visitor.visitMessage(image_, other.image_);
          voice_ = visitor.visitMessage(voice_, other.voice_);
          video_ = visitor.visitMessage(video_, other.video_);
          c2CFreeSms_ = visitor.visitMessage(c2CFreeSms_, other.c2CFreeSms_);
          c2CCreditsPacker_ = visitor.visitMessage(c2CCreditsPacker_, other.c2CCreditsPacker_);
          c2CCreditsPackerState_ = visitor.visitMessage(c2CCreditsPackerState_, other.c2CCreditsPackerState_);
          c2CFreePicture_ = visitor.visitMessage(c2CFreePicture_, other.c2CFreePicture_);
          c2CFreeSmsResult_ = visitor.visitMessage(c2CFreeSmsResult_, other.c2CFreeSmsResult_);
          c2CFriend_ = visitor.visitMessage(c2CFriend_, other.c2CFriend_);
          c2CFriendRecommend_ = visitor.visitMessage(c2CFriendRecommend_, other.c2CFriendRecommend_);
          c2CInviteFriendLikes_ = visitor.visitMessage(c2CInviteFriendLikes_, other.c2CInviteFriendLikes_);
          c2COutMsgStateRead_ = visitor.visitMessage(c2COutMsgStateRead_, other.c2COutMsgStateRead_);
          c2COutMsgStateReceived_ = visitor.visitMessage(c2COutMsgStateReceived_, other.c2COutMsgStateReceived_);
          c2CRedStar_ = visitor.visitMessage(c2CRedStar_, other.c2CRedStar_);
          c2CMissCall_ = visitor.visitMessage(c2CMissCall_, other.c2CMissCall_);
          buddyRequest_ = visitor.visitMessage(buddyRequest_, other.buddyRequest_);
          contactFriendNotice_ = visitor.visitMessage(contactFriendNotice_, other.contactFriendNotice_);
          subAccountCall_ = visitor.visitMessage(subAccountCall_, other.subAccountCall_);
          subAccountSms_ = visitor.visitMessage(subAccountSms_, other.subAccountSms_);
          subAccountRn_ = visitor.visitMessage(subAccountRn_, other.subAccountRn_);
          feedbackTrigger_ = visitor.visitMessage(feedbackTrigger_, other.feedbackTrigger_);
          subAccountVm_ = visitor.visitMessage(subAccountVm_, other.subAccountVm_);
          if (visitor == MergeFromVisitor
                .INSTANCE) {

          }
          return this;
        }
        // Reads tag-value pairs into this instance until readTag yields 0. Each case label is the
        // field number shifted left three bits with wire type 2; for example field 13 gives 13 * 8
        // + 2 = 106.
        case MERGE_FROM_STREAM: {
          com.google.protobuf.CodedInputStream input =
              (com.google.protobuf.CodedInputStream) arg0;
          com.google.protobuf.ExtensionRegistryLite extensionRegistry =
              (com.google.protobuf.ExtensionRegistryLite) arg1;
          boolean done = false;
          while (!done) {
            try {
              // readTag returns 0 at the end of input or of the enclosing length limit, which ends
              // the loop through case 0.
              int tag = input.readTag();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                // When text already arrived earlier in the same stream, the earlier value is saved
                // in subBuilder and the newly read one is merged over it. Repeated occurrences of
                // a singular message field therefore combine instead of the last one replacing the
                // rest.
                case 10: {
                  MsgElems.Text.Builder subBuilder = null;
                  if (text_ != null) {
                    subBuilder = text_.toBuilder();
                  }
                  // readMessage reads the length prefix and parses only that many bytes as a Text,
                  // so a malformed inner value cannot run into the following fields.
                  text_ = input.readMessage(MsgElems.Text.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    // The new value merges onto the copy of the old one, so fields set in the
                    // later occurrence win.
                    subBuilder.mergeFrom(text_);
                    text_ = subBuilder.buildPartial();
                  }
                  break;
                }
                // Field 2 (audio), with the same merge-on-repeat handling as text.
                case 18: {
                  MsgElems.Audio.Builder subBuilder = null;
                  if (audio_ != null) {
                    subBuilder = audio_.toBuilder();
                  }
                  audio_ = input.readMessage(MsgElems.Audio.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.mergeFrom(audio_);
                    audio_ = subBuilder.buildPartial();
                  }
                  break;
                }
                // Field 3 (image).
                case 26: {
                  MsgElems.Image.Builder subBuilder = null;
                  if (image_ != null) {
                    subBuilder = image_.toBuilder();
                  }
                  image_ = input.readMessage(MsgElems.Image.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.mergeFrom(image_);
                    image_ = subBuilder.buildPartial();
                  }
                  break;
                }
                // Field 4 (voice).
                case 34: {
                  MsgElems.Voice.Builder subBuilder = null;
                  if (voice_ != null) {
                    subBuilder = voice_.toBuilder();
                  }
                  voice_ = input.readMessage(MsgElems.Voice.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.mergeFrom(voice_);
                    voice_ = subBuilder.buildPartial();
                  }
                  break;
                }
                // Field 5 (video).
                case 42: {
                  MsgElems.Video.Builder subBuilder = null;
                  if (video_ != null) {
                    subBuilder = video_.toBuilder();
                  }
                  video_ = input.readMessage(MsgElems.Video.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.mergeFrom(video_);
                    video_ = subBuilder.buildPartial();
                  }
                  break;
                }
                // Field 6, read as C2CFreeSMS.
                case 50: {
                  MsgElems.C2CFreeSMS.Builder subBuilder = null;
                  if (c2CFreeSms_ != null) {
                    subBuilder = c2CFreeSms_.toBuilder();
                  }
                  c2CFreeSms_ = input.readMessage(MsgElems.C2CFreeSMS.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.mergeFrom(c2CFreeSms_);
                    c2CFreeSms_ = subBuilder.buildPartial();
                  }
                  break;
                }
                // Field 7, read as C2CCreditsPacker.
                case 58: {
                  MsgElems.C2CCreditsPacker.Builder subBuilder = null;
                  if (c2CCreditsPacker_ != null) {
                    subBuilder = c2CCreditsPacker_.toBuilder();
                  }
                  c2CCreditsPacker_ = input.readMessage(MsgElems.C2CCreditsPacker.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.mergeFrom(c2CCreditsPacker_);
                    c2CCreditsPacker_ = subBuilder.buildPartial();
                  }
                  break;
                }
                // Field 8, read as C2CCreditsPackerState.
                case 66: {
                  MsgElems.C2CCreditsPackerState.Builder subBuilder = null;
                  if (c2CCreditsPackerState_ != null) {
                    subBuilder = c2CCreditsPackerState_.toBuilder();
                  }
                  c2CCreditsPackerState_ = input.readMessage(MsgElems.C2CCreditsPackerState.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.mergeFrom(c2CCreditsPackerState_);
                    c2CCreditsPackerState_ = subBuilder.buildPartial();
                  }
                  break;
                }
                // Field 9, read as C2CFreePicture.
                case 74: {
                  MsgElems.C2CFreePicture.Builder subBuilder = null;
                  if (c2CFreePicture_ != null) {
                    subBuilder = c2CFreePicture_.toBuilder();
                  }
                  c2CFreePicture_ = input.readMessage(MsgElems.C2CFreePicture.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.mergeFrom(c2CFreePicture_);
                    c2CFreePicture_ = subBuilder.buildPartial();
                  }
                  break;
                }
                // Field 10, read as C2CFreeSmsResult.
                case 82: {
                  MsgElems.C2CFreeSmsResult.Builder subBuilder = null;
                  if (c2CFreeSmsResult_ != null) {
                    subBuilder = c2CFreeSmsResult_.toBuilder();
                  }
                  c2CFreeSmsResult_ = input.readMessage(MsgElems.C2CFreeSmsResult.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.mergeFrom(c2CFreeSmsResult_);
                    c2CFreeSmsResult_ = subBuilder.buildPartial();
                  }
                  break;
                }
                // Field 11, read as C2CFriend.
                case 90: {
                  MsgElems.C2CFriend.Builder subBuilder = null;
                  if (c2CFriend_ != null) {
                    subBuilder = c2CFriend_.toBuilder();
                  }
                  c2CFriend_ = input.readMessage(MsgElems.C2CFriend.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.mergeFrom(c2CFriend_);
                    c2CFriend_ = subBuilder.buildPartial();
                  }
                  break;
                }
                // Field 12, read as C2CFriendRecommend.
                case 98: {
                  MsgElems.C2CFriendRecommend.Builder subBuilder = null;
                  if (c2CFriendRecommend_ != null) {
                    subBuilder = c2CFriendRecommend_.toBuilder();
                  }
                  c2CFriendRecommend_ = input.readMessage(MsgElems.C2CFriendRecommend.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.mergeFrom(c2CFriendRecommend_);
                    c2CFriendRecommend_ = subBuilder.buildPartial();
                  }
                  break;
                }
                // Field 13, read as C2CInviteFriendLikes.
                case 106: {
                  MsgElems.C2CInviteFriendLikes.Builder subBuilder = null;
                  if (c2CInviteFriendLikes_ != null) {
                    subBuilder = c2CInviteFriendLikes_.toBuilder();
                  }
                  c2CInviteFriendLikes_ = input.readMessage(MsgElems.C2CInviteFriendLikes.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.mergeFrom(c2CInviteFriendLikes_);
                    c2CInviteFriendLikes_ = subBuilder.buildPartial();
                  }
                  break;
                }
                // Field 14, read as C2COutMsgStateRead.
                case 114: {
                  MsgElems.C2COutMsgStateRead.Builder subBuilder = null;
                  if (c2COutMsgStateRead_ != null) {
                    subBuilder = c2COutMsgStateRead_.toBuilder();
                  }
                  c2COutMsgStateRead_ = input.readMessage(MsgElems.C2COutMsgStateRead.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.mergeFrom(c2COutMsgStateRead_);
                    c2COutMsgStateRead_ = subBuilder.buildPartial();
                  }
                  break;
                }
                // Field 15, read as C2COutMsgStateReceived; its one-byte tag is the highest
                // possible, 122.
                case 122: {
                  MsgElems.C2COutMsgStateReceived.Builder subBuilder = null;
                  if (c2COutMsgStateReceived_ != null) {
                    subBuilder = c2COutMsgStateReceived_.toBuilder();
                  }
                  c2COutMsgStateReceived_ = input.readMessage(MsgElems.C2COutMsgStateReceived.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.mergeFrom(c2COutMsgStateReceived_);
                    c2COutMsgStateReceived_ = subBuilder.buildPartial();
                  }
                  break;
                }
                // Field 16, whose tag 130 arrives on the wire as the two bytes 0x82 0x01; readTag
                // returns it already decoded.
                case 130: {
                  MsgElems.C2CRedStar.Builder subBuilder = null;
                  if (c2CRedStar_ != null) {
                    subBuilder = c2CRedStar_.toBuilder();
                  }
                  c2CRedStar_ = input.readMessage(MsgElems.C2CRedStar.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.mergeFrom(c2CRedStar_);
                    c2CRedStar_ = subBuilder.buildPartial();
                  }
                  break;
                }
                // Field 17, read as C2CMissCall.
                case 138: {
                  MsgElems.C2CMissCall.Builder subBuilder = null;
                  if (c2CMissCall_ != null) {
                    subBuilder = c2CMissCall_.toBuilder();
                  }
                  c2CMissCall_ = input.readMessage(MsgElems.C2CMissCall.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.mergeFrom(c2CMissCall_);
                    c2CMissCall_ = subBuilder.buildPartial();
                  }
                  break;
                }
                // Field 18, read into buddyRequest_.
                case 146: {
                  MsgElems.C2CBuddyRequest.Builder subBuilder = null;
                  if (buddyRequest_ != null) {
                    subBuilder = buddyRequest_.toBuilder();
                  }
                  buddyRequest_ = input.readMessage(MsgElems.C2CBuddyRequest.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.mergeFrom(buddyRequest_);
                    buddyRequest_ = subBuilder.buildPartial();
                  }
                  break;
                }
                // Field 19, read into contactFriendNotice_.
                case 154: {
                  MsgElems.C2CContactFriendNotice.Builder subBuilder = null;
                  if (contactFriendNotice_ != null) {
                    subBuilder = contactFriendNotice_.toBuilder();
                  }
                  contactFriendNotice_ = input.readMessage(MsgElems.C2CContactFriendNotice.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.mergeFrom(contactFriendNotice_);
                    contactFriendNotice_ = subBuilder.buildPartial();
                  }
                  break;
                }
                // Field 20, read into subAccountCall_.
                case 162: {
                  MsgElems.C2CSubAccountCall.Builder subBuilder = null;
                  if (subAccountCall_ != null) {
                    subBuilder = subAccountCall_.toBuilder();
                  }
                  subAccountCall_ = input.readMessage(MsgElems.C2CSubAccountCall.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.mergeFrom(subAccountCall_);
                    subAccountCall_ = subBuilder.buildPartial();
                  }
                  break;
                }
                // Field 21, read into subAccountSms_.
                case 170: {
                  MsgElems.C2CSubAccountSMS.Builder subBuilder = null;
                  if (subAccountSms_ != null) {
                    subBuilder = subAccountSms_.toBuilder();
                  }
                  subAccountSms_ = input.readMessage(MsgElems.C2CSubAccountSMS.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.mergeFrom(subAccountSms_);
                    subAccountSms_ = subBuilder.buildPartial();
                  }
                  break;
                }
                // Field 22, read into subAccountRn_ as C2CNotifySubAccountRN.
                case 178: {
                  MsgElems.C2CNotifySubAccountRN.Builder subBuilder = null;
                  if (subAccountRn_ != null) {
                    subBuilder = subAccountRn_.toBuilder();
                  }
                  subAccountRn_ = input.readMessage(MsgElems.C2CNotifySubAccountRN.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.mergeFrom(subAccountRn_);
                    subAccountRn_ = subBuilder.buildPartial();
                  }
                  break;
                }
                // Field 23, read into feedbackTrigger_.
                case 186: {
                  MsgElems.C2CFeedbackTrigger.Builder subBuilder = null;
                  if (feedbackTrigger_ != null) {
                    subBuilder = feedbackTrigger_.toBuilder();
                  }
                  feedbackTrigger_ = input.readMessage(MsgElems.C2CFeedbackTrigger.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.mergeFrom(feedbackTrigger_);
                    feedbackTrigger_ = subBuilder.buildPartial();
                  }
                  break;
                }
                // Field 24, tag 194, read into subAccountVm_.
                case 194: {
                  MsgElems.C2CSubAccountVM.Builder subBuilder = null;
                  if (subAccountVm_ != null) {
                    subBuilder = subAccountVm_.toBuilder();
                  }
                  subAccountVm_ = input.readMessage(MsgElems.C2CSubAccountVM.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.mergeFrom(subAccountVm_);
                    subAccountVm_ = subBuilder.buildPartial();
                  }
                  break;
                }
                // Unknown tags, and known numbers with an unexpected wire type, are skipped and
                // discarded, not kept. skipField returns false only for an end-group tag, which
                // ends this message.
                default: {
                  if (!input.skipField(tag)) {
                    done = true;
                  }
                  break;
                }
              }
            } catch (com.google.protobuf.InvalidProtocolBufferException e) {
              // dynamicMethod cannot throw checked exceptions, so parse errors leave wrapped in
              // RuntimeException, with the partly filled instance attached as the unfinished
              // message.
              throw new RuntimeException(e.setUnfinishedMessage(this));
            } catch (java.io.IOException e) {
              // Plain I/O failures are first turned into InvalidProtocolBufferException so callers
              // see one exception type, again carrying the partial message.
              throw new RuntimeException(
                  new com.google.protobuf.InvalidProtocolBufferException(
                      e.getMessage()).setUnfinishedMessage(this));
            } finally {
            }
          }

        }
        // Also reached when the MERGE_FROM_STREAM loop ends, since that case has no return of its
        // own and falls through to here.
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        // Double-checked locking: the outer check avoids locking once the parser exists, and the
        // inner check stops two threads that both saw null from each creating a parser.
        case GET_PARSER: {
          if (PARSER == null) {
            synchronized (MsgElem.class) {
              if (PARSER == null) {
                PARSER = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<MsgElem>(DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
        // Any other MethodToInvoke value is rejected.
        default:
          throw new UnsupportedOperationException();
      }
    }

        /**
         * The shared immutable empty MsgElem; hand it out freely, but never pass it to code that
         * writes to it.
         */
        public static MsgElem getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Returns the parser created lazily in GET_PARSER, going through the default instance.
         */
        public static Parser<MsgElem> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        /**
         * Mutable front for MsgElem. It wraps one instance, and each mutator first calls
         * copyOnWrite, so a message already returned by build() is copied instead of being changed
         * under whoever holds it.
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<MsgElem, Builder> implements
                MsgElemOrBuilder {
            /**
             * Reached through newBuilder or toBuilder; super creates the wrapped instance from
             * DEFAULT_INSTANCE.
             */
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            /**
             * Read methods go straight to the wrapped instance without copying, since they change
             * nothing.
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
             * copyOnWrite must come before the write: without it, a message produced by an earlier
             * build() would change in place.
             */
            public Builder setText(MsgElems.Text value) {
                copyOnWrite();
                instance.setText(value);
                return this;
            }

            /**
             * The builder argument is built right away inside the instance mutator, so later
             * changes to it are not seen here.
             */
            public Builder setText(
                    MsgElems.Text.Builder builderForValue) {
                copyOnWrite();
                instance.setText(builderForValue);
                return this;
            }

            /**
             * Combine-or-adopt merge on the wrapped instance; see mergeText on the message for the
             * rule.
             */
            public Builder mergeText(MsgElems.Text value) {
                copyOnWrite();
                instance.mergeText(value);
                return this;
            }

            /**
             * Makes text absent again in the wrapped instance; messages built earlier keep their
             * value because of copyOnWrite.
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

            /**
             * Same copy-then-forward pattern as setText; null is rejected by the instance mutator.
             */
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

            /**
             * Merges audio into the wrapped instance after copying it if needed.
             */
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

            /**
             * Replaces the image with value; null throws NullPointerException in the instance
             * mutator.
             */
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

            /**
             * Replaces the voice; returns this so calls can be chained.
             */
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

            /**
             * Replaces the video; the instance rejects null.
             */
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

            @Override
            public boolean hasC2CFreeSms() {
                return instance.hasC2CFreeSms();
            }

            @Override
            public MsgElems.C2CFreeSMS getC2CFreeSms() {
                return instance.getC2CFreeSms();
            }

            /**
             * Replaces field 6 after copyOnWrite.
             */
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

            /**
             * Replaces field 7 after copyOnWrite.
             */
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

            /**
             * Replaces field 8 after copyOnWrite.
             */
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

            /**
             * Replaces field 9 after copyOnWrite.
             */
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

            @Override
            public boolean hasC2CFreeSmsResult() {
                return instance.hasC2CFreeSmsResult();
            }

            @Override
            public MsgElems.C2CFreeSmsResult getC2CFreeSmsResult() {
                return instance.getC2CFreeSmsResult();
            }

            /**
             * Replaces field 10 after copyOnWrite.
             */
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

            /**
             * Replaces field 11 after copyOnWrite.
             */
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

            /**
             * Replaces field 12 after copyOnWrite.
             */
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

            /**
             * Replaces field 13 after copyOnWrite.
             */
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

            /**
             * Replaces field 14 after copyOnWrite.
             */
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

            /**
             * Replaces field 15 after copyOnWrite.
             */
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

            /**
             * Replaces field 16 after copyOnWrite.
             */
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

            /**
             * Replaces field 17 after copyOnWrite.
             */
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

            @Override
            public boolean hasBuddyRequest() {
                return instance.hasBuddyRequest();
            }

            @Override
            public MsgElems.C2CBuddyRequest getBuddyRequest() {
                return instance.getBuddyRequest();
            }

            /**
             * Replaces field 18 after copyOnWrite.
             */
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

            /**
             * Replaces field 19 after copyOnWrite.
             */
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

            /**
             * Replaces field 20 after copyOnWrite.
             */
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

            /**
             * Replaces field 21 after copyOnWrite.
             */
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

            @Override
            public boolean hasSubAccountRn() {
                return instance.hasSubAccountRn();
            }

            @Override
            public MsgElems.C2CNotifySubAccountRN getSubAccountRn() {
                return instance.getSubAccountRn();
            }

            /**
             * Replaces field 22 after copyOnWrite.
             */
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
             * Read-only access to field 23 of the wrapped instance; no copy is made.
             */
            @Override
            public boolean hasFeedbackTrigger() {
                return instance.hasFeedbackTrigger();
            }

            /**
             * Never null; forwards to the instance getter, which falls back to the default.
             */
            @Override
            public MsgElems.C2CFeedbackTrigger getFeedbackTrigger() {
                return instance.getFeedbackTrigger();
            }

            /**
             * Read-only access to field 24 of the wrapped instance.
             */
            @Override
            public boolean hasSubAccountVm() {
                return instance.hasSubAccountVm();
            }

            @Override
            public MsgElems.C2CSubAccountVM getSubAccountVm() {
                return instance.getSubAccountVm();
            }
        }

    }

    /**
     * Read access shared by MsgElem and its Builder: for each element kind, whether it is set and
     * its value.
     */
    public interface MsgElemOrBuilder extends MessageLiteOrBuilder {
        /**
         * True only when the text field is present; getText alone cannot tell absent from empty.
         */
        boolean hasText();

        /**
         * Never null, as both implementations fall back to Text's default instance.
         */
        MsgElems.Text getText();

        boolean hasAudio();

        MsgElems.Audio getAudio();

        boolean hasImage();

        MsgElems.Image getImage();

        boolean hasVoice();

        MsgElems.Voice getVoice();

        boolean hasVideo();

        MsgElems.Video getVideo();

        boolean hasC2CFreeSms();

        MsgElems.C2CFreeSMS getC2CFreeSms();

        boolean hasC2CCreditsPacker();

        MsgElems.C2CCreditsPacker getC2CCreditsPacker();

        boolean hasC2CCreditsPackerState();

        MsgElems.C2CCreditsPackerState getC2CCreditsPackerState();

        boolean hasC2CFreePicture();

        MsgElems.C2CFreePicture getC2CFreePicture();

        boolean hasC2CFreeSmsResult();

        MsgElems.C2CFreeSmsResult getC2CFreeSmsResult();

        boolean hasC2CFriend();

        MsgElems.C2CFriend getC2CFriend();

        boolean hasC2CFriendRecommend();

        MsgElems.C2CFriendRecommend getC2CFriendRecommend();

        boolean hasC2CInviteFriendLikes();

        MsgElems.C2CInviteFriendLikes getC2CInviteFriendLikes();

        boolean hasC2COutMsgStateRead();

        MsgElems.C2COutMsgStateRead getC2COutMsgStateRead();

        boolean hasC2COutMsgStateReceived();

        MsgElems.C2COutMsgStateReceived getC2COutMsgStateReceived();

        boolean hasC2CRedStar();

        MsgElems.C2CRedStar getC2CRedStar();

        boolean hasC2CMissCall();

        MsgElems.C2CMissCall getC2CMissCall();

        /**
         * Field 18 uses the name buddyRequest rather than the c2C prefix of its neighbours.
         */
        boolean hasBuddyRequest();

        MsgElems.C2CBuddyRequest getBuddyRequest();

        boolean hasContactFriendNotice();

        MsgElems.C2CContactFriendNotice getContactFriendNotice();

        boolean hasSubAccountCall();

        MsgElems.C2CSubAccountCall getSubAccountCall();

        boolean hasSubAccountSms();

        MsgElems.C2CSubAccountSMS getSubAccountSms();

        boolean hasSubAccountRn();

        MsgElems.C2CNotifySubAccountRN getSubAccountRn();

        boolean hasFeedbackTrigger();

        MsgElems.C2CFeedbackTrigger getFeedbackTrigger();

        boolean hasSubAccountVm();

        /**
         * Last of the twenty-four has/get pairs; each pair maps to one field number in MsgElem.
         */
        MsgElems.C2CSubAccountVM getSubAccountVm();
    }



  /**
   * Header carried by a Msg: five 64-bit values, a 32-bit type and an optional GroupInfo. The
   * scalars follow proto3 rules, so zero is the default, is never written, and cannot be told
   * apart from unset. Fields are set only through the Builder.
   */
  public static final class MsgHead extends
          GeneratedMessageLite<MsgHead, MsgHead.Builder> implements
          MsgHeadOrBuilder {
    /**
     * Every scalar starts at zero and groupInfo_ at null, which is the same state as an empty
     * encoding.
     */
    private MsgHead() {
    }

    /**
     * Varint field, tag 1 << 3 | 0 = 8.
     */
    public static final int FROM_FIELD_NUMBER = 1;
    /**
     * Zero doubles as absent; no has-method exists for this field.
     */
    private long from_;
    @Override
    public long getFrom() {
      return from_;
    }

    /**
     * Accepts any long. Negative values are legal but take ten bytes as a varint, since int64 is
     * not zigzag-encoded.
     */
    private void setFrom(long value) {

      from_ = value;
    }

    /**
     * Resetting to 0L also drops field 1 from the encoding, since writeTo leaves zero out.
     */
    private void clearFrom() {

      from_ = 0L;
    }

    /**
     * Varint field, tag 16.
     */
    public static final int TO_FIELD_NUMBER = 2;
    private long to_;
    @Override
    public long getTo() {
      return to_;
    }

    private void setTo(long value) {

      to_ = value;
    }

    private void clearTo() {

      to_ = 0L;
    }

    /**
     * Varint field, tag 24; the only 32-bit scalar in MsgHead.
     */
    public static final int MSG_TYPE_FIELD_NUMBER = 3;
    private int msgType_;
    @Override
    public int getMsgType() {
      return msgType_;
    }

    /**
     * A negative type is sign-extended to 64 bits on the wire, so -1 costs 1 tag byte plus 10
     * value bytes, 11 in all.
     */
    private void setMsgType(int value) {

      msgType_ = value;
    }

    private void clearMsgType() {

      msgType_ = 0;
    }

    /**
     * Varint field, tag 32.
     */
    public static final int MSG_SEQ_FIELD_NUMBER = 4;
    private long msgSeq_;
    @Override
    public long getMsgSeq() {
      return msgSeq_;
    }

    private void setMsgSeq(long value) {

      msgSeq_ = value;
    }

    private void clearMsgSeq() {

      msgSeq_ = 0L;
    }

    /**
     * Varint field, tag 40.
     */
    public static final int MSG_TIME_FIELD_NUMBER = 5;
    private long msgTime_;
    @Override
    public long getMsgTime() {
      return msgTime_;
    }

    private void setMsgTime(long value) {

      msgTime_ = value;
    }

    private void clearMsgTime() {

      msgTime_ = 0L;
    }

    /**
     * Varint field, tag 48; a separate value from msgSeq_, with its own field number 6.
     */
    public static final int MSG_SEQ_CLIENT_FIELD_NUMBER = 6;
    private long msgSeqClient_;
    @Override
    public long getMsgSeqClient() {
      return msgSeqClient_;
    }

    private void setMsgSeqClient(long value) {

      msgSeqClient_ = value;
    }

    private void clearMsgSeqClient() {

      msgSeqClient_ = 0L;
    }

    /**
     * Length-delimited sub-message field, tag 7 << 3 | 2 = 58.
     */
    public static final int GROUP_INFO_FIELD_NUMBER = 7;
    /**
     * Null means no group info; unlike the scalars, presence is tracked.
     */
    private GroupInfo groupInfo_;
    @Override
    public boolean hasGroupInfo() {
      return groupInfo_ != null;
    }
    @Override
    public GroupInfo getGroupInfo() {
      // Never null; an absent group info reads as GroupInfo's default, whose code and type are 0
      // and whose name and card are empty.
      return groupInfo_ == null ? GroupInfo.getDefaultInstance() : groupInfo_;
    }
    /**
     * Null is refused because null is the absent state; clearGroupInfo is the way back to it.
     */
    private void setGroupInfo(GroupInfo value) {
      if (value == null) {
        throw new NullPointerException();
      }
      groupInfo_ = value;

    }
    private void setGroupInfo(
        GroupInfo.Builder builderForValue) {
      groupInfo_ = builderForValue.build();

    }
    /**
     * When a non-default GroupInfo is present, value's non-empty fields override its fields one by
     * one; otherwise value is stored as it is.
     */
    private void mergeGroupInfo(GroupInfo value) {
      if (groupInfo_ != null &&
          groupInfo_ != GroupInfo.getDefaultInstance()) {
        groupInfo_ =
          GroupInfo.newBuilder(groupInfo_).mergeFrom(value).buildPartial();
      } else {
        groupInfo_ = value;
      }

    }
    private void clearGroupInfo() {
      groupInfo_ = null;

    }

    /**
     * Writes the six scalars only when non-zero, then the group info when present, in ascending
     * field-number order. A header whose values are all zero and which has no group info encodes
     * to zero bytes.
     */
    @Override
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      if (from_ != 0L) {
        output.writeInt64(1, from_);
      }
      if (to_ != 0L) {
        output.writeInt64(2, to_);
      }
      if (msgType_ != 0) {
        output.writeInt32(3, msgType_);
      }
      if (msgSeq_ != 0L) {
        output.writeInt64(4, msgSeq_);
      }
      if (msgTime_ != 0L) {
        output.writeInt64(5, msgTime_);
      }
      if (msgSeqClient_ != 0L) {
        output.writeInt64(6, msgSeqClient_);
      }
      if (groupInfo_ != null) {
        output.writeMessage(7, getGroupInfo());
      }
    }

    /**
     * Memoized size, computed the same way writeTo writes. Example: from_ = 5 and to_ = 300 with
     * everything else zero gives (1 + 1) + (1 + 2) = 5 bytes, since 300 needs a two-byte varint.
     */
    @Override
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      // -1 means not yet computed; any other value is reused.
      if (size != -1) return size;

      size = 0;
      if (from_ != 0L) {
        size += CodedOutputStream
          .computeInt64Size(1, from_);
      }
      if (to_ != 0L) {
        size += CodedOutputStream
          .computeInt64Size(2, to_);
      }
      if (msgType_ != 0) {
        size += CodedOutputStream
          .computeInt32Size(3, msgType_);
      }
      if (msgSeq_ != 0L) {
        size += CodedOutputStream
          .computeInt64Size(4, msgSeq_);
      }
      if (msgTime_ != 0L) {
        size += CodedOutputStream
          .computeInt64Size(5, msgTime_);
      }
      if (msgSeqClient_ != 0L) {
        size += CodedOutputStream
          .computeInt64Size(6, msgSeqClient_);
      }
      if (groupInfo_ != null) {
        size += CodedOutputStream
          .computeMessageSize(7, getGroupInfo());
      }
      // Caching is valid because a built MsgHead does not change.
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Parses a whole MsgHead through GeneratedMessageLite and MERGE_FROM_STREAM; malformed input
     * throws InvalidProtocolBufferException.
     */
    public static MsgHead parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static MsgHead parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static MsgHead parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static MsgHead parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static MsgHead parseFrom(InputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static MsgHead parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Reads a varint length prefix first, so headers can be read one after another from a shared
     * stream; returns null at a clean end of stream.
     */
    public static MsgHead parseDelimitedFrom(InputStream input)
        throws IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static MsgHead parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static MsgHead parseFrom(
        CodedInputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static MsgHead parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * Starts a builder whose values are all zero and whose group info is absent.
     */
    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    /**
     * Copies prototype by merge; its non-zero scalars and its group info carry over.
     */
    public static Builder newBuilder(MsgHead prototype) {
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Mutable front for MsgHead; every setter and clear calls copyOnWrite before forwarding to the
     * wrapped instance.
     */
    public static final class Builder extends
        GeneratedMessageLite.Builder<
          MsgHead, Builder> implements
        MsgHeadOrBuilder {
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      @Override
      public long getFrom() {
        return instance.getFrom();
      }
      /**
       * Chained setter; setting 0L has the same effect as clearFrom.
       */
      public Builder setFrom(long value) {
        copyOnWrite();
        instance.setFrom(value);
        return this;
      }
      public Builder clearFrom() {
        copyOnWrite();
        instance.clearFrom();
        return this;
      }

      @Override
      public long getTo() {
        return instance.getTo();
      }
      public Builder setTo(long value) {
        copyOnWrite();
        instance.setTo(value);
        return this;
      }
      public Builder clearTo() {
        copyOnWrite();
        instance.clearTo();
        return this;
      }

      @Override
      public int getMsgType() {
        return instance.getMsgType();
      }
      /**
       * Chained setter; values are stored as given, with no range check.
       */
      public Builder setMsgType(int value) {
        copyOnWrite();
        instance.setMsgType(value);
        return this;
      }
      public Builder clearMsgType() {
        copyOnWrite();
        instance.clearMsgType();
        return this;
      }

      @Override
      public long getMsgSeq() {
        return instance.getMsgSeq();
      }
      public Builder setMsgSeq(long value) {
        copyOnWrite();
        instance.setMsgSeq(value);
        return this;
      }
      public Builder clearMsgSeq() {
        copyOnWrite();
        instance.clearMsgSeq();
        return this;
      }

      @Override
      public long getMsgTime() {
        return instance.getMsgTime();
      }
      public Builder setMsgTime(long value) {
        copyOnWrite();
        instance.setMsgTime(value);
        return this;
      }
      public Builder clearMsgTime() {
        copyOnWrite();
        instance.clearMsgTime();
        return this;
      }

      @Override
      public long getMsgSeqClient() {
        return instance.getMsgSeqClient();
      }
      public Builder setMsgSeqClient(long value) {
        copyOnWrite();
        instance.setMsgSeqClient(value);
        return this;
      }
      public Builder clearMsgSeqClient() {
        copyOnWrite();
        instance.clearMsgSeqClient();
        return this;
      }

      @Override
      public boolean hasGroupInfo() {
        return instance.hasGroupInfo();
      }
      @Override
      public GroupInfo getGroupInfo() {
        return instance.getGroupInfo();
      }
      /**
       * Stores value after copyOnWrite; null throws NullPointerException in the instance setter.
       */
      public Builder setGroupInfo(GroupInfo value) {
        copyOnWrite();
        instance.setGroupInfo(value);
        return this;
        }
      public Builder setGroupInfo(
          GroupInfo.Builder builderForValue) {
        copyOnWrite();
        instance.setGroupInfo(builderForValue);
        return this;
      }
      /**
       * Merges into the present group info by the rule in the instance mergeGroupInfo.
       */
      public Builder mergeGroupInfo(GroupInfo value) {
        copyOnWrite();
        instance.mergeGroupInfo(value);
        return this;
      }
      public Builder clearGroupInfo() {
        copyOnWrite();
        instance.clearGroupInfo();
        return this;
      }

    }
    /**
     * Same dispatch as in MsgElem. Warnings are suppressed because MERGE_FROM_STREAM falls through
     * into GET_DEFAULT_INSTANCE and the parser is created with a raw type.
     */
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new MsgHead();
        }
        // No required fields, so the non-null result always means initialized.
        case IS_INITIALIZED: {
          return DEFAULT_INSTANCE;
        }
        case MAKE_IMMUTABLE: {
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        // Presence for each scalar is taken as non-zero. With the merge visitor, a non-zero value
        // in other replaces this one and a zero leaves it alone: from_ = 7 merged with other.from_
        // = 0 stays 7, and with other.from_ = 9 becomes 9.
        case VISIT: {
          GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
          MsgHead other = (MsgHead) arg1;
          from_ = visitor.visitLong(from_ != 0L, from_,
              other.from_ != 0L, other.from_);
          to_ = visitor.visitLong(to_ != 0L, to_,
              other.to_ != 0L, other.to_);
          msgType_ = visitor.visitInt(msgType_ != 0, msgType_,
              other.msgType_ != 0, other.msgType_);
          msgSeq_ = visitor.visitLong(msgSeq_ != 0L, msgSeq_,
              other.msgSeq_ != 0L, other.msgSeq_);
          msgTime_ = visitor.visitLong(msgTime_ != 0L, msgTime_,
              other.msgTime_ != 0L, other.msgTime_);
          msgSeqClient_ = visitor.visitLong(msgSeqClient_ != 0L, msgSeqClient_,
              other.msgSeqClient_ != 0L, other.msgSeqClient_);
          // Group info is visited as a sub-message, so a merge combines both sides when both are
          // set.
          groupInfo_ = visitor.visitMessage(groupInfo_, other.groupInfo_);
          if (visitor == MergeFromVisitor.INSTANCE) {

          }
          return this;
        }
        // Reads varint and sub-message fields until readTag yields 0. A scalar field repeated in
        // the stream keeps its last value, while a repeated group info merges.
        case MERGE_FROM_STREAM: {
          CodedInputStream input = (CodedInputStream) arg0;
          ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
          boolean done = false;
          while (!done) {
            try {
              int tag = input.readTag();
              switch (tag) {
                // Listed before the field cases, but a Java switch still matches a case label
                // first, so default catches only tags not listed below.
                case 0:
                  done = true;
                  break;
                default: {
                  // Unknown fields are skipped and dropped; false means an end-group tag, which
                  // ends this message.
                  if (!input.skipField(tag)) {
                    done = true;
                  }
                  break;
                }
                // Tag 8 is field 1 with wire type 0 (varint).
                case 8: {

                  from_ = input.readInt64();
                  break;
                }
                case 16: {

                  to_ = input.readInt64();
                  break;
                }
                // readInt32 reads a varint and keeps its low 32 bits, which undoes the sign
                // extension writeTo applies to negative values.
                case 24: {

                  msgType_ = input.readInt32();
                  break;
                }
                case 32: {

                  msgSeq_ = input.readInt64();
                  break;
                }
                case 40: {

                  msgTime_ = input.readInt64();
                  break;
                }
                case 48: {

                  msgSeqClient_ = input.readInt64();
                  break;
                }
                // A second group info in the stream merges over the first through subBuilder
                // instead of replacing it.
                case 58: {
                  GroupInfo.Builder subBuilder = null;
                  if (groupInfo_ != null) {
                    subBuilder = groupInfo_.toBuilder();
                  }
                  groupInfo_ = input.readMessage(GroupInfo.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.mergeFrom(groupInfo_);
                    groupInfo_ = subBuilder.buildPartial();
                  }

                  break;
                }
              }
            } catch (InvalidProtocolBufferException e) {
              // Wrapped because dynamicMethod cannot throw checked exceptions; the partial header
              // travels with the error.
              throw new RuntimeException(e.setUnfinishedMessage(this));
            } catch (IOException e) {
              throw new RuntimeException(
                  new InvalidProtocolBufferException(
                      e.getMessage()).setUnfinishedMessage(this));
            } finally {
            }
          }
          // Once the stream is read, falls through to return the default instance.
        }
        // Reached after parsing ends by falling through from MERGE_FROM_STREAM, as well as on
        // direct requests.
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        // Double-checked lazy creation of the shared parser, guarded by the class lock.
        case GET_PARSER: {
          if (PARSER == null) {    synchronized (MsgHead.class) {
              if (PARSER == null) {
                PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser(
                    DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
    }
    // The switch has no default, and every listed case returns or falls through to one that does,
    // so only unlisted MethodToInvoke values reach this throw.
    throw new UnsupportedOperationException();
  }


  /**
   * Declared after the methods that use it, which Java allows because they read it only when
   * called, after the static block below has run.
   */
  private static final MsgHead DEFAULT_INSTANCE;
  static {
    // Built and frozen in a local first, so the final field is assigned only once the instance is
    // immutable.
    MsgHead defaultInstance = new MsgHead();
    defaultInstance.makeImmutable();
    DEFAULT_INSTANCE = defaultInstance;
  }

  public static MsgHead getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  /**
   * Volatile for the double-checked locking in GET_PARSER.
   */
  private static volatile Parser<MsgHead> PARSER;

  public static Parser<MsgHead> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }
}

  /**
   * Read side shared by MsgHead and its Builder. The scalar getters come without has-methods
   * because zero and unset are the same value; only group info has one.
   */
  public interface MsgHeadOrBuilder extends
      MessageLiteOrBuilder {

    long getFrom();

    long getTo();

    int getMsgType();

    long getMsgSeq();

    long getMsgTime();

    long getMsgSeqClient();

    /**
     * Only group info tracks presence; the scalar getters just return zero when unset.
     */
    boolean hasGroupInfo();
    GroupInfo getGroupInfo();
  }

    /**
     * Group details nested in MsgHead: a 64-bit code, a UTF-8 name, a 32-bit type and a raw byte
     * card. All four are proto3 scalars, so zero, the empty string and empty bytes are the absent
     * values and are never written.
     */
    public static final class GroupInfo extends GeneratedMessageLite<GroupInfo, GroupInfo.Builder> implements GroupInfoOrBuilder {
        /**
         * Card is field 4, tag 34 (length-delimited); it is declared first here but written last,
         * because writeTo follows field numbers.
         */
        public static final int GROUP_CARD_FIELD_NUMBER = 4;
        /**
         * Code is field 1, tag 8 (varint).
         */
        public static final int GROUP_CODE_FIELD_NUMBER = 1;
        /**
         * Name is field 2, tag 18 (length-delimited UTF-8).
         */
        public static final int GROUP_NAME_FIELD_NUMBER = 2;
        /**
         * Type is field 3, tag 24 (varint).
         */
        public static final int GROUP_TYPE_FIELD_NUMBER = 3;
        /**
         * Created here and frozen by the static block below, before any builder can use it.
         */
        private static final GroupInfo DEFAULT_INSTANCE = new GroupInfo();
        private static volatile Parser<GroupInfo> PARSER = null;
        /**
         * Never null: the constructor sets ByteString.EMPTY and setGroupCard refuses null.
         */
        private ByteString groupCard_;   // 群名片

        private long groupCode_;   // 群code
        /**
         * Never null: the constructor sets "" and setGroupName refuses null, so the isEmpty calls
         * in writeTo and VISIT cannot meet null.
         */
        private String groupName_;   // 群名
        private int groupType_;

        /**
         * Mutable front for GroupInfo; each change calls copyOnWrite and forwards to the wrapped
         * instance's private mutator.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<GroupInfo, Builder> implements GroupInfoOrBuilder {
            /**
             * super creates the wrapped instance from the default, with an empty name and card.
             */
            private Builder() {
                super(GroupInfo.DEFAULT_INSTANCE);
            }

            @Override
            public long getGroupCode() {
                return this.instance.getGroupCode();
            }

            /**
             * Chained setter; 0 has the same effect as clearGroupCode, since zero is never
             * written.
             */
            public Builder setGroupCode(long value) {
                copyOnWrite();
                this.instance.setGroupCode(value);
                return this;
            }

            public Builder clearGroupCode() {
                copyOnWrite();
                this.instance.clearGroupCode();
                return this;
            }

            @Override
            public String getGroupName() {
                return this.instance.getGroupName();
            }

            /**
             * Encodes the current name afresh on every call, through the instance method.
             */
            @Override
            public ByteString getGroupNameBytes() {
                return this.instance.getGroupNameBytes();
            }

            /**
             * Null is refused by the instance setter with NullPointerException.
             */
            public Builder setGroupName(String value) {
                copyOnWrite();
                this.instance.setGroupName(value);
                return this;
            }

            public Builder clearGroupName() {
                copyOnWrite();
                this.instance.clearGroupName();
                return this;
            }

            /**
             * Bytes that are not valid UTF-8 are refused by the instance setter before anything is
             * stored.
             */
            public Builder setGroupNameBytes(ByteString value) {
                copyOnWrite();
                this.instance.setGroupNameBytes(value);
                return this;
            }

            @Override
            public int getGroupType() {
                return this.instance.getGroupType();
            }

            public Builder setGroupType(int value) {
                copyOnWrite();
                this.instance.setGroupType(value);
                return this;
            }

            public Builder clearGroupType() {
                copyOnWrite();
                this.instance.clearGroupType();
                return this;
            }

            @Override
            public ByteString getGroupCard() {
                return this.instance.getGroupCard();
            }

            /**
             * Null is refused; any bytes, including an empty string of bytes, are accepted.
             */
            public Builder setGroupCard(ByteString value) {
                copyOnWrite();
                this.instance.setGroupCard(value);
                return this;
            }

            public Builder clearGroupCard() {
                copyOnWrite();
                this.instance.clearGroupCard();
                return this;
            }
        }

        static {
            // Freezes the default instance in the static initializer so its shared use stays
            // read-only.
            DEFAULT_INSTANCE.makeImmutable();
        }

        /**
         * Starts name and card at empty values rather than null, which every isEmpty check relies
         * on.
         */
        private GroupInfo() {
            this.groupName_ = "";
            this.groupCard_ = ByteString.EMPTY;
        }

        @Override
        public long getGroupCode() {
            return this.groupCode_;
        }

        private void setGroupCode(long value) {
            this.groupCode_ = value;
        }

        private void clearGroupCode() {
            this.groupCode_ = 0;
        }

        @Override
        public String getGroupName() {
            return this.groupName_;
        }

        @Override
        public ByteString getGroupNameBytes() {
            // Builds a new ByteString from the name on each call, so callers that need it
            // repeatedly should keep the result.
            return ByteString.copyFromUtf8(this.groupName_);
        }

        private void setGroupName(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            this.groupName_ = value;
        }

        /**
         * Restores the default instance's name, which its constructor set to "", so the field
         * stops being written.
         */
        private void clearGroupName() {
            this.groupName_ = getDefaultInstance().getGroupName();
        }

        /**
         * Checks the bytes before decoding: checkByteStringIsUtf8 throws IllegalArgumentException
         * on invalid UTF-8, leaving the old name in place.
         */
        private void setGroupNameBytes(ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);
            this.groupName_ = value.toStringUtf8();
        }

        @Override
        public int getGroupType() {
            return this.groupType_;
        }

        private void setGroupType(int value) {
            this.groupType_ = value;
        }

        private void clearGroupType() {
            this.groupType_ = 0;
        }

        @Override
        public ByteString getGroupCard() {
            return this.groupCard_;
        }

        /**
         * ByteString cannot be changed, so storing the caller's reference is enough.
         */
        private void setGroupCard(ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            this.groupCard_ = value;
        }

        /**
         * Restores the default card, ByteString.EMPTY, which writeTo then leaves out.
         */
        private void clearGroupCard() {
            this.groupCard_ = getDefaultInstance().getGroupCard();
        }

        /**
         * Writes only non-default values in field order: code, name, type, card. An all-default
         * GroupInfo encodes to zero bytes.
         */
        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            if (this.groupCode_ != 0) {
                output.writeInt64(1, this.groupCode_);
            }
            if (!this.groupName_.isEmpty()) {
                output.writeString(2, getGroupName());
            }
            if (this.groupType_ != 0) {
                output.writeInt32(3, this.groupType_);
            }
            if (!this.groupCard_.isEmpty()) {
                output.writeBytes(4, this.groupCard_);
            }
        }

        /**
         * Memoized size, built in two running totals. Example: groupCode_ = 1 and name "ab" with
         * type 0 and an empty card give computeInt64Size(1, 1) = 2 plus computeStringSize(2, "ab")
         * = 1 + 1 + 2 = 4, so 6.
         */
        @Override
        public int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            // size2 receives the final total once the card is counted; size carries the running
            // sum of the first three fields.
            int size2 = 0;
            if (this.groupCode_ != 0) {
                // size was -1 on entry, so it is reset to a fresh sum here, starting from the code
                // field's size or from 0.
                size = 0 + CodedOutputStream.computeInt64Size(1, this.groupCode_);
            } else {
                size = 0;
            }
            if (!this.groupName_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(2, getGroupName());
            }
            if (this.groupType_ != 0) {
                size += CodedOutputStream.computeInt32Size(3, this.groupType_);
            }
            if (!this.groupCard_.isEmpty()) {
                // The card adds its tag, a length varint and its bytes: a 3-byte card adds 1 + 1 +
                // 3 = 5.
                size2 = size + CodedOutputStream.computeBytesSize(4, this.groupCard_);
            } else {
                size2 = size;
            }
            // The cached total stays valid because a built GroupInfo does not change.
            this.memoizedSerializedSize = size2;
            return size2;
        }

        /**
         * Calls the inherited static parseFrom with DEFAULT_INSTANCE; malformed input throws
         * InvalidProtocolBufferException.
         */
        public static GroupInfo parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }

        public static GroupInfo parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static GroupInfo parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }

        public static GroupInfo parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static GroupInfo parseFrom(InputStream input) throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input);
        }

        public static GroupInfo parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Reads a varint length prefix first; returns null when the stream is already at its end.
         */
        public static GroupInfo parseDelimitedFrom(InputStream input) throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static GroupInfo parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static GroupInfo parseFrom(CodedInputStream input) throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input);
        }

        public static GroupInfo parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Starts from the default: code 0, empty name, type 0, empty card.
         */
        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(GroupInfo prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        /**
         * hasValue and done are declared before the switch because its case bodies share one
         * scope; hasValue is used by VISIT and done by MERGE_FROM_STREAM.
         */
        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            boolean hasValue = true;
            boolean done = false;
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new GroupInfo();
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                // Presence flags are derived the proto3 way: non-zero for the numbers and
                // non-empty for the name.
                case VISIT:
                    Visitor visitor = (Visitor) arg0;
                    GroupInfo other = (GroupInfo) arg1;
                    boolean thisHasGroupCode;
                    if (this.groupCode_ != 0) {
                        thisHasGroupCode = true;
                    } else {
                        thisHasGroupCode = false;
                    }
                    boolean otherHasGroupCode;
                    if (other.groupCode_ != 0) {
                        otherHasGroupCode = true;
                    } else {
                        otherHasGroupCode = false;
                    }
                    // With the merge visitor, other's code replaces this one only when it is
                    // non-zero.
                    this.groupCode_ = visitor.visitLong(thisHasGroupCode, this.groupCode_, otherHasGroupCode, other.groupCode_);
                    // Name presence is judged by isEmpty, so merging an empty name never wipes a
                    // set one.
                    this.groupName_ = visitor.visitString(!this.groupName_.isEmpty(), this.groupName_, !other.groupName_.isEmpty(), other.groupName_);
                    boolean thisHasGroupType;
                    if (this.groupType_ != 0) {
                        thisHasGroupType = true;
                    } else {
                        thisHasGroupType = false;
                    }
                    boolean otherHasGroupType;
                    if (other.groupType_ != 0) {
                        otherHasGroupType = true;
                    } else {
                        otherHasGroupType = false;
                    }
                    this.groupType_ = visitor.visitInt(thisHasGroupType, this.groupType_, otherHasGroupType, other.groupType_);
                    boolean thisHasGroupCard;
                    // Card presence is judged by identity with ByteString.EMPTY, not by isEmpty,
                    // so only that shared object counts as absent; an empty ByteString made some
                    // other way counts as present.
                    if (this.groupCard_ != ByteString.EMPTY) {
                        thisHasGroupCard = true;
                    } else {
                        thisHasGroupCard = false;
                    }
                    // hasValue starts true and turns false only when the other card is the shared
                    // EMPTY object.
                    if (other.groupCard_ == ByteString.EMPTY) {
                        hasValue = false;
                    }
                    this.groupCard_ = visitor.visitByteString(thisHasGroupCard, this.groupCard_, hasValue, other.groupCard_);
                    if (visitor == MergeFromVisitor.INSTANCE) {
                    }
                    return this;
                // Reads fields until tag 0; each scalar case simply overwrites, so the last
                // occurrence of a field in the stream wins.
                case MERGE_FROM_STREAM:
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                case 8:
                                    this.groupCode_ = input.readInt64();
                                    break;
                                case 18:
                                    // Invalid UTF-8 throws InvalidProtocolBufferException, which
                                    // the catch below wraps.
                                    this.groupName_ = input.readStringRequireUtf8();
                                    break;
                                case 24:
                                    this.groupType_ = input.readInt32();
                                    break;
                                case 34:
                                    // Keeps the card bytes exactly as received.
                                    this.groupCard_ = input.readBytes();
                                    break;
                                // Unknown fields are skipped and not kept; an end-group tag ends
                                // the loop.
                                default:
                                    if (!input.skipField(tag)) {
                                        done = true;
                                        break;
                                    } else {
                                        break;
                                    }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // Wrapped because dynamicMethod cannot throw checked exceptions; the
                            // partial GroupInfo is attached.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                        } catch (Throwable t) {
                            // Anything other than the two exception types handled above passes out
                            // unchanged.
                            throw t;
                        }
                    }
                    // fall through: merging returns the default instance
                case GET_DEFAULT_INSTANCE:
                    // Reached both by request and by falling through once the parse loop has
                    // ended.
                    return DEFAULT_INSTANCE;
                // Double-checked lazy creation under the class lock; PARSER is volatile.
                case GET_PARSER:
                    if (PARSER == null) {
                        synchronized (GroupInfo.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                default:
                    // Any other MethodToInvoke value is rejected.
                    throw new UnsupportedOperationException();
            }
        }

        public static GroupInfo getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<GroupInfo> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    /**
     * Read side shared by GroupInfo and its Builder; name comes both as a String and as its UTF-8
     * bytes.
     */
    public interface GroupInfoOrBuilder extends MessageLiteOrBuilder {
        ByteString getGroupCard();

        long getGroupCode();

        String getGroupName();

        /**
         * A fresh UTF-8 encoding of getGroupName on every call.
         */
        ByteString getGroupNameBytes();

        int getGroupType();
    }

  /**
   * Read side shared by Msg and its Builder: a has/get pair for each of the three parts, where
   * each get falls back to that part's default instance.
   */
  public interface MsgOrBuilder extends
      MessageLiteOrBuilder {

    /**
     * <code>.MsgHead msgHead = 1;</code>
     */
    boolean hasMsgHead();
    /**
     * <code>.MsgHead msgHead = 1;</code>
     */
    MsgHead getMsgHead();

    /**
     * <code>.ContentHead contentHead = 2;</code>
     */
    boolean hasContentHead();
    /**
     * <code>.ContentHead contentHead = 2;</code>
     */
    ContentHead getContentHead();

    /**
     * <code>.MsgBody msgBody = 3;</code>
     */
    boolean hasMsgBody();
    /**
     * <code>.MsgBody msgBody = 3;</code>
     */
    MsgBody getMsgBody();
  }
  /**
   * Protobuf type {@code Msg}
   */
  public static final class Msg extends
      GeneratedMessageLite<Msg, Msg.Builder> implements
      MsgOrBuilder {
    /**
     * Header is field 1, tag 10; all three Msg fields are length-delimited sub-messages.
     */
    public static final int MSG_HEAD_FIELD_NUMBER = 1;
    /**
     * Content head is field 2, tag 18.
     */
    public static final int CONTENT_HEAD_FIELD_NUMBER = 2;
    /**
     * Body is field 3, tag 26.
     */
    public static final int MSG_BODY_FIELD_NUMBER = 3;

    /**
     * Each part is null when absent; getters then return the part type's default instance.
     */
    private MsgHead msgHead_;
    private ContentHead contentHead_;
    private MsgBody msgBody_;

    /**
     * All three parts start absent, so a new Msg encodes to zero bytes.
     */
    private Msg() {
    }

    /**
     * <code>.MsgHead msgHead = 1;</code>
     */
    @Override
    public boolean hasMsgHead() {
      return msgHead_ != null;
    }
    /**
     * <code>.MsgHead msgHead = 1;</code>
     */
    @Override
    public MsgHead getMsgHead() {
      // An absent header reads as MsgHead's default, whose scalars are all zero and whose group
      // info is absent.
      return msgHead_ == null ? MsgHead.getDefaultInstance() : msgHead_;
    }
    /**
     * Null is refused because null is the absent state; clearMsgHead is the way back to it.
     */
    private void setMsgHead(MsgHead value) {
      if (value == null) {
        throw new NullPointerException();
      }
      msgHead_ = value;
    }
    private void setMsgHead(
        MsgHead.Builder builderForValue) {
      msgHead_ = builderForValue.build();
    }
    /**
     * Merging headers replaces each scalar with value's when value's is non-zero and merges group
     * info, unless no real header was present, in which case value is stored as it is.
     */
    private void mergeMsgHead(MsgHead value) {
      if (msgHead_ != null &&
          msgHead_ != MsgHead.getDefaultInstance()) {
        msgHead_ =
          MsgHead.newBuilder(msgHead_).mergeFrom(value).buildPartial();
      } else {
        msgHead_ = value;
      }
    }
    private void clearMsgHead() {
      msgHead_ = null;
    }

    /**
     * <code>.ContentHead contentHead = 2;</code>
     */
    @Override
    public boolean hasContentHead() {
      return contentHead_ != null;
    }
    /**
     * <code>.ContentHead contentHead = 2;</code>
     */
    @Override
    public ContentHead getContentHead() {
      // Never null; ContentHead has no fields, so the default and a parsed one carry the same
      // data.
      return contentHead_ == null ? ContentHead.getDefaultInstance() : contentHead_;
    }
    private void setContentHead(ContentHead value) {
      if (value == null) {
        throw new NullPointerException();
      }
      contentHead_ = value;
    }
    private void setContentHead(
        ContentHead.Builder builderForValue) {
      contentHead_ = builderForValue.build();
    }
    /**
     * ContentHead has no fields, so a merge yields an empty message either way; only presence can
     * change.
     */
    private void mergeContentHead(ContentHead value) {
      if (contentHead_ != null &&
          contentHead_ != ContentHead.getDefaultInstance()) {
        contentHead_ =
          ContentHead.newBuilder(contentHead_).mergeFrom(value).buildPartial();
      } else {
        contentHead_ = value;
      }
    }
    private void clearContentHead() {
      contentHead_ = null;
    }

    /**
     * <code>.MsgBody msgBody = 3;</code>
     */
    @Override
    public boolean hasMsgBody() {
      return msgBody_ != null;
    }
    /**
     * <code>.MsgBody msgBody = 3;</code>
     */
    @Override
    public MsgBody getMsgBody() {
      // An absent body reads as MsgBody's default, which has no elements.
      return msgBody_ == null ? MsgBody.getDefaultInstance() : msgBody_;
    }
    private void setMsgBody(MsgBody value) {
      if (value == null) {
        throw new NullPointerException();
      }
      msgBody_ = value;
    }
    private void setMsgBody(
        MsgBody.Builder builderForValue) {
      msgBody_ = builderForValue.build();
    }
    /**
     * Merging bodies appends value's elements after the existing ones: a body with 2 elements
     * merged with one of 3 ends up with 5 in that order.
     */
    private void mergeMsgBody(MsgBody value) {
      if (msgBody_ != null &&
          msgBody_ != MsgBody.getDefaultInstance()) {
        msgBody_ =
          MsgBody.newBuilder(msgBody_).mergeFrom(value).buildPartial();
      } else {
        msgBody_ = value;
      }
    }
    private void clearMsgBody() {
      msgBody_ = null;
    }

    /**
     * Writes header, content head and body in field order, each only when present. A present
     * ContentHead still costs 2 bytes (tag 18, length 0).
     */
    @Override
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      if (msgHead_ != null) {
        output.writeMessage(1, getMsgHead());
      }
      if (contentHead_ != null) {
        output.writeMessage(2, getContentHead());
      }
      if (msgBody_ != null) {
        output.writeMessage(3, getMsgBody());
      }
    }

    /**
     * Memoized sum of the three parts. Example: a 10-byte header, an absent content head and a
     * 30-byte body give (1 + 1 + 10) + (1 + 1 + 30) = 44.
     */
    @Override
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (msgHead_ != null) {
        size += CodedOutputStream
          .computeMessageSize(1, getMsgHead());
      }
      if (contentHead_ != null) {
        size += CodedOutputStream
          .computeMessageSize(2, getContentHead());
      }
      if (msgBody_ != null) {
        size += CodedOutputStream
          .computeMessageSize(3, getMsgBody());
      }
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Parses a whole Msg from DEFAULT_INSTANCE through MERGE_FROM_STREAM; errors throw
     * InvalidProtocolBufferException.
     */
    public static Msg parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static Msg parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Msg parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static Msg parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Msg parseFrom(InputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static Msg parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Length-prefixed read for streams carrying several messages; returns null at a clean end of
     * stream.
     */
    public static Msg parseDelimitedFrom(InputStream input)
        throws IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static Msg parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static Msg parseFrom(
        CodedInputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static Msg parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * Shared immutable empty Msg, also the prototype used by parsing and newBuilder.
     */
    public static Msg getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    public static Parser<Msg> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }

    /**
     * Starts a builder with all three parts absent.
     */
    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    /**
     * Copies prototype's present parts by merge; prototype is left unchanged.
     */
    public static Builder newBuilder(Msg prototype) {
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Protobuf type {@code Msg}
     */
    public static final class Builder extends
        GeneratedMessageLite.Builder<
          Msg, Builder> implements
        MsgOrBuilder {
      // Construct using MsgOuterClass.Msg.newBuilder()
      private Builder() {
        // super creates the wrapped mutable instance from DEFAULT_INSTANCE.
        super(DEFAULT_INSTANCE);
      }

      /**
       * <code>.MsgHead msgHead = 1;</code>
       */
      public boolean hasMsgHead() {
        // Reads presence from the wrapped instance without copying.
        return instance.hasMsgHead();
      }
      /**
       * <code>.MsgHead msgHead = 1;</code>
       */
      public MsgHead getMsgHead() {
        return instance.getMsgHead();
      }
      /**
       * <code>.MsgHead msgHead = 1;</code>
       */
      public Builder setMsgHead(MsgHead value) {
        // copyOnWrite first, so a Msg already built from this builder keeps its old header.
        copyOnWrite();
        instance.setMsgHead(value);
        return this;
      }
      /**
       * <code>.MsgHead msgHead = 1;</code>
       */
      public Builder setMsgHead(
          MsgHead.Builder builderForValue) {
        // Builds the header builder now; later changes to it are not seen by this Msg.
        copyOnWrite();
        instance.setMsgHead(builderForValue);
        return this;
      }
      /**
       * <code>.MsgHead msgHead = 1;</code>
       */
      public Builder mergeMsgHead(MsgHead value) {
        // Applies the header merge rule of the instance mergeMsgHead.
        copyOnWrite();
        instance.mergeMsgHead(value);
        return this;
      }
      /**
       * <code>.MsgHead msgHead = 1;</code>
       */
      public Builder clearMsgHead() {
        // Returns the header to absent; getMsgHead then gives MsgHead's default.
        copyOnWrite();
        instance.clearMsgHead();
        return this;
      }

      /**
       * <code>.ContentHead contentHead = 2;</code>
       */
      public boolean hasContentHead() {
        return instance.hasContentHead();
      }
      /**
       * <code>.ContentHead contentHead = 2;</code>
       */
      public ContentHead getContentHead() {
        return instance.getContentHead();
      }
      /**
       * <code>.ContentHead contentHead = 2;</code>
       */
      public Builder setContentHead(ContentHead value) {
        // Sets the content head; null is refused by the instance setter.
        copyOnWrite();
        instance.setContentHead(value);
        return this;
      }
      /**
       * <code>.ContentHead contentHead = 2;</code>
       */
      public Builder setContentHead(
          ContentHead.Builder builderForValue) {
        copyOnWrite();
        instance.setContentHead(builderForValue);
        return this;
      }
      /**
       * <code>.ContentHead contentHead = 2;</code>
       */
      public Builder mergeContentHead(ContentHead value) {
        copyOnWrite();
        instance.mergeContentHead(value);
        return this;
      }
      /**
       * <code>.ContentHead contentHead = 2;</code>
       */
      public Builder clearContentHead() {
        copyOnWrite();
        instance.clearContentHead();
        return this;
      }

      /**
       * <code>.MsgBody msgBody = 3;</code>
       */
      public boolean hasMsgBody() {
        return instance.hasMsgBody();
      }
      /**
       * <code>.MsgBody msgBody = 3;</code>
       */
      public MsgBody getMsgBody() {
        return instance.getMsgBody();
      }
      /**
       * <code>.MsgBody msgBody = 3;</code>
       */
      public Builder setMsgBody(MsgBody value) {
        // Sets the body; null is refused by the instance setter.
        copyOnWrite();
        instance.setMsgBody(value);
        return this;
      }
      /**
       * <code>.MsgBody msgBody = 3;</code>
       */
      public Builder setMsgBody(
          MsgBody.Builder builderForValue) {
        copyOnWrite();
        instance.setMsgBody(builderForValue);
        return this;
      }
      /**
       * <code>.MsgBody msgBody = 3;</code>
       */
      public Builder mergeMsgBody(MsgBody value) {
        // Appends value's elements after those already in the body, through MsgBody's merge.
        copyOnWrite();
        instance.mergeMsgBody(value);
        return this;
      }
      /**
       * <code>.MsgBody msgBody = 3;</code>
       */
      public Builder clearMsgBody() {
        copyOnWrite();
        instance.clearMsgBody();
        return this;
      }
    }

    /**
     * Dispatch for Msg, in the same shape as MsgHead: MERGE_FROM_STREAM falls through into
     * GET_DEFAULT_INSTANCE, and unlisted methods leave the switch and throw.
     */
    @Override
    protected final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new Msg();
        }
        case IS_INITIALIZED: {
          // No required fields, so the non-null result always means initialized.
          return DEFAULT_INSTANCE;
        }
        case MAKE_IMMUTABLE: {
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        // With the merge visitor, each part present on both sides is combined and otherwise the
        // non-null side is kept.
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          Msg other = (Msg) arg1;
          msgHead_ = visitor.visitMessage(msgHead_, other.msgHead_);
          contentHead_ = visitor.visitMessage(contentHead_, other.contentHead_);
          msgBody_ = visitor.visitMessage(msgBody_, other.msgBody_);
          if (visitor == MergeFromVisitor.INSTANCE) {

          }
          return this;
        }
        // Reads parts until tag 0; a part that appears more than once merges with its earlier
        // occurrence.
        case MERGE_FROM_STREAM: {
          CodedInputStream input = (CodedInputStream) arg0;
          ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
          boolean done = false;
          while (!done) {
            try {
              int tag = input.readTag();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                // Placed first, but only tags without a matching case below reach it; unknown
                // fields are dropped.
                default: {
                  if (!input.skipField(tag)) {
                    done = true;
                  }
                  break;
                }
                // The header read here is merged over any header already read from this stream,
                // through subBuilder.
                case 10: {
                  MsgHead.Builder subBuilder = null;
                  if (msgHead_ != null) {
                    subBuilder = msgHead_.toBuilder();
                  }
                  msgHead_ = input.readMessage(MsgHead.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.mergeFrom(msgHead_);
                    msgHead_ = subBuilder.buildPartial();
                  }

                  break;
                }
                // A repeated content head merges, which for an empty message type changes nothing
                // but presence.
                case 18: {
                  ContentHead.Builder subBuilder = null;
                  if (contentHead_ != null) {
                    subBuilder = contentHead_.toBuilder();
                  }
                  contentHead_ = input.readMessage(ContentHead.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.mergeFrom(contentHead_);
                    contentHead_ = subBuilder.buildPartial();
                  }

                  break;
                }
                // A second body in the stream appends its elements to those of the first, via the
                // merge.
                case 26: {
                  MsgBody.Builder subBuilder = null;
                  if (msgBody_ != null) {
                    subBuilder = msgBody_.toBuilder();
                  }
                  msgBody_ = input.readMessage(MsgBody.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.mergeFrom(msgBody_);
                    msgBody_ = subBuilder.buildPartial();
                  }

                  break;
                }
              }
            } catch (InvalidProtocolBufferException e) {
              // Wrapped because dynamicMethod cannot throw checked exceptions; the partial Msg
              // travels with it.
              throw new RuntimeException(e.setUnfinishedMessage(this));
            } catch (IOException e) {
              throw new RuntimeException(
                  new InvalidProtocolBufferException(
                      e.getMessage()).setUnfinishedMessage(this));
            } finally {
            }
          }
        }
        // Reached on request and by falling through when the parse loop ends.
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        // Double-checked lazy creation of the shared parser under the class lock.
        case GET_PARSER: {
          if (PARSER == null) {    synchronized (Msg.class) {
              if (PARSER == null) {
                PARSER = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
      }
      // Only MethodToInvoke values with no case above reach this throw.
      throw new UnsupportedOperationException();
    }


    /**
     * Declared after its users; the static block below sets it before any method can run.
     */
    private static final Msg DEFAULT_INSTANCE;
    static {
      // Assigned first and frozen right after, both within the static initializer, so no other
      // code sees it unfrozen.
      DEFAULT_INSTANCE = new Msg();
      DEFAULT_INSTANCE.makeImmutable();
    }

    /**
     * Volatile for the double-checked locking in GET_PARSER.
     */
    private static volatile Parser<Msg> PARSER;

  }

  /**
   * Read side shared by PushMsg and its Builder: whether the wrapped Msg is present, and the Msg
   * itself or its default.
   */
  public interface PushMsgOrBuilder extends
      MessageLiteOrBuilder {

    /**
     * <code>.Msg msg = 1;</code>
     */
    boolean hasMsg();
    /**
     * <code>.Msg msg = 1;</code>
     */
    Msg getMsg();
  }
  /**
   * Protobuf type {@code PushMsg}
   */
  public static final class PushMsg extends
      GeneratedMessageLite<PushMsg, PushMsg.Builder> implements
      PushMsgOrBuilder {
    /**
     * The only field, number 1, tag 10 (length-delimited).
     */
    public static final int MSG_FIELD_NUMBER = 1;

    /**
     * Null means no Msg was set or received.
     */
    private Msg msg_;

    /**
     * A new PushMsg has no Msg and encodes to zero bytes.
     */
    private PushMsg() {
    }

    /**
     * <code>.Msg msg = 1;</code>
     */
    @Override
    public boolean hasMsg() {
      return msg_ != null;
    }
    /**
     * <code>.Msg msg = 1;</code>
     */
    @Override
    public Msg getMsg() {
      // Never null; an absent Msg reads as Msg's default, with all three parts absent.
      return msg_ == null ? Msg.getDefaultInstance() : msg_;
    }
    /**
     * Null is refused; clearMsg is the way back to absent.
     */
    private void setMsg(Msg value) {
      if (value == null) {
        throw new NullPointerException();
      }
      msg_ = value;
    }
    private void setMsg(
        Msg.Builder builderForValue) {
      msg_ = builderForValue.build();
    }
    /**
     * When a real Msg is present, value's parts merge into it part by part; otherwise value is
     * stored as it is.
     */
    private void mergeMsg(Msg value) {
      if (msg_ != null &&
          msg_ != Msg.getDefaultInstance()) {
        msg_ =
          Msg.newBuilder(msg_).mergeFrom(value).buildPartial();
      } else {
        msg_ = value;
      }
    }
    private void clearMsg() {
      msg_ = null;
    }

    /**
     * Writes the wrapped Msg only when present, as field 1.
     */
    @Override
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      if (msg_ != null) {
        output.writeMessage(1, getMsg());
      }
    }

    /**
     * Memoized: a 20-byte Msg gives 1 (tag) + 1 (length) + 20 = 22.
     */
    @Override
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (msg_ != null) {
        size += CodedOutputStream
          .computeMessageSize(1, getMsg());
      }
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Parses a whole PushMsg; errors throw InvalidProtocolBufferException.
     */
    public static PushMsg parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static PushMsg parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static PushMsg parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static PushMsg parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static PushMsg parseFrom(InputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static PushMsg parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Length-prefixed read for a stream that carries several PushMsg values; returns null at a
     * clean end of stream.
     */
    public static PushMsg parseDelimitedFrom(InputStream input)
        throws IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static PushMsg parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static PushMsg parseFrom(
        CodedInputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static PushMsg parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * Shared immutable empty PushMsg.
     */
    public static PushMsg getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    public static Parser<PushMsg> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }

    /**
     * Starts a builder with no Msg set.
     */
    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    /**
     * Copies prototype's Msg by merge.
     */
    public static Builder newBuilder(PushMsg prototype) {
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Protobuf type {@code PushMsg}
     */
    public static final class Builder extends
        GeneratedMessageLite.Builder<
          PushMsg, Builder> implements
        PushMsgOrBuilder {
      // Construct using MsgOuterClass.PushMsg.newBuilder()
      private Builder() {
        // super creates the wrapped instance from DEFAULT_INSTANCE.
        super(DEFAULT_INSTANCE);
      }

      /**
       * <code>.Msg msg = 1;</code>
       */
      public boolean hasMsg() {
        return instance.hasMsg();
      }
      /**
       * <code>.Msg msg = 1;</code>
       */
      public Msg getMsg() {
        return instance.getMsg();
      }
      /**
       * <code>.Msg msg = 1;</code>
       */
      public Builder setMsg(Msg value) {
        // Copies the wrapped instance first if a built PushMsg still shares it, then stores value.
        copyOnWrite();
        instance.setMsg(value);
        return this;
      }
      /**
       * <code>.Msg msg = 1;</code>
       */
      public Builder setMsg(
          Msg.Builder builderForValue) {
        // Builds the Msg builder at once; later changes to it are not seen here.
        copyOnWrite();
        instance.setMsg(builderForValue);
        return this;
      }
      /**
       * <code>.Msg msg = 1;</code>
       */
      public Builder mergeMsg(Msg value) {
        // Merges value into the present Msg by the rule in the instance mergeMsg.
        copyOnWrite();
        instance.mergeMsg(value);
        return this;
      }
      /**
       * <code>.Msg msg = 1;</code>
       */
      public Builder clearMsg() {
        // Returns the field to absent, so the next build writes zero bytes.
        copyOnWrite();
        instance.clearMsg();
        return this;
      }
    }

    /**
     * Dispatch for PushMsg: MERGE_FROM_STREAM falls through into GET_DEFAULT_INSTANCE, and
     * unlisted methods fall out of the switch and throw.
     */
    @Override
    protected final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new PushMsg();
        }
        case IS_INITIALIZED: {
          // No required fields, so the non-null result always means initialized.
          return DEFAULT_INSTANCE;
        }
        case MAKE_IMMUTABLE: {
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        // The merge visitor combines the two Msg values when both are present, otherwise keeps the
        // non-null one.
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          PushMsg other = (PushMsg) arg1;
          msg_ = visitor.visitMessage(msg_, other.msg_);
          if (visitor == MergeFromVisitor.INSTANCE) {

          }
          return this;
        }
        // Reads until tag 0; only tag 10 is recognised, and everything else is skipped and
        // dropped.
        case MERGE_FROM_STREAM: {
          CodedInputStream input = (CodedInputStream) arg0;
          ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
          boolean done = false;
          while (!done) {
            try {
              int tag = input.readTag();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                default: {
                  if (!input.skipField(tag)) {
                    done = true;
                  }
                  break;
                }
                // A repeated Msg field merges over the earlier one instead of replacing it.
                case 10: {
                  Msg.Builder subBuilder = null;
                  if (msg_ != null) {
                    subBuilder = msg_.toBuilder();
                  }
                  msg_ = input.readMessage(Msg.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.mergeFrom(msg_);
                    msg_ = subBuilder.buildPartial();
                  }

                  break;
                }
              }
            } catch (InvalidProtocolBufferException e) {
              // Wrapped because dynamicMethod cannot throw checked exceptions; the partial PushMsg
              // is attached.
              throw new RuntimeException(e.setUnfinishedMessage(this));
            } catch (IOException e) {
              throw new RuntimeException(
                  new InvalidProtocolBufferException(
                      e.getMessage()).setUnfinishedMessage(this));
            } finally {
            }
          }
        }
        // Reached on request and after parsing, by fallthrough.
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        // Double-checked lazy creation under the class lock; PARSER is volatile.
        case GET_PARSER: {
          if (PARSER == null) {    synchronized (PushMsg.class) {
              if (PARSER == null) {
                PARSER = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
      }
      // Only MethodToInvoke values without a case reach this throw.
      throw new UnsupportedOperationException();
    }


    /**
     * Set and frozen in the static block below, before any method can read it.
     */
    private static final PushMsg DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new PushMsg();
      DEFAULT_INSTANCE.makeImmutable();
    }

    private static volatile Parser<PushMsg> PARSER;

  }

    /**
     * A message body: its elements in order.
     */
    public static final class MsgBody extends GeneratedMessageLite<MsgBody, MsgBody.Builder> implements MsgBodyOrBuilder {
        /**
         * Created and then frozen by the static block, which also freezes its empty elems list.
         */
        private static final MsgBody DEFAULT_INSTANCE = new MsgBody();
        private static volatile Parser<MsgBody> PARSER;
        /**
         * Repeated field 1, tag 10; each element is written as its own tag-length-value entry.
         */
        public static final int ELEMS_FIELD_NUMBER = 1;
        /**
         * Starts as the library's shared empty list, which cannot be modified; the first add
         * replaces it with a mutable copy.
         */
        private Internal.ProtobufList<MsgElem> elems_ = emptyProtobufList();

        static {
            DEFAULT_INSTANCE.makeImmutable();
        }

        private MsgBody() {
        }

        /**
         * Returns the internal list itself; after build it has been made immutable by
         * MAKE_IMMUTABLE, so callers cannot change a built body through it.
         */
        public java.util.List<MsgElem> getElemsList() {
            return elems_;
        }

        /**
         * Counts elements in the stored list; 0 for an empty body.
         */
        public int getElemsCount() {
            return elems_.size();
        }

        /**
         * Throws IndexOutOfBoundsException when index is outside 0 to count minus 1.
         */
        public MsgElem getElems(int index) {
            return elems_.get(index);
        }

        /**
         * The shared empty list and any frozen list report not modifiable, so they are copied
         * before the first write; lists that are already mutable are written in place.
         */
        private void ensureElemsIsMutable() {
            if (!elems_.isModifiable()) {
                elems_ = GeneratedMessageLite.mutableCopy(elems_);
            }
        }

        /**
         * Null elements are refused before the list is touched, so a failed add leaves the list
         * unchanged.
         */
        private void addElems(MsgElem value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureElemsIsMutable();
            elems_.add(value);
        }

        /**
         * Appends every element in iteration order after any already present.
         */
        private void addAllElems(Iterable<? extends MsgElem> values) {
            ensureElemsIsMutable();
            AbstractMessageLite.addAll(values, elems_);
        }

        /**
         * Points back to the shared empty list instead of clearing in place, so a list that a
         * built message still holds is not changed.
         */
        private void clearElems() {
            elems_ = emptyProtobufList();
        }

        /**
         * Writes each element as a separate field-1 entry in list order; an empty body writes
         * nothing. Sub-messages are never packed, so there is one tag per element.
         */
        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            for (int i = 0; i < elems_.size(); i++) {
                output.writeMessage(1, elems_.get(i));
            }
        }

        /**
         * Memoized total over all elements. Example: two elements of 7 and 3 bytes give (1 + 1 +
         * 7) + (1 + 1 + 3) = 14.
         */
        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            // -1 means not yet computed; any other value is the cached total.
            if (size != -1) {
                return size;
            }
            size = 0;
            for (int i = 0; i < elems_.size(); i++) {
                size += CodedOutputStream.computeMessageSize(1, elems_.get(i));
            }
            // Valid to cache because a built body, and its frozen list, do not change.
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Parses a whole MsgBody; errors throw InvalidProtocolBufferException.
         */
        public static MsgBody parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static MsgBody parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static MsgBody parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static MsgBody parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static MsgBody parseFrom(InputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static MsgBody parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static MsgBody parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static MsgBody parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Starts a builder with an empty element list.
         */
        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        /**
         * Copies prototype's elements in order by merge, appended to the empty list.
         */
        public static Builder newBuilder(MsgBody prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        /**
         * Shared immutable empty body.
         */
        public static MsgBody getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<MsgBody> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        /**
         * Dispatch for MsgBody. Cases that break out of the switch, MERGE_FROM_STREAM and
         * GET_DEFAULT_INSTANCE, both end at the final return of DEFAULT_INSTANCE.
         */
        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new MsgBody();
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                // Freezes the element list so a built body cannot be changed through getElemsList;
                // this is the only message here with state to freeze.
                case MAKE_IMMUTABLE:
                    elems_.makeImmutable();
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                // With the merge visitor, other's elements are appended after this body's, so
                // repeated fields concatenate rather than replace.
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    MsgBody other = (MsgBody) arg1;
                    elems_ = visitor.visitList(elems_, other.elems_);
                    return this;
                }
                // Reads elements until tag 0; every tag 10 adds one more MsgElem at the end, in
                // stream order.
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                    try {
                        boolean done = false;
                        while (!done) {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                case 10:
                                    // The list may still be the shared empty one or a frozen copy,
                                    // so it is made mutable before the first add.
                                    if (!elems_.isModifiable()) {
                                        elems_ = GeneratedMessageLite.mutableCopy(elems_);
                                    }
                                    // Each element is parsed within its own length limit by
                                    // MsgElem's parser.
                                    elems_.add(input.readMessage(MsgElem.parser(), extensionRegistry));
                                    break;
                                default:
                                    // Unknown fields are skipped and dropped; an end-group tag
                                    // ends the loop.
                                    if (!input.skipField(tag)) {
                                        done = true;
                                    }
                                    break;
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Wrapped because dynamicMethod cannot throw checked exceptions; the
                        // partial body is attached.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                    }
                    // Leaves the switch so the method ends with the default-instance return below.
                    break;
                }
                // Also ends at the final return of DEFAULT_INSTANCE.
                case GET_DEFAULT_INSTANCE:
                    break;
                case GET_PARSER:
                    // Double-checked lazy creation under the class lock.
                    if (PARSER == null) {
                        synchronized (MsgBody.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<MsgBody>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                default:
                    throw new UnsupportedOperationException();
            }
            return DEFAULT_INSTANCE;
        }

        /**
         * Mutable front for MsgBody; each change calls copyOnWrite before forwarding to the
         * wrapped instance.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<MsgBody, Builder> implements MsgBodyOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            /**
             * Wrapped as unmodifiable because the builder's list may be mutable; direct changes
             * through it would bypass copyOnWrite and could reach a body that was already built.
             */
            public java.util.List<MsgElem> getElemsList() {
                return java.util.Collections.unmodifiableList(instance.getElemsList());
            }

            public int getElemsCount() {
                return instance.getElemsCount();
            }

            /**
             * Same bounds rule as the message: an index outside the list throws
             * IndexOutOfBoundsException.
             */
            public MsgElem getElems(int index) {
                return instance.getElems(index);
            }

            /**
             * Appends one element; null is refused by the instance method.
             */
            public Builder addElems(MsgElem value) {
                copyOnWrite();
                instance.addElems(value);
                return this;
            }

            /**
             * Appends all values in order after copyOnWrite.
             */
            public Builder addAllElems(Iterable<? extends MsgElem> values) {
                copyOnWrite();
                instance.addAllElems(values);
                return this;
            }

            /**
             * Replaces the list with the shared empty one; a body built earlier keeps its
             * elements.
             */
            public Builder clearElems() {
                copyOnWrite();
                instance.clearElems();
                return this;
            }

        }
    }

    /**
     * Read side shared by MsgBody and its Builder: the element list, its size and indexed access.
     */
    public interface MsgBodyOrBuilder extends MessageLiteOrBuilder {
        java.util.List<MsgElem> getElemsList();

        int getElemsCount();

        MsgElem getElems(int index);

    }

    /**
     * Content information of a message; it carries no fields the app uses.
     */
    public static final class ContentHead extends GeneratedMessageLite<ContentHead, ContentHead.Builder> implements ContentHeadOrBuilder {
        /**
         * Created and then frozen by the static block below; with no fields, every ContentHead
         * holds the same data.
         */
        private static final ContentHead DEFAULT_INSTANCE = new ContentHead();
        private static volatile Parser<ContentHead> PARSER;

        static {
            DEFAULT_INSTANCE.makeImmutable();
        }

        private ContentHead() {
        }

        /**
         * No fields, so nothing is written; a present ContentHead in a Msg costs only its tag and
         * a zero length.
         */
        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
        }

        /**
         * Always 0 once computed, cached the same way as in the other messages.
         */
        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Any input parses; every field it contains is skipped and dropped.
         */
        public static ContentHead parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static ContentHead parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ContentHead parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static ContentHead parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ContentHead parseFrom(InputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static ContentHead parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static ContentHead parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static ContentHead parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Starts a builder for a message with no fields.
         */
        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(ContentHead prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public static ContentHead getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<ContentHead> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        /**
         * Dispatch for ContentHead; parsing and GET_DEFAULT_INSTANCE both break out and end at the
         * final return of DEFAULT_INSTANCE.
         */
        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new ContentHead();
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                // No fields to visit, so merging and comparison change nothing.
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    ContentHead other = (ContentHead) arg1;
                    return this;
                }
                // Skips every tag until 0 or an end-group tag; nothing read here is stored.
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                    try {
                        boolean done = false;
                        while (!done) {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default:
                                    if (!input.skipField(tag)) {
                                        done = true;
                                    }
                                    break;
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                    }
                    // Leaves the switch so the method returns DEFAULT_INSTANCE below.
                    break;
                }
                case GET_DEFAULT_INSTANCE:
                    break;
                case GET_PARSER:
                    // Double-checked lazy creation under the class lock.
                    if (PARSER == null) {
                        synchronized (ContentHead.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<ContentHead>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                default:
                    throw new UnsupportedOperationException();
            }
            return DEFAULT_INSTANCE;
        }

        /**
         * Only the inherited builder methods such as mergeFrom and build exist, since there are no
         * fields to set.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<ContentHead, Builder> implements ContentHeadOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

        }
    }

    public interface ContentHeadOrBuilder extends MessageLiteOrBuilder {
    }
}
