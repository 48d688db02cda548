package com.cmcm.im.protobuf.bean;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;

public final class MsgOuterClass {

    /**
     * A message with four fields, where a zero or empty value means unset.
     */
    public static final class GroupInfo extends GeneratedMessageLite<GroupInfo, GroupInfo.Builder> implements GroupInfoOrBuilder {
        /**
         * Field numbers are part of the wire format. Changing one breaks reading data written
         * under the old number.
         */
        public static final int GROUP_CARD_FIELD_NUMBER = 4;
        public static final int GROUP_CODE_FIELD_NUMBER = 1;
        public static final int GROUP_NAME_FIELD_NUMBER = 2;
        public static final int GROUP_TYPE_FIELD_NUMBER = 3;
        private static final GroupInfo DEFAULT_INSTANCE = new GroupInfo();
        private static volatile Parser<GroupInfo> PARSER = null;
        private ByteString groupCard_;   // 群名片

        private long groupCode_;   // 群code
        private String groupName_;   // 群名
        private int groupType_;

        /**
         * Every setter and clearer calls copyOnWrite first, so a message already returned by build
         * is not changed by later builder calls.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<GroupInfo, Builder> implements GroupInfoOrBuilder {
            private Builder() {
                super(GroupInfo.DEFAULT_INSTANCE);
            }

            @Override
            public long getGroupCode() {
                return ((GroupInfo) this.instance).getGroupCode();
            }

            public Builder setGroupCode(long value) {
                copyOnWrite();
                ((GroupInfo) this.instance).setGroupCode(value);
                return this;
            }

            public Builder clearGroupCode() {
                copyOnWrite();
                ((GroupInfo) this.instance).clearGroupCode();
                return this;
            }

            @Override
            public String getGroupName() {
                return ((GroupInfo) this.instance).getGroupName();
            }

            @Override
            public ByteString getGroupNameBytes() {
                return ((GroupInfo) this.instance).getGroupNameBytes();
            }

            public Builder setGroupName(String value) {
                copyOnWrite();
                ((GroupInfo) this.instance).setGroupName(value);
                return this;
            }

            public Builder clearGroupName() {
                copyOnWrite();
                ((GroupInfo) this.instance).clearGroupName();
                return this;
            }

            public Builder setGroupNameBytes(ByteString value) {
                copyOnWrite();
                ((GroupInfo) this.instance).setGroupNameBytes(value);
                return this;
            }

            @Override
            public int getGroupType() {
                return ((GroupInfo) this.instance).getGroupType();
            }

            public Builder setGroupType(int value) {
                copyOnWrite();
                ((GroupInfo) this.instance).setGroupType(value);
                return this;
            }

            public Builder clearGroupType() {
                copyOnWrite();
                ((GroupInfo) this.instance).clearGroupType();
                return this;
            }

            @Override
            public ByteString getGroupCard() {
                return ((GroupInfo) this.instance).getGroupCard();
            }

            public Builder setGroupCard(ByteString value) {
                copyOnWrite();
                ((GroupInfo) this.instance).setGroupCard(value);
                return this;
            }

            public Builder clearGroupCard() {
                copyOnWrite();
                ((GroupInfo) this.instance).clearGroupCard();
                return this;
            }
        }

        static {
            // The shared default instance is frozen once at class load, because every builder,
            // parser and clear call starts from it.
            DEFAULT_INSTANCE.makeImmutable();
        }

        private GroupInfo() {
            // Defaults are "" and ByteString.EMPTY rather than null, so getters never return null
            // and writeTo can call isEmpty directly. The setters reject null to keep this true.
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
            // The string is encoded anew on each call; the bytes are not cached.
            return ByteString.copyFromUtf8(this.groupName_);
        }

        private void setGroupName(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            this.groupName_ = value;
        }

        private void clearGroupName() {
            // This resets to the default instance's value, the empty string.
            this.groupName_ = getDefaultInstance().getGroupName();
        }

        private void setGroupNameBytes(ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Bytes that are not valid UTF-8 are rejected before decoding, so they never reach
            // groupName through this setter.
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

        private void setGroupCard(ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            this.groupCard_ = value;
        }

        private void clearGroupCard() {
            this.groupCard_ = getDefaultInstance().getGroupCard();
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            // Fields holding their default of 0 or empty are not written at all, so on the wire an
            // unset field and a zero field look the same. Fields are written in ascending number
            // order.
            if (this.groupCode_ != 0) {
                output.y(1, this.groupCode_);
            }
            if (!this.groupName_.isEmpty()) {
                output.writeString(2, getGroupName());
            }
            if (this.groupType_ != 0) {
                output.x(3, this.groupType_);
            }
            if (!this.groupCard_.isEmpty()) {
                output.z(4, this.groupCard_);
            }
        }

        @Override
        public int getSerializedSize() {
            // The cached size stays -1 until first computed. Caching holds because a built message
            // is not changed afterwards: the builder copies before every change.
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            // Each field is counted under the same condition writeTo uses to write it, or the
            // reported size would not match the bytes written. For example a groupName of "abc"
            // adds 5 bytes: one for the tag, one for the length and three for the text.
            int size2 = 0;
            if (this.groupCode_ != 0) {
                size = 0 + CodedOutputStream.v(1, this.groupCode_);
            } else {
                size = 0;
            }
            if (!this.groupName_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(2, getGroupName());
            }
            if (this.groupType_ != 0) {
                size += CodedOutputStream.a(3, this.groupType_);
            }
            if (!this.groupCard_.isEmpty()) {
                size2 = size + CodedOutputStream.x(4, this.groupCard_);
            } else {
                size2 = size;
            }
            this.memoizedSerializedSize = size2;
            return size2;
        }

        public static GroupInfo parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return (GroupInfo) parseFrom(DEFAULT_INSTANCE, data);
        }

        public static GroupInfo parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (GroupInfo) parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static GroupInfo parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return (GroupInfo) parseFrom(DEFAULT_INSTANCE, data);
        }

        public static GroupInfo parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (GroupInfo) parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static GroupInfo parseFrom(InputStream input) throws IOException {
            return (GroupInfo) parseFrom(DEFAULT_INSTANCE, input);
        }

        public static GroupInfo parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (GroupInfo) parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static GroupInfo parseDelimitedFrom(InputStream input) throws IOException {
            return (GroupInfo) parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static GroupInfo parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (GroupInfo) parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static GroupInfo parseFrom(CodedInputStream input) throws IOException {
            return (GroupInfo) parseFrom(DEFAULT_INSTANCE, input);
        }

        public static GroupInfo parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (GroupInfo) parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(GroupInfo prototype) {
            // The builder starts from the default instance and merges prototype in, so fields left
            // at their default in prototype stay at the default.
            return (Builder) ((Builder) DEFAULT_INSTANCE.toBuilder()).mergeFrom(prototype);
        }

        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            boolean hasValue = true;
            boolean done = false;
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new GroupInfo();
                case IS_INITIALIZED:
                    // This message has no required fields, so any instance counts as initialized.
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                case VISIT:
                    Visitor visitor = (Visitor) arg0;
                    GroupInfo other = (GroupInfo) arg1;
                    // A field counts as present only when it differs from its default of zero or
                    // empty. The visitor uses these flags to decide which value to keep.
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
                    this.groupCode_ = visitor.visitLong(thisHasGroupCode, this.groupCode_, otherHasGroupCode, other.groupCode_);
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
                    // Presence of groupCard is judged by identity with ByteString.EMPTY, not by
                    // length. Any other zero-length ByteString counts as set here.
                    if (this.groupCard_ != ByteString.EMPTY) {
                        thisHasGroupCard = true;
                    } else {
                        thisHasGroupCard = false;
                    }
                    if (other.groupCard_ == ByteString.EMPTY) {
                        hasValue = false;
                    }
                    this.groupCard_ = visitor.visitByteString(thisHasGroupCard, this.groupCard_, hasValue, other.groupCard_);
                    if (visitor == MergeFromVisitor.INSTANCE) {
                    }
                    return this;
                case MERGE_FROM_STREAM:
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                    while (!done) {
                        try {
                            int tag = input.z();
                            // Each tag is the field number shifted left by three plus the wire
                            // type. 8 is field 1 and 24 is field 3 as varints, and 18 is field 2
                            // and 34 is field 4 as length-delimited bytes. A tag of 0 marks the
                            // end of input.
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                case 8:
                                    this.groupCode_ = input.w();
                                    break;
                                case 18:
                                    this.groupName_ = input.e();
                                    break;
                                case 24:
                                    this.groupType_ = input.g();
                                    break;
                                case 34:
                                    this.groupCard_ = input.readBytes();
                                    break;
                                default:
                                    // Unknown fields are skipped so data carrying extra fields
                                    // still parses. A false result from skipField ends the loop.
                                    if (!input.skipField(tag)) {
                                        done = true;
                                        break;
                                    } else {
                                        break;
                                    }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // Parse errors leave as unchecked exceptions that carry the partly
                            // filled message.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            // Other I/O failures are first turned into
                            // InvalidProtocolBufferException, keeping their message text.
                            throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                        } catch (Throwable t) {
                            throw t;
                        }
                    }
                    // fall through: merging returns the default instance
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    // The parser is created lazily with double-checked locking. PARSER is volatile
                    // so other threads see it fully constructed.
                    if (PARSER == null) {
                        synchronized (GroupInfo.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                default:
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
     * Read access shared by GroupInfo and its Builder, so code can read from either one.
     */
    public interface GroupInfoOrBuilder extends MessageLiteOrBuilder {
        ByteString getGroupCard();

        long getGroupCode();

        String getGroupName();

        ByteString getGroupNameBytes();

        int getGroupType();
    }
}
