/*
 * Defines four protobuf-lite message types. MsgSyncNotify carries one int64 value. MsgSyncReq
 * carries two int64 values. MsgSyncResp carries an int32 code, a string, an int64 value and a
 * repeated list of SyncMsg. SyncMsg carries an int64 value and a repeated list of
 * MsgOuterClass.Msg. Each message keeps its state in private fields that only its nested Builder
 * changes, and the Builder first calls copyOnWrite so it owns a private instance. Bytes leave
 * through writeTo and getSerializedSize, which skip zero and empty values, and enter through the
 * static parseFrom helpers, which end in dynamicMethod's MERGE_FROM_STREAM branch. Each class
 * shares one frozen DEFAULT_INSTANCE that seeds its builders and its parser and stands for the
 * empty message.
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
 * Acts only as a namespace for the nested message types. The private constructor keeps it from
 * being instantiated.
 */
public final class MsgSync {
    private MsgSync() {
    }

    /**
     * None of these messages declares extensions, so this registers nothing. Any registry,
     * including an empty one, can be passed to the parse methods below.
     */
    public static void registerAllExtensions(ExtensionRegistryLite extensionRegistry) {
    }

    /**
     * The read-only view is shared by the message and its Builder, so code that only reads can
     * accept either one. The same holds for the other OrBuilder interfaces below.
     */
    public interface MsgSyncNotifyOrBuilder extends MessageLiteOrBuilder {
        long getCurServerMsgSeq();
    }

    public interface MsgSyncReqOrBuilder extends MessageLiteOrBuilder {
        long getCurClientMsgSeq();

        long getUid();
    }

    public interface MsgSyncRespOrBuilder extends MessageLiteOrBuilder {
        int getCode();

        String getErrmsg();

        ByteString getErrmsgBytes();

        long getSyncClientMsgReq();

        /**
         * The index must lie in the range from 0 up to but not including getSyncMsgsCount().
         * Implementations read straight from a list, so an index outside that range throws
         * IndexOutOfBoundsException.
         */
        SyncMsg getSyncMsgs(int i);

        int getSyncMsgsCount();

        List<SyncMsg> getSyncMsgsList();
    }

    public interface SyncMsgOrBuilder extends MessageLiteOrBuilder {
        MsgOuterClass.Msg getMsg(int i);

        int getMsgCount();

        List<MsgOuterClass.Msg> getMsgList();

        long getPeerUin();
    }

    /**
     * Holds a single int64 under field number 1. The value 0 is never written, so an unset field
     * and an explicit 0 look the same on the wire.
     */
    public static final class MsgSyncNotify extends GeneratedMessageLite<MsgSyncNotify, MsgSyncNotify.Builder> implements MsgSyncNotifyOrBuilder {
        public static final int CUR_SERVER_MSG_SEQ_FIELD_NUMBER = 1;
        /**
         * Created before the static block below freezes it. It is returned for
         * GET_DEFAULT_INSTANCE, and every builder and the parser start from it, so it must never
         * be mutated after class initialization.
         */
        private static final MsgSyncNotify DEFAULT_INSTANCE = new MsgSyncNotify();
        /**
         * Created lazily in dynamicMethod's GET_PARSER branch. The field is volatile so that the
         * double-checked lock there publishes a fully built parser to other threads.
         */
        private static volatile Parser<MsgSyncNotify> PARSER;
        private long curServerMsgSeq_;

        private MsgSyncNotify() {
        }

        @Override
        public long getCurServerMsgSeq() {
            return this.curServerMsgSeq_;
        }

        /**
         * Setters are private, so only the Builder reaches them, and only after copyOnWrite. A
         * message that has already been built therefore never changes, and its cached serialized
         * size stays correct.
         */
        private void setCurServerMsgSeq(long value) {
            this.curServerMsgSeq_ = value;
        }

        private void clearCurServerMsgSeq() {
            this.curServerMsgSeq_ = 0;
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            // Zero is the default, so nothing is emitted for it. A notify whose value is 0
            // serializes to zero bytes, and parsing those zero bytes gives 0 back.
            if (this.curServerMsgSeq_ != 0) {
                output.writeInt64(1, this.curServerMsgSeq_);
            }
        }

        @Override
        public int getSerializedSize() {
            // A memoized size of -1 means the size has not been computed yet. The cache is safe to
            // keep because a built message cannot change afterwards.
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if (this.curServerMsgSeq_ != 0) {
                // For example, the value 300 costs one tag byte (0x08) plus a two-byte varint,
                // which is 3 bytes. A negative value always takes a ten-byte varint, which is 11
                // bytes in all.
                size = 0 + CodedOutputStream.computeInt64Size(1, this.curServerMsgSeq_);
            }
            this.memoizedSerializedSize = size;
            return size;
        }

