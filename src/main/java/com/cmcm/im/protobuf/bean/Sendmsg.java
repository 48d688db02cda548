/*
 * Defines protocol buffer lite messages for a send request and its reply, each with a Builder and
 * a read-only interface. The request pairs a routing header with a MsgOuterClass.Msg body, and the
 * header may hold any of three nested messages that each carry one long. The reply holds an int
 * code, UTF-8 text, a long and a nested pair of longs. Each type keeps a frozen shared default
 * instance and a lazily built parser, and GeneratedMessageLite drives parsing, merging and copying
 * through each type's dynamicMethod switch. Builders copy their instance before the first change
 * after a build, and getSerializedSize and writeTo both skip zero, empty and unset fields.
 */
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

/**
 * Holds only nested message types and a static hook; the private constructor keeps it from being
 * instantiated.
 */
public final class Sendmsg {
    private Sendmsg() {
    }

    /**
     * The empty body registers nothing, so calling it leaves the given registry unchanged.
     */
    public static void registerAllExtensions(ExtensionRegistryLite extensionRegistry) {
    }

    /**
     * A message with one int64 field numbered 1. Zero doubles as unset: a zero disUin is neither
     * counted nor written, and a parsed message that lacks the field reads back as zero, so zero
     * and absent cannot be told apart.
     */
    public static final class Dis extends GeneratedMessageLite<Dis, Dis.Builder> implements DisOrBuilder {
        /**
         * Field number 1, shifted left three bits with varint wire type 0, gives the tag 8 matched
         * in MERGE_FROM_STREAM; changing one requires changing the other.
         */
        public static final int DIS_UIN_FIELD_NUMBER = 1;
        /**
         * Shared empty instance: builders and the parser start from it, and RoutingHead.getDis
         * returns it when no Dis is set. It is shared across threads, so it is frozen in the
         * static block and must not be changed in place.
         */
        private static final Dis DEFAULT_INSTANCE = new Dis();
        /**
         * Created on the first GET_PARSER request; volatile so the double-checked lock in
         * dynamicMethod publishes the fully built parser to other threads.
         */
        private static volatile Parser<Dis> PARSER = null;
        private long disUin_;

        static {
            // Freezing the default means a Builder wrapping it sees a built instance and copies it
            // on the first setter call instead of writing into the shared object.
            DEFAULT_INSTANCE.makeImmutable();
        }

        private Dis() {
        }

        /**
         * Private so that changes come through the Builder, which calls copyOnWrite first; calling
         * it on a built or default instance would alter a message other code may share.
         */
        private void clearDisUin() {
            this.disUin_ = 0;
        }

        public static Dis getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * The builder first wraps the frozen default itself, and no copy is made until the first
         * setter, so creating a builder and building it unchanged costs little.
         */
        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        /**
         * Merges the given message into an empty builder; only a nonzero disUin is carried across,
         * which gives the same value because zero is the empty state anyway.
         */
        public static Builder newBuilder(Dis dis) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(dis);
        }

