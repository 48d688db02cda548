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
 * The element kinds a message body can carry (see MsgOuterClass.MsgElem), as protobuf-lite
 * messages. Only the fields the app reads and writes are declared; unknown fields are skipped
 * when parsing.
 */
public final class MsgElems {
    private MsgElems() {
    }

    public static void registerAllExtensions(ExtensionRegistryLite registry) {
    }

    /**
     * A text element.
     */
    public static final class Text extends GeneratedMessageLite<Text, Text.Builder> implements TextOrBuilder {
        private static final Text DEFAULT_INSTANCE = new Text();
        private static volatile Parser<Text> PARSER;
        public static final int STR_FIELD_NUMBER = 1;
        private String str_ = "";

        static {
            DEFAULT_INSTANCE.makeImmutable();
        }

        private Text() {
        }

        public String getStr() {
            return str_;
        }

        private void setStr(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            str_ = value;
        }

        private void clearStr() {
            str_ = "";
        }

        public ByteString getStrBytes() {
            return ByteString.copyFromUtf8(str_);
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            if (!str_.isEmpty()) {
                output.writeString(1, str_);
            }
        }

        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if (!str_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(1, str_);
            }
            memoizedSerializedSize = size;
            return size;
        }

        public static Text parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Text parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static Text parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Text parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static Text parseFrom(InputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static Text parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Text parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static Text parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(Text prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public static Text getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<Text> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new Text();
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    Text other = (Text) arg1;
                    str_ = visitor.visitString(!str_.isEmpty(), str_, !other.str_.isEmpty(), other.str_);
                    return this;
                }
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
                                    str_ = input.readStringRequireUtf8();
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
                    break;
                }
                case GET_DEFAULT_INSTANCE:
                    break;
                case GET_PARSER:
                    if (PARSER == null) {
                        synchronized (Text.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<Text>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                default:
                    throw new UnsupportedOperationException();
            }
            return DEFAULT_INSTANCE;
        }

        public static final class Builder extends GeneratedMessageLite.Builder<Text, Builder> implements TextOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            public String getStr() {
                return instance.getStr();
            }

            public Builder setStr(String value) {
                copyOnWrite();
                instance.setStr(value);
                return this;
            }

            public Builder clearStr() {
                copyOnWrite();
                instance.clearStr();
                return this;
            }