        /**
         * Every parseFrom overload hands DEFAULT_INSTANCE to the library as the prototype. The
         * library makes a fresh instance through NEW_MUTABLE_INSTANCE and fills it through
         * MERGE_FROM_STREAM. Malformed bytes surface as InvalidProtocolBufferException.
         */
        public static MsgSyncNotify parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static MsgSyncNotify parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static MsgSyncNotify parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static MsgSyncNotify parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static MsgSyncNotify parseFrom(InputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static MsgSyncNotify parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Reads a varint length prefix before the message body, so it pairs with writeDelimitedTo.
         * If the stream ends before any prefix byte, it returns null instead of a message.
         */
        public static MsgSyncNotify parseDelimitedFrom(InputStream input) throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static MsgSyncNotify parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static MsgSyncNotify parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static MsgSyncNotify parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * The builder starts out wrapping the shared default instance. The first setter call
         * copies that instance, so the default itself is never written to.
         */
        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        /**
         * Merging copies only the prototype's non-zero field. A prototype whose value is 0
         * therefore yields a builder equal to the default.
         */
        public static Builder newBuilder(MsgSyncNotify prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new MsgSyncNotify();
                // A non-null result means the message is initialized. There are no required fields
                // here, so the check always passes.
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                // The only field is a primitive, so freezing has nothing to do.
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                // The visitor is used for merging and for equality. The "has" flags passed in are
                // plain non-zero tests, so a merge keeps this value whenever the other message
                // holds 0.
                case VISIT:
                    Visitor visitor = (Visitor) arg0;
                    MsgSyncNotify other = (MsgSyncNotify) arg1;
                    this.curServerMsgSeq_ = visitor.visitLong(this.curServerMsgSeq_ != 0, this.curServerMsgSeq_, other.curServerMsgSeq_ != 0, other.curServerMsgSeq_);
                    if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                    }
                    return this;
                case MERGE_FROM_STREAM:
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
                            // readTag returns 0 at the end of the input, which ends the loop. Tag
                            // 8 is field 1 shifted left by three bits with wire type 0 (varint).
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                case 8:
                                    this.curServerMsgSeq_ = input.readInt64();
                                    break;
                                default:
                                    // Fields with unknown numbers are skipped and not stored, so
                                    // they are lost if this message is serialized again. skipField
                                    // returns false on an end-group tag, and that also stops
                                    // parsing.
                                    if (!input.skipField(tag)) {
                                        done = true;
                                        break;
                                    }
                                    break;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // dynamicMethod cannot throw checked exceptions, so parse errors are
                            // wrapped in a RuntimeException. The cause carries the partly filled
                            // message.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e2) {
                            throw new RuntimeException(new InvalidProtocolBufferException(e2.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                    // fall through: merging yields the default instance
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    // Double-checked locking: the unsynchronized read avoids taking the lock once
                    // the parser exists, and the second check inside the lock stops two threads
                    // from each creating one.
                    if (PARSER == null) {
                        synchronized (MsgSyncNotify.class) {
                            if (PARSER == null) {
                                PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                default:
                    throw new UnsupportedOperationException();
            }
        }

        static {
            // Freezes the shared default once the class is loaded, so builders and parsers that
            // start from it cannot alter it.
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static MsgSyncNotify getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<MsgSyncNotify> parser() {
            // Goes through getParserForType, which ends in the GET_PARSER branch and returns the
            // same lazily created parser every time.
            return DEFAULT_INSTANCE.getParserForType();
        }

        /**
         * Wraps a message in the inherited instance field. Getters read that instance directly,
         * and every setter first calls copyOnWrite.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<MsgSyncNotify, Builder> implements MsgSyncNotifyOrBuilder {
            private Builder() {
                super(MsgSyncNotify.DEFAULT_INSTANCE);
            }

            @Override
            public long getCurServerMsgSeq() {
                return this.instance.getCurServerMsgSeq();
            }

            public Builder setCurServerMsgSeq(long value) {
                // copyOnWrite copies the wrapped instance if build() has already handed it out, so
                // a message returned earlier keeps its old value.
                copyOnWrite();
                this.instance.setCurServerMsgSeq(value);
                return this;
            }

            public Builder clearCurServerMsgSeq() {
                copyOnWrite();
                this.instance.clearCurServerMsgSeq();
                return this;
            }
        }
    }

    /**
     * Holds two int64 fields: uid under number 1 and the client sequence under number 2. The
     * constants are declared out of numeric order, but writeTo emits the fields in ascending field
     * number.
     */
    public static final class MsgSyncReq extends GeneratedMessageLite<MsgSyncReq, MsgSyncReq.Builder> implements MsgSyncReqOrBuilder {
        public static final int CUR_CLIENT_MSG_SEQ_FIELD_NUMBER = 2;
        private static final MsgSyncReq DEFAULT_INSTANCE = new MsgSyncReq();
        private static volatile Parser<MsgSyncReq> PARSER = null;
        public static final int UID_FIELD_NUMBER = 1;
        private long curClientMsgSeq_;
        private long uid_;

        private MsgSyncReq() {
        }

        @Override
        public long getUid() {
            return this.uid_;
        }

        private void setUid(long value) {
            this.uid_ = value;
        }

        private void clearUid() {
            this.uid_ = 0;
        }

        @Override
        public long getCurClientMsgSeq() {
            return this.curClientMsgSeq_;
        }

        private void setCurClientMsgSeq(long value) {
            this.curClientMsgSeq_ = value;
        }

        private void clearCurClientMsgSeq() {
            this.curClientMsgSeq_ = 0;
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            // Fields are written in ascending number, field 1 before field 2. Each one is skipped
            // when it is 0, so a request with both values at 0 serializes to nothing.
            if (this.uid_ != 0) {
                output.writeInt64(1, this.uid_);
            }
            if (this.curClientMsgSeq_ != 0) {
                output.writeInt64(2, this.curClientMsgSeq_);
            }
        }

        @Override
        public int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if (this.uid_ != 0) {
                // For example, uid 5 with a sequence of 0 costs tag 0x08 plus a one-byte varint.
                // The sequence is skipped, so the total is 2 bytes.
                size = 0 + CodedOutputStream.computeInt64Size(1, this.uid_);
            }
            if (this.curClientMsgSeq_ != 0) {
                size += CodedOutputStream.computeInt64Size(2, this.curClientMsgSeq_);
            }
            this.memoizedSerializedSize = size;
            return size;
        }

        public static MsgSyncReq parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static MsgSyncReq parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static MsgSyncReq parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static MsgSyncReq parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static MsgSyncReq parseFrom(InputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static MsgSyncReq parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static MsgSyncReq parseDelimitedFrom(InputStream input) throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static MsgSyncReq parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static MsgSyncReq parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static MsgSyncReq parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(MsgSyncReq prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new MsgSyncReq();
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                case VISIT:
                    Visitor visitor = (Visitor) arg0;
                    MsgSyncReq other = (MsgSyncReq) arg1;
                    // Each field merges on its own. If the other uid is 0, this uid is kept;
                    // otherwise the other value replaces it. The sequence field behaves the same
                    // way.
                    this.uid_ = visitor.visitLong(this.uid_ != 0, this.uid_, other.uid_ != 0, other.uid_);
                    this.curClientMsgSeq_ = visitor.visitLong(this.curClientMsgSeq_ != 0, this.curClientMsgSeq_, other.curClientMsgSeq_ != 0, other.curClientMsgSeq_);
                    if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                    }
                    return this;
                case MERGE_FROM_STREAM:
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
                                // Tag 8 is field 1 as a varint, and tag 16 (2 shifted left by 3,
                                // with wire type 0) is field 2. If a field appears twice in the
                                // input, the later value wins because each read simply overwrites
                                // the field.
                                case 8:
                                    this.uid_ = input.readInt64();
                                    break;
                                case 16:
                                    this.curClientMsgSeq_ = input.readInt64();
                                    break;
                                default:
                                    if (!input.skipField(tag)) {
                                        done = true;
                                        break;
                                    }
                                    break;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e2) {
                            throw new RuntimeException(new InvalidProtocolBufferException(e2.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                    // fall through: merging yields the default instance
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    if (PARSER == null) {
                        synchronized (MsgSyncReq.class) {
                            if (PARSER == null) {
                                PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                default:
                    throw new UnsupportedOperationException();
            }
        }

        static {
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static MsgSyncReq getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<MsgSyncReq> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        /**
         * Setters copy the wrapped instance when needed and return this, so calls can be chained
         * before build().
         */
        public static final class Builder extends GeneratedMessageLite.Builder<MsgSyncReq, Builder> implements MsgSyncReqOrBuilder {
            private Builder() {
                super(MsgSyncReq.DEFAULT_INSTANCE);
            }

            @Override
            public long getUid() {
                return this.instance.getUid();
            }

            /**
             * Any long is accepted, including 0. A value of 0 is simply omitted when the message
             * is written.
             */
            public Builder setUid(long value) {
                copyOnWrite();
                this.instance.setUid(value);
                return this;
            }

            public Builder clearUid() {
                copyOnWrite();
                this.instance.clearUid();
                return this;
            }

            @Override
            public long getCurClientMsgSeq() {
                return this.instance.getCurClientMsgSeq();
            }

            public Builder setCurClientMsgSeq(long value) {
                copyOnWrite();
                this.instance.setCurClientMsgSeq(value);
                return this;
            }

            public Builder clearCurClientMsgSeq() {
                copyOnWrite();
                this.instance.clearCurClientMsgSeq();
                return this;
            }
        }
    }

    /**
     * Holds an int32 code (field 1), a UTF-8 string (field 2), an int64 value (field 3) and a
     * repeated SyncMsg list (field 4). List order is kept through both writing and parsing.
     */
    public static final class MsgSyncResp extends GeneratedMessageLite<MsgSyncResp, MsgSyncResp.Builder> implements MsgSyncRespOrBuilder {
        public static final int CODE_FIELD_NUMBER = 1;
        private static final MsgSyncResp DEFAULT_INSTANCE = new MsgSyncResp();
        public static final int ERRMSG_FIELD_NUMBER = 2;
        private static volatile Parser<MsgSyncResp> PARSER = null;
        public static final int SYNC_CLIENT_MSG_REQ_FIELD_NUMBER = 3;
        public static final int SYNC_MSGS_FIELD_NUMBER = 4;
        private int bitField0_;
        private int code_;
        /**
         * Starts empty and never becomes null, because both setters reject null. That lets writeTo
         * call isEmpty without a null check.
         */
        private String errmsg_ = "";
        /**
         * Starts as the library's shared immutable empty list. It is replaced by a mutable copy on
         * the first write, whether that write comes from a setter or from parsing.
         */
        private Internal.ProtobufList<SyncMsg> syncMsgs_ = emptyProtobufList();
        private long syncClientMsgReq_;

        private MsgSyncResp() {
        }

        @Override
        public int getCode() {
            return this.code_;
        }

        private void setCode(int value) {
            this.code_ = value;
        }

        private void clearCode() {
            this.code_ = 0;
        }

        @Override
        public String getErrmsg() {
            return this.errmsg_;
        }

        @Override
        public ByteString getErrmsgBytes() {
            // Encodes the string again on every call, so each call returns a new ByteString.
            return ByteString.copyFromUtf8(this.errmsg_);
        }

        private void setErrmsg(String value) {
            // Null is rejected so that errmsg_ stays non-null. writeTo, getSerializedSize and the
            // merge visitor all call isEmpty on it.
            if (value == null) {
                throw new NullPointerException();
            }
            this.errmsg_ = value;
        }

        private void clearErrmsg() {
            // Resets the field to the default instance's value, which is empty. writeTo then omits
            // field 2.
            this.errmsg_ = getDefaultInstance().getErrmsg();
        }

        private void setErrmsgBytes(ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Byte strings that are not valid UTF-8 are rejected with an exception before the
            // field changes, so the stored text always decodes cleanly.
            checkByteStringIsUtf8(value);
            this.errmsg_ = value.toStringUtf8();
        }

        @Override
        public long getSyncClientMsgReq() {
            return this.syncClientMsgReq_;
        }

        private void setSyncClientMsgReq(long value) {
            this.syncClientMsgReq_ = value;
        }

        private void clearSyncClientMsgReq() {
            this.syncClientMsgReq_ = 0;
        }

        @Override
        public List<SyncMsg> getSyncMsgsList() {
            // Returns the internal list itself rather than a copy. Once the message is built,
            // MAKE_IMMUTABLE has frozen that list, so callers cannot change a built message
            // through it.
            return this.syncMsgs_;
        }

        /**
         * Returns the same list as getSyncMsgsList, only typed as read-only views for callers that
         * accept either a message or a builder.
         */
        public List<? extends SyncMsgOrBuilder> getSyncMsgsOrBuilderList() {
            return this.syncMsgs_;
        }

        @Override
        public int getSyncMsgsCount() {
            return this.syncMsgs_.size();
        }

        @Override
        public SyncMsg getSyncMsgs(int index) {
            return this.syncMsgs_.get(index);
        }

        public SyncMsgOrBuilder getSyncMsgsOrBuilder(int index) {
            return this.syncMsgs_.get(index);
        }

        /**
         * The shared empty list, and any list frozen by MAKE_IMMUTABLE, reports that it cannot be
         * modified. mutableCopy makes a new list holding the same elements, so the frozen list and
         * any message that shares it stay untouched.
         */
        private void ensureSyncMsgsIsMutable() {
            if (!this.syncMsgs_.isModifiable()) {
                this.syncMsgs_ = mutableCopy(this.syncMsgs_);
            }
        }

        /**
         * Replaces the element at an existing index. The index must be below the current count, or
         * the list throws IndexOutOfBoundsException.
         */
        private void setSyncMsgs(int index, SyncMsg value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureSyncMsgsIsMutable();
            this.syncMsgs_.set(index, value);
        }

        /**
         * build() takes a snapshot of the nested builder. Later changes to that builder copy its
         * instance first, so they do not reach the stored element.
         */
        private void setSyncMsgs(int index, SyncMsg.Builder builderForValue) {
            ensureSyncMsgsIsMutable();
            this.syncMsgs_.set(index, builderForValue.build());
        }

        private void addSyncMsgs(SyncMsg value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureSyncMsgsIsMutable();
            this.syncMsgs_.add(value);
        }

        /**
         * Inserts at the index and shifts later entries up by one. The index may equal the current
         * count, which appends.
         */
        private void addSyncMsgs(int index, SyncMsg value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureSyncMsgsIsMutable();
            this.syncMsgs_.add(index, value);
        }

        private void addSyncMsgs(SyncMsg.Builder builderForValue) {
            ensureSyncMsgsIsMutable();
            this.syncMsgs_.add(builderForValue.build());
        }

        private void addSyncMsgs(int index, SyncMsg.Builder builderForValue) {
            ensureSyncMsgsIsMutable();
            this.syncMsgs_.add(index, builderForValue.build());
        }

        /**
         * The library helper adds the elements in iteration order and rejects null elements.
         */
        private void addAllSyncMsgs(Iterable<? extends SyncMsg> values) {
            ensureSyncMsgsIsMutable();
            com.google.protobuf.AbstractMessageLite.addAll(values, this.syncMsgs_);
        }

        private void clearSyncMsgs() {
            // Swaps in the empty list instead of clearing the current one in place. A list handed
            // out earlier by a getter is left unchanged.
            this.syncMsgs_ = emptyProtobufList();
        }

        /**
         * Removes the entry and shifts later entries down by one. An index out of range throws
         * IndexOutOfBoundsException.
         */
        private void removeSyncMsgs(int index) {
            ensureSyncMsgsIsMutable();
            this.syncMsgs_.remove(index);
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            if (this.code_ != 0) {
                // A negative code is sign-extended to a ten-byte varint. For example, code -1
                // costs 11 bytes, while code 1 costs 2.
                output.writeInt32(1, this.code_);
            }
            if (!this.errmsg_.isEmpty()) {
                // The string is written length-delimited under tag 0x12, as UTF-8 bytes preceded
                // by their byte count.
                output.writeString(2, getErrmsg());
            }
            if (this.syncClientMsgReq_ != 0) {
                output.writeInt64(3, this.syncClientMsgReq_);
            }
            // Each element becomes its own length-delimited record under field 4, in list order.
            // An empty list writes nothing.
            for (int i = 0; i < this.syncMsgs_.size(); i++) {
                output.writeMessage(4, this.syncMsgs_.get(i));
            }
        }

        @Override
        public int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if (this.code_ != 0) {
                // Worked size: code 1 (2 bytes), errmsg "ok" (tag 1 + length 1 + 2 bytes = 4), a
                // value of 0 (skipped) and no list entries give 6 bytes in total.
                size = 0 + CodedOutputStream.computeInt32Size(1, this.code_);
            }
            if (!this.errmsg_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(2, getErrmsg());
            }
            if (this.syncClientMsgReq_ != 0) {
                size += CodedOutputStream.computeInt64Size(3, this.syncClientMsgReq_);
            }
            for (int i = 0; i < this.syncMsgs_.size(); i++) {
                // Each entry adds a tag byte, a varint length and the entry's own
                // getSerializedSize. Each entry caches that size itself.
                size += CodedOutputStream.computeMessageSize(4, this.syncMsgs_.get(i));
            }
            this.memoizedSerializedSize = size;
            return size;
        }

        public static MsgSyncResp parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static MsgSyncResp parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static MsgSyncResp parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static MsgSyncResp parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static MsgSyncResp parseFrom(InputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static MsgSyncResp parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static MsgSyncResp parseDelimitedFrom(InputStream input) throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static MsgSyncResp parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static MsgSyncResp parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static MsgSyncResp parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(MsgSyncResp prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new MsgSyncResp();
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    // Freezes the list when the message is built. Its entries are already built
                    // messages and are not copied.
                    this.syncMsgs_.makeImmutable();
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                case VISIT:
                    Visitor visitor = (Visitor) arg0;
                    MsgSyncResp other = (MsgSyncResp) arg1;
                    this.code_ = visitor.visitInt(this.code_ != 0, this.code_, other.code_ != 0, other.code_);
                    // For the string, "has" means non-empty, so a merge never replaces text with
                    // an empty string.
                    this.errmsg_ = visitor.visitString(!this.errmsg_.isEmpty(), this.errmsg_, !other.errmsg_.isEmpty(), other.errmsg_);
                    this.syncClientMsgReq_ = visitor.visitLong(this.syncClientMsgReq_ != 0, this.syncClientMsgReq_, other.syncClientMsgReq_ != 0, other.syncClientMsgReq_);
                    // On merge, the other message's entries are appended after this message's own
                    // entries rather than replacing them.
                    this.syncMsgs_ = visitor.visitList(this.syncMsgs_, other.syncMsgs_);
                    if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                        this.bitField0_ |= other.bitField0_;
                    }
                    return this;
                case MERGE_FROM_STREAM:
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
                                case 8:
                                    this.code_ = input.readInt32();
                                    break;
                                // 18 is field 2 with wire type 2 (length-delimited).
                                // readStringRequireUtf8 throws on bytes that are not valid UTF-8,
                                // and that ends the parse through the catch below.
                                case 18:
                                    this.errmsg_ = input.readStringRequireUtf8();
                                    break;
                                case 24:
                                    this.syncClientMsgReq_ = input.readInt64();
                                    break;
                                // 34 is field 4, length-delimited. Each such record appends one
                                // SyncMsg in arrival order. The mutable copy is needed because a
                                // freshly created instance still holds the frozen empty list.
                                case 34:
                                    if (!this.syncMsgs_.isModifiable()) {
                                        this.syncMsgs_ = mutableCopy(this.syncMsgs_);
                                    }
                                    // readMessage limits the nested parse to the record's length,
                                    // parses it with SyncMsg's own parser, and passes along the
                                    // same extension registry.
                                    this.syncMsgs_.add(input.readMessage(SyncMsg.parser(), extensionRegistry));
                                    break;
                                default:
                                    if (!input.skipField(tag)) {
                                        done = true;
                                        break;
                                    }
                                    break;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e2) {
                            throw new RuntimeException(new InvalidProtocolBufferException(e2.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                    // fall through: merging yields the default instance
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    if (PARSER == null) {
                        synchronized (MsgSyncResp.class) {
                            if (PARSER == null) {
                                PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                default:
                    throw new UnsupportedOperationException();
            }
        }

        static {
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static MsgSyncResp getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<MsgSyncResp> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        /**
         * Mirrors the message's getters and exposes its private setters and list editors. Each
         * editor copies the wrapped instance before changing it.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<MsgSyncResp, Builder> implements MsgSyncRespOrBuilder {
            private Builder() {
                super(MsgSyncResp.DEFAULT_INSTANCE);
            }

            @Override
            public int getCode() {
                return this.instance.getCode();
            }

            public Builder setCode(int value) {
                copyOnWrite();
                this.instance.setCode(value);
                return this;
            }

            public Builder clearCode() {
                copyOnWrite();
                this.instance.clearCode();
                return this;
            }

            @Override
            public String getErrmsg() {
                return this.instance.getErrmsg();
            }

            @Override
            public ByteString getErrmsgBytes() {
                return this.instance.getErrmsgBytes();
            }

            public Builder setErrmsg(String value) {
                copyOnWrite();
                this.instance.setErrmsg(value);
                return this;
            }

            public Builder clearErrmsg() {
                copyOnWrite();
                this.instance.clearErrmsg();
                return this;
            }

            public Builder setErrmsgBytes(ByteString value) {
                copyOnWrite();
                this.instance.setErrmsgBytes(value);
                return this;
            }

            @Override
            public long getSyncClientMsgReq() {
                return this.instance.getSyncClientMsgReq();
            }

            public Builder setSyncClientMsgReq(long value) {
                copyOnWrite();
                this.instance.setSyncClientMsgReq(value);
                return this;
            }

            public Builder clearSyncClientMsgReq() {
                copyOnWrite();
                this.instance.clearSyncClientMsgReq();
                return this;
            }

            @Override
            public List<SyncMsg> getSyncMsgsList() {
                // Wraps the list so that callers cannot edit builder state without going through
                // copyOnWrite.
                return Collections.unmodifiableList(this.instance.getSyncMsgsList());
            }

            @Override
            public int getSyncMsgsCount() {
                return this.instance.getSyncMsgsCount();
            }

            @Override
            public SyncMsg getSyncMsgs(int index) {
                return this.instance.getSyncMsgs(index);
            }

            public Builder setSyncMsgs(int index, SyncMsg value) {
                copyOnWrite();
                this.instance.setSyncMsgs(index, value);
                return this;
            }

            public Builder setSyncMsgs(int index, SyncMsg.Builder builderForValue) {
                copyOnWrite();
                this.instance.setSyncMsgs(index, builderForValue);
                return this;
            }

            public Builder addSyncMsgs(SyncMsg value) {
                copyOnWrite();
                this.instance.addSyncMsgs(value);
                return this;
            }

            public Builder addSyncMsgs(int index, SyncMsg value) {
                copyOnWrite();
                this.instance.addSyncMsgs(index, value);
                return this;
            }

            public Builder addSyncMsgs(SyncMsg.Builder builderForValue) {
                copyOnWrite();
                this.instance.addSyncMsgs(builderForValue);
                return this;
            }

            public Builder addSyncMsgs(int index, SyncMsg.Builder builderForValue) {
                copyOnWrite();
                this.instance.addSyncMsgs(index, builderForValue);
                return this;
            }

            public Builder addAllSyncMsgs(Iterable<? extends SyncMsg> values) {
                copyOnWrite();
                this.instance.addAllSyncMsgs(values);
                return this;
            }

            public Builder clearSyncMsgs() {
                copyOnWrite();
                this.instance.clearSyncMsgs();
                return this;
            }

            /**
             * Like the other editors, this copies the wrapped instance first, so a message built
             * earlier keeps its full list.
             */
            public Builder removeSyncMsgs(int index) {
                copyOnWrite();
                this.instance.removeSyncMsgs(index);
                return this;
            }
        }
    }

    /**
     * Holds an int64 under field 1 and a repeated MsgOuterClass.Msg list under field 2. This type
     * is the element stored in MsgSyncResp's list.
     */
    public static final class SyncMsg extends GeneratedMessageLite<SyncMsg, SyncMsg.Builder> implements SyncMsgOrBuilder {
        private static final SyncMsg DEFAULT_INSTANCE = new SyncMsg();
        private static volatile Parser<SyncMsg> PARSER = null;
        public static final int MSG_FIELD_NUMBER = 2;
        public static final int PEER_UIN_FIELD_NUMBER = 1;
        private int bitField0_;
        /**
         * Starts as the shared immutable empty list and gets a mutable copy on first write,
         * exactly like syncMsgs_ in MsgSyncResp.
         */
        private Internal.ProtobufList<MsgOuterClass.Msg> msg_ = emptyProtobufList();
        private long peerUin_;

        private SyncMsg() {
        }

        @Override
        public long getPeerUin() {
            return this.peerUin_;
        }

        private void setPeerUin(long value) {
            this.peerUin_ = value;
        }

        private void clearPeerUin() {
            this.peerUin_ = 0;
        }

        @Override
        public List<MsgOuterClass.Msg> getMsgList() {
            return this.msg_;
        }

        public List<? extends MsgOuterClass.MsgOrBuilder> getMsgOrBuilderList() {
            return this.msg_;
        }

        @Override
        public int getMsgCount() {
            return this.msg_.size();
        }

        @Override
        public MsgOuterClass.Msg getMsg(int index) {
            return this.msg_.get(index);
        }

        public MsgOuterClass.MsgOrBuilder getMsgOrBuilder(int index) {
            return this.msg_.get(index);
        }

        private void ensureMsgIsMutable() {
            // Copies the list only when it cannot be modified, so repeated adds on the same
            // builder reuse one mutable list.
            if (!this.msg_.isModifiable()) {
                this.msg_ = mutableCopy(this.msg_);
            }
        }

        private void setMsg(int index, MsgOuterClass.Msg value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureMsgIsMutable();
            this.msg_.set(index, value);
        }

        private void setMsg(int index, MsgOuterClass.Msg.Builder builderForValue) {
            ensureMsgIsMutable();
            this.msg_.set(index, builderForValue.build());
        }

        private void addMsg(MsgOuterClass.Msg value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureMsgIsMutable();
            this.msg_.add(value);
        }

        private void addMsg(int index, MsgOuterClass.Msg value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureMsgIsMutable();
            this.msg_.add(index, value);
        }

        private void addMsg(MsgOuterClass.Msg.Builder builderForValue) {
            ensureMsgIsMutable();
            this.msg_.add(builderForValue.build());
        }

        private void addMsg(int index, MsgOuterClass.Msg.Builder builderForValue) {
            ensureMsgIsMutable();
            this.msg_.add(index, builderForValue.build());
        }

        private void addAllMsg(Iterable<? extends MsgOuterClass.Msg> values) {
            ensureMsgIsMutable();
            com.google.protobuf.AbstractMessageLite.addAll(values, this.msg_);
        }

        private void clearMsg() {
            this.msg_ = emptyProtobufList();
        }

        private void removeMsg(int index) {
            ensureMsgIsMutable();
            this.msg_.remove(index);
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            // The peer value is written first, then each Msg in list order. A zero peer value and
            // an empty list give an empty encoding.
            if (this.peerUin_ != 0) {
                output.writeInt64(1, this.peerUin_);
            }
            for (int i = 0; i < this.msg_.size(); i++) {
                output.writeMessage(2, this.msg_.get(i));
            }
        }

        @Override
        public int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if (this.peerUin_ != 0) {
                // Worked size: a peer value of 1 costs 2 bytes, and two entries of 3 bytes each
                // cost 1 + 1 + 3 = 5 bytes apiece, giving 12 bytes in total.
                size = CodedOutputStream.computeInt64Size(1, this.peerUin_) + 0;
            }
            for (int i = 0; i < this.msg_.size(); i++) {
                size += CodedOutputStream.computeMessageSize(2, this.msg_.get(i));
            }
            this.memoizedSerializedSize = size;
            return size;
        }

        public static SyncMsg parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static SyncMsg parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static SyncMsg parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static SyncMsg parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static SyncMsg parseFrom(InputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static SyncMsg parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static SyncMsg parseDelimitedFrom(InputStream input) throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static SyncMsg parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static SyncMsg parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static SyncMsg parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(SyncMsg prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new SyncMsg();
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    // Freezes the Msg list when the message is built, so getMsgList on a built
                    // message returns a list that cannot be changed.
                    this.msg_.makeImmutable();
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                case VISIT:
                    Visitor visitor = (Visitor) arg0;
                    SyncMsg other = (SyncMsg) arg1;
                    this.peerUin_ = visitor.visitLong(this.peerUin_ != 0, this.peerUin_, other.peerUin_ != 0, other.peerUin_);
                    // On merge, the other message's Msg entries are appended after this message's
                    // own entries.
                    this.msg_ = visitor.visitList(this.msg_, other.msg_);
                    if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                        this.bitField0_ |= other.bitField0_;
                    }
                    return this;
                case MERGE_FROM_STREAM:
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
                                case 8:
                                    this.peerUin_ = input.readInt64();
                                    break;
                                // Here tag 18 means field 2, the repeated Msg list. Tag numbers
                                // are local to each message, so the same tag means errmsg in
                                // MsgSyncResp.
                                case 18:
                                    if (!this.msg_.isModifiable()) {
                                        this.msg_ = mutableCopy(this.msg_);
                                    }
                                    // Each record is parsed with Msg's own parser and appended, so
                                    // entries keep the order in which they arrived.
                                    this.msg_.add(input.readMessage(MsgOuterClass.Msg.parser(), extensionRegistry));
                                    break;
                                default:
                                    if (!input.skipField(tag)) {
                                        done = true;
                                        break;
                                    }
                                    break;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e2) {
                            throw new RuntimeException(new InvalidProtocolBufferException(e2.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                    // fall through: merging yields the default instance
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    if (PARSER == null) {
                        synchronized (SyncMsg.class) {
                            if (PARSER == null) {
                                PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                default:
                    throw new UnsupportedOperationException();
            }
        }

        static {
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static SyncMsg getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<SyncMsg> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        public static final class Builder extends GeneratedMessageLite.Builder<SyncMsg, Builder> implements SyncMsgOrBuilder {
            private Builder() {
                super(SyncMsg.DEFAULT_INSTANCE);
            }

            @Override
            public long getPeerUin() {
                return this.instance.getPeerUin();
            }

            public Builder setPeerUin(long value) {
                copyOnWrite();
                this.instance.setPeerUin(value);
                return this;
            }

            public Builder clearPeerUin() {
                copyOnWrite();
                this.instance.clearPeerUin();
                return this;
            }

            @Override
            public List<MsgOuterClass.Msg> getMsgList() {
                // Hands out a read-only wrapper so that callers cannot change the builder's list
                // without going through copyOnWrite.
                return Collections.unmodifiableList(this.instance.getMsgList());
            }

            @Override
            public int getMsgCount() {
                return this.instance.getMsgCount();
            }

            @Override
            public MsgOuterClass.Msg getMsg(int index) {
                return this.instance.getMsg(index);
            }

            public Builder setMsg(int index, MsgOuterClass.Msg value) {
                copyOnWrite();
                this.instance.setMsg(index, value);
                return this;
            }

            public Builder setMsg(int index, MsgOuterClass.Msg.Builder builderForValue) {
                copyOnWrite();
                this.instance.setMsg(index, builderForValue);
                return this;
            }

            public Builder addMsg(MsgOuterClass.Msg value) {
                copyOnWrite();
                this.instance.addMsg(value);
                return this;
            }

            public Builder addMsg(int index, MsgOuterClass.Msg value) {
                copyOnWrite();
                this.instance.addMsg(index, value);
                return this;
            }

            public Builder addMsg(MsgOuterClass.Msg.Builder builderForValue) {
                copyOnWrite();
                this.instance.addMsg(builderForValue);
                return this;
            }

            public Builder addMsg(int index, MsgOuterClass.Msg.Builder builderForValue) {
                copyOnWrite();
                this.instance.addMsg(index, builderForValue);
                return this;
            }

            public Builder addAllMsg(Iterable<? extends MsgOuterClass.Msg> values) {
                copyOnWrite();
                this.instance.addAllMsg(values);
                return this;
            }

            public Builder clearMsg() {
                copyOnWrite();
                this.instance.clearMsg();
                return this;
            }

            /**
             * Copies the wrapped instance first, so removing an entry does not change any message
             * built earlier from this builder.
             */
            public Builder removeMsg(int index) {
                copyOnWrite();
                this.instance.removeMsg(index);
                return this;
            }
        }
    }
}
