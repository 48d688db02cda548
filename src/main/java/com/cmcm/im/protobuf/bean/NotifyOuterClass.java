/*
 * Defines three message types and two number-backed enums, each encoded and decoded in the
 * protobuf lite wire format. Notify carries a type number, two long ids, an int time and an
 * ordered list of NotifyMsg entries, while FriendRequestPush and NotifyMsg hold only scalar,
 * string and byte fields. Each message keeps private mutable fields that are written only through
 * its Builder, which calls copyOnWrite and then the matching private setter. Parsing, merging,
 * parser creation and freezing all go through each class's dynamicMethod switch. writeTo and
 * getSerializedSize skip every field that still holds its zero or empty default, and each getType
 * maps numbers it does not know to UNRECOGNIZED.
 */
package com.cmcm.im.protobuf.bean;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;

/**
 * Holder class with no state of its own; the message and enum types nested inside it carry all the
 * behaviour.
 */
public final class NotifyOuterClass {
    /**
     * The private constructor stops instances, so callers reach everything through the nested
     * types.
     */
    private NotifyOuterClass() {}

    /**
     * Adds nothing to the registry, because none of the types here declares extensions; the
     * registry comes back unchanged.
     */
    public static void registerAllExtensions(ExtensionRegistryLite registry) {}

    /**
     * Read-only view implemented by both NotifyMsg and its Builder, so code that only reads fields
     * can accept either one.
     */
    public interface NotifyMsgOrBuilder extends MessageLiteOrBuilder {
        long getResourceId();

        String getText();

        /**
         * Returns the UTF-8 encoding of getText, which is the same byte form that field 2 has on
         * the wire.
         */
        ByteString getTextBytes();

        int getSubtype();

        ByteString getBody();
    }

    /**
     * A message with one int64, one UTF-8 string, one int32 and one bytes field; a field equal to
     * 0 or empty is treated as unset and is left out when encoding.
     */
    public static final class NotifyMsg extends GeneratedMessageLite<NotifyMsg, NotifyMsg.Builder> implements NotifyMsgOrBuilder {
        /**
         * Shared template for parsing and for new builders. The static block freezes it, so no
         * caller can change it.
         */
        private static final NotifyMsg DEFAULT_INSTANCE = new NotifyMsg();
        /**
         * Field numbers that set the wire tags read in MERGE_FROM_STREAM: the tag is the number
         * shifted left by three, ORed with the wire type, so field 1 as a varint gives tag 8.
         */
        public static final int RESOURCE_ID_FIELD_NUMBER = 1;
        private long resourceId_;
        public static final int TEXT_FIELD_NUMBER = 2;
        /**
         * Starts as "" and the setters refuse null, so writeTo, getSerializedSize and VISIT can
         * call isEmpty without checking for null.
         */
        private String text_ = "";
        public static final int SUBTYPE_FIELD_NUMBER = 3;
        private int subtype_;
        public static final int BODY_FIELD_NUMBER = 4;
        /**
         * Starts as the shared ByteString.EMPTY. VISIT compares it to EMPTY by reference, while
         * writeTo uses isEmpty.
         */
        private ByteString body_ = ByteString.EMPTY;
        /**
         * Created lazily in GET_PARSER; volatile makes a parser published by one thread fully
         * visible to the others.
         */
        private static volatile Parser<NotifyMsg> PARSER;

        /**
         * Mutable front for a NotifyMsg. Each setter first calls copyOnWrite, so a message already
         * returned by build() keeps its values when the builder is changed afterwards.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<NotifyMsg, Builder> implements NotifyMsgOrBuilder {
            private Builder() {
                // Starts from the default instance; the library gets its private working copy
                // through the NEW_MUTABLE_INSTANCE case of dynamicMethod.
                super(NotifyMsg.DEFAULT_INSTANCE);
            }

            @Override
            public long getResourceId() {
                return instance.getResourceId();
            }

            public Builder setResourceId(long value) {
                // copyOnWrite has to come before the write; without it the setter could change an
                // instance that a built message already shares.
                copyOnWrite();
                instance.setResourceId(value);
                return this;
            }

            public Builder clearResourceId() {
                copyOnWrite();
                instance.clearResourceId();
                return this;
            }

            @Override
            public String getText() {
                return instance.getText();
            }

            @Override
            public ByteString getTextBytes() {
                return instance.getTextBytes();
            }

            /**
             * A null value makes the instance setter throw NullPointerException after copyOnWrite
             * has run, and the text keeps its previous value.
             */
            public Builder setText(String value) {
                copyOnWrite();
                instance.setText(value);
                return this;
            }

            public Builder clearText() {
                copyOnWrite();
                instance.clearText();
                return this;
            }

            /**
             * Bytes that are not valid UTF-8 make the instance setter throw, and the stored text
             * stays as it was.
             */
            public Builder setTextBytes(ByteString value) {
                copyOnWrite();
                instance.setTextBytes(value);
                return this;
            }

            @Override
            public int getSubtype() {
                return instance.getSubtype();
            }

            public Builder setSubtype(int value) {
                copyOnWrite();
                instance.setSubtype(value);
                return this;
            }

            public Builder clearSubtype() {
                copyOnWrite();
                instance.clearSubtype();
                return this;
            }

            @Override
            public ByteString getBody() {
                return instance.getBody();
            }

            public Builder setBody(ByteString value) {
                copyOnWrite();
                instance.setBody(value);
                return this;
            }

            public Builder clearBody() {
                copyOnWrite();
                instance.clearBody();
                return this;
            }
        }