        /**
         * Reads a varint length prefix and then exactly that many bytes, so several messages can
         * follow one another on one stream; on a stream that has already ended it returns null
         * rather than a message.
         */
        public static Dis parseDelimitedFrom(InputStream inputStream) throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
        }

        /**
         * Same as the overload above, with the registry passed through to the read; Dis declares
         * no extension range, so the registry has no effect on its field.
         */
        public static Dis parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
        }

        /**
         * Parses a whole ByteString with no length prefix; malformed bytes raise
         * InvalidProtocolBufferException instead of returning a partial message.
         */
        public static Dis parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
        }

        public static Dis parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistry);
        }

        /**
         * Reads from a CodedInputStream the caller owns, consuming input until the stream reports
         * tag 0 at its end or at its current limit.
         */
        public static Dis parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static Dis parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Unlike parseDelimitedFrom, this reads the stream to its end and treats everything as one
         * Dis; concatenated messages merge, with the last disUin winning.
         */
        public static Dis parseFrom(InputStream inputStream) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
        }

        public static Dis parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
        }

        /**
         * Example: the two bytes 0x08 0x05 hold tag 8 and varint 5 and parse to disUin 5; an empty
         * array parses to a message equal to the default.
         */
        public static Dis parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Dis parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        /**
         * Returns the same parser on every call after the first, through the GET_PARSER branch of
         * dynamicMethod.
         */
        public static Parser<Dis> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        /**
         * Accepts any long, negatives included; the Builder calls it only after copying.
         */
        private void setDisUin(long value) {
            this.disUin_ = value;
        }

        /**
         * Single entry point GeneratedMessageLite uses for type-specific behaviour; the meaning of
         * arg0 and arg1 depends on the operation, and operations not listed throw.
         */
        @Override
        protected final Object dynamicMethod(MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
            switch (methodToInvoke) {
                case NEW_MUTABLE_INSTANCE:
                    return new Dis();
                // A non-null result reports the message as initialized; nothing is checked here,
                // so every instance passes.
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                // Nothing needs freezing beyond the fields themselves, since the only field is a
                // primitive.
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                // Serves both merging and equality: the visitor gets a has-flag for each side,
                // derived here as value != 0. With the merge visitor, this 7 and other 0 stays 7,
                // while other 9 replaces it with 9.
                case VISIT:
                    GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                    Dis dis = (Dis) arg1;
                    this.disUin_ = visitor.visitLong(this.disUin_ != 0, this.disUin_, dis.disUin_ != 0, dis.disUin_);
                    if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                        return this;
                    }
                    return this;
                // Reads tag after tag until readTag returns 0, which marks end of input or of the
                // current length limit.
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
                                // A repeated occurrence of field 1 overwrites the earlier one, so
                                // the last value on the wire wins.
                                case 8:
                                    this.disUin_ = input.readInt64();
                                    break;
                                // Unknown fields are skipped and not kept, so re-serializing drops
                                // them; skipField returns false on an end-group tag, which also
                                // ends the loop.
                                default:
                                    if (!input.skipField(tag)) {
                                        done = true;
                                        break;
                                    }
                                    break;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // dynamicMethod declares no checked exceptions, so the parse error
                            // travels wrapped in a RuntimeException, with the partly filled
                            // message attached for the caller to inspect.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            // Other I/O failures become an InvalidProtocolBufferException carrying
                            // the original text, so callers see one exception type for any read
                            // failure.
                            throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                    break;
                // Breaks to the final return below, which supplies the default instance.
                case GET_DEFAULT_INSTANCE:
                    break;
                case GET_PARSER:
                    // Double-checked locking: the unsynchronized test skips the lock once the
                    // parser exists, and the second test inside the lock stops two threads from
                    // each creating one.
                    if (PARSER == null) {
                        synchronized (Dis.class) {
                            if (PARSER == null) {
                                PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                // Reached for any operation not listed above.
                default:
                    throw new UnsupportedOperationException();
            }
            return DEFAULT_INSTANCE;
        }

        public long getDisUin() {
            return this.disUin_;
        }

        /**
         * Caches its answer in memoizedSerializedSize, where -1 means not yet computed; this holds
         * because built messages are not changed afterwards. Example: disUin 300 costs 1 tag byte
         * plus 2 varint bytes, 3 in all; any negative value takes 10 varint bytes, 11 in all.
         */
        public int getSerializedSize() {
            int i = this.memoizedSerializedSize;
            if (i != -1) {
                return i;
            }
            int size = this.disUin_ != 0 ? 0 + CodedOutputStream.computeInt64Size(1, this.disUin_) : 0;
            this.memoizedSerializedSize = size;
            return size;
        }

        /**
         * Must write exactly the bytes getSerializedSize counted; skipping zero here matches the
         * size 0 computed there.
         */
        public void writeTo(CodedOutputStream codedOutputStream) throws IOException {
            if (this.disUin_ != 0) {
                codedOutputStream.writeInt64(1, this.disUin_);
            }
        }

        /**
         * Mutable front for Dis: getters read the wrapped instance directly, and each change first
         * calls copyOnWrite so a built or default instance is not written to.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<Dis, Builder> implements DisOrBuilder {
            private Builder() {
                super(Dis.DEFAULT_INSTANCE);
            }

            /**
             * Resets to zero, which also removes the field from the encoded form.
             */
            public Builder clearDisUin() {
                copyOnWrite();
                this.instance.clearDisUin();
                return this;
            }

            /**
             * Reads the wrapped instance without copying it.
             */
            public long getDisUin() {
                return this.instance.getDisUin();
            }

            /**
             * Returns the builder so calls chain, as in newBuilder().setDisUin(42).build().
             */
            public Builder setDisUin(long value) {
                copyOnWrite();
                this.instance.setDisUin(value);
                return this;
            }
        }
    }

    /**
     * Read-only view shared by Dis and its Builder, so code can read either without building
     * first.
     */
    public interface DisOrBuilder extends MessageLiteOrBuilder {
        long getDisUin();
    }

    /**
     * Same shape as Dis: one int64 field numbered 1, with zero meaning unset; RoutingHead holds it
     * as its field 2.
     */
    public static final class Grp extends GeneratedMessageLite<Grp, Grp.Builder> implements GrpOrBuilder {
        /**
         * Frozen shared empty instance, returned by RoutingHead.getGrp when no Grp is set and used
         * as the starting point of builders and parses.
         */
        private static final Grp DEFAULT_INSTANCE = new Grp();
        /**
         * Combined with varint wire type 0 this yields the tag 8 matched below.
         */
        public static final int GROUP_CODE_FIELD_NUMBER = 1;
        /**
         * Lazily created under the class lock in GET_PARSER; volatile for safe publication.
         */
        private static volatile Parser<Grp> PARSER = null;
        private long groupCode_;

        static {
            // Freezing the default makes builders copy before their first write.
            DEFAULT_INSTANCE.makeImmutable();
        }

        private Grp() {
        }

        /**
         * Only the Builder calls this, after copyOnWrite.
         */
        private void clearGroupCode() {
            this.groupCode_ = 0;
        }

        public static Grp getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        /**
         * Copies a nonzero groupCode from the given message into a fresh builder.
         */
        public static Builder newBuilder(Grp grp) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(grp);
        }

        /**
         * Length-prefixed read for streams holding several messages in a row.
         */
        public static Grp parseDelimitedFrom(InputStream inputStream) throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
        }

        public static Grp parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
        }

        /**
         * Parses the whole ByteString as one Grp; invalid bytes raise
         * InvalidProtocolBufferException.
         */
        public static Grp parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
        }

        public static Grp parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistry);
        }

        public static Grp parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static Grp parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Consumes the stream to its end; for several messages per stream, use parseDelimitedFrom.
         */
        public static Grp parseFrom(InputStream inputStream) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
        }

        public static Grp parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
        }

        /**
         * Example: bytes 0x08 0x0A decode to groupCode 10.
         */
        public static Grp parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Grp parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        /**
         * Returns the same parser instance on each call once it is created.
         */
        public static Parser<Grp> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        private void setGroupCode(long value) {
            this.groupCode_ = value;
        }

        /**
         * Operation switch called by GeneratedMessageLite; each case below states what it returns.
         */
        @Override
        protected final Object dynamicMethod(MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
            switch (methodToInvoke) {
                case NEW_MUTABLE_INSTANCE:
                    return new Grp();
                // A non-null answer means initialized, and no field is checked.
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                // For a merge, a nonzero groupCode from the other message replaces this one and a
                // zero leaves this one as it is; for equality, the values are compared.
                case VISIT:
                    GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                    Grp grp = (Grp) arg1;
                    this.groupCode_ = visitor.visitLong(this.groupCode_ != 0, this.groupCode_, grp.groupCode_ != 0, grp.groupCode_);
                    if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                        return this;
                    }
                    return this;
                // Fills this instance from the stream until tag 0.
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
                                // Tag 8 is field 1 as a varint; a later copy of the field
                                // overwrites an earlier one.
                                case 8:
                                    this.groupCode_ = input.readInt64();
                                    break;
                                // Unknown tags are skipped and discarded; a false result from
                                // skipField, given for an end-group tag, stops reading.
                                default:
                                    if (!input.skipField(tag)) {
                                        done = true;
                                        break;
                                    }
                                    break;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // Wrapped because dynamicMethod cannot throw checked exceptions;
                            // setUnfinishedMessage keeps whatever was read so far.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                    break;
                // Falls through to the final return of the default instance.
                case GET_DEFAULT_INSTANCE:
                    break;
                // Double-checked creation keeps a single parser even when several threads ask for
                // it at once.
                case GET_PARSER:
                    if (PARSER == null) {
                        synchronized (Grp.class) {
                            if (PARSER == null) {
                                PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                default:
                    throw new UnsupportedOperationException();
            }
            return DEFAULT_INSTANCE;
        }

        public long getGroupCode() {
            return this.groupCode_;
        }

        /**
         * -1 marks an uncomputed size. Example: groupCode 1 gives 1 tag byte plus 1 value byte, so
         * 2; groupCode 0 gives 0, and nothing is written.
         */
        public int getSerializedSize() {
            int i = this.memoizedSerializedSize;
            if (i != -1) {
                return i;
            }
            int size = this.groupCode_ != 0 ? 0 + CodedOutputStream.computeInt64Size(1, this.groupCode_) : 0;
            this.memoizedSerializedSize = size;
            return size;
        }

        /**
         * Writes the value only when it is nonzero, matching the size computed above.
         */
        public void writeTo(CodedOutputStream codedOutputStream) throws IOException {
            if (this.groupCode_ != 0) {
                codedOutputStream.writeInt64(1, this.groupCode_);
            }
        }

        /**
         * Each setter first copies the wrapped instance when it was already built, so built
         * messages stay unchanged.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<Grp, Builder> implements GrpOrBuilder {
            private Builder() {
                super(Grp.DEFAULT_INSTANCE);
            }

            public Builder clearGroupCode() {
                copyOnWrite();
                this.instance.clearGroupCode();
                return this;
            }

            public long getGroupCode() {
                return this.instance.getGroupCode();
            }

            /**
             * Chains like the other setters; any long is accepted.
             */
            public Builder setGroupCode(long value) {
                copyOnWrite();
                this.instance.setGroupCode(value);
                return this;
            }
        }
    }

    /**
     * Read-only accessor common to Grp and its Builder.
     */
    public interface GrpOrBuilder extends MessageLiteOrBuilder {
        long getGroupCode();
    }

    /**
     * Holds a single int64 field numbered 1, stored in to_; RoutingHead carries it as field 1.
     * Zero is treated as absent throughout.
     */
    public static final class C2C extends GeneratedMessageLite<C2C, C2C.Builder> implements C2COrBuilder {
        /**
         * Shared frozen default, handed out by RoutingHead.getC2C when its field is unset.
         */
        private static final C2C DEFAULT_INSTANCE = new C2C();
        private static volatile Parser<C2C> PARSER = null;
        /**
         * Field 1 with varint wire type gives tag 8, matched in MERGE_FROM_STREAM.
         */
        public static final int TO_FIELD_NUMBER = 1;
        private long to_;

        static {
            // Freezing the default forces builders to copy before writing.
            DEFAULT_INSTANCE.makeImmutable();
        }

        private C2C() {
        }

        /**
         * Called only through the Builder, after copyOnWrite.
         */
        private void clearTo() {
            this.to_ = 0;
        }

        public static C2C getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        /**
         * Starts from an empty builder and merges in a nonzero to value.
         */
        public static Builder newBuilder(C2C c2c) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(c2c);
        }

        /**
         * Reads one varint length prefix, then the message bytes, leaving the stream positioned at
         * the next message.
         */
        public static C2C parseDelimitedFrom(InputStream inputStream) throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
        }

        public static C2C parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
        }

        /**
         * Parses the whole buffer; malformed data raises InvalidProtocolBufferException.
         */
        public static C2C parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
        }

        public static C2C parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistry);
        }

        public static C2C parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static C2C parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Reads to the end of the stream as one message.
         */
        public static C2C parseFrom(InputStream inputStream) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
        }

        public static C2C parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
        }

        /**
         * Example: bytes 0x08 0x03 decode to to 3.
         */
        public static C2C parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static C2C parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        /**
         * Returns the lazily created singleton parser.
         */
        public static Parser<C2C> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        private void setTo(long value) {
            this.to_ = value;
        }

        /**
         * Dispatch for the operations GeneratedMessageLite performs on C2C.
         */
        @Override
        protected final Object dynamicMethod(MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
            switch (methodToInvoke) {
                case NEW_MUTABLE_INSTANCE:
                    return new C2C();
                // A non-null answer marks the instance initialized, and no field is checked.
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                // A merge keeps this to unless the other message has a nonzero one; equality
                // compares both values along with their has-flags.
                case VISIT:
                    GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                    C2C c2c = (C2C) arg1;
                    this.to_ = visitor.visitLong(this.to_ != 0, this.to_, c2c.to_ != 0, c2c.to_);
                    if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                        return this;
                    }
                    return this;
                // Reads tags until 0 marks the end.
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
                                // Tag 8 is field 1 as a varint; the last occurrence wins.
                                case 8:
                                    this.to_ = input.readInt64();
                                    break;
                                // Unrecognised fields are skipped and lost; an end-group tag makes
                                // skipField return false and stops the loop.
                                default:
                                    if (!input.skipField(tag)) {
                                        done = true;
                                        break;
                                    }
                                    break;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // Wrapped as unchecked because dynamicMethod declares no checked
                            // exceptions; the unfinished message goes with it.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                    break;
                // The default instance is returned after the switch.
                case GET_DEFAULT_INSTANCE:
                    break;
                // Creates the parser once, under the class lock.
                case GET_PARSER:
                    if (PARSER == null) {
                        synchronized (C2C.class) {
                            if (PARSER == null) {
                                PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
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
         * Cached after the first call, with -1 meaning not yet computed. Example: to 127 takes 1
         * varint byte, 2 with the tag; to 128 takes 2, so 3 in all.
         */
        public int getSerializedSize() {
            int i = this.memoizedSerializedSize;
            if (i != -1) {
                return i;
            }
            int size = this.to_ != 0 ? 0 + CodedOutputStream.computeInt64Size(1, this.to_) : 0;
            this.memoizedSerializedSize = size;
            return size;
        }

        public long getTo() {
            return this.to_;
        }

        /**
         * Mirrors getSerializedSize: a zero to writes nothing.
         */
        public void writeTo(CodedOutputStream codedOutputStream) throws IOException {
            if (this.to_ != 0) {
                codedOutputStream.writeInt64(1, this.to_);
            }
        }

        /**
         * Copy-on-write builder; the chain newBuilder().setTo(5).build() yields a C2C whose
         * encoding is 0x08 0x05.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<C2C, Builder> implements C2COrBuilder {
            private Builder() {
                super(C2C.DEFAULT_INSTANCE);
            }

            public Builder clearTo() {
                copyOnWrite();
                this.instance.clearTo();
                return this;
            }

            public long getTo() {
                return this.instance.getTo();
            }

            public Builder setTo(long value) {
                copyOnWrite();
                this.instance.setTo(value);
                return this;
            }
        }
    }

    /**
     * Accessor shared by C2C and its Builder.
     */
    public interface C2COrBuilder extends MessageLiteOrBuilder {
        long getTo();
    }

    /**
     * Holds up to three nested messages as separate optional fields: C2C as 1, Grp as 2 and Dis as
     * 3. They are independent, so any combination can be set at once. Presence is tracked by null
     * rather than by value, so a nested message that is set but empty still counts and is still
     * written.
     */
    public static final class RoutingHead extends GeneratedMessageLite<RoutingHead, RoutingHead.Builder> implements RoutingHeadOrBuilder {
        /**
         * With length-delimited wire type 2, field numbers 1, 2 and 3 give the tags 10, 18 and 26
         * matched in MERGE_FROM_STREAM.
         */
        public static final int C2C_FIELD_NUMBER = 1;
        private static final RoutingHead DEFAULT_INSTANCE = new RoutingHead();
        public static final int DIS_FIELD_NUMBER = 3;
        public static final int GRP_FIELD_NUMBER = 2;
        /**
         * As a static field with no initializer it starts null, which the first GET_PARSER test
         * relies on.
         */
        private static volatile Parser<RoutingHead> PARSER;
        /**
         * Null means unset; the public getters substitute the type's default instance.
         */
        private C2C c2C_;
        private Dis dis_;
        private Grp grp_;

        static {
            // Freezing the default makes builders copy before writing.
            DEFAULT_INSTANCE.makeImmutable();
        }

        private RoutingHead() {
        }

        /**
         * Clearing sets the field to null, so hasC2C becomes false and the field is no longer
         * written.
         */
        private void clearC2C() {
            this.c2C_ = null;
        }

        private void clearDis() {
            this.dis_ = null;
        }

        private void clearGrp() {
            this.grp_ = null;
        }

        public static RoutingHead getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        /**
         * Copies the set nested messages of the given head into a fresh builder, merging each into
         * an empty slot.
         */
        public static Builder newBuilder(RoutingHead routingHead) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(routingHead);
        }

        /**
         * Length-prefixed read; returns null on a stream that has already ended.
         */
        public static RoutingHead parseDelimitedFrom(InputStream inputStream) throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
        }

        public static RoutingHead parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
        }

        /**
         * Parses one RoutingHead from the whole ByteString, reading each nested message through
         * its own parser.
         */
        public static RoutingHead parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
        }

        public static RoutingHead parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistry);
        }

        public static RoutingHead parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static RoutingHead parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Reads to the end of the stream as a single head.
         */
        public static RoutingHead parseFrom(InputStream inputStream) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
        }

        public static RoutingHead parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
        }

        /**
         * Example: bytes 0x0A 0x02 0x08 0x05 are field 1 with a 2-byte body holding to 5, giving
         * hasC2C true and getC2C().getTo() 5.
         */
        public static RoutingHead parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static RoutingHead parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        /**
         * Returns the lazily created parser.
         */
        public static Parser<RoutingHead> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        /**
         * Rejects null with NullPointerException; clearC2C is the way to unset.
         */
        private void setC2C(C2C c2c) {
            if (c2c == null) {
                throw new NullPointerException();
            }
            this.c2C_ = c2c;
        }

        /**
         * Same null rule as setC2C.
         */
        private void setDis(Dis dis) {
            if (dis == null) {
                throw new NullPointerException();
            }
            this.dis_ = dis;
        }

        /**
         * Same null rule as setC2C.
         */
        private void setGrp(Grp grp) {
            if (grp == null) {
                throw new NullPointerException();
            }
            this.grp_ = grp;
        }

        /**
         * Operation switch for RoutingHead, covering merging and parsing of its nested messages.
         */
        @Override
        protected final Object dynamicMethod(MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
            switch (methodToInvoke) {
                case NEW_MUTABLE_INSTANCE:
                    return new RoutingHead();
                // Nothing is checked, so every instance counts as initialized.
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                // visitMessage receives the nested messages as they are, nulls included; with the
                // merge visitor, two present messages are merged field by field, and a present one
                // fills an absent one.
                case VISIT:
                    GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                    RoutingHead routingHead = (RoutingHead) arg1;
                    this.c2C_ = visitor.visitMessage(this.c2C_, routingHead.c2C_);
                    this.grp_ = visitor.visitMessage(this.grp_, routingHead.grp_);
                    this.dis_ = visitor.visitMessage(this.dis_, routingHead.dis_);
                    if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                        return this;
                    }
                    return this;
                // Reads tags until 0; each nested message is read through its own parser within a
                // length limit.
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
                                // Tag 10 is field 1, length-delimited. If a C2C is already
                                // present, the newly read one is merged into a copy of it rather
                                // than replacing it, so repeated occurrences of the field combine.
                                case 10:
                                    C2C.Builder c2cBuilder = this.c2C_ != null ? this.c2C_.toBuilder() : null;
                                    this.c2C_ = input.readMessage(C2C.parser(), extensionRegistry);
                                    if (c2cBuilder != null) {
                                        c2cBuilder.mergeFrom(this.c2C_);
                                        this.c2C_ = c2cBuilder.buildPartial();
                                        break;
                                    } else {
                                        // With nothing to merge, the freshly parsed C2C is kept as
                                        // is and the loop moves to the next tag.
                                        continue;
                                    }
                                // Tag 18 is field 2, handled like field 1: a second Grp on the
                                // wire merges into the first.
                                case 18:
                                    Grp.Builder grpBuilder = this.grp_ != null ? this.grp_.toBuilder() : null;
                                    this.grp_ = input.readMessage(Grp.parser(), extensionRegistry);
                                    if (grpBuilder != null) {
                                        grpBuilder.mergeFrom(this.grp_);
                                        this.grp_ = grpBuilder.buildPartial();
                                        break;
                                    } else {
                                        continue;
                                    }
                                // Tag 26 is field 3, merged the same way for Dis.
                                case 26:
                                    Dis.Builder disBuilder = this.dis_ != null ? this.dis_.toBuilder() : null;
                                    this.dis_ = input.readMessage(Dis.parser(), extensionRegistry);
                                    if (disBuilder != null) {
                                        disBuilder.mergeFrom(this.dis_);
                                        this.dis_ = disBuilder.buildPartial();
                                        break;
                                    } else {
                                        continue;
                                    }
                                // Unknown fields are skipped and dropped; skipField returns false
                                // on an end-group tag, which ends the read.
                                default:
                                    if (!input.skipField(tag)) {
                                        done = true;
                                        break;
                                    } else {
                                        continue;
                                    }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // Wrapped as unchecked, with the partly read head attached.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            // Any other I/O failure becomes an InvalidProtocolBufferException with
                            // the same message.
                            throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                    break;
                // Returns the default through the final statement.
                case GET_DEFAULT_INSTANCE:
                    break;
                // A single parser is created under the class lock.
                case GET_PARSER:
                    if (PARSER == null) {
                        synchronized (RoutingHead.class) {
                            if (PARSER == null) {
                                PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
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
         * Returns C2C's empty default when the field is unset, so use hasC2C to tell set from
         * unset.
         */
        public C2C getC2C() {
            return this.c2C_ == null ? C2C.getDefaultInstance() : this.c2C_;
        }

        public Dis getDis() {
            return this.dis_ == null ? Dis.getDefaultInstance() : this.dis_;
        }

        public Grp getGrp() {
            return this.grp_ == null ? Grp.getDefaultInstance() : this.grp_;
        }

        /**
         * Sums each present field as tag, length varint and body. Example: a C2C with to 5 has a
         * 2-byte body, so field 1 costs 1 + 1 + 2 = 4; a set but empty C2C still costs 2. The
         * total is cached in memoizedSerializedSize, with -1 meaning not yet computed.
         */
        public int getSerializedSize() {
            int i = this.memoizedSerializedSize;
            if (i != -1) {
                return i;
            }
            int size = this.c2C_ != null ? 0 + CodedOutputStream.computeMessageSize(1, getC2C()) : 0;
            if (this.grp_ != null) {
                size += CodedOutputStream.computeMessageSize(2, getGrp());
            }
            if (this.dis_ != null) {
                size += CodedOutputStream.computeMessageSize(3, getDis());
            }
            this.memoizedSerializedSize = size;
            return size;
        }

        /**
         * Tests presence by null, not by content; an empty C2C that was set reports true.
         */
        public boolean hasC2C() {
            return this.c2C_ != null;
        }

        public boolean hasDis() {
            return this.dis_ != null;
        }

        public boolean hasGrp() {
            return this.grp_ != null;
        }

        /**
         * Writes in field-number order, matching the sizes counted in getSerializedSize;
         * writeMessage prefixes each body with its length.
         */
        public void writeTo(CodedOutputStream codedOutputStream) throws IOException {
            if (this.c2C_ != null) {
                codedOutputStream.writeMessage(1, getC2C());
            }
            if (this.grp_ != null) {
                codedOutputStream.writeMessage(2, getGrp());
            }
            if (this.dis_ != null) {
                codedOutputStream.writeMessage(3, getDis());
            }
        }

        /**
         * Each change first copies the wrapped head if it was already built, so built heads and
         * the default stay unchanged.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<RoutingHead, Builder> implements RoutingHeadOrBuilder {
            private Builder() {
                super(RoutingHead.DEFAULT_INSTANCE);
            }

            public Builder clearC2C() {
                copyOnWrite();
                this.instance.clearC2C();
                return this;
            }

            public Builder clearDis() {
                copyOnWrite();
                this.instance.clearDis();
                return this;
            }

            public Builder clearGrp() {
                copyOnWrite();
                this.instance.clearGrp();
                return this;
            }

            public C2C getC2C() {
                return this.instance.getC2C();
            }

            public Dis getDis() {
                return this.instance.getDis();
            }

            public Grp getGrp() {
                return this.instance.getGrp();
            }

            public boolean hasC2C() {
                return this.instance.hasC2C();
            }

            public boolean hasDis() {
                return this.instance.hasDis();
            }

            public boolean hasGrp() {
                return this.instance.hasGrp();
            }

            /**
             * Merges into the existing C2C rather than replacing it; the private mergeC2C holds
             * the rule.
             */
            public Builder mergeC2C(C2C c2c) {
                copyOnWrite();
                this.instance.mergeC2C(c2c);
                return this;
            }

            public Builder mergeDis(Dis dis) {
                copyOnWrite();
                this.instance.mergeDis(dis);
                return this;
            }

            public Builder mergeGrp(Grp grp) {
                copyOnWrite();
                this.instance.mergeGrp(grp);
                return this;
            }

            /**
             * Builds the passed builder immediately, so later changes to that builder do not reach
             * this head.
             */
            public Builder setC2C(C2C.Builder builder) {
                copyOnWrite();
                this.instance.setC2C(builder);
                return this;
            }

            /**
             * Stores the given C2C; null raises NullPointerException from the private setter.
             */
            public Builder setC2C(C2C c2c) {
                copyOnWrite();
                this.instance.setC2C(c2c);
                return this;
            }

            public Builder setDis(Dis.Builder builder) {
                copyOnWrite();
                this.instance.setDis(builder);
                return this;
            }

            public Builder setDis(Dis dis) {
                copyOnWrite();
                this.instance.setDis(dis);
                return this;
            }

            public Builder setGrp(Grp.Builder builder) {
                copyOnWrite();
                this.instance.setGrp(builder);
                return this;
            }

            public Builder setGrp(Grp grp) {
                copyOnWrite();
                this.instance.setGrp(grp);
                return this;
            }
        }

        /**
         * If nothing is set, or the field holds the shared default, the argument is stored
         * directly; otherwise a new C2C is built from the current one with the argument merged
         * over it. Example: a current to of 5 merged with to 0 keeps 5, and merged with to 9 gives
         * 9.
         */
        private void mergeC2C(C2C c2c) {
            if (this.c2C_ == null || this.c2C_ == C2C.getDefaultInstance()) {
                this.c2C_ = c2c;
            } else {
                this.c2C_ = C2C.newBuilder(this.c2C_).mergeFrom(c2c).buildPartial();
            }
        }

        /**
         * Same rule as mergeC2C, for Dis: store the argument when unset or default, otherwise
         * merge a nonzero disUin over the current one.
         */
        private void mergeDis(Dis dis) {
            if (this.dis_ == null || this.dis_ == Dis.getDefaultInstance()) {
                this.dis_ = dis;
            } else {
                this.dis_ = Dis.newBuilder(this.dis_).mergeFrom(dis).buildPartial();
            }
        }

        /**
         * Same rule, for Grp.
         */
        private void mergeGrp(Grp grp) {
            if (this.grp_ == null || this.grp_ == Grp.getDefaultInstance()) {
                this.grp_ = grp;
            } else {
                this.grp_ = Grp.newBuilder(this.grp_).mergeFrom(grp).buildPartial();
            }
        }

        /**
         * Converts the builder with build(), which needs a non-null builder.
         */
        private void setC2C(C2C.Builder builder) {
            this.c2C_ = builder.build();
        }

        private void setDis(Dis.Builder builder) {
            this.dis_ = builder.build();
        }

        private void setGrp(Grp.Builder builder) {
            this.grp_ = builder.build();
        }
    }

    /**
     * Read-only view shared by RoutingHead and its Builder; each getX returns a default instance
     * when hasX is false.
     */
    public interface RoutingHeadOrBuilder extends MessageLiteOrBuilder {
        C2C getC2C();

        Dis getDis();

        Grp getGrp();

        boolean hasC2C();

        boolean hasDis();

        boolean hasGrp();
    }

    /**
     * Reply message with four optional fields: an int32 code (1), a UTF-8 errmsg (2), an int64
     * serverTime (3) and a nested MsgSendInfo (4). The scalar fields are left out of the encoding
     * when zero or empty, and the nested one only when null.
     */
    public static final class SendMsgResp extends GeneratedMessageLite<SendMsgResp, SendMsgResp.Builder> implements SendMsgRespOrBuilder {
        /**
         * Tags built from these numbers: code 8, errmsg 18, serverTime 24, msgSendInfo 34.
         */
        public static final int CODE_FIELD_NUMBER = 1;
        private static final SendMsgResp DEFAULT_INSTANCE = new SendMsgResp();
        public static final int ERRMSG_FIELD_NUMBER = 2;
        private static volatile Parser<SendMsgResp> PARSER = null;
        public static final int MSG_SEND_INFO_FIELD_NUMBER = 4;
        public static final int SERVER_TIME_FIELD_NUMBER = 3;
        private int code_;
        private MsgSendInfo msgSendInfo_;
        /**
         * Starts as an empty string rather than null, so the isEmpty checks in sizing and writing
         * have a value to test; the setters reject null.
         */
        private String errmsg_ = "";
        private long serverTime_;

        static {
            // Freezing the default makes builders copy before writing.
            DEFAULT_INSTANCE.makeImmutable();
        }

        private SendMsgResp() {
        }

        private void clearCode() {
            this.code_ = 0;
        }

        private void clearErrmsg() {
            // Takes the default instance's errmsg, which is never changed from its initial value,
            // so a cleared reply no longer writes field 2.
            this.errmsg_ = getDefaultInstance().getErrmsg();
        }

        private void clearMsgSendInfo() {
            // Null marks the field unset, and hasMsgSendInfo turns false.
            this.msgSendInfo_ = null;
        }

        private void clearServerTime() {
            this.serverTime_ = 0;
        }

        public static SendMsgResp getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        /**
         * Copies the given reply's non-default fields into a fresh builder.
         */
        public static Builder newBuilder(SendMsgResp sendMsgResp) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(sendMsgResp);
        }

        /**
         * Reads one length-prefixed reply; returns null on a stream that has already ended.
         */
        public static SendMsgResp parseDelimitedFrom(InputStream inputStream) throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
        }

        public static SendMsgResp parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
        }

        /**
         * Parses the whole buffer; invalid UTF-8 in errmsg or malformed bytes raise
         * InvalidProtocolBufferException.
         */
        public static SendMsgResp parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
        }

        public static SendMsgResp parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistry);
        }

        public static SendMsgResp parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static SendMsgResp parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Reads the stream to its end as one reply.
         */
        public static SendMsgResp parseFrom(InputStream inputStream) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
        }

        public static SendMsgResp parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
        }

        /**
         * Example: bytes 0x08 0x01 0x18 0x64 give code 1 and serverTime 100, with errmsg empty and
         * no MsgSendInfo.
         */
        public static SendMsgResp parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static SendMsgResp parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        /**
         * Lazily created parser shared by all callers.
         */
        public static Parser<SendMsgResp> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        /**
         * Accepts any int, negatives included; a negative code encodes in 10 varint bytes.
         */
        private void setCode(int value) {
            this.code_ = value;
        }

        /**
         * Null raises NullPointerException; use clearErrmsg to reset.
         */
        private void setErrmsg(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            this.errmsg_ = value;
        }

        /**
         * Checks that the bytes decode as valid UTF-8 and throws if not, then stores them decoded;
         * the raw ByteString is not kept.
         */
        private void setErrmsgBytes(ByteString byteString) {
            if (byteString == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(byteString);
            this.errmsg_ = byteString.toStringUtf8();
        }

        /**
         * Null is rejected; clearMsgSendInfo unsets the field.
         */
        private void setMsgSendInfo(MsgSendInfo msgSendInfo) {
            if (msgSendInfo == null) {
                throw new NullPointerException();
            }
            this.msgSendInfo_ = msgSendInfo;
        }

        private void setServerTime(long value) {
            this.serverTime_ = value;
        }

        /**
         * Operation switch for the reply, handling int, string, long and nested-message fields.
         */
        @Override
        protected final Object dynamicMethod(MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
            switch (methodToInvoke) {
                case NEW_MUTABLE_INSTANCE:
                    return new SendMsgResp();
                // Nothing is checked, so every reply counts as initialized.
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                // Each field is visited with a has-flag derived from its value: nonzero for
                // numbers, non-empty for errmsg, non-null for msgSendInfo. In a merge, a present
                // value from the other reply wins, and two present msgSendInfo messages are merged
                // field by field.
                case VISIT:
                    GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                    SendMsgResp sendMsgResp = (SendMsgResp) arg1;
                    this.code_ = visitor.visitInt(this.code_ != 0, this.code_, sendMsgResp.code_ != 0, sendMsgResp.code_);
                    this.errmsg_ = visitor.visitString(!this.errmsg_.isEmpty(), this.errmsg_, !sendMsgResp.errmsg_.isEmpty(), sendMsgResp.errmsg_);
                    this.serverTime_ = visitor.visitLong(this.serverTime_ != 0, this.serverTime_, sendMsgResp.serverTime_ != 0, sendMsgResp.serverTime_);
                    this.msgSendInfo_ = visitor.visitMessage(this.msgSendInfo_, sendMsgResp.msgSendInfo_);
                    if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                        return this;
                    }
                    return this;
                // Reads tags until 0.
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
                                // Tag 8 is field 1 as a varint, read as a 32-bit int.
                                case 8:
                                    this.code_ = input.readInt32();
                                    break;
                                // Tag 18 is field 2, length-delimited; invalid UTF-8 fails the
                                // parse instead of being replaced.
                                case 18:
                                    this.errmsg_ = input.readStringRequireUtf8();
                                    break;
                                // Tag 24 is field 3 as a varint.
                                case 24:
                                    this.serverTime_ = input.readInt64();
                                    break;
                                // Tag 34 is field 4, length-delimited; a second MsgSendInfo on the
                                // wire is merged into the first.
                                case 34:
                                    MsgSendInfo.Builder builder = this.msgSendInfo_ != null ? this.msgSendInfo_.toBuilder() : null;
                                    this.msgSendInfo_ = input.readMessage(MsgSendInfo.parser(), extensionRegistry);
                                    if (builder != null) {
                                        builder.mergeFrom(this.msgSendInfo_);
                                        this.msgSendInfo_ = builder.buildPartial();
                                        break;
                                    } else {
                                        // On the first occurrence, the parsed message is kept and
                                        // the next tag is read.
                                        continue;
                                    }
                                // Unknown fields are skipped and dropped; an end-group tag stops
                                // the loop.
                                default:
                                    if (!input.skipField(tag)) {
                                        done = true;
                                        break;
                                    } else {
                                        continue;
                                    }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // Unchecked wrapper carrying the partly read reply.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                    break;
                // The final return supplies the default.
                case GET_DEFAULT_INSTANCE:
                    break;
                // One parser, created under the class lock.
                case GET_PARSER:
                    if (PARSER == null) {
                        synchronized (SendMsgResp.class) {
                            if (PARSER == null) {
                                PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                default:
                    throw new UnsupportedOperationException();
            }
            return DEFAULT_INSTANCE;
        }

        public int getCode() {
            return this.code_;
        }

        public String getErrmsg() {
            return this.errmsg_;
        }

        /**
         * Encodes errmsg to UTF-8 afresh on each call and returns a new ByteString.
         */
        public ByteString getErrmsgBytes() {
            return ByteString.copyFromUtf8(this.errmsg_);
        }

        /**
         * Returns MsgSendInfo's empty default when unset; check hasMsgSendInfo to know whether it
         * was sent.
         */
        public MsgSendInfo getMsgSendInfo() {
            return this.msgSendInfo_ == null ? MsgSendInfo.getDefaultInstance() : this.msgSendInfo_;
        }

        /**
         * Adds each non-default field in field-number order and caches the total, with -1 meaning
         * uncomputed. Example: code -1 takes 1 + 10 = 11 bytes, errmsg "ok" takes 1 + 1 + 2 = 4,
         * and a MsgSendInfo with msgSeqClient 1 takes 1 + 1 + 2 = 4.
         */
        public int getSerializedSize() {
            int i = this.memoizedSerializedSize;
            if (i != -1) {
                return i;
            }
            int size = this.code_ != 0 ? 0 + CodedOutputStream.computeInt32Size(1, this.code_) : 0;
            if (!this.errmsg_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(2, getErrmsg());
            }
            if (this.serverTime_ != 0) {
                size += CodedOutputStream.computeInt64Size(3, this.serverTime_);
            }
            if (this.msgSendInfo_ != null) {
                size += CodedOutputStream.computeMessageSize(4, getMsgSendInfo());
            }
            this.memoizedSerializedSize = size;
            return size;
        }

        public long getServerTime() {
            return this.serverTime_;
        }

        public boolean hasMsgSendInfo() {
            return this.msgSendInfo_ != null;
        }

        /**
         * Writes the fields in the same order, and under the same conditions, that
         * getSerializedSize counts.
         */
        public void writeTo(CodedOutputStream codedOutputStream) throws IOException {
            if (this.code_ != 0) {
                codedOutputStream.writeInt32(1, this.code_);
            }
            if (!this.errmsg_.isEmpty()) {
                codedOutputStream.writeString(2, getErrmsg());
            }
            if (this.serverTime_ != 0) {
                codedOutputStream.writeInt64(3, this.serverTime_);
            }
            if (this.msgSendInfo_ != null) {
                codedOutputStream.writeMessage(4, getMsgSendInfo());
            }
        }

        /**
         * Copy-on-write builder for the reply; getters read the wrapped instance, and setters
         * first copy it when it was already built.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<SendMsgResp, Builder> implements SendMsgRespOrBuilder {
            private Builder() {
                super(SendMsgResp.DEFAULT_INSTANCE);
            }

            public Builder clearCode() {
                copyOnWrite();
                this.instance.clearCode();
                return this;
            }

            public Builder clearErrmsg() {
                copyOnWrite();
                this.instance.clearErrmsg();
                return this;
            }

            public Builder clearMsgSendInfo() {
                copyOnWrite();
                this.instance.clearMsgSendInfo();
                return this;
            }

            public Builder clearServerTime() {
                copyOnWrite();
                this.instance.clearServerTime();
                return this;
            }

            public int getCode() {
                return this.instance.getCode();
            }

            public String getErrmsg() {
                return this.instance.getErrmsg();
            }

            public ByteString getErrmsgBytes() {
                return this.instance.getErrmsgBytes();
            }

            public MsgSendInfo getMsgSendInfo() {
                return this.instance.getMsgSendInfo();
            }

            public long getServerTime() {
                return this.instance.getServerTime();
            }

            public boolean hasMsgSendInfo() {
                return this.instance.hasMsgSendInfo();
            }

            /**
             * Merges into any MsgSendInfo already set instead of replacing it.
             */
            public Builder mergeMsgSendInfo(MsgSendInfo msgSendInfo) {
                copyOnWrite();
                this.instance.mergeMsgSendInfo(msgSendInfo);
                return this;
            }

            public Builder setCode(int value) {
                copyOnWrite();
                this.instance.setCode(value);
                return this;
            }

            public Builder setErrmsg(String value) {
                copyOnWrite();
                this.instance.setErrmsg(value);
                return this;
            }

            /**
             * Takes raw bytes, which must be valid UTF-8, as the private setter checks.
             */
            public Builder setErrmsgBytes(ByteString byteString) {
                copyOnWrite();
                this.instance.setErrmsgBytes(byteString);
                return this;
            }

            /**
             * Builds the argument now, so later changes to that builder are not seen here.
             */
            public Builder setMsgSendInfo(MsgSendInfo.Builder builder) {
                copyOnWrite();
                this.instance.setMsgSendInfo(builder);
                return this;
            }

            public Builder setMsgSendInfo(MsgSendInfo msgSendInfo) {
                copyOnWrite();
                this.instance.setMsgSendInfo(msgSendInfo);
                return this;
            }

            public Builder setServerTime(long value) {
                copyOnWrite();
                this.instance.setServerTime(value);
                return this;
            }
        }

        /**
         * When the field is unset or holds the shared default, the argument is stored; otherwise a
         * merged copy is built. Example: a current client 3 and server 4, merged with server 9,
         * gives client 3 and server 9.
         */
        private void mergeMsgSendInfo(MsgSendInfo msgSendInfo) {
            if (this.msgSendInfo_ == null || this.msgSendInfo_ == MsgSendInfo.getDefaultInstance()) {
                this.msgSendInfo_ = msgSendInfo;
            } else {
                this.msgSendInfo_ = MsgSendInfo.newBuilder(this.msgSendInfo_).mergeFrom(msgSendInfo).buildPartial();
            }
        }

        /**
         * Calls build() on the given builder; the result is stored, and later changes to that
         * builder do not affect it.
         */
        private void setMsgSendInfo(MsgSendInfo.Builder builder) {
            this.msgSendInfo_ = builder.build();
        }
    }

    /**
     * Read-only accessors shared by the reply and its Builder.
     */
    public interface SendMsgRespOrBuilder extends MessageLiteOrBuilder {
        int getCode();

        String getErrmsg();

        ByteString getErrmsgBytes();

        MsgSendInfo getMsgSendInfo();

        long getServerTime();

        boolean hasMsgSendInfo();
    }

    /**
     * A pair of int64 fields, msgSeqClient numbered 1 and msgSeqServer numbered 2, nested in the
     * reply as its field 4. Each is written only when nonzero.
     */
    public static final class MsgSendInfo extends GeneratedMessageLite<MsgSendInfo, MsgSendInfo.Builder> implements MsgSendInfoOrBuilder {
        private static final MsgSendInfo DEFAULT_INSTANCE = new MsgSendInfo();
        /**
         * The tags are 8 for field 1 and 16 for field 2, both varint.
         */
        public static final int MSG_SEQ_CLIENT_FIELD_NUMBER = 1;
        public static final int MSG_SEQ_SERVER_FIELD_NUMBER = 2;
        /**
         * Starts null as a static field and is filled on the first GET_PARSER call.
         */
        private static volatile Parser<MsgSendInfo> PARSER;
        private long msgSeqClient_;
        private long msgSeqServer_;

        static {
            // Frozen so that builders copy before their first change.
            DEFAULT_INSTANCE.makeImmutable();
        }

        private MsgSendInfo() {
        }

        /**
         * Called only by the Builder; resets to zero, which drops the field from the encoding.
         */
        private void clearMsgSeqClient() {
            this.msgSeqClient_ = 0;
        }

        private void clearMsgSeqServer() {
            this.msgSeqServer_ = 0;
        }

        public static MsgSendInfo getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        /**
         * Starts empty and merges in each nonzero field of the given message.
         */
        public static Builder newBuilder(MsgSendInfo msgSendInfo) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(msgSendInfo);
        }

        /**
         * Length-prefixed read; returns null when the stream has already ended.
         */
        public static MsgSendInfo parseDelimitedFrom(InputStream inputStream) throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
        }

        public static MsgSendInfo parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
        }

        /**
         * Parses the whole buffer as one MsgSendInfo.
         */
        public static MsgSendInfo parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
        }

        public static MsgSendInfo parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistry);
        }

        public static MsgSendInfo parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static MsgSendInfo parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Reads to the end of the stream.
         */
        public static MsgSendInfo parseFrom(InputStream inputStream) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
        }

        public static MsgSendInfo parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
        }

        /**
         * Example: bytes 0x08 0x03 0x10 0x04 give msgSeqClient 3 and msgSeqServer 4.
         */
        public static MsgSendInfo parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static MsgSendInfo parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        /**
         * Returns the shared, lazily built parser.
         */
        public static Parser<MsgSendInfo> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        private void setMsgSeqClient(long value) {
            this.msgSeqClient_ = value;
        }

        private void setMsgSeqServer(long value) {
            this.msgSeqServer_ = value;
        }

        /**
         * Operation switch for the two-long message.
         */
        @Override
        protected final Object dynamicMethod(MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
            switch (methodToInvoke) {
                case NEW_MUTABLE_INSTANCE:
                    return new MsgSendInfo();
                // Nothing is checked, so every instance is initialized.
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                // The fields merge independently: with this 3/4 and other 0/9, the result is 3/9,
                // since a zero in the other message leaves the current value.
                case VISIT:
                    GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                    MsgSendInfo msgSendInfo = (MsgSendInfo) arg1;
                    this.msgSeqClient_ = visitor.visitLong(this.msgSeqClient_ != 0, this.msgSeqClient_, msgSendInfo.msgSeqClient_ != 0, msgSendInfo.msgSeqClient_);
                    this.msgSeqServer_ = visitor.visitLong(this.msgSeqServer_ != 0, this.msgSeqServer_, msgSendInfo.msgSeqServer_ != 0, msgSendInfo.msgSeqServer_);
                    if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                        return this;
                    }
                    return this;
                // Reads tags until 0.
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
                                // Tag 8 is field 1 as a varint; the last occurrence wins.
                                case 8:
                                    this.msgSeqClient_ = input.readInt64();
                                    break;
                                // Tag 16 is field 2 as a varint; the last occurrence wins.
                                case 16:
                                    this.msgSeqServer_ = input.readInt64();
                                    break;
                                // Unknown fields are skipped and discarded; an end-group tag stops
                                // reading.
                                default:
                                    if (!input.skipField(tag)) {
                                        done = true;
                                        break;
                                    }
                                    break;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // Wrapped as unchecked, with the partial message attached.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                    break;
                // The default is returned by the final statement.
                case GET_DEFAULT_INSTANCE:
                    break;
                // Creates the parser once, under the class lock.
                case GET_PARSER:
                    if (PARSER == null) {
                        synchronized (MsgSendInfo.class) {
                            if (PARSER == null) {
                                PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                default:
                    throw new UnsupportedOperationException();
            }
            return DEFAULT_INSTANCE;
        }

        public long getMsgSeqClient() {
            return this.msgSeqClient_;
        }

        public long getMsgSeqServer() {
            return this.msgSeqServer_;
        }

        /**
         * Cached, with -1 meaning uncomputed. Example: client 3 and server 4 give 2 + 2 = 4 bytes;
         * both zero give 0, an empty encoding.
         */
        public int getSerializedSize() {
            int i = this.memoizedSerializedSize;
            if (i != -1) {
                return i;
            }
            int size = this.msgSeqClient_ != 0 ? 0 + CodedOutputStream.computeInt64Size(1, this.msgSeqClient_) : 0;
            if (this.msgSeqServer_ != 0) {
                size += CodedOutputStream.computeInt64Size(2, this.msgSeqServer_);
            }
            this.memoizedSerializedSize = size;
            return size;
        }

        /**
         * Writes field 1 before field 2, each only when nonzero, matching the size above.
         */
        public void writeTo(CodedOutputStream codedOutputStream) throws IOException {
            if (this.msgSeqClient_ != 0) {
                codedOutputStream.writeInt64(1, this.msgSeqClient_);
            }
            if (this.msgSeqServer_ != 0) {
                codedOutputStream.writeInt64(2, this.msgSeqServer_);
            }
        }

        /**
         * Copy-on-write builder for the two sequence fields.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<MsgSendInfo, Builder> implements MsgSendInfoOrBuilder {
            private Builder() {
                super(MsgSendInfo.DEFAULT_INSTANCE);
            }

            public Builder clearMsgSeqClient() {
                copyOnWrite();
                this.instance.clearMsgSeqClient();
                return this;
            }

            public Builder clearMsgSeqServer() {
                copyOnWrite();
                this.instance.clearMsgSeqServer();
                return this;
            }

            public long getMsgSeqClient() {
                return this.instance.getMsgSeqClient();
            }

            public long getMsgSeqServer() {
                return this.instance.getMsgSeqServer();
            }

            /**
             * Accepts any long; setting zero has the same effect as clearing.
             */
            public Builder setMsgSeqClient(long value) {
                copyOnWrite();
                this.instance.setMsgSeqClient(value);
                return this;
            }

            public Builder setMsgSeqServer(long value) {
                copyOnWrite();
                this.instance.setMsgSeqServer(value);
                return this;
            }
        }
    }

    /**
     * Read-only accessors shared by MsgSendInfo and its Builder.
     */
    public interface MsgSendInfoOrBuilder extends MessageLiteOrBuilder {
        long getMsgSeqClient();

        long getMsgSeqServer();
    }

    /**
     * Request message with two optional nested fields: a RoutingHead numbered 1 and a
     * MsgOuterClass.Msg numbered 2. Presence of each is tracked by null, and the head is written
     * before the body.
     */
    public static final class SendMsgReq extends GeneratedMessageLite<SendMsgReq, SendMsgReq.Builder> implements SendMsgReqOrBuilder {
        private static final SendMsgReq DEFAULT_INSTANCE = new SendMsgReq();
        /**
         * The tags are 10 for routeHead and 18 for msg, both length-delimited.
         */
        public static final int MSG_FIELD_NUMBER = 2;
        private static volatile Parser<SendMsgReq> PARSER = null;
        public static final int ROUTE_HEAD_FIELD_NUMBER = 1;
        /**
         * Null means unset; getMsg then returns Msg's default instance.
         */
        private MsgOuterClass.Msg msg_;
        private RoutingHead routeHead_;

        static {
            // Frozen so that builders copy it before their first change.
            DEFAULT_INSTANCE.makeImmutable();
        }

        private SendMsgReq() {
        }

        /**
         * Sets the field to null, so hasMsg turns false and field 2 is not written.
         */
        private void clearMsg() {
            this.msg_ = null;
        }

        private void clearRouteHead() {
            this.routeHead_ = null;
        }

        public static SendMsgReq getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        /**
         * Copies the given request's set fields into a fresh builder.
         */
        public static Builder newBuilder(SendMsgReq sendMsgReq) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(sendMsgReq);
        }

        /**
         * Reads one length-prefixed request; returns null on a stream that has already ended.
         */
        public static SendMsgReq parseDelimitedFrom(InputStream inputStream) throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
        }

        public static SendMsgReq parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
        }

        /**
         * Parses one request and, through each nested parser, its routing head and message body.
         */
        public static SendMsgReq parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
        }

        public static SendMsgReq parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistry);
        }

        public static SendMsgReq parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static SendMsgReq parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Reads the stream to its end as a single request.
         */
        public static SendMsgReq parseFrom(InputStream inputStream) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
        }

        public static SendMsgReq parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
        }

        /**
         * Example: bytes 0x0A 0x04 0x0A 0x02 0x08 0x05 give a route head whose C2C has to 5, with
         * no msg.
         */
        public static SendMsgReq parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static SendMsgReq parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        /**
         * Lazily created shared parser.
         */
        public static Parser<SendMsgReq> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        /**
         * Null is rejected with NullPointerException; use clearMsg to unset.
         */
        private void setMsg(MsgOuterClass.Msg msg) {
            if (msg == null) {
                throw new NullPointerException();
            }
            this.msg_ = msg;
        }

        /**
         * Null is rejected; use clearRouteHead to unset.
         */
        private void setRouteHead(RoutingHead routingHead) {
            if (routingHead == null) {
                throw new NullPointerException();
            }
            this.routeHead_ = routingHead;
        }

        /**
         * Operation switch for the request, whose two fields are both nested messages.
         */
        @Override
        protected final Object dynamicMethod(MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
            switch (methodToInvoke) {
                case NEW_MUTABLE_INSTANCE:
                    return new SendMsgReq();
                // Nothing is checked here, so every request counts as initialized.
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                // With the merge visitor, a present nested message from the other request fills an
                // empty field, and two present ones merge field by field, so merging a request
                // holding only msg into one holding only routeHead gives both.
                case VISIT:
                    GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                    SendMsgReq sendMsgReq = (SendMsgReq) arg1;
                    this.routeHead_ = visitor.visitMessage(this.routeHead_, sendMsgReq.routeHead_);
                    this.msg_ = visitor.visitMessage(this.msg_, sendMsgReq.msg_);
                    if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                        return this;
                    }
                    return this;
                // Reads tags until 0.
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
                                // Tag 10 is field 1; a second head on the wire is merged into the
                                // first, so their C2C, Grp and Dis fields combine.
                                case 10:
                                    RoutingHead.Builder routeHeadBuilder = this.routeHead_ != null ? this.routeHead_.toBuilder() : null;
                                    this.routeHead_ = input.readMessage(RoutingHead.parser(), extensionRegistry);
                                    if (routeHeadBuilder != null) {
                                        routeHeadBuilder.mergeFrom(this.routeHead_);
                                        this.routeHead_ = routeHeadBuilder.buildPartial();
                                        break;
                                    } else {
                                        continue;
                                    }
                                // Tag 18 is field 2; a repeated body is merged into the earlier
                                // one through Msg's builder.
                                case 18:
                                    MsgOuterClass.Msg.Builder msgBuilder = this.msg_ != null ? this.msg_.toBuilder() : null;
                                    this.msg_ = input.readMessage(MsgOuterClass.Msg.parser(), extensionRegistry);
                                    if (msgBuilder != null) {
                                        msgBuilder.mergeFrom(this.msg_);
                                        this.msg_ = msgBuilder.buildPartial();
                                        break;
                                    } else {
                                        continue;
                                    }
                                // Unknown fields are skipped and lost; an end-group tag ends the
                                // loop.
                                default:
                                    if (!input.skipField(tag)) {
                                        done = true;
                                        break;
                                    } else {
                                        continue;
                                    }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // Unchecked wrapper carrying the partly read request.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                    break;
                // The default is returned after the switch.
                case GET_DEFAULT_INSTANCE:
                    break;
                // The parser is created once, under the class lock.
                case GET_PARSER:
                    if (PARSER == null) {
                        synchronized (SendMsgReq.class) {
                            if (PARSER == null) {
                                PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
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
         * Returns Msg's default when unset, so check hasMsg to know whether a body was given.
         */
        public MsgOuterClass.Msg getMsg() {
            return this.msg_ == null ? MsgOuterClass.Msg.getDefaultInstance() : this.msg_;
        }

        /**
         * Returns the empty RoutingHead when unset, whose getters in turn return empty defaults.
         */
        public RoutingHead getRouteHead() {
            return this.routeHead_ == null ? RoutingHead.getDefaultInstance() : this.routeHead_;
        }

        /**
         * Cached size, with -1 meaning uncomputed. Example: a head holding a C2C with to 5 is 4
         * bytes, so field 1 costs 1 + 1 + 4 = 6; with no msg, the total is 6.
         */
        public int getSerializedSize() {
            int i = this.memoizedSerializedSize;
            if (i != -1) {
                return i;
            }
            int size = this.routeHead_ != null ? 0 + CodedOutputStream.computeMessageSize(1, getRouteHead()) : 0;
            if (this.msg_ != null) {
                size += CodedOutputStream.computeMessageSize(2, getMsg());
            }
            this.memoizedSerializedSize = size;
            return size;
        }

        public boolean hasMsg() {
            return this.msg_ != null;
        }

        public boolean hasRouteHead() {
            return this.routeHead_ != null;
        }

        /**
         * Writes the head, then the body, matching the order and conditions counted in
         * getSerializedSize.
         */
        public void writeTo(CodedOutputStream codedOutputStream) throws IOException {
            if (this.routeHead_ != null) {
                codedOutputStream.writeMessage(1, getRouteHead());
            }
            if (this.msg_ != null) {
                codedOutputStream.writeMessage(2, getMsg());
            }
        }

        /**
         * Copy-on-write builder; a typical request is
         * newBuilder().setRouteHead(head).setMsg(msg).build().
         */
        public static final class Builder extends GeneratedMessageLite.Builder<SendMsgReq, Builder> implements SendMsgReqOrBuilder {
            private Builder() {
                super(SendMsgReq.DEFAULT_INSTANCE);
            }

            public Builder clearMsg() {
                copyOnWrite();
                this.instance.clearMsg();
                return this;
            }

            public Builder clearRouteHead() {
                copyOnWrite();
                this.instance.clearRouteHead();
                return this;
            }

            public MsgOuterClass.Msg getMsg() {
                return this.instance.getMsg();
            }

            public RoutingHead getRouteHead() {
                return this.instance.getRouteHead();
            }

            public boolean hasMsg() {
                return this.instance.hasMsg();
            }

            public boolean hasRouteHead() {
                return this.instance.hasRouteHead();
            }

            /**
             * Merges into an already set body instead of replacing it.
             */
            public Builder mergeMsg(MsgOuterClass.Msg msg) {
                copyOnWrite();
                this.instance.mergeMsg(msg);
                return this;
            }

            /**
             * Merges into an already set head; its nested C2C, Grp and Dis are merged one level
             * further down.
             */
            public Builder mergeRouteHead(RoutingHead routingHead) {
                copyOnWrite();
                this.instance.mergeRouteHead(routingHead);
                return this;
            }

            /**
             * Builds the given builder now, so later changes to it do not reach this request.
             */
            public Builder setMsg(MsgOuterClass.Msg.Builder builder) {
                copyOnWrite();
                this.instance.setMsg(builder);
                return this;
            }

            public Builder setMsg(MsgOuterClass.Msg msg) {
                copyOnWrite();
                this.instance.setMsg(msg);
                return this;
            }

            public Builder setRouteHead(RoutingHead.Builder builder) {
                copyOnWrite();
                this.instance.setRouteHead(builder);
                return this;
            }

            public Builder setRouteHead(RoutingHead routingHead) {
                copyOnWrite();
                this.instance.setRouteHead(routingHead);
                return this;
            }
        }

        /**
         * Stores the argument when the field is unset or holds the shared default; otherwise
         * builds a merged copy through Msg's builder.
         */
        private void mergeMsg(MsgOuterClass.Msg msg) {
            if (this.msg_ == null || this.msg_ == MsgOuterClass.Msg.getDefaultInstance()) {
                this.msg_ = msg;
            } else {
                this.msg_ = MsgOuterClass.Msg.newBuilder(this.msg_).mergeFrom(msg).buildPartial();
            }
        }

        /**
         * Same rule for the head; the merged copy goes through RoutingHead's builder and its VISIT
         * merge.
         */
        private void mergeRouteHead(RoutingHead routingHead) {
            if (this.routeHead_ == null || this.routeHead_ == RoutingHead.getDefaultInstance()) {
                this.routeHead_ = routingHead;
            } else {
                this.routeHead_ = RoutingHead.newBuilder(this.routeHead_).mergeFrom(routingHead).buildPartial();
            }
        }

        /**
         * build() is called here, so the stored body is fixed at this point.
         */
        private void setMsg(MsgOuterClass.Msg.Builder builder) {
            this.msg_ = builder.build();
        }

        private void setRouteHead(RoutingHead.Builder builder) {
            this.routeHead_ = builder.build();
        }
    }

    /**
     * Read-only accessors shared by the request and its Builder.
     */
    public interface SendMsgReqOrBuilder extends MessageLiteOrBuilder {
        MsgOuterClass.Msg getMsg();

        RoutingHead getRouteHead();

        boolean hasMsg();

        boolean hasRouteHead();
    }
}