            public ByteString getStrBytes() {
                return instance.getStrBytes();
            }

        }
    }

    public interface TextOrBuilder extends MessageLiteOrBuilder {
        String getStr();

        ByteString getStrBytes();

    }

    /**
     * An audio element.
     */
    public static final class Audio extends GeneratedMessageLite<Audio, Audio.Builder> implements AudioOrBuilder {
        private static final Audio DEFAULT_INSTANCE = new Audio();
        private static volatile Parser<Audio> PARSER;

        static {
            DEFAULT_INSTANCE.makeImmutable();
        }

        private Audio() {
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
        }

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

        public static Audio parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Audio parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static Audio parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Audio parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static Audio parseFrom(InputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static Audio parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Audio parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static Audio parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(Audio prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public static Audio getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<Audio> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new Audio();
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    Audio other = (Audio) arg1;
                    return this;
                }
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
                    break;
                }
                case GET_DEFAULT_INSTANCE:
                    break;
                case GET_PARSER:
                    if (PARSER == null) {
                        synchronized (Audio.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<Audio>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                default:
                    throw new UnsupportedOperationException();
            }
            return DEFAULT_INSTANCE;
        }

        public static final class Builder extends GeneratedMessageLite.Builder<Audio, Builder> implements AudioOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

        }
    }

    public interface AudioOrBuilder extends MessageLiteOrBuilder {
    }

    /**
     * An image element.
     */
    public static final class Image extends GeneratedMessageLite<Image, Image.Builder> implements ImageOrBuilder {
        private static final Image DEFAULT_INSTANCE = new Image();
        private static volatile Parser<Image> PARSER;

        static {
            DEFAULT_INSTANCE.makeImmutable();
        }

        private Image() {
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
        }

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

        public static Image parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Image parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static Image parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Image parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static Image parseFrom(InputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static Image parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Image parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static Image parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(Image prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public static Image getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<Image> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new Image();
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    Image other = (Image) arg1;
                    return this;
                }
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
                    break;
                }
                case GET_DEFAULT_INSTANCE:
                    break;
                case GET_PARSER:
                    if (PARSER == null) {
                        synchronized (Image.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<Image>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                default:
                    throw new UnsupportedOperationException();
            }
            return DEFAULT_INSTANCE;
        }

        public static final class Builder extends GeneratedMessageLite.Builder<Image, Builder> implements ImageOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

        }
    }

    public interface ImageOrBuilder extends MessageLiteOrBuilder {
    }

    /**
     * A voice element.
     */
    public static final class Voice extends GeneratedMessageLite<Voice, Voice.Builder> implements VoiceOrBuilder {
        private static final Voice DEFAULT_INSTANCE = new Voice();
        private static volatile Parser<Voice> PARSER;

        static {
            DEFAULT_INSTANCE.makeImmutable();
        }

        private Voice() {
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
        }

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

        public static Voice parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Voice parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static Voice parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Voice parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static Voice parseFrom(InputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static Voice parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Voice parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static Voice parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(Voice prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public static Voice getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<Voice> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new Voice();
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    Voice other = (Voice) arg1;
                    return this;
                }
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
                    break;
                }
                case GET_DEFAULT_INSTANCE:
                    break;
                case GET_PARSER:
                    if (PARSER == null) {
                        synchronized (Voice.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<Voice>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                default:
                    throw new UnsupportedOperationException();
            }
            return DEFAULT_INSTANCE;
        }

        public static final class Builder extends GeneratedMessageLite.Builder<Voice, Builder> implements VoiceOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

        }
    }

    public interface VoiceOrBuilder extends MessageLiteOrBuilder {
    }

    /**
     * A video element.
     */
    public static final class Video extends GeneratedMessageLite<Video, Video.Builder> implements VideoOrBuilder {
        private static final Video DEFAULT_INSTANCE = new Video();
        private static volatile Parser<Video> PARSER;

        static {
            DEFAULT_INSTANCE.makeImmutable();
        }

        private Video() {
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
        }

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

        public static Video parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Video parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static Video parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Video parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static Video parseFrom(InputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static Video parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Video parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static Video parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(Video prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public static Video getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<Video> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new Video();
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    Video other = (Video) arg1;
                    return this;
                }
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
                    break;
                }
                case GET_DEFAULT_INSTANCE:
                    break;
                case GET_PARSER:
                    if (PARSER == null) {
                        synchronized (Video.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<Video>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                default:
                    throw new UnsupportedOperationException();
            }
            return DEFAULT_INSTANCE;
        }

        public static final class Builder extends GeneratedMessageLite.Builder<Video, Builder> implements VideoOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

        }
    }

    public interface VideoOrBuilder extends MessageLiteOrBuilder {
    }

    /**
     * A free SMS notice.
     */
    public static final class C2CFreeSMS extends GeneratedMessageLite<C2CFreeSMS, C2CFreeSMS.Builder> implements C2CFreeSMSOrBuilder {
        private static final C2CFreeSMS DEFAULT_INSTANCE = new C2CFreeSMS();
        private static volatile Parser<C2CFreeSMS> PARSER;

        static {
            DEFAULT_INSTANCE.makeImmutable();
        }

        private C2CFreeSMS() {
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
        }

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

        public static C2CFreeSMS parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static C2CFreeSMS parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static C2CFreeSMS parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static C2CFreeSMS parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static C2CFreeSMS parseFrom(InputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static C2CFreeSMS parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static C2CFreeSMS parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static C2CFreeSMS parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(C2CFreeSMS prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public static C2CFreeSMS getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<C2CFreeSMS> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new C2CFreeSMS();
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    C2CFreeSMS other = (C2CFreeSMS) arg1;
                    return this;
                }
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
                    break;
                }
                case GET_DEFAULT_INSTANCE:
                    break;
                case GET_PARSER:
                    if (PARSER == null) {
                        synchronized (C2CFreeSMS.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<C2CFreeSMS>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                default:
                    throw new UnsupportedOperationException();
            }
            return DEFAULT_INSTANCE;
        }

        public static final class Builder extends GeneratedMessageLite.Builder<C2CFreeSMS, Builder> implements C2CFreeSMSOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

        }
    }

    public interface C2CFreeSMSOrBuilder extends MessageLiteOrBuilder {
    }

    /**
     * A credits packet.
     */
    public static final class C2CCreditsPacker extends GeneratedMessageLite<C2CCreditsPacker, C2CCreditsPacker.Builder> implements C2CCreditsPackerOrBuilder {
        private static final C2CCreditsPacker DEFAULT_INSTANCE = new C2CCreditsPacker();
        private static volatile Parser<C2CCreditsPacker> PARSER;

        static {
            DEFAULT_INSTANCE.makeImmutable();
        }

        private C2CCreditsPacker() {
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
        }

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

        public static C2CCreditsPacker parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static C2CCreditsPacker parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static C2CCreditsPacker parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static C2CCreditsPacker parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static C2CCreditsPacker parseFrom(InputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static C2CCreditsPacker parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static C2CCreditsPacker parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static C2CCreditsPacker parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(C2CCreditsPacker prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public static C2CCreditsPacker getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<C2CCreditsPacker> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new C2CCreditsPacker();
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    C2CCreditsPacker other = (C2CCreditsPacker) arg1;
                    return this;
                }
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
                    break;
                }
                case GET_DEFAULT_INSTANCE:
                    break;
                case GET_PARSER:
                    if (PARSER == null) {
                        synchronized (C2CCreditsPacker.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<C2CCreditsPacker>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                default:
                    throw new UnsupportedOperationException();
            }
            return DEFAULT_INSTANCE;
        }

        public static final class Builder extends GeneratedMessageLite.Builder<C2CCreditsPacker, Builder> implements C2CCreditsPackerOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

        }
    }

    public interface C2CCreditsPackerOrBuilder extends MessageLiteOrBuilder {
    }

    /**
     * The state of a credits packet.
     */
    public static final class C2CCreditsPackerState extends GeneratedMessageLite<C2CCreditsPackerState, C2CCreditsPackerState.Builder> implements C2CCreditsPackerStateOrBuilder {
        private static final C2CCreditsPackerState DEFAULT_INSTANCE = new C2CCreditsPackerState();
        private static volatile Parser<C2CCreditsPackerState> PARSER;

        static {
            DEFAULT_INSTANCE.makeImmutable();
        }

        private C2CCreditsPackerState() {
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
        }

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

        public static C2CCreditsPackerState parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static C2CCreditsPackerState parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static C2CCreditsPackerState parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static C2CCreditsPackerState parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static C2CCreditsPackerState parseFrom(InputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static C2CCreditsPackerState parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static C2CCreditsPackerState parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static C2CCreditsPackerState parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(C2CCreditsPackerState prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public static C2CCreditsPackerState getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<C2CCreditsPackerState> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new C2CCreditsPackerState();
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    C2CCreditsPackerState other = (C2CCreditsPackerState) arg1;
                    return this;
                }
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
                    break;
                }
                case GET_DEFAULT_INSTANCE:
                    break;
                case GET_PARSER:
                    if (PARSER == null) {
                        synchronized (C2CCreditsPackerState.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<C2CCreditsPackerState>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                default:
                    throw new UnsupportedOperationException();
            }
            return DEFAULT_INSTANCE;
        }

        public static final class Builder extends GeneratedMessageLite.Builder<C2CCreditsPackerState, Builder> implements C2CCreditsPackerStateOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

        }
    }

    public interface C2CCreditsPackerStateOrBuilder extends MessageLiteOrBuilder {
    }

    /**
     * A free picture notice.
     */
    public static final class C2CFreePicture extends GeneratedMessageLite<C2CFreePicture, C2CFreePicture.Builder> implements C2CFreePictureOrBuilder {
        private static final C2CFreePicture DEFAULT_INSTANCE = new C2CFreePicture();
        private static volatile Parser<C2CFreePicture> PARSER;

        static {
            DEFAULT_INSTANCE.makeImmutable();
        }

        private C2CFreePicture() {
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
        }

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

        public static C2CFreePicture parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static C2CFreePicture parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static C2CFreePicture parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static C2CFreePicture parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static C2CFreePicture parseFrom(InputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static C2CFreePicture parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static C2CFreePicture parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static C2CFreePicture parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(C2CFreePicture prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public static C2CFreePicture getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<C2CFreePicture> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new C2CFreePicture();
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    C2CFreePicture other = (C2CFreePicture) arg1;
                    return this;
                }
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
                    break;
                }
                case GET_DEFAULT_INSTANCE:
                    break;
                case GET_PARSER:
                    if (PARSER == null) {
                        synchronized (C2CFreePicture.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<C2CFreePicture>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                default:
                    throw new UnsupportedOperationException();
            }
            return DEFAULT_INSTANCE;
        }

        public static final class Builder extends GeneratedMessageLite.Builder<C2CFreePicture, Builder> implements C2CFreePictureOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

        }
    }

    public interface C2CFreePictureOrBuilder extends MessageLiteOrBuilder {
    }

    /**
     * The outcome of a free SMS sent to a friend's phone.
     */
    public static final class C2CFreeSmsResult extends GeneratedMessageLite<C2CFreeSmsResult, C2CFreeSmsResult.Builder> implements C2CFreeSmsResultOrBuilder {
        private static final C2CFreeSmsResult DEFAULT_INSTANCE = new C2CFreeSmsResult();
        private static volatile Parser<C2CFreeSmsResult> PARSER;
        public static final int FRIENDS_PHONE_FIELD_NUMBER = 1;
        private String friendsPhone_ = "";
        public static final int SMS_TAG_FIELD_NUMBER = 2;
        private String smsTag_ = "";
        public static final int SMS_RESULT_FIELD_NUMBER = 3;
        private boolean smsResult_ = false;

        static {
            DEFAULT_INSTANCE.makeImmutable();
        }

        private C2CFreeSmsResult() {
        }

        public String getFriendsPhone() {
            return friendsPhone_;
        }

        private void setFriendsPhone(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            friendsPhone_ = value;
        }

        private void clearFriendsPhone() {
            friendsPhone_ = "";
        }

        public ByteString getFriendsPhoneBytes() {
            return ByteString.copyFromUtf8(friendsPhone_);
        }

        public String getSmsTag() {
            return smsTag_;
        }

        private void setSmsTag(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            smsTag_ = value;
        }

        private void clearSmsTag() {
            smsTag_ = "";
        }

        public ByteString getSmsTagBytes() {
            return ByteString.copyFromUtf8(smsTag_);
        }

        public boolean getSmsResult() {
            return smsResult_;
        }

        private void setSmsResult(boolean value) {
            smsResult_ = value;
        }

        private void clearSmsResult() {
            smsResult_ = false;
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            if (!friendsPhone_.isEmpty()) {
                output.writeString(1, friendsPhone_);
            }
            if (!smsTag_.isEmpty()) {
                output.writeString(2, smsTag_);
            }
            if (smsResult_) {
                output.writeBool(3, smsResult_);
            }
        }

        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if (!friendsPhone_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(1, friendsPhone_);
            }
            if (!smsTag_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(2, smsTag_);
            }
            if (smsResult_) {
                size += CodedOutputStream.computeBoolSize(3, smsResult_);
            }
            memoizedSerializedSize = size;
            return size;
        }

        public static C2CFreeSmsResult parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static C2CFreeSmsResult parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static C2CFreeSmsResult parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static C2CFreeSmsResult parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static C2CFreeSmsResult parseFrom(InputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static C2CFreeSmsResult parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static C2CFreeSmsResult parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static C2CFreeSmsResult parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(C2CFreeSmsResult prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public static C2CFreeSmsResult getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<C2CFreeSmsResult> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new C2CFreeSmsResult();
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    C2CFreeSmsResult other = (C2CFreeSmsResult) arg1;
                    friendsPhone_ = visitor.visitString(!friendsPhone_.isEmpty(), friendsPhone_, !other.friendsPhone_.isEmpty(), other.friendsPhone_);
                    smsTag_ = visitor.visitString(!smsTag_.isEmpty(), smsTag_, !other.smsTag_.isEmpty(), other.smsTag_);
                    smsResult_ = visitor.visitBoolean(smsResult_, smsResult_, other.smsResult_, other.smsResult_);
                    return this;
                }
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
                                    friendsPhone_ = input.readStringRequireUtf8();
                                    break;
                                case 18:
                                    smsTag_ = input.readStringRequireUtf8();
                                    break;
                                case 24:
                                    smsResult_ = input.readBool();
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
                    break;
                }
                case GET_DEFAULT_INSTANCE:
                    break;
                case GET_PARSER:
                    if (PARSER == null) {
                        synchronized (C2CFreeSmsResult.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<C2CFreeSmsResult>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                default:
                    throw new UnsupportedOperationException();
            }
            return DEFAULT_INSTANCE;
        }

        public static final class Builder extends GeneratedMessageLite.Builder<C2CFreeSmsResult, Builder> implements C2CFreeSmsResultOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            public String getFriendsPhone() {
                return instance.getFriendsPhone();
            }

            public Builder setFriendsPhone(String value) {
                copyOnWrite();
                instance.setFriendsPhone(value);
                return this;
            }

            public Builder clearFriendsPhone() {
                copyOnWrite();
                instance.clearFriendsPhone();
                return this;
            }

            public ByteString getFriendsPhoneBytes() {
                return instance.getFriendsPhoneBytes();
            }

            public String getSmsTag() {
                return instance.getSmsTag();
            }

            public Builder setSmsTag(String value) {
                copyOnWrite();
                instance.setSmsTag(value);
                return this;
            }

            public Builder clearSmsTag() {
                copyOnWrite();
                instance.clearSmsTag();
                return this;
            }

            public ByteString getSmsTagBytes() {
                return instance.getSmsTagBytes();
            }

            public boolean getSmsResult() {
                return instance.getSmsResult();
            }

            public Builder setSmsResult(boolean value) {
                copyOnWrite();
                instance.setSmsResult(value);
                return this;
            }

            public Builder clearSmsResult() {
                copyOnWrite();
                instance.clearSmsResult();
                return this;
            }

        }
    }

    public interface C2CFreeSmsResultOrBuilder extends MessageLiteOrBuilder {
        String getFriendsPhone();

        ByteString getFriendsPhoneBytes();

        String getSmsTag();

        ByteString getSmsTagBytes();

        boolean getSmsResult();

    }

    /**
     * A friend notice.
     */
    public static final class C2CFriend extends GeneratedMessageLite<C2CFriend, C2CFriend.Builder> implements C2CFriendOrBuilder {
        private static final C2CFriend DEFAULT_INSTANCE = new C2CFriend();
        private static volatile Parser<C2CFriend> PARSER;

        static {
            DEFAULT_INSTANCE.makeImmutable();
        }

        private C2CFriend() {
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
        }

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

        public static C2CFriend parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static C2CFriend parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static C2CFriend parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static C2CFriend parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static C2CFriend parseFrom(InputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static C2CFriend parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static C2CFriend parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static C2CFriend parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(C2CFriend prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public static C2CFriend getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<C2CFriend> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new C2CFriend();
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    C2CFriend other = (C2CFriend) arg1;
                    return this;
                }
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
                    break;
                }
                case GET_DEFAULT_INSTANCE:
                    break;
                case GET_PARSER:
                    if (PARSER == null) {
                        synchronized (C2CFriend.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<C2CFriend>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                default:
                    throw new UnsupportedOperationException();
            }
            return DEFAULT_INSTANCE;
        }

        public static final class Builder extends GeneratedMessageLite.Builder<C2CFriend, Builder> implements C2CFriendOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

        }
    }

    public interface C2CFriendOrBuilder extends MessageLiteOrBuilder {
    }

    /**
     * A friend recommendation.
     */
    public static final class C2CFriendRecommend extends GeneratedMessageLite<C2CFriendRecommend, C2CFriendRecommend.Builder> implements C2CFriendRecommendOrBuilder {
        private static final C2CFriendRecommend DEFAULT_INSTANCE = new C2CFriendRecommend();
        private static volatile Parser<C2CFriendRecommend> PARSER;

        static {
            DEFAULT_INSTANCE.makeImmutable();
        }

        private C2CFriendRecommend() {
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
        }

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

        public static C2CFriendRecommend parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static C2CFriendRecommend parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static C2CFriendRecommend parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static C2CFriendRecommend parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static C2CFriendRecommend parseFrom(InputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static C2CFriendRecommend parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static C2CFriendRecommend parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static C2CFriendRecommend parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(C2CFriendRecommend prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public static C2CFriendRecommend getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<C2CFriendRecommend> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new C2CFriendRecommend();
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    C2CFriendRecommend other = (C2CFriendRecommend) arg1;
                    return this;
                }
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
                    break;
                }
                case GET_DEFAULT_INSTANCE:
                    break;
                case GET_PARSER:
                    if (PARSER == null) {
                        synchronized (C2CFriendRecommend.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<C2CFriendRecommend>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                default:
                    throw new UnsupportedOperationException();
            }
            return DEFAULT_INSTANCE;
        }

        public static final class Builder extends GeneratedMessageLite.Builder<C2CFriendRecommend, Builder> implements C2CFriendRecommendOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

        }
    }

    public interface C2CFriendRecommendOrBuilder extends MessageLiteOrBuilder {
    }

    /**
     * An invite-friend like.
     */
    public static final class C2CInviteFriendLikes extends GeneratedMessageLite<C2CInviteFriendLikes, C2CInviteFriendLikes.Builder> implements C2CInviteFriendLikesOrBuilder {
        private static final C2CInviteFriendLikes DEFAULT_INSTANCE = new C2CInviteFriendLikes();
        private static volatile Parser<C2CInviteFriendLikes> PARSER;

        static {
            DEFAULT_INSTANCE.makeImmutable();
        }

        private C2CInviteFriendLikes() {
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
        }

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

        public static C2CInviteFriendLikes parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static C2CInviteFriendLikes parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static C2CInviteFriendLikes parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static C2CInviteFriendLikes parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static C2CInviteFriendLikes parseFrom(InputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static C2CInviteFriendLikes parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static C2CInviteFriendLikes parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static C2CInviteFriendLikes parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(C2CInviteFriendLikes prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public static C2CInviteFriendLikes getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<C2CInviteFriendLikes> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new C2CInviteFriendLikes();
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    C2CInviteFriendLikes other = (C2CInviteFriendLikes) arg1;
                    return this;
                }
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
                    break;
                }
                case GET_DEFAULT_INSTANCE:
                    break;
                case GET_PARSER:
                    if (PARSER == null) {
                        synchronized (C2CInviteFriendLikes.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<C2CInviteFriendLikes>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                default:
                    throw new UnsupportedOperationException();
            }
            return DEFAULT_INSTANCE;
        }

        public static final class Builder extends GeneratedMessageLite.Builder<C2CInviteFriendLikes, Builder> implements C2CInviteFriendLikesOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

        }
    }

    public interface C2CInviteFriendLikesOrBuilder extends MessageLiteOrBuilder {
    }

    /**
     * Read state of a sent message.
     */
    public static final class C2COutMsgStateRead extends GeneratedMessageLite<C2COutMsgStateRead, C2COutMsgStateRead.Builder> implements C2COutMsgStateReadOrBuilder {
        private static final C2COutMsgStateRead DEFAULT_INSTANCE = new C2COutMsgStateRead();
        private static volatile Parser<C2COutMsgStateRead> PARSER;

        static {
            DEFAULT_INSTANCE.makeImmutable();
        }

        private C2COutMsgStateRead() {
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
        }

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

        public static C2COutMsgStateRead parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static C2COutMsgStateRead parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static C2COutMsgStateRead parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static C2COutMsgStateRead parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static C2COutMsgStateRead parseFrom(InputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static C2COutMsgStateRead parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static C2COutMsgStateRead parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static C2COutMsgStateRead parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(C2COutMsgStateRead prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public static C2COutMsgStateRead getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<C2COutMsgStateRead> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new C2COutMsgStateRead();
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    C2COutMsgStateRead other = (C2COutMsgStateRead) arg1;
                    return this;
                }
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
                    break;
                }
                case GET_DEFAULT_INSTANCE:
                    break;
                case GET_PARSER:
                    if (PARSER == null) {
                        synchronized (C2COutMsgStateRead.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<C2COutMsgStateRead>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                default:
                    throw new UnsupportedOperationException();
            }
            return DEFAULT_INSTANCE;
        }

        public static final class Builder extends GeneratedMessageLite.Builder<C2COutMsgStateRead, Builder> implements C2COutMsgStateReadOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

        }
    }

    public interface C2COutMsgStateReadOrBuilder extends MessageLiteOrBuilder {
    }

    /**
     * Received state of a sent message.
     */
    public static final class C2COutMsgStateReceived extends GeneratedMessageLite<C2COutMsgStateReceived, C2COutMsgStateReceived.Builder> implements C2COutMsgStateReceivedOrBuilder {
        private static final C2COutMsgStateReceived DEFAULT_INSTANCE = new C2COutMsgStateReceived();
        private static volatile Parser<C2COutMsgStateReceived> PARSER;

        static {
            DEFAULT_INSTANCE.makeImmutable();
        }

        private C2COutMsgStateReceived() {
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
        }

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

        public static C2COutMsgStateReceived parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static C2COutMsgStateReceived parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static C2COutMsgStateReceived parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static C2COutMsgStateReceived parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static C2COutMsgStateReceived parseFrom(InputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static C2COutMsgStateReceived parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static C2COutMsgStateReceived parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static C2COutMsgStateReceived parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(C2COutMsgStateReceived prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public static C2COutMsgStateReceived getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<C2COutMsgStateReceived> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new C2COutMsgStateReceived();
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    C2COutMsgStateReceived other = (C2COutMsgStateReceived) arg1;
                    return this;
                }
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
                    break;
                }
                case GET_DEFAULT_INSTANCE:
                    break;
                case GET_PARSER:
                    if (PARSER == null) {
                        synchronized (C2COutMsgStateReceived.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<C2COutMsgStateReceived>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                default:
                    throw new UnsupportedOperationException();
            }
            return DEFAULT_INSTANCE;
        }

        public static final class Builder extends GeneratedMessageLite.Builder<C2COutMsgStateReceived, Builder> implements C2COutMsgStateReceivedOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

        }
    }

    public interface C2COutMsgStateReceivedOrBuilder extends MessageLiteOrBuilder {
    }

    /**
     * Unread badge update: unread count, push type and IM action.
     */
    public static final class C2CRedStar extends GeneratedMessageLite<C2CRedStar, C2CRedStar.Builder> implements C2CRedStarOrBuilder {
        private static final C2CRedStar DEFAULT_INSTANCE = new C2CRedStar();
        private static volatile Parser<C2CRedStar> PARSER;
        public static final int UNREAD_FIELD_NUMBER = 1;
        private int unread_ = 0;
        public static final int PUSH_TYPE_FIELD_NUMBER = 2;
        private int pushType_ = 0;
        public static final int IM_ACTION_FIELD_NUMBER = 3;
        private int imAction_ = 0;

        static {
            DEFAULT_INSTANCE.makeImmutable();
        }

        private C2CRedStar() {
        }

        public int getUnread() {
            return unread_;
        }

        private void setUnread(int value) {
            unread_ = value;
        }

        private void clearUnread() {
            unread_ = 0;
        }

        public int getPushType() {
            return pushType_;
        }

        private void setPushType(int value) {
            pushType_ = value;
        }

        private void clearPushType() {
            pushType_ = 0;
        }

        public int getImAction() {
            return imAction_;
        }

        private void setImAction(int value) {
            imAction_ = value;
        }

        private void clearImAction() {
            imAction_ = 0;
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            if (unread_ != 0) {
                output.writeInt32(1, unread_);
            }
            if (pushType_ != 0) {
                output.writeInt32(2, pushType_);
            }
            if (imAction_ != 0) {
                output.writeInt32(3, imAction_);
            }
        }

        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if (unread_ != 0) {
                size += CodedOutputStream.computeInt32Size(1, unread_);
            }
            if (pushType_ != 0) {
                size += CodedOutputStream.computeInt32Size(2, pushType_);
            }
            if (imAction_ != 0) {
                size += CodedOutputStream.computeInt32Size(3, imAction_);
            }
            memoizedSerializedSize = size;
            return size;
        }

        public static C2CRedStar parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static C2CRedStar parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static C2CRedStar parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static C2CRedStar parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static C2CRedStar parseFrom(InputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static C2CRedStar parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static C2CRedStar parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static C2CRedStar parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(C2CRedStar prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public static C2CRedStar getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<C2CRedStar> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new C2CRedStar();
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    C2CRedStar other = (C2CRedStar) arg1;
                    unread_ = visitor.visitInt(unread_ != 0, unread_, other.unread_ != 0, other.unread_);
                    pushType_ = visitor.visitInt(pushType_ != 0, pushType_, other.pushType_ != 0, other.pushType_);
                    imAction_ = visitor.visitInt(imAction_ != 0, imAction_, other.imAction_ != 0, other.imAction_);
                    return this;
                }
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
                                case 8:
                                    unread_ = input.readInt32();
                                    break;
                                case 16:
                                    pushType_ = input.readInt32();
                                    break;
                                case 24:
                                    imAction_ = input.readInt32();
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
                    break;
                }
                case GET_DEFAULT_INSTANCE:
                    break;
                case GET_PARSER:
                    if (PARSER == null) {
                        synchronized (C2CRedStar.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<C2CRedStar>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                default:
                    throw new UnsupportedOperationException();
            }
            return DEFAULT_INSTANCE;
        }

        public static final class Builder extends GeneratedMessageLite.Builder<C2CRedStar, Builder> implements C2CRedStarOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            public int getUnread() {
                return instance.getUnread();
            }

            public Builder setUnread(int value) {
                copyOnWrite();
                instance.setUnread(value);
                return this;
            }

            public Builder clearUnread() {
                copyOnWrite();
                instance.clearUnread();
                return this;
            }

            public int getPushType() {
                return instance.getPushType();
            }

            public Builder setPushType(int value) {
                copyOnWrite();
                instance.setPushType(value);
                return this;
            }

            public Builder clearPushType() {
                copyOnWrite();
                instance.clearPushType();
                return this;
            }

            public int getImAction() {
                return instance.getImAction();
            }

            public Builder setImAction(int value) {
                copyOnWrite();
                instance.setImAction(value);
                return this;
            }

            public Builder clearImAction() {
                copyOnWrite();
                instance.clearImAction();
                return this;
            }

        }
    }

    public interface C2CRedStarOrBuilder extends MessageLiteOrBuilder {
        int getUnread();

        int getPushType();

        int getImAction();

    }

    /**
     * A missed call: call type, caller uid, flags and record id.
     */
    public static final class C2CMissCall extends GeneratedMessageLite<C2CMissCall, C2CMissCall.Builder> implements C2CMissCallOrBuilder {
        private static final C2CMissCall DEFAULT_INSTANCE = new C2CMissCall();
        private static volatile Parser<C2CMissCall> PARSER;
        public static final int CALLTYPE_FIELD_NUMBER = 1;
        private int calltype_ = 0;
        public static final int SENDERUID_FIELD_NUMBER = 2;
        private long senderuid_ = 0L;
        public static final int FLAG_FIELD_NUMBER = 3;
        private int flag_ = 0;
        public static final int DRSCID_FIELD_NUMBER = 4;
        private long drscid_ = 0L;

        static {
            DEFAULT_INSTANCE.makeImmutable();
        }

        private C2CMissCall() {
        }

        public int getCalltype() {
            return calltype_;
        }

        private void setCalltype(int value) {
            calltype_ = value;
        }

        private void clearCalltype() {
            calltype_ = 0;
        }

        public long getSenderuid() {
            return senderuid_;
        }

        private void setSenderuid(long value) {
            senderuid_ = value;
        }

        private void clearSenderuid() {
            senderuid_ = 0L;
        }

        public int getFlag() {
            return flag_;
        }

        private void setFlag(int value) {
            flag_ = value;
        }

        private void clearFlag() {
            flag_ = 0;
        }

        public long getDrscid() {
            return drscid_;
        }

        private void setDrscid(long value) {
            drscid_ = value;
        }

        private void clearDrscid() {
            drscid_ = 0L;
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            if (calltype_ != 0) {
                output.writeInt32(1, calltype_);
            }
            if (senderuid_ != 0L) {
                output.writeInt64(2, senderuid_);
            }
            if (flag_ != 0) {
                output.writeInt32(3, flag_);
            }
            if (drscid_ != 0L) {
                output.writeInt64(4, drscid_);
            }
        }

        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if (calltype_ != 0) {
                size += CodedOutputStream.computeInt32Size(1, calltype_);
            }
            if (senderuid_ != 0L) {
                size += CodedOutputStream.computeInt64Size(2, senderuid_);
            }
            if (flag_ != 0) {
                size += CodedOutputStream.computeInt32Size(3, flag_);
            }
            if (drscid_ != 0L) {
                size += CodedOutputStream.computeInt64Size(4, drscid_);
            }
            memoizedSerializedSize = size;
            return size;
        }

        public static C2CMissCall parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static C2CMissCall parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static C2CMissCall parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static C2CMissCall parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static C2CMissCall parseFrom(InputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static C2CMissCall parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static C2CMissCall parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static C2CMissCall parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(C2CMissCall prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public static C2CMissCall getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<C2CMissCall> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new C2CMissCall();
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    C2CMissCall other = (C2CMissCall) arg1;
                    calltype_ = visitor.visitInt(calltype_ != 0, calltype_, other.calltype_ != 0, other.calltype_);
                    senderuid_ = visitor.visitLong(senderuid_ != 0L, senderuid_, other.senderuid_ != 0L, other.senderuid_);
                    flag_ = visitor.visitInt(flag_ != 0, flag_, other.flag_ != 0, other.flag_);
                    drscid_ = visitor.visitLong(drscid_ != 0L, drscid_, other.drscid_ != 0L, other.drscid_);
                    return this;
                }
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
                                case 8:
                                    calltype_ = input.readInt32();
                                    break;
                                case 16:
                                    senderuid_ = input.readInt64();
                                    break;
                                case 24:
                                    flag_ = input.readInt32();
                                    break;
                                case 32:
                                    drscid_ = input.readInt64();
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
                    break;
                }
                case GET_DEFAULT_INSTANCE:
                    break;
                case GET_PARSER:
                    if (PARSER == null) {
                        synchronized (C2CMissCall.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<C2CMissCall>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                default:
                    throw new UnsupportedOperationException();
            }
            return DEFAULT_INSTANCE;
        }

        public static final class Builder extends GeneratedMessageLite.Builder<C2CMissCall, Builder> implements C2CMissCallOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            public int getCalltype() {
                return instance.getCalltype();
            }

            public Builder setCalltype(int value) {
                copyOnWrite();
                instance.setCalltype(value);
                return this;
            }

            public Builder clearCalltype() {
                copyOnWrite();
                instance.clearCalltype();
                return this;
            }

            public long getSenderuid() {
                return instance.getSenderuid();
            }

            public Builder setSenderuid(long value) {
                copyOnWrite();
                instance.setSenderuid(value);
                return this;
            }

            public Builder clearSenderuid() {
                copyOnWrite();
                instance.clearSenderuid();
                return this;
            }

            public int getFlag() {
                return instance.getFlag();
            }

            public Builder setFlag(int value) {
                copyOnWrite();
                instance.setFlag(value);
                return this;
            }

            public Builder clearFlag() {
                copyOnWrite();
                instance.clearFlag();
                return this;
            }

            public long getDrscid() {
                return instance.getDrscid();
            }

            public Builder setDrscid(long value) {
                copyOnWrite();
                instance.setDrscid(value);
                return this;
            }

            public Builder clearDrscid() {
                copyOnWrite();
                instance.clearDrscid();
                return this;
            }

        }
    }

    public interface C2CMissCallOrBuilder extends MessageLiteOrBuilder {
        int getCalltype();

        long getSenderuid();

        int getFlag();

        long getDrscid();

    }

    /**
     * A buddy request.
     */
    public static final class C2CBuddyRequest extends GeneratedMessageLite<C2CBuddyRequest, C2CBuddyRequest.Builder> implements C2CBuddyRequestOrBuilder {
        private static final C2CBuddyRequest DEFAULT_INSTANCE = new C2CBuddyRequest();
        private static volatile Parser<C2CBuddyRequest> PARSER;

        static {
            DEFAULT_INSTANCE.makeImmutable();
        }

        private C2CBuddyRequest() {
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
        }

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

        public static C2CBuddyRequest parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static C2CBuddyRequest parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static C2CBuddyRequest parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static C2CBuddyRequest parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static C2CBuddyRequest parseFrom(InputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static C2CBuddyRequest parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static C2CBuddyRequest parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static C2CBuddyRequest parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(C2CBuddyRequest prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public static C2CBuddyRequest getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<C2CBuddyRequest> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new C2CBuddyRequest();
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    C2CBuddyRequest other = (C2CBuddyRequest) arg1;
                    return this;
                }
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
                    break;
                }
                case GET_DEFAULT_INSTANCE:
                    break;
                case GET_PARSER:
                    if (PARSER == null) {
                        synchronized (C2CBuddyRequest.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<C2CBuddyRequest>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                default:
                    throw new UnsupportedOperationException();
            }
            return DEFAULT_INSTANCE;
        }

        public static final class Builder extends GeneratedMessageLite.Builder<C2CBuddyRequest, Builder> implements C2CBuddyRequestOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

        }
    }

    public interface C2CBuddyRequestOrBuilder extends MessageLiteOrBuilder {
    }

    /**
     * A notice that a contact became a friend.
     */
    public static final class C2CContactFriendNotice extends GeneratedMessageLite<C2CContactFriendNotice, C2CContactFriendNotice.Builder> implements C2CContactFriendNoticeOrBuilder {
        private static final C2CContactFriendNotice DEFAULT_INSTANCE = new C2CContactFriendNotice();
        private static volatile Parser<C2CContactFriendNotice> PARSER;

        static {
            DEFAULT_INSTANCE.makeImmutable();
        }

        private C2CContactFriendNotice() {
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
        }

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

        public static C2CContactFriendNotice parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static C2CContactFriendNotice parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static C2CContactFriendNotice parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static C2CContactFriendNotice parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static C2CContactFriendNotice parseFrom(InputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static C2CContactFriendNotice parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static C2CContactFriendNotice parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static C2CContactFriendNotice parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(C2CContactFriendNotice prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public static C2CContactFriendNotice getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<C2CContactFriendNotice> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new C2CContactFriendNotice();
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    C2CContactFriendNotice other = (C2CContactFriendNotice) arg1;
                    return this;
                }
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
                    break;
                }
                case GET_DEFAULT_INSTANCE:
                    break;
                case GET_PARSER:
                    if (PARSER == null) {
                        synchronized (C2CContactFriendNotice.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<C2CContactFriendNotice>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                default:
                    throw new UnsupportedOperationException();
            }
            return DEFAULT_INSTANCE;
        }

        public static final class Builder extends GeneratedMessageLite.Builder<C2CContactFriendNotice, Builder> implements C2CContactFriendNoticeOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

        }
    }

    public interface C2CContactFriendNoticeOrBuilder extends MessageLiteOrBuilder {
    }

    /**
     * A call on a second number; content is JSON.
     */
    public static final class C2CSubAccountCall extends GeneratedMessageLite<C2CSubAccountCall, C2CSubAccountCall.Builder> implements C2CSubAccountCallOrBuilder {
        private static final C2CSubAccountCall DEFAULT_INSTANCE = new C2CSubAccountCall();
        private static volatile Parser<C2CSubAccountCall> PARSER;
        public static final int CONTENT_FIELD_NUMBER = 1;
        private String content_ = "";

        static {
            DEFAULT_INSTANCE.makeImmutable();
        }

        private C2CSubAccountCall() {
        }

        public String getContent() {
            return content_;
        }

        private void setContent(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            content_ = value;
        }

        private void clearContent() {
            content_ = "";
        }

        public ByteString getContentBytes() {
            return ByteString.copyFromUtf8(content_);
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            if (!content_.isEmpty()) {
                output.writeString(1, content_);
            }
        }

        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if (!content_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(1, content_);
            }
            memoizedSerializedSize = size;
            return size;
        }

        public static C2CSubAccountCall parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static C2CSubAccountCall parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static C2CSubAccountCall parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static C2CSubAccountCall parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static C2CSubAccountCall parseFrom(InputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static C2CSubAccountCall parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static C2CSubAccountCall parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static C2CSubAccountCall parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(C2CSubAccountCall prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public static C2CSubAccountCall getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<C2CSubAccountCall> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new C2CSubAccountCall();
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    C2CSubAccountCall other = (C2CSubAccountCall) arg1;
                    content_ = visitor.visitString(!content_.isEmpty(), content_, !other.content_.isEmpty(), other.content_);
                    return this;
                }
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
                                    content_ = input.readStringRequireUtf8();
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
                    break;
                }
                case GET_DEFAULT_INSTANCE:
                    break;
                case GET_PARSER:
                    if (PARSER == null) {
                        synchronized (C2CSubAccountCall.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<C2CSubAccountCall>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                default:
                    throw new UnsupportedOperationException();
            }
            return DEFAULT_INSTANCE;
        }

        public static final class Builder extends GeneratedMessageLite.Builder<C2CSubAccountCall, Builder> implements C2CSubAccountCallOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            public String getContent() {
                return instance.getContent();
            }

            public Builder setContent(String value) {
                copyOnWrite();
                instance.setContent(value);
                return this;
            }

            public Builder clearContent() {
                copyOnWrite();
                instance.clearContent();
                return this;
            }

            public ByteString getContentBytes() {
                return instance.getContentBytes();
            }

        }
    }

    public interface C2CSubAccountCallOrBuilder extends MessageLiteOrBuilder {
        String getContent();

        ByteString getContentBytes();

    }

    /**
     * An SMS on a second number; content is JSON.
     */
    public static final class C2CSubAccountSMS extends GeneratedMessageLite<C2CSubAccountSMS, C2CSubAccountSMS.Builder> implements C2CSubAccountSMSOrBuilder {
        private static final C2CSubAccountSMS DEFAULT_INSTANCE = new C2CSubAccountSMS();
        private static volatile Parser<C2CSubAccountSMS> PARSER;
        public static final int CONTENT_FIELD_NUMBER = 1;
        private String content_ = "";

        static {
            DEFAULT_INSTANCE.makeImmutable();
        }

        private C2CSubAccountSMS() {
        }

        public String getContent() {
            return content_;
        }

        private void setContent(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            content_ = value;
        }

        private void clearContent() {
            content_ = "";
        }

        public ByteString getContentBytes() {
            return ByteString.copyFromUtf8(content_);
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            if (!content_.isEmpty()) {
                output.writeString(1, content_);
            }
        }

        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if (!content_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(1, content_);
            }
            memoizedSerializedSize = size;
            return size;
        }

        public static C2CSubAccountSMS parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static C2CSubAccountSMS parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static C2CSubAccountSMS parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static C2CSubAccountSMS parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static C2CSubAccountSMS parseFrom(InputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static C2CSubAccountSMS parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static C2CSubAccountSMS parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static C2CSubAccountSMS parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(C2CSubAccountSMS prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public static C2CSubAccountSMS getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<C2CSubAccountSMS> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new C2CSubAccountSMS();
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    C2CSubAccountSMS other = (C2CSubAccountSMS) arg1;
                    content_ = visitor.visitString(!content_.isEmpty(), content_, !other.content_.isEmpty(), other.content_);
                    return this;
                }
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
                                    content_ = input.readStringRequireUtf8();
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
                    break;
                }
                case GET_DEFAULT_INSTANCE:
                    break;
                case GET_PARSER:
                    if (PARSER == null) {
                        synchronized (C2CSubAccountSMS.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<C2CSubAccountSMS>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                default:
                    throw new UnsupportedOperationException();
            }
            return DEFAULT_INSTANCE;
        }

        public static final class Builder extends GeneratedMessageLite.Builder<C2CSubAccountSMS, Builder> implements C2CSubAccountSMSOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            public String getContent() {
                return instance.getContent();
            }

            public Builder setContent(String value) {
                copyOnWrite();
                instance.setContent(value);
                return this;
            }

            public Builder clearContent() {
                copyOnWrite();
                instance.clearContent();
                return this;
            }

            public ByteString getContentBytes() {
                return instance.getContentBytes();
            }

        }
    }

    public interface C2CSubAccountSMSOrBuilder extends MessageLiteOrBuilder {
        String getContent();

        ByteString getContentBytes();

    }

    /**
     * A second-number event notice; content is JSON.
     */
    public static final class C2CNotifySubAccountRN extends GeneratedMessageLite<C2CNotifySubAccountRN, C2CNotifySubAccountRN.Builder> implements C2CNotifySubAccountRNOrBuilder {
        private static final C2CNotifySubAccountRN DEFAULT_INSTANCE = new C2CNotifySubAccountRN();
        private static volatile Parser<C2CNotifySubAccountRN> PARSER;
        public static final int CONTENT_FIELD_NUMBER = 1;
        private String content_ = "";

        static {
            DEFAULT_INSTANCE.makeImmutable();
        }

        private C2CNotifySubAccountRN() {
        }

        public String getContent() {
            return content_;
        }

        private void setContent(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            content_ = value;
        }

        private void clearContent() {
            content_ = "";
        }

        public ByteString getContentBytes() {
            return ByteString.copyFromUtf8(content_);
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            if (!content_.isEmpty()) {
                output.writeString(1, content_);
            }
        }

        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if (!content_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(1, content_);
            }
            memoizedSerializedSize = size;
            return size;
        }

        public static C2CNotifySubAccountRN parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static C2CNotifySubAccountRN parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static C2CNotifySubAccountRN parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static C2CNotifySubAccountRN parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static C2CNotifySubAccountRN parseFrom(InputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static C2CNotifySubAccountRN parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static C2CNotifySubAccountRN parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static C2CNotifySubAccountRN parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(C2CNotifySubAccountRN prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public static C2CNotifySubAccountRN getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<C2CNotifySubAccountRN> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new C2CNotifySubAccountRN();
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    C2CNotifySubAccountRN other = (C2CNotifySubAccountRN) arg1;
                    content_ = visitor.visitString(!content_.isEmpty(), content_, !other.content_.isEmpty(), other.content_);
                    return this;
                }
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
                                    content_ = input.readStringRequireUtf8();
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
                    break;
                }
                case GET_DEFAULT_INSTANCE:
                    break;
                case GET_PARSER:
                    if (PARSER == null) {
                        synchronized (C2CNotifySubAccountRN.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<C2CNotifySubAccountRN>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                default:
                    throw new UnsupportedOperationException();
            }
            return DEFAULT_INSTANCE;
        }

        public static final class Builder extends GeneratedMessageLite.Builder<C2CNotifySubAccountRN, Builder> implements C2CNotifySubAccountRNOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            public String getContent() {
                return instance.getContent();
            }

            public Builder setContent(String value) {
                copyOnWrite();
                instance.setContent(value);
                return this;
            }

            public Builder clearContent() {
                copyOnWrite();
                instance.clearContent();
                return this;
            }

            public ByteString getContentBytes() {
                return instance.getContentBytes();
            }

        }
    }

    public interface C2CNotifySubAccountRNOrBuilder extends MessageLiteOrBuilder {
        String getContent();

        ByteString getContentBytes();

    }

    /**
     * A request to upload feedback; content is JSON.
     */
    public static final class C2CFeedbackTrigger extends GeneratedMessageLite<C2CFeedbackTrigger, C2CFeedbackTrigger.Builder> implements C2CFeedbackTriggerOrBuilder {
        private static final C2CFeedbackTrigger DEFAULT_INSTANCE = new C2CFeedbackTrigger();
        private static volatile Parser<C2CFeedbackTrigger> PARSER;
        public static final int CONTENT_FIELD_NUMBER = 1;
        private String content_ = "";

        static {
            DEFAULT_INSTANCE.makeImmutable();
        }

        private C2CFeedbackTrigger() {
        }

        public String getContent() {
            return content_;
        }

        private void setContent(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            content_ = value;
        }

        private void clearContent() {
            content_ = "";
        }

        public ByteString getContentBytes() {
            return ByteString.copyFromUtf8(content_);
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            if (!content_.isEmpty()) {
                output.writeString(1, content_);
            }
        }

        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if (!content_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(1, content_);
            }
            memoizedSerializedSize = size;
            return size;
        }

        public static C2CFeedbackTrigger parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static C2CFeedbackTrigger parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static C2CFeedbackTrigger parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static C2CFeedbackTrigger parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static C2CFeedbackTrigger parseFrom(InputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static C2CFeedbackTrigger parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static C2CFeedbackTrigger parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static C2CFeedbackTrigger parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(C2CFeedbackTrigger prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public static C2CFeedbackTrigger getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<C2CFeedbackTrigger> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new C2CFeedbackTrigger();
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    C2CFeedbackTrigger other = (C2CFeedbackTrigger) arg1;
                    content_ = visitor.visitString(!content_.isEmpty(), content_, !other.content_.isEmpty(), other.content_);
                    return this;
                }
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
                                    content_ = input.readStringRequireUtf8();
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
                    break;
                }
                case GET_DEFAULT_INSTANCE:
                    break;
                case GET_PARSER:
                    if (PARSER == null) {
                        synchronized (C2CFeedbackTrigger.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<C2CFeedbackTrigger>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                default:
                    throw new UnsupportedOperationException();
            }
            return DEFAULT_INSTANCE;
        }

        public static final class Builder extends GeneratedMessageLite.Builder<C2CFeedbackTrigger, Builder> implements C2CFeedbackTriggerOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            public String getContent() {
                return instance.getContent();
            }

            public Builder setContent(String value) {
                copyOnWrite();
                instance.setContent(value);
                return this;
            }

            public Builder clearContent() {
                copyOnWrite();
                instance.clearContent();
                return this;
            }

            public ByteString getContentBytes() {
                return instance.getContentBytes();
            }

        }
    }

    public interface C2CFeedbackTriggerOrBuilder extends MessageLiteOrBuilder {
        String getContent();

        ByteString getContentBytes();

    }

    /**
     * A voicemail left on a second number: who, which numbers, and the file (url, time, id, MD5, size).
     */
    public static final class C2CSubAccountVM extends GeneratedMessageLite<C2CSubAccountVM, C2CSubAccountVM.Builder> implements C2CSubAccountVMOrBuilder {
        private static final C2CSubAccountVM DEFAULT_INSTANCE = new C2CSubAccountVM();
        private static volatile Parser<C2CSubAccountVM> PARSER;
        public static final int SOURCE_FIELD_NUMBER = 1;
        private long source_ = 0L;
        public static final int TARGET_FIELD_NUMBER = 2;
        private long target_ = 0L;
        public static final int FROM_NUMBER_FIELD_NUMBER = 3;
        private String fromNumber_ = "";
        public static final int TO_NUMBER_FIELD_NUMBER = 4;
        private String toNumber_ = "";
        public static final int VM_FILE_FIELD_NUMBER = 5;
        private String vmFile_ = "";
        public static final int VM_TIME_FIELD_NUMBER = 6;
        private String vmTime_ = "";
        public static final int VM_ID_FIELD_NUMBER = 7;
        private String vmId_ = "";
        public static final int VM_MD5_FIELD_NUMBER = 8;
        private String vmMd5_ = "";
        public static final int VM_SIZE_FIELD_NUMBER = 9;
        private long vmSize_ = 0L;

        static {
            DEFAULT_INSTANCE.makeImmutable();
        }

        private C2CSubAccountVM() {
        }

        public long getSource() {
            return source_;
        }

        private void setSource(long value) {
            source_ = value;
        }

        private void clearSource() {
            source_ = 0L;
        }

        public long getTarget() {
            return target_;
        }

        private void setTarget(long value) {
            target_ = value;
        }

        private void clearTarget() {
            target_ = 0L;
        }

        public String getFromNumber() {
            return fromNumber_;
        }

        private void setFromNumber(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            fromNumber_ = value;
        }

        private void clearFromNumber() {
            fromNumber_ = "";
        }

        public ByteString getFromNumberBytes() {
            return ByteString.copyFromUtf8(fromNumber_);
        }

        public String getToNumber() {
            return toNumber_;
        }

        private void setToNumber(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            toNumber_ = value;
        }

        private void clearToNumber() {
            toNumber_ = "";
        }

        public ByteString getToNumberBytes() {
            return ByteString.copyFromUtf8(toNumber_);
        }

        public String getVmFile() {
            return vmFile_;
        }

        private void setVmFile(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            vmFile_ = value;
        }

        private void clearVmFile() {
            vmFile_ = "";
        }

        public ByteString getVmFileBytes() {
            return ByteString.copyFromUtf8(vmFile_);
        }

        public String getVmTime() {
            return vmTime_;
        }

        private void setVmTime(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            vmTime_ = value;
        }

        private void clearVmTime() {
            vmTime_ = "";
        }

        public ByteString getVmTimeBytes() {
            return ByteString.copyFromUtf8(vmTime_);
        }

        public String getVmId() {
            return vmId_;
        }

        private void setVmId(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            vmId_ = value;
        }

        private void clearVmId() {
            vmId_ = "";
        }

        public ByteString getVmIdBytes() {
            return ByteString.copyFromUtf8(vmId_);
        }

        public String getVmMd5() {
            return vmMd5_;
        }

        private void setVmMd5(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            vmMd5_ = value;
        }

        private void clearVmMd5() {
            vmMd5_ = "";
        }

        public ByteString getVmMd5Bytes() {
            return ByteString.copyFromUtf8(vmMd5_);
        }

        public long getVmSize() {
            return vmSize_;
        }

        private void setVmSize(long value) {
            vmSize_ = value;
        }

        private void clearVmSize() {
            vmSize_ = 0L;
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            if (source_ != 0L) {
                output.writeInt64(1, source_);
            }
            if (target_ != 0L) {
                output.writeInt64(2, target_);
            }
            if (!fromNumber_.isEmpty()) {
                output.writeString(3, fromNumber_);
            }
            if (!toNumber_.isEmpty()) {
                output.writeString(4, toNumber_);
            }
            if (!vmFile_.isEmpty()) {
                output.writeString(5, vmFile_);
            }
            if (!vmTime_.isEmpty()) {
                output.writeString(6, vmTime_);
            }
            if (!vmId_.isEmpty()) {
                output.writeString(7, vmId_);
            }
            if (!vmMd5_.isEmpty()) {
                output.writeString(8, vmMd5_);
            }
            if (vmSize_ != 0L) {
                output.writeInt64(9, vmSize_);
            }
        }

        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if (source_ != 0L) {
                size += CodedOutputStream.computeInt64Size(1, source_);
            }
            if (target_ != 0L) {
                size += CodedOutputStream.computeInt64Size(2, target_);
            }
            if (!fromNumber_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(3, fromNumber_);
            }
            if (!toNumber_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(4, toNumber_);
            }
            if (!vmFile_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(5, vmFile_);
            }
            if (!vmTime_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(6, vmTime_);
            }
            if (!vmId_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(7, vmId_);
            }
            if (!vmMd5_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(8, vmMd5_);
            }
            if (vmSize_ != 0L) {
                size += CodedOutputStream.computeInt64Size(9, vmSize_);
            }
            memoizedSerializedSize = size;
            return size;
        }

        public static C2CSubAccountVM parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static C2CSubAccountVM parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static C2CSubAccountVM parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static C2CSubAccountVM parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static C2CSubAccountVM parseFrom(InputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static C2CSubAccountVM parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static C2CSubAccountVM parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static C2CSubAccountVM parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(C2CSubAccountVM prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public static C2CSubAccountVM getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<C2CSubAccountVM> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new C2CSubAccountVM();
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    C2CSubAccountVM other = (C2CSubAccountVM) arg1;
                    source_ = visitor.visitLong(source_ != 0L, source_, other.source_ != 0L, other.source_);
                    target_ = visitor.visitLong(target_ != 0L, target_, other.target_ != 0L, other.target_);
                    fromNumber_ = visitor.visitString(!fromNumber_.isEmpty(), fromNumber_, !other.fromNumber_.isEmpty(), other.fromNumber_);
                    toNumber_ = visitor.visitString(!toNumber_.isEmpty(), toNumber_, !other.toNumber_.isEmpty(), other.toNumber_);
                    vmFile_ = visitor.visitString(!vmFile_.isEmpty(), vmFile_, !other.vmFile_.isEmpty(), other.vmFile_);
                    vmTime_ = visitor.visitString(!vmTime_.isEmpty(), vmTime_, !other.vmTime_.isEmpty(), other.vmTime_);
                    vmId_ = visitor.visitString(!vmId_.isEmpty(), vmId_, !other.vmId_.isEmpty(), other.vmId_);
                    vmMd5_ = visitor.visitString(!vmMd5_.isEmpty(), vmMd5_, !other.vmMd5_.isEmpty(), other.vmMd5_);
                    vmSize_ = visitor.visitLong(vmSize_ != 0L, vmSize_, other.vmSize_ != 0L, other.vmSize_);
                    return this;
                }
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
                                case 8:
                                    source_ = input.readInt64();
                                    break;
                                case 16:
                                    target_ = input.readInt64();
                                    break;
                                case 26:
                                    fromNumber_ = input.readStringRequireUtf8();
                                    break;
                                case 34:
                                    toNumber_ = input.readStringRequireUtf8();
                                    break;
                                case 42:
                                    vmFile_ = input.readStringRequireUtf8();
                                    break;
                                case 50:
                                    vmTime_ = input.readStringRequireUtf8();
                                    break;
                                case 58:
                                    vmId_ = input.readStringRequireUtf8();
                                    break;
                                case 66:
                                    vmMd5_ = input.readStringRequireUtf8();
                                    break;
                                case 72:
                                    vmSize_ = input.readInt64();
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
                    break;
                }
                case GET_DEFAULT_INSTANCE:
                    break;
                case GET_PARSER:
                    if (PARSER == null) {
                        synchronized (C2CSubAccountVM.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<C2CSubAccountVM>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                default:
                    throw new UnsupportedOperationException();
            }
            return DEFAULT_INSTANCE;
        }

        public static final class Builder extends GeneratedMessageLite.Builder<C2CSubAccountVM, Builder> implements C2CSubAccountVMOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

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

            public String getFromNumber() {
                return instance.getFromNumber();
            }

            public Builder setFromNumber(String value) {
                copyOnWrite();
                instance.setFromNumber(value);
                return this;
            }

            public Builder clearFromNumber() {
                copyOnWrite();
                instance.clearFromNumber();
                return this;
            }

            public ByteString getFromNumberBytes() {
                return instance.getFromNumberBytes();
            }

            public String getToNumber() {
                return instance.getToNumber();
            }

            public Builder setToNumber(String value) {
                copyOnWrite();
                instance.setToNumber(value);
                return this;
            }

            public Builder clearToNumber() {
                copyOnWrite();
                instance.clearToNumber();
                return this;
            }

            public ByteString getToNumberBytes() {
                return instance.getToNumberBytes();
            }

            public String getVmFile() {
                return instance.getVmFile();
            }

            public Builder setVmFile(String value) {
                copyOnWrite();
                instance.setVmFile(value);
                return this;
            }

            public Builder clearVmFile() {
                copyOnWrite();
                instance.clearVmFile();
                return this;
            }

            public ByteString getVmFileBytes() {
                return instance.getVmFileBytes();
            }

            public String getVmTime() {
                return instance.getVmTime();
            }

            public Builder setVmTime(String value) {
                copyOnWrite();
                instance.setVmTime(value);
                return this;
            }

            public Builder clearVmTime() {
                copyOnWrite();
                instance.clearVmTime();
                return this;
            }

            public ByteString getVmTimeBytes() {
                return instance.getVmTimeBytes();
            }

            public String getVmId() {
                return instance.getVmId();
            }

            public Builder setVmId(String value) {
                copyOnWrite();
                instance.setVmId(value);
                return this;
            }

            public Builder clearVmId() {
                copyOnWrite();
                instance.clearVmId();
                return this;
            }

            public ByteString getVmIdBytes() {
                return instance.getVmIdBytes();
            }

            public String getVmMd5() {
                return instance.getVmMd5();
            }

            public Builder setVmMd5(String value) {
                copyOnWrite();
                instance.setVmMd5(value);
                return this;
            }

            public Builder clearVmMd5() {
                copyOnWrite();
                instance.clearVmMd5();
                return this;
            }

            public ByteString getVmMd5Bytes() {
                return instance.getVmMd5Bytes();
            }

            public long getVmSize() {
                return instance.getVmSize();
            }

            public Builder setVmSize(long value) {
                copyOnWrite();
                instance.setVmSize(value);
                return this;
            }

            public Builder clearVmSize() {
                copyOnWrite();
                instance.clearVmSize();
                return this;
            }

        }
    }

    public interface C2CSubAccountVMOrBuilder extends MessageLiteOrBuilder {
        long getSource();

        long getTarget();

        String getFromNumber();

        ByteString getFromNumberBytes();

        String getToNumber();

        ByteString getToNumberBytes();

        String getVmFile();

        ByteString getVmFileBytes();

        String getVmTime();

        ByteString getVmTimeBytes();

        String getVmId();

        ByteString getVmIdBytes();

        String getVmMd5();

        ByteString getVmMd5Bytes();

        long getVmSize();

    }
}