        /**
         * Single entry point through which the lite runtime asks for parsing, merging, freezing,
         * builders and the parser; each MethodToInvoke value is one request.
         */
        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                // The runtime treats a non-null answer as initialized. No field here is required,
                // so the answer is always the non-null default instance.
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                case MERGE_FROM_STREAM: {
                    // Reads tag after tag into this instance until the input ends, and overwrites
                    // a field whenever its tag shows up again.
                    CodedInputStream input = (CodedInputStream) arg0;
                    boolean done = false;
                    while (!done) {
                        try {
                            // readTag returns 0 at the end of the input, and that case ends the
                            // loop.
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                // Tag 8 is field 1 with wire type 0 (varint), since 1<<3|0 is 8.
                                // If the field appears twice, the later value replaces the earlier
                                // one.
                                case 8:
                                    this.resourceId_ = input.readInt64();
                                    break;
                                // Tag 18 is field 2 with wire type 2 (length-delimited), since
                                // 2<<3|2 is 18. readStringRequireUtf8 throws
                                // InvalidProtocolBufferException on malformed UTF-8, and that
                                // exception is wrapped below.
                                case 18:
                                    this.text_ = input.readStringRequireUtf8();
                                    break;
                                // Tag 24 is field 3 as a varint (3<<3|0). A field 3 sent with any
                                // other wire type has a different tag, reaches default and is
                                // skipped.
                                case 24:
                                    this.subtype_ = input.readInt32();
                                    break;
                                // Tag 34 is field 4 as length-delimited (4<<3|2); the bytes are
                                // read as one ByteString.
                                case 34:
                                    this.body_ = input.readBytes();
                                    break;
                                // Tags not listed above change no field here. The loop stops early
                                // only when input.skipField(tag) returns false.
                                default:
                                    if (!input.skipField(tag)) {
                                        done = true;
                                    }
                                    break;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // Wraps the exception in a RuntimeException to leave dynamicMethod,
                            // and attaches this partly filled message so the fields read before
                            // the failure stay reachable.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            // A plain IOException becomes an InvalidProtocolBufferException that
                            // keeps only the original message text, and the partial message is
                            // attached the same way.
                            throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                }
                // fall through
                case GET_DEFAULT_INSTANCE:
                    // Both GET_DEFAULT_INSTANCE and a finished MERGE_FROM_STREAM return the shared
                    // default; the parsed values stay in this instance.
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    // Nothing to freeze, because every field here is an immutable String,
                    // ByteString or primitive.
                    return null;
                case GET_PARSER:
                    // Double-checked locking: the first check avoids the lock once the parser
                    // exists, and the second check inside the lock stops two threads that both saw
                    // null from each creating one.
                    if (PARSER == null) {
                        synchronized (NotifyMsg.class) {
                            if (PARSER == null) {
                                // The parser makes new messages from DEFAULT_INSTANCE, so every
                                // parse starts from default field values.
                                PARSER = new DefaultInstanceBasedParser<NotifyMsg>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                case NEW_BUILDER:
                    // Gives a fresh Builder; toBuilder on any instance arrives here.
                    return new Builder();
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    NotifyMsg other = (NotifyMsg) arg1;
                    // Each visit call gets, for both sides, whether the field differs from its
                    // default. When merging, only a non-default value in other replaces this one,
                    // so merging in a message whose resourceId is 0 keeps the current resourceId.
                    this.resourceId_ = visitor.visitLong(this.resourceId_ != 0, this.resourceId_, other.resourceId_ != 0, other.resourceId_);
                    this.text_ = visitor.visitString(!this.text_.isEmpty(), this.text_, !other.text_.isEmpty(), other.text_);
                    this.subtype_ = visitor.visitInt(this.subtype_ != 0, this.subtype_, other.subtype_ != 0, other.subtype_);
                    // The set flags compare against ByteString.EMPTY by identity, so an empty
                    // ByteString that is a different object counts as set here.
                    this.body_ = visitor.visitByteString(this.body_ != ByteString.EMPTY, this.body_, other.body_ != ByteString.EMPTY, other.body_);
                    if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                    }
                    return this;
                }
                case NEW_MUTABLE_INSTANCE:
                    // A new all-default instance, used by builders and parsing as their writable
                    // copy.
                    return new NotifyMsg();
                default:
                    // Any request not handled above ends with UnsupportedOperationException.
                    throw new UnsupportedOperationException();
            }
        }

        static {
            // Freezes the shared default as soon as the class loads, so builders and parsers never
            // begin from a changed template.
            DEFAULT_INSTANCE.makeImmutable();
        }

        /**
         * Private: instances come only from the default, from NEW_MUTABLE_INSTANCE and from
         * builders and parsers.
         */
        private NotifyMsg() {
        }

        @Override
        public long getResourceId() {
            return this.resourceId_;
        }

        private void setResourceId(long longValue) {
            this.resourceId_ = longValue;
        }

        private void clearResourceId() {
            this.resourceId_ = 0;
        }

        @Override
        public String getText() {
            return this.text_;
        }

        @Override
        public ByteString getTextBytes() {
            // Encodes the string again on every call, so each call returns a new ByteString and
            // nothing is cached.
            return ByteString.copyFromUtf8(this.text_);
        }

        private void setText(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // The setters never store null, because the encode and merge paths call isEmpty on
            // this field.
            this.text_ = value;
        }

        private void clearText() {
            // Resets to the default instance's text, which is "" because the default is never
            // changed.
            this.text_ = getDefaultInstance().getText();
        }

        private void setTextBytes(ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Throws when the bytes are not valid UTF-8. The check runs before the assignment, so
            // a rejected value leaves text_ unchanged.
            GeneratedMessageLite.checkByteStringIsUtf8(value);
            this.text_ = value.toStringUtf8();
        }

        @Override
        public int getSubtype() {
            return this.subtype_;
        }

        private void setSubtype(int subtype) {
            this.subtype_ = subtype;
        }

        private void clearSubtype() {
            this.subtype_ = 0;
        }

        @Override
        public ByteString getBody() {
            return this.body_;
        }

        private void setBody(ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Stored as given; a non-null empty ByteString is stored too and is left out by
            // writeTo, because writeTo checks isEmpty.
            this.body_ = value;
        }

        private void clearBody() {
            // Resets to the default's body, which is the ByteString.EMPTY it was created with.
            this.body_ = getDefaultInstance().getBody();
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            // Fields are written in ascending number order and default values are skipped; a
            // message with only resourceId 5 encodes as the two bytes 0x08 0x05.
            if (this.resourceId_ != 0) {
                output.writeInt64(1, this.resourceId_);
            }
            if (!this.text_.isEmpty()) {
                // Writes the tag, a length prefix and then the UTF-8 bytes of the text.
                output.writeString(2, getText());
            }
            if (this.subtype_ != 0) {
                output.writeInt32(3, this.subtype_);
            }
            if (!this.body_.isEmpty()) {
                // Only non-empty bytes are written; the length prefix comes from the ByteString
                // size.
                output.writeBytes(4, this.body_);
            }
        }

        @Override
        public int getSerializedSize() {
            // memoizedSerializedSize starts at -1 in the runtime. Any other value is a size
            // already computed and is returned as it is.
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if (this.resourceId_ != 0) {
                // Varint cost of the tag and value: resourceId 300 takes 1 tag byte plus 2 value
                // bytes, so 3, and any negative int64 takes 10 value bytes.
                size = 0 + CodedOutputStream.computeInt64Size(1, this.resourceId_);
            }
            if (!this.text_.isEmpty()) {
                // Tag, length prefix and UTF-8 bytes: text "hi" adds 1 + 1 + 2 = 4.
                size += CodedOutputStream.computeStringSize(2, getText());
            }
            if (this.subtype_ != 0) {
                // A negative int32 is sign-extended on the wire, so subtype -1 adds 1 tag byte
                // plus 10 value bytes.
                size += CodedOutputStream.computeInt32Size(3, this.subtype_);
            }
            if (!this.body_.isEmpty()) {
                // Like a string: tag, varint length and raw bytes, so three body bytes add 5.
                size += CodedOutputStream.computeBytesSize(4, this.body_);
            }
            // The cached size is reused later, so it stays correct only while the fields are not
            // changed after this call.
            this.memoizedSerializedSize = size;
            return size;
        }

        public static NotifyMsg parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
            // Parses the whole ByteString as one message and throws InvalidProtocolBufferException
            // when the data is malformed.
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
        }

