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
 * Holds the message types Msg and PushMsg.
 */
public final class MsgOuterClass {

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
     * Wire field numbers. These must match the tags read in MERGE_FROM_STREAM and the numbers
     * passed to writeTo and getSerializedSize.
     */
    public static final int MSG_HEAD_FIELD_NUMBER = 1;
    public static final int CONTENT_HEAD_FIELD_NUMBER = 2;
    public static final int MSG_BODY_FIELD_NUMBER = 3;

    private MsgHead msgHead_;
    private ContentHead contentHead_;
    private MsgBody msgBody_;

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
      // Never returns null. An unset field reads as the empty default, so callers must use
      // hasMsgHead to tell unset from empty.
      return msgHead_ == null ? MsgHead.getDefaultInstance() : msgHead_;
    }
    private void setMsgHead(MsgHead value) {
      // Null is rejected here. Use clearMsgHead to unset the field.
      if (value == null) {
        throw new NullPointerException();
      }
      msgHead_ = value;
    }
    private void setMsgHead(
        MsgHead.Builder builderForValue) {
      msgHead_ = builderForValue.build();
    }
    private void mergeMsgHead(MsgHead value) {
      // Merging is only done onto a real value. When the field is unset or holds the shared
      // default, the incoming value is stored as it is, so the immutable default is never the base
      // of a merge.
      if (msgHead_ != null &&
          msgHead_ != MsgHead.getDefaultInstance()) {
        msgHead_ =
          MsgHead.newBuilder(msgHead_).mergeFrom(value).buildPartial();
      } else {
        msgHead_ = value;
      }
    }
    private void clearMsgHead() {
      // Null is the unset state: hasMsgHead turns false and serialization omits the field.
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
      // Never returns null. Use hasContentHead to tell unset from empty.
      return contentHead_ == null ? ContentHead.getDefaultInstance() : contentHead_;
    }
    private void setContentHead(ContentHead value) {
      // Null is rejected here. Use clearContentHead to unset the field.
      if (value == null) {
        throw new NullPointerException();
      }
      contentHead_ = value;
    }
    private void setContentHead(
        ContentHead.Builder builderForValue) {
      contentHead_ = builderForValue.build();
    }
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
      // Never returns null. Use hasMsgBody to tell unset from empty.
      return msgBody_ == null ? MsgBody.getDefaultInstance() : msgBody_;
    }
    private void setMsgBody(MsgBody value) {
      // Null is rejected here. Use clearMsgBody to unset the field.
      if (value == null) {
        throw new NullPointerException();
      }
      msgBody_ = value;
    }
    private void setMsgBody(
        MsgBody.Builder builderForValue) {
      msgBody_ = builderForValue.build();
    }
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

    @Override
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      // Presence is tested on the field itself, not through the getter. A field that was never set
      // is left out entirely, while an explicitly set empty message is still written: tag plus a
      // zero length, 2 bytes for fields 1 to 3.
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

    @Override
    public int getSerializedSize() {
      // The value is memoized in memoizedSerializedSize, with -1 meaning not yet computed. The
      // cache stays correct only because the fields no longer change once a message is handed out.
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      // This must skip exactly the fields that writeTo skips, or the memoized size will disagree
      // with the bytes written.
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
    public static Msg parseDelimitedFrom(InputStream input)
        throws IOException {
      // Reads a length prefix first and then that many bytes as one Msg, so several messages can
      // share one stream.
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

    public static Msg getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    public static Parser<Msg> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }

    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(Msg prototype) {
      // Starts from the empty default and merges the prototype in, so only its set fields are
      // carried over.
      return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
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
        super(DEFAULT_INSTANCE);
      }

      /**
       * <code>.MsgHead msgHead = 1;</code>
       */
      public boolean hasMsgHead() {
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
        // Copy before mutating, so that a Msg already returned by build() is not changed by later
        // builder calls. The same applies to every setter, merge and clear below.
        copyOnWrite();
        instance.setMsgHead(value);
        return this;
      }
      /**
       * <code>.MsgHead msgHead = 1;</code>
       */
      public Builder setMsgHead(
          MsgHead.Builder builderForValue) {
        copyOnWrite();
        instance.setMsgHead(builderForValue);
        return this;
      }
      /**
       * <code>.MsgHead msgHead = 1;</code>
       */
      public Builder mergeMsgHead(MsgHead value) {
        copyOnWrite();
        instance.mergeMsgHead(value);
        return this;
      }
      /**
       * <code>.MsgHead msgHead = 1;</code>
       */
      public Builder clearMsgHead() {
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

    @Override
    protected final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new Msg();
        }
        // No field is checked here. Every instance answers the same way, whichever fields are set.
        case IS_INITIALIZED: {
          return DEFAULT_INSTANCE;
        }
        case MAKE_IMMUTABLE: {
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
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
        case MERGE_FROM_STREAM: {
          CodedInputStream input = (CodedInputStream) arg0;
          ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
          boolean done = false;
          while (!done) {
            try {
              int tag = input.readTag();
              switch (tag) {
                // A tag of 0 means the input is exhausted and ends the loop.
                case 0:
                  done = true;
                  break;
                default: {
                  // Unknown fields are skipped, not kept. skipField returns false on an end-group
                  // tag, which also ends this message.
                  if (!input.skipField(tag)) {
                    done = true;
                  }
                  break;
                }
                // Tag 10 is field 1 with length-delimited wire type: (1 << 3) | 2 = 10. Likewise
                // 18 = (2 << 3) | 2 and 26 = (3 << 3) | 2. Renumbering a field in the constants
                // above also means changing these tags.
                case 10: {
                  MsgHead.Builder subBuilder = null;
                  // If the field occurs more than once in the stream, the later copy is merged
                  // into the earlier one instead of replacing it. Only fields set in the later
                  // copy override earlier values.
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
              // Parse failures leave this method as unchecked exceptions. Each one carries the
              // partly filled message, so callers can see what was read before the error.
              throw new RuntimeException(e.setUnfinishedMessage(this));
            } catch (IOException e) {
              throw new RuntimeException(
                  new InvalidProtocolBufferException(
                      e.getMessage()).setUnfinishedMessage(this));
            } finally {
            }
          }
        }
        // The MERGE_FROM_STREAM case has no return of its own, so once the read loop ends control
        // falls into this case and the call answers with DEFAULT_INSTANCE. Adding a case between
        // the two would change what a finished stream merge returns.
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Double-checked locking. PARSER is volatile, so a thread that sees it as non-null also
          // sees the fully constructed parser. At most one parser is created per class.
          if (PARSER == null) {    synchronized (Msg.class) {
              if (PARSER == null) {
                PARSER = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
      }
      throw new UnsupportedOperationException();
    }


    private static final Msg DEFAULT_INSTANCE;
    static {
      // This single shared instance is the base for new builders, parsers and getter fallbacks. It
      // is frozen here, before anything can reach it.
      DEFAULT_INSTANCE = new Msg();
      DEFAULT_INSTANCE.makeImmutable();
    }

    private static volatile Parser<Msg> PARSER;

  }

  /**
   * A PushMsg wraps exactly one optional Msg in field 1.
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
     * Wire field number. It must match tag 10 in MERGE_FROM_STREAM and the number passed to
     * writeTo and getSerializedSize.
     */
    public static final int MSG_FIELD_NUMBER = 1;

    private Msg msg_;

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
      // Never returns null. Use hasMsg to tell unset from empty.
      return msg_ == null ? Msg.getDefaultInstance() : msg_;
    }
    private void setMsg(Msg value) {
      // Null is rejected here. Use clearMsg to unset the field.
      if (value == null) {
        throw new NullPointerException();
      }
      msg_ = value;
    }
    private void setMsg(
        Msg.Builder builderForValue) {
      msg_ = builderForValue.build();
    }
    private void mergeMsg(Msg value) {
      // Merging is only done onto a real value. When msg is unset or holds the shared default, the
      // incoming value is stored as it is.
      if (msg_ != null &&
          msg_ != Msg.getDefaultInstance()) {
        msg_ =
          Msg.newBuilder(msg_).mergeFrom(value).buildPartial();
      } else {
        msg_ = value;
      }
    }
    private void clearMsg() {
      // Null is the unset state: hasMsg turns false and serialization omits the field.
      msg_ = null;
    }

    @Override
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      if (msg_ != null) {
        output.writeMessage(1, getMsg());
      }
    }

    @Override
    public int getSerializedSize() {
      // The value is memoized in memoizedSerializedSize, with -1 meaning not yet computed.
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      // This must skip exactly the field that writeTo skips, or the memoized size will disagree
      // with the bytes written.
      if (msg_ != null) {
        size += CodedOutputStream
          .computeMessageSize(1, getMsg());
      }
      memoizedSerializedSize = size;
      return size;
    }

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
    public static PushMsg parseDelimitedFrom(InputStream input)
        throws IOException {
      // Reads a length prefix first and then that many bytes as one PushMsg, so several messages
      // can share one stream.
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

    public static PushMsg getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    public static Parser<PushMsg> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }

    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(PushMsg prototype) {
      // Starts from the empty default and merges the prototype in, so only its set fields are
      // carried over.
      return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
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
        // Copy before mutating, so that a PushMsg already returned by build() is not changed
        // through this builder.
        copyOnWrite();
        instance.setMsg(value);
        return this;
      }
      /**
       * <code>.Msg msg = 1;</code>
       */
      public Builder setMsg(
          Msg.Builder builderForValue) {
        copyOnWrite();
        instance.setMsg(builderForValue);
        return this;
      }
      /**
       * <code>.Msg msg = 1;</code>
       */
      public Builder mergeMsg(Msg value) {
        copyOnWrite();
        instance.mergeMsg(value);
        return this;
      }
      /**
       * <code>.Msg msg = 1;</code>
       */
      public Builder clearMsg() {
        copyOnWrite();
        instance.clearMsg();
        return this;
      }
    }

    @Override
    protected final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new PushMsg();
        }
        // No field is checked here. Every instance answers the same way, whichever fields are set.
        case IS_INITIALIZED: {
          return DEFAULT_INSTANCE;
        }
        case MAKE_IMMUTABLE: {
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          PushMsg other = (PushMsg) arg1;
          msg_ = visitor.visitMessage(msg_, other.msg_);
          if (visitor == MergeFromVisitor.INSTANCE) {

          }
          return this;
        }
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
                // Tag 10 is field 1 with length-delimited wire type: (1 << 3) | 2. It must agree
                // with MSG_FIELD_NUMBER.
                case 10: {
                  Msg.Builder subBuilder = null;
                  // If msg occurs more than once in the stream, the later copy is merged into the
                  // earlier one instead of replacing it.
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
              throw new RuntimeException(e.setUnfinishedMessage(this));
            } catch (IOException e) {
              throw new RuntimeException(
                  new InvalidProtocolBufferException(
                      e.getMessage()).setUnfinishedMessage(this));
            } finally {
            }
          }
        }
        // The MERGE_FROM_STREAM case above has no return of its own, so once its loop ends control
        // falls into this case and DEFAULT_INSTANCE is returned.
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Double-checked locking on the volatile PARSER, so at most one parser is created.
          if (PARSER == null) {    synchronized (PushMsg.class) {
              if (PARSER == null) {
                PARSER = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
      }
      throw new UnsupportedOperationException();
    }


    private static final PushMsg DEFAULT_INSTANCE;
    static {
      // This single shared instance is the base for new builders, parsers and getter fallbacks. It
      // is frozen here, before anything can reach it.
      DEFAULT_INSTANCE = new PushMsg();
      DEFAULT_INSTANCE.makeImmutable();
    }

    private static volatile Parser<PushMsg> PARSER;

  }


}