        public static NotifyMsg parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistry);
        }

        public static NotifyMsg parseFrom(byte[] data) throws InvalidProtocolBufferException {
            // Same as the ByteString form, but reads from a byte array.
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static NotifyMsg parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static NotifyMsg parseFrom(InputStream input) throws IOException {
            // Reads the stream to its end as the body of one message.
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static NotifyMsg parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static NotifyMsg parseDelimitedFrom(InputStream input) throws IOException {
            // Reads a varint length prefix and then only that many bytes, so several messages can
            // follow one another in one stream.
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static NotifyMsg parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static NotifyMsg parseFrom(CodedInputStream input) throws IOException {
            // Parses from an already open CodedInputStream, using that stream's position and
            // limits.
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static NotifyMsg parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            // A builder whose values start as defaults; build() then gives an instance that is not
            // the shared default.
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(NotifyMsg prototype) {
            // Starts from defaults and merges the prototype in, so the builder ends up with every
            // non-default field of the prototype.
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public static NotifyMsg getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<NotifyMsg> parser() {
            // Returns the same parser that GET_PARSER creates lazily.
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    /**
     * Maps wire numbers to constants for Notify's type field; 0 is the default that encoding
     * leaves out.
     */
    public enum NotifyType implements Internal.EnumLite {
        SYSTEM_MESSAGE(0),
        C2C_MESSAGE(1),
        /**
         * Holds -1 and stands for any number this enum does not list; forNumber never returns it,
         * but Notify.getType does for unknown numbers.
         */
        UNRECOGNIZED(-1);
        
        public static final int C2C_MESSAGE_VALUE = 1;
        public static final int SYSTEM_MESSAGE_VALUE = 0;
        /**
         * Number-to-constant lookup that the runtime uses; it gives the same results as forNumber,
         * including null for unknown numbers.
         */
        private static final Internal.EnumLiteMap<NotifyType> internalValueMap = new Internal.EnumLiteMap<NotifyType>() {
            public NotifyType findValueByNumber(int number) {
                return NotifyType.forNumber(number);
            }
        };
        private final int value;

        @Override
        public final int getNumber() {
            return this.value;
        }

        @Deprecated
        public static NotifyType valueOf(int value) {
            return forNumber(value);
        }

        /**
         * Gives null rather than throwing for numbers other than 0 and 1, so callers choose their
         * own fallback.
         */
        public static NotifyType forNumber(int value) {
            switch (value) {
                case 0:
                    return SYSTEM_MESSAGE;
                case 1:
                    return C2C_MESSAGE;
                default:
                    return null;
            }
        }

        public static Internal.EnumLiteMap<NotifyType> internalGetValueMap() {
            return internalValueMap;
        }

        private NotifyType(int value) {
            this.value = value;
        }
    }

    /**
     * Read-only view shared by Notify and its Builder, with type readable as a raw number or as an
     * enum.
     */
    public interface NotifyOrBuilder extends MessageLiteOrBuilder {
        int getTypeValue();

        NotifyType getType();

        long getSource();

        long getTarget();

        int getServerTime();

        List<NotifyMsg> getMsgList();

        NotifyMsg getMsg(int index);

        int getMsgCount();
    }

    /**
     * A message with an enum number, two int64 fields, an int32 and a repeated NotifyMsg field;
     * the list keeps the order of the wire.
     */
    public static final class Notify extends GeneratedMessageLite<Notify, Notify.Builder> implements NotifyOrBuilder {
        private static final Notify DEFAULT_INSTANCE = new Notify();
        private int bitField0_;
        public static final int TYPE_FIELD_NUMBER = 1;
        /**
         * Holds the raw number and not the enum, so a number unknown to NotifyType is read, stored
         * and written back unchanged.
         */
        private int type_;
        public static final int SOURCE_FIELD_NUMBER = 2;
        private long source_;
        public static final int TARGET_FIELD_NUMBER = 3;
        private long target_;
        public static final int SERVER_TIME_FIELD_NUMBER = 4;
        private int serverTime_;
        public static final int MSG_FIELD_NUMBER = 5;
        /**
         * Begins as the shared unmodifiable empty list; ensureMsgIsMutable copies it before the
         * first write.
         */
        private Internal.ProtobufList<NotifyMsg> msg_ = emptyProtobufList();
        private static volatile Parser<Notify> PARSER;

        /**
         * Mutable front for a Notify; as in NotifyMsg.Builder, each change calls copyOnWrite
         * first.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<Notify, Builder> implements NotifyOrBuilder {
            private Builder() {
                super(Notify.DEFAULT_INSTANCE);
            }

            @Override
            public int getTypeValue() {
                return instance.getTypeValue();
            }

            public Builder setTypeValue(int value) {
                copyOnWrite();
                instance.setTypeValue(value);
                return this;
            }

            @Override
            public NotifyType getType() {
                return instance.getType();
            }

            public Builder setType(NotifyType value) {
                copyOnWrite();
                instance.setType(value);
                return this;
            }

            public Builder clearType() {
                copyOnWrite();
                instance.clearType();
                return this;
            }

            @Override
            public long getSource() {
                return instance.getSource();
            }

            public Builder setSource(long value) {
                copyOnWrite();
                instance.setSource(value);
                return this;
            }

            public Builder clearSource() {
                copyOnWrite();
                instance.clearSource();
                return this;
            }

            @Override
            public long getTarget() {
                return instance.getTarget();
            }

            public Builder setTarget(long value) {
                copyOnWrite();
                instance.setTarget(value);
                return this;
            }

            public Builder clearTarget() {
                copyOnWrite();
                instance.clearTarget();
                return this;
            }

            @Override
            public int getServerTime() {
                return instance.getServerTime();
            }

            public Builder setServerTime(int value) {
                copyOnWrite();
                instance.setServerTime(value);
                return this;
            }

            public Builder clearServerTime() {
                copyOnWrite();
                instance.clearServerTime();
                return this;
            }

            @Override
            public List<NotifyMsg> getMsgList() {
                // Wraps the working list, because the instance's list can still be changed while
                // the builder is in use.
                return Collections.unmodifiableList(instance.getMsgList());
            }

            @Override
            public int getMsgCount() {
                return instance.getMsgCount();
            }

            @Override
            public NotifyMsg getMsg(int index) {
                // An index outside 0 to getMsgCount()-1 throws IndexOutOfBoundsException from the
                // list.
                return instance.getMsg(index);
            }

            public Builder setMsg(int index, NotifyMsg value) {
                copyOnWrite();
                instance.setMsg(index, value);
                return this;
            }

            /**
             * The nested builder is built once, here; changes made to it later do not reach the
             * stored element.
             */
            public Builder setMsg(int index, NotifyMsg.Builder builderForValue) {
                copyOnWrite();
                instance.setMsg(index, builderForValue);
                return this;
            }

            public Builder addMsg(NotifyMsg value) {
                copyOnWrite();
                instance.addMsg(value);
                return this;
            }

            /**
             * Inserts at index and moves later elements up by one; index may equal the count,
             * which appends.
             */
            public Builder addMsg(int index, NotifyMsg value) {
                copyOnWrite();
                instance.addMsg(index, value);
                return this;
            }

            public Builder addMsg(NotifyMsg.Builder builderForValue) {
                copyOnWrite();
                instance.addMsg(builderForValue);
                return this;
            }

            public Builder addMsg(int index, NotifyMsg.Builder builderForValue) {
                copyOnWrite();
                instance.addMsg(index, builderForValue);
                return this;
            }

            /**
             * Appends the values in iteration order after the elements already present.
             */
            public Builder addAllMsg(Iterable<? extends NotifyMsg> values) {
                copyOnWrite();
                instance.addAllMsg(values);
                return this;
            }

            /**
             * Resets to the shared empty list rather than emptying the list in place.
             */
            public Builder clearMsg() {
                copyOnWrite();
                instance.clearMsg();
                return this;
            }

            /**
             * Removes one element and moves the later ones down; an index out of range throws.
             */
            public Builder removeMsg(int index) {
                copyOnWrite();
                instance.removeMsg(index);
                return this;
            }
        }

        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    // The registry is used only to parse the nested NotifyMsg entries.
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                case 8:
                                    // Tag 8 is field 1 as a varint. readEnum accepts any int, so
                                    // unknown numbers are kept in type_.
                                    this.type_ = input.readEnum();
                                    break;
                                case 16:
                                    // Tag 16 is field 2 as a varint (2<<3|0), and tag 24 below is
                                    // field 3.
                                    this.source_ = input.readInt64();
                                    break;
                                case 24:
                                    this.target_ = input.readInt64();
                                    break;
                                case 32:
                                    // Tag 32 is field 4 as a varint (4<<3|0); a later copy of the
                                    // field replaces an earlier one.
                                    this.serverTime_ = input.readInt32();
                                    break;
                                // Every field-5 entry appends one element, so wire order becomes
                                // list order. The list is copied first when msg_.isModifiable() is false,
                                // because the starting list may be the shared empty one.
                                case 42:
                                    if (!this.msg_.isModifiable()) {
                                        this.msg_ = GeneratedMessageLite.mutableCopy(this.msg_);
                                    }
                                    // Reads one length-prefixed nested message with NotifyMsg's
                                    // parser and the same registry.
                                    this.msg_.add(input.readMessage(NotifyMsg.parser(), extensionRegistry));
                                    break;
                                default:
                                    if (!input.skipField(tag)) {
                                        done = true;
                                    }
                                    break;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                }
                // fall through
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    // Freezes the list, so getMsgList on a built or parsed message gives a list
                    // that cannot be changed.
                    this.msg_.makeImmutable();
                    return null;
                case GET_PARSER:
                    if (PARSER == null) {
                        synchronized (Notify.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<Notify>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                case NEW_BUILDER:
                    return new Builder();
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    Notify other = (Notify) arg1;
                    // Type is merged as an int, so a non-zero number from other, even an unknown
                    // one, replaces this one.
                    this.type_ = visitor.visitInt(this.type_ != 0, this.type_, other.type_ != 0, other.type_);
                    this.source_ = visitor.visitLong(this.source_ != 0, this.source_, other.source_ != 0, other.source_);
                    this.target_ = visitor.visitLong(this.target_ != 0, this.target_, other.target_ != 0, other.target_);
                    this.serverTime_ = visitor.visitInt(this.serverTime_ != 0, this.serverTime_, other.serverTime_ != 0, other.serverTime_);
                    // Merging appends other's entries after this one's, so lists [a] and [b] merge
                    // to [a, b] rather than one replacing the other.
                    this.msg_ = visitor.visitList(this.msg_, other.msg_);
                    if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                        this.bitField0_ |= other.bitField0_;
                    }
                    return this;
                }
                case NEW_MUTABLE_INSTANCE:
                    return new Notify();
                default:
                    throw new UnsupportedOperationException();
            }
        }

        static {
            DEFAULT_INSTANCE.makeImmutable();
        }

        private Notify() {
        }

        @Override
        public int getTypeValue() {
            return this.type_;
        }

        @Override
        public NotifyType getType() {
            // Unknown numbers become UNRECOGNIZED: with type_ 7, getType returns UNRECOGNIZED and
            // getTypeValue still returns 7.
            NotifyType result = NotifyType.forNumber(this.type_);
            return result == null ? NotifyType.UNRECOGNIZED : result;
        }

        private void setTypeValue(int value) {
            // Stores any int with no check, which is how numbers outside NotifyType get in.
            this.type_ = value;
        }

        private void setType(NotifyType value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Stores the constant's wire number; a null constant throws before any change.
            this.type_ = value.getNumber();
        }

        private void clearType() {
            // 0 is SYSTEM_MESSAGE, so after a clear getType returns SYSTEM_MESSAGE.
            this.type_ = 0;
        }

        @Override
        public long getSource() {
            return this.source_;
        }

        private void setSource(long value) {
            this.source_ = value;
        }

        private void clearSource() {
            this.source_ = 0;
        }

        @Override
        public long getTarget() {
            return this.target_;
        }

        private void setTarget(long value) {
            this.target_ = value;
        }

        private void clearTarget() {
            this.target_ = 0;
        }

        @Override
        public int getServerTime() {
            return this.serverTime_;
        }

        private void setServerTime(int serverTime) {
            this.serverTime_ = serverTime;
        }

        private void clearServerTime() {
            this.serverTime_ = 0;
        }

        @Override
        public List<NotifyMsg> getMsgList() {
            // Returns the stored list itself, not a copy; a frozen message's list refuses changes.
            return this.msg_;
        }

        public List<? extends NotifyMsgOrBuilder> getMsgOrBuilderList() {
            // The same list under a wider element type, for callers that only need the read
            // methods.
            return this.msg_;
        }

        @Override
        public int getMsgCount() {
            return this.msg_.size();
        }

        @Override
        public NotifyMsg getMsg(int index) {
            return this.msg_.get(index);
        }

        public NotifyMsgOrBuilder getMsgOrBuilder(int index) {
            return this.msg_.get(index);
        }

        /**
         * The list from emptyProtobufList, or one taken from another instance, must not be written
         * to. So every change first swaps in a mutable copy whenever msg_.isModifiable() is false.
         */
        private void ensureMsgIsMutable() {
            if (!this.msg_.isModifiable()) {
                this.msg_ = GeneratedMessageLite.mutableCopy(this.msg_);
            }
        }

        private void setMsg(int index, NotifyMsg value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureMsgIsMutable();
            // Replaces the element at index; the index must already exist, because set does not
            // grow the list.
            this.msg_.set(index, value);
        }

        private void setMsg(int index, NotifyMsg.Builder builderForValue) {
            ensureMsgIsMutable();
            // build() runs before set, so the list keeps an immutable snapshot.
            this.msg_.set(index, builderForValue.build());
        }

        private void addMsg(NotifyMsg value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureMsgIsMutable();
            this.msg_.add(value);
        }

        private void addMsg(int index, NotifyMsg value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureMsgIsMutable();
            this.msg_.add(index, value);
        }

        private void addMsg(NotifyMsg.Builder builderForValue) {
            ensureMsgIsMutable();
            this.msg_.add(builderForValue.build());
        }

        private void addMsg(int index, NotifyMsg.Builder builderForValue) {
            ensureMsgIsMutable();
            this.msg_.add(index, builderForValue.build());
        }

        private void addAllMsg(Iterable<? extends NotifyMsg> values) {
            ensureMsgIsMutable();
            // Appends each element of values after the current contents.
            com.google.protobuf.AbstractMessageLite.addAll(values, this.msg_);
        }

        private void clearMsg() {
            // A fresh empty list leaves alone any list object another instance still holds; the
            // next add makes a writable copy.
            this.msg_ = emptyProtobufList();
        }

        private void removeMsg(int index) {
            ensureMsgIsMutable();
            // ensureMsgIsMutable runs first, because a frozen list would refuse the removal.
            this.msg_.remove(index);
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            // 0 (SYSTEM_MESSAGE) is left out, so a Notify of that type with all other fields at
            // default encodes to zero bytes.
            if (this.type_ != NotifyType.SYSTEM_MESSAGE.getNumber()) {
                output.writeEnum(1, this.type_);
            }
            if (this.source_ != 0) {
                // A negative source is written as a 10-byte varint, so source -1 takes 11 bytes
                // with its tag.
                output.writeInt64(2, this.source_);
            }
            if (this.target_ != 0) {
                output.writeInt64(3, this.target_);
            }
            if (this.serverTime_ != 0) {
                output.writeInt32(4, this.serverTime_);
            }
            // Each entry is written as its own field-5 record in list order, and an empty list
            // writes nothing.
            for (int i = 0; i < this.msg_.size(); i++) {
                output.writeMessage(5, this.msg_.get(i));
            }
        }

        @Override
        public int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            int total;
            size = 0;
            if (this.type_ != NotifyType.SYSTEM_MESSAGE.getNumber()) {
                // type 1 (C2C_MESSAGE) adds one tag byte plus one value byte, 2 in all.
                size = 0 + CodedOutputStream.computeEnumSize(1, this.type_);
            }
            if (this.source_ != 0) {
                size += CodedOutputStream.computeInt64Size(2, this.source_);
            }
            if (this.target_ != 0) {
                size += CodedOutputStream.computeInt64Size(3, this.target_);
            }
            if (this.serverTime_ != 0) {
                size += CodedOutputStream.computeInt32Size(4, this.serverTime_);
            }
            // total begins with the scalar fields, and each list entry is then added to it.
            total = size;
            for (int i = 0; i < this.msg_.size(); i++) {
                // Each entry costs its tag, a length prefix and its own size: a NotifyMsg holding
                // only resourceId 5 is 2 bytes, so its entry adds 4.
                total += CodedOutputStream.computeMessageSize(5, this.msg_.get(i));
            }
            // Cached like NotifyMsg's size; it relies on fields and list not changing after the
            // first call.
            this.memoizedSerializedSize = total;
            return total;
        }

        public static Notify parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
            // Parses one Notify with all its nested entries and throws
            // InvalidProtocolBufferException on malformed data.
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
        }

        public static Notify parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistry);
        }

        public static Notify parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Notify parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static Notify parseFrom(InputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static Notify parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Notify parseDelimitedFrom(InputStream input) throws IOException {
            // Reads one length-prefixed Notify, so several can be read in turn from one stream.
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static Notify parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Notify parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static Notify parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            // Starts from the frozen default; the first change makes a writable instance with its
            // own list.
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(Notify prototype) {
            // Merging into defaults appends the prototype's entries to an empty list, so the
            // builder gets the same entries in the same order.
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public static Notify getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<Notify> parser() {
            // The lazily created parser shared by every caller.
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    /**
     * Maps wire numbers to constants for FriendRequestPush's type field; 0, C2C_DIRECT, is the
     * default that encoding leaves out.
     */
    public enum FriendRequestType implements Internal.EnumLite {
        C2C_DIRECT(0),
        C2C_BATCH(1),
        /**
         * Holds -1 and is used only by FriendRequestPush.getType for numbers that forNumber does
         * not list.
         */
        UNRECOGNIZED(-1);
        
        public static final int C2C_BATCH_VALUE = 1;
        public static final int C2C_DIRECT_VALUE = 0;
        /**
         * Lookup used by the runtime, with the same mapping as forNumber.
         */
        private static final Internal.EnumLiteMap<FriendRequestType> internalValueMap = new Internal.EnumLiteMap<FriendRequestType>() {
            public FriendRequestType findValueByNumber(int number) {
                return FriendRequestType.forNumber(number);
            }
        };
        private final int value;

        @Override
        public final int getNumber() {
            return this.value;
        }

        @Deprecated
        public static FriendRequestType valueOf(int value) {
            return forNumber(value);
        }

        /**
         * Returns null for anything except 0 and 1; callers pick their own fallback, as getType
         * does.
         */
        public static FriendRequestType forNumber(int value) {
            switch (value) {
                case 0:
                    return C2C_DIRECT;
                case 1:
                    return C2C_BATCH;
                default:
                    return null;
            }
        }

        public static Internal.EnumLiteMap<FriendRequestType> internalGetValueMap() {
            return internalValueMap;
        }

        private FriendRequestType(int value) {
            this.value = value;
        }
    }

    /**
     * Read-only view shared by FriendRequestPush and its Builder, with two string fields that can
     * also be read as UTF-8 bytes.
     */
    public interface FriendRequestPushOrBuilder extends MessageLiteOrBuilder {
        String getToken();

        ByteString getTokenBytes();

        long getSource();

        long getTarget();

        String getMsg();

        ByteString getMsgBytes();

        int getTypeValue();

        FriendRequestType getType();
    }

    /**
     * A message with two UTF-8 strings, two int64 fields and an enum number; as in the others,
     * zero and empty values are treated as unset.
     */
    public static final class FriendRequestPush extends GeneratedMessageLite<FriendRequestPush, FriendRequestPush.Builder> implements FriendRequestPushOrBuilder {
        private static final FriendRequestPush DEFAULT_INSTANCE = new FriendRequestPush();
        public static final int TOKEN_FIELD_NUMBER = 1;
        /**
         * Never null, because the setters reject null; the encode, size and merge paths all call
         * isEmpty.
         */
        private String token_ = "";
        public static final int SOURCE_FIELD_NUMBER = 2;
        private long source_;
        public static final int TARGET_FIELD_NUMBER = 3;
        private long target_;
        public static final int MSG_FIELD_NUMBER = 4;
        /**
         * A single string field, unlike the list of the same name in Notify.
         */
        private String msg_ = "";
        public static final int TYPE_FIELD_NUMBER = 5;
        /**
         * Holds the raw number, so values unknown to FriendRequestType are kept.
         */
        private int type_;
        private static volatile Parser<FriendRequestPush> PARSER;

        /**
         * Mutable front for a FriendRequestPush; each change calls copyOnWrite first.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<FriendRequestPush, Builder> implements FriendRequestPushOrBuilder {
            private Builder() {
                super(FriendRequestPush.DEFAULT_INSTANCE);
            }

            @Override
            public String getToken() {
                return instance.getToken();
            }

            @Override
            public ByteString getTokenBytes() {
                return instance.getTokenBytes();
            }

            public Builder setToken(String value) {
                // A null value throws from the instance setter, and the token keeps its old value.
                copyOnWrite();
                instance.setToken(value);
                return this;
            }

            public Builder clearToken() {
                copyOnWrite();
                instance.clearToken();
                return this;
            }

            /**
             * Bytes that are not UTF-8 are rejected by the instance setter, and the token stays
             * unchanged.
             */
            public Builder setTokenBytes(ByteString value) {
                copyOnWrite();
                instance.setTokenBytes(value);
                return this;
            }

            @Override
            public long getSource() {
                return instance.getSource();
            }

            public Builder setSource(long value) {
                copyOnWrite();
                instance.setSource(value);
                return this;
            }

            public Builder clearSource() {
                copyOnWrite();
                instance.clearSource();
                return this;
            }

            @Override
            public long getTarget() {
                return instance.getTarget();
            }

            public Builder setTarget(long value) {
                copyOnWrite();
                instance.setTarget(value);
                return this;
            }

            public Builder clearTarget() {
                copyOnWrite();
                instance.clearTarget();
                return this;
            }

            @Override
            public String getMsg() {
                return instance.getMsg();
            }

            @Override
            public ByteString getMsgBytes() {
                return instance.getMsgBytes();
            }

            public Builder setMsg(String value) {
                copyOnWrite();
                instance.setMsg(value);
                return this;
            }

            public Builder clearMsg() {
                copyOnWrite();
                instance.clearMsg();
                return this;
            }

            public Builder setMsgBytes(ByteString value) {
                copyOnWrite();
                instance.setMsgBytes(value);
                return this;
            }

            @Override
            public int getTypeValue() {
                return instance.getTypeValue();
            }

            /**
             * Stores any int, including numbers FriendRequestType does not list.
             */
            public Builder setTypeValue(int value) {
                copyOnWrite();
                instance.setTypeValue(value);
                return this;
            }

            @Override
            public FriendRequestType getType() {
                return instance.getType();
            }

            /**
             * Stores the constant's number; null throws NullPointerException.
             */
            public Builder setType(FriendRequestType value) {
                copyOnWrite();
                instance.setType(value);
                return this;
            }

            public Builder clearType() {
                copyOnWrite();
                instance.clearType();
                return this;
            }
        }

        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    // No extension registry is read, because no field here is a nested message.
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                // Tag 10 is field 1 as length-delimited (1<<3|2). Invalid UTF-8
                                // throws, and the exception is wrapped below.
                                case 10:
                                    this.token_ = input.readStringRequireUtf8();
                                    break;
                                // Tag 16 is field 2 as a varint (2<<3|0), and tag 24 below is
                                // field 3 the same way.
                                case 16:
                                    this.source_ = input.readInt64();
                                    break;
                                case 24:
                                    this.target_ = input.readInt64();
                                    break;
                                // Tag 34 is field 4 as length-delimited (4<<3|2), read with the
                                // same UTF-8 check as the token.
                                case 34:
                                    this.msg_ = input.readStringRequireUtf8();
                                    break;
                                case 40:
                                    // Tag 40 is field 5 as a varint (5<<3|0). readEnum keeps
                                    // unknown numbers as they are.
                                    this.type_ = input.readEnum();
                                    break;
                                default:
                                    if (!input.skipField(tag)) {
                                        done = true;
                                    }
                                    break;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // The partial message goes with the wrapped exception, so fields
                            // parsed before the error can still be seen.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                }
                // fall through
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    // Nothing to freeze, because every field is a String or a primitive.
                    return null;
                case GET_PARSER:
                    if (PARSER == null) {
                        // Same double-checked locking as the other types, so only one parser is
                        // stored.
                        synchronized (FriendRequestPush.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<FriendRequestPush>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                case NEW_BUILDER:
                    return new Builder();
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    FriendRequestPush other = (FriendRequestPush) arg1;
                    // Non-empty strings and non-zero numbers count as set; when merging, a set
                    // value in other wins, so an empty token in other keeps the current token.
                    this.token_ = visitor.visitString(!this.token_.isEmpty(), this.token_, !other.token_.isEmpty(), other.token_);
                    this.source_ = visitor.visitLong(this.source_ != 0, this.source_, other.source_ != 0, other.source_);
                    this.target_ = visitor.visitLong(this.target_ != 0, this.target_, other.target_ != 0, other.target_);
                    this.msg_ = visitor.visitString(!this.msg_.isEmpty(), this.msg_, !other.msg_.isEmpty(), other.msg_);
                    this.type_ = visitor.visitInt(this.type_ != 0, this.type_, other.type_ != 0, other.type_);
                    if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                    }
                    return this;
                }
                case NEW_MUTABLE_INSTANCE:
                    return new FriendRequestPush();
                default:
                    throw new UnsupportedOperationException();
            }
        }

        static {
            DEFAULT_INSTANCE.makeImmutable();
        }

        private FriendRequestPush() {
        }

        @Override
        public String getToken() {
            return this.token_;
        }

        @Override
        public ByteString getTokenBytes() {
            // Encodes afresh on each call; the bytes equal what writeTo emits for field 1.
            return ByteString.copyFromUtf8(this.token_);
        }

        private void setToken(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            this.token_ = value;
        }

        private void clearToken() {
            // Resets to the default's token, which is the "" it was created with.
            this.token_ = getDefaultInstance().getToken();
        }

        private void setTokenBytes(ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // The bytes are checked before they are turned into a String, so invalid input leaves
            // token_ unchanged.
            GeneratedMessageLite.checkByteStringIsUtf8(value);
            this.token_ = value.toStringUtf8();
        }

        @Override
        public long getSource() {
            return this.source_;
        }

        private void setSource(long value) {
            this.source_ = value;
        }

        private void clearSource() {
            this.source_ = 0;
        }

        @Override
        public long getTarget() {
            return this.target_;
        }

        private void setTarget(long value) {
            this.target_ = value;
        }

        private void clearTarget() {
            this.target_ = 0;
        }

        @Override
        public String getMsg() {
            return this.msg_;
        }

        @Override
        public ByteString getMsgBytes() {
            // A new UTF-8 ByteString on each call, made from the current msg_.
            return ByteString.copyFromUtf8(this.msg_);
        }

        private void setMsg(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            this.msg_ = value;
        }

        private void clearMsg() {
            // Resets to "" taken from the frozen default.
            this.msg_ = getDefaultInstance().getMsg();
        }

        private void setMsgBytes(ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            GeneratedMessageLite.checkByteStringIsUtf8(value);
            // Stored as a decoded String, so getMsg and getMsgBytes agree afterwards.
            this.msg_ = value.toStringUtf8();
        }

        @Override
        public int getTypeValue() {
            return this.type_;
        }

        @Override
        public FriendRequestType getType() {
            FriendRequestType result = FriendRequestType.forNumber(this.type_);
            // Falls back to UNRECOGNIZED for numbers other than 0 and 1, while getTypeValue still
            // gives the raw number.
            return result == null ? FriendRequestType.UNRECOGNIZED : result;
        }

        private void setTypeValue(int value) {
            this.type_ = value;
        }

        private void setType(FriendRequestType value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // A null constant throws before type_ changes.
            this.type_ = value.getNumber();
        }

        private void clearType() {
            // 0 is C2C_DIRECT, the value that writeTo leaves out.
            this.type_ = 0;
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            // The token is written first, then the other fields in ascending number order; empty
            // strings and zero numbers are left out.
            if (!this.token_.isEmpty()) {
                output.writeString(1, getToken());
            }
            if (this.source_ != 0) {
                output.writeInt64(2, this.source_);
            }
            if (this.target_ != 0) {
                output.writeInt64(3, this.target_);
            }
            if (!this.msg_.isEmpty()) {
                output.writeString(4, getMsg());
            }
            // Only a type other than 0 is written: C2C_BATCH (1) adds the two bytes 0x28 0x01.
            if (this.type_ != FriendRequestType.C2C_DIRECT.getNumber()) {
                output.writeEnum(5, this.type_);
            }
        }

        @Override
        public int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if (!this.token_.isEmpty()) {
                // Token "abc" adds 1 tag byte, 1 length byte and 3 data bytes, so 5.
                size = 0 + CodedOutputStream.computeStringSize(1, getToken());
            }
            if (this.source_ != 0) {
                size += CodedOutputStream.computeInt64Size(2, this.source_);
            }
            if (this.target_ != 0) {
                size += CodedOutputStream.computeInt64Size(3, this.target_);
            }
            if (!this.msg_.isEmpty()) {
                // Same cost rule as the token: tag, varint length and the UTF-8 byte count, which
                // can be more than the character count.
                size += CodedOutputStream.computeStringSize(4, getMsg());
            }
            if (this.type_ != FriendRequestType.C2C_DIRECT.getNumber()) {
                // A varint of the raw number; an unknown negative number would cost 10 value
                // bytes.
                size += CodedOutputStream.computeEnumSize(5, this.type_);
            }
            // Cached for later calls; correct only while no field changes afterwards.
            this.memoizedSerializedSize = size;
            return size;
        }

        public static FriendRequestPush parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
        }

        public static FriendRequestPush parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistry);
        }

        public static FriendRequestPush parseFrom(byte[] data) throws InvalidProtocolBufferException {
            // Decodes one FriendRequestPush from the whole array, with unknown tags skipped.
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static FriendRequestPush parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static FriendRequestPush parseFrom(InputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static FriendRequestPush parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static FriendRequestPush parseDelimitedFrom(InputStream input) throws IOException {
            // Reads a varint length and then that many bytes as one message.
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static FriendRequestPush parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static FriendRequestPush parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static FriendRequestPush parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            // A builder starting at defaults, with empty strings, zero ids and C2C_DIRECT.
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(FriendRequestPush prototype) {
            // Copies every non-default field of the prototype into a fresh builder by merging.
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public static FriendRequestPush getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<FriendRequestPush> parser() {
            // Returns the parser that GET_PARSER creates on first use.
            return DEFAULT_INSTANCE.getParserForType();
        }
    }
}
