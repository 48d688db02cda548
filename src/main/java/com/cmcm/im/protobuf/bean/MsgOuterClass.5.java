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

  public static final class MsgHead extends
          GeneratedMessageLite<MsgHead, MsgHead.Builder> implements
          MsgHeadOrBuilder {
    private MsgHead() {
    }

    public static final int FROM_FIELD_NUMBER = 1;
    private long from_;
    @Override
    public long getFrom() {
      return from_;
    }

    /**
     * The setters and clearers are private. They change the instance in place and are reached only
     * through Builder, after copyOnWrite.
     */
    private void setFrom(long value) {

      from_ = value;
    }

    private void clearFrom() {

      from_ = 0L;
    }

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

    public static final int MSG_TYPE_FIELD_NUMBER = 3;
    private int msgType_;
    @Override
    public int getMsgType() {
      return msgType_;
    }

    private void setMsgType(int value) {

      msgType_ = value;
    }

    private void clearMsgType() {

      msgType_ = 0;
    }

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

    public static final int GROUP_INFO_FIELD_NUMBER = 7;
    private GroupInfo groupInfo_;
    @Override
    public boolean hasGroupInfo() {
      return groupInfo_ != null;
    }
    @Override
    public GroupInfo getGroupInfo() {
      return groupInfo_ == null ? GroupInfo.getDefaultInstance() : groupInfo_;
    }
    private void setGroupInfo(GroupInfo value) {
      // Null is rejected; to remove the value, use clearGroupInfo.
      if (value == null) {
        throw new NullPointerException();
      }
      groupInfo_ = value;

    }
    private void setGroupInfo(
        GroupInfo.Builder builderForValue) {
      // The builder is built at this point, so later changes to builderForValue do not reach this
      // message.
      groupInfo_ = builderForValue.build();

    }
    /**
     * If nothing is set yet, or the current value is the shared default instance, value replaces
     * it. Otherwise value is merged field by field into a copy, and buildPartial is used so the
     * merge is not checked for completeness.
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

    @Override
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      // Scalars equal to zero are skipped, so a field set to 0 cannot be told apart from one never
      // set, and it reads back as 0. getSerializedSize must use the same conditions, or the cached
      // size will not match the bytes written.
      if (from_ != 0L) {
        output.y(1, from_);
      }
      if (to_ != 0L) {
        output.y(2, to_);
      }
      if (msgType_ != 0) {
        output.x(3, msgType_);
      }
      if (msgSeq_ != 0L) {
        output.y(4, msgSeq_);
      }
      if (msgTime_ != 0L) {
        output.y(5, msgTime_);
      }
      if (msgSeqClient_ != 0L) {
        output.y(6, msgSeqClient_);
      }
      // A message is written whenever one is present, even if it equals the default instance. In
      // that case it goes out as an empty sub-message.
      if (groupInfo_ != null) {
        output.z(7, getGroupInfo());
      }
    }

    @Override
    public int getSerializedSize() {
      // A value of -1 means the size has not been computed yet. After the first call the size is
      // cached. This is sound only because a built message is never changed afterwards: every
      // Builder mutation first calls copyOnWrite.
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (from_ != 0L) {
        size += CodedOutputStream
          .v(1, from_);
      }
      if (to_ != 0L) {
        size += CodedOutputStream
          .v(2, to_);
      }
      if (msgType_ != 0) {
        size += CodedOutputStream
          .a(3, msgType_);
      }
      if (msgSeq_ != 0L) {
        size += CodedOutputStream
          .v(4, msgSeq_);
      }
      if (msgTime_ != 0L) {
        size += CodedOutputStream
          .v(5, msgTime_);
      }
      if (msgSeqClient_ != 0L) {
        size += CodedOutputStream
          .v(6, msgSeqClient_);
      }
      if (groupInfo_ != null) {
        size += CodedOutputStream
          .x(7, getGroupInfo());
      }
      memoizedSerializedSize = size;
      return size;
    }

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
     * Reads a length prefix first and then exactly that many bytes. This allows several messages
     * to be read one after another from the same stream.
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

    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(MsgHead prototype) {
      // The prototype's fields are merged into a fresh builder; the prototype itself is not
      // changed.
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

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
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new MsgHead();
        }
        case IS_INITIALIZED: {
          // A non-null result reports the message as initialized. No field here is required, so
          // this always succeeds.
          return DEFAULT_INSTANCE;
        }
        case MAKE_IMMUTABLE: {
          // There are no repeated or map fields to freeze, so there is nothing to do.
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case VISIT: {
          GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
          MsgHead other = (MsgHead) arg1;
          // For each scalar, presence is judged by a non-zero value, the same rule writeTo uses.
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
          groupInfo_ = visitor.visitMessage(groupInfo_, other.groupInfo_);
          if (visitor == MergeFromVisitor.INSTANCE) {

          }
          return this;
        }
        case MERGE_FROM_STREAM: {
          CodedInputStream input = (CodedInputStream) arg0;
          ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
          boolean done = false;
          // Tag 0 ends the loop. Any other unrecognised tag is handed to input.y, and a false
          // result from it also ends the loop.
          while (!done) {
            try {
              int tag = input.z();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                default: {
                  if (!input.y(tag)) {
                    done = true;
                  }
                  break;
                }
                // Tags 8 to 48 are field numbers 1 to 6 shifted left by three with wire type 0
                // (varint). For example, msgSeq is 4 << 3 = 32.
                case 8: {

                  from_ = input.w();
                  break;
                }
                case 16: {

                  to_ = input.w();
                  break;
                }
                case 24: {

                  msgType_ = input.g();
                  break;
                }
                case 32: {

                  msgSeq_ = input.w();
                  break;
                }
                case 40: {

                  msgTime_ = input.w();
                  break;
                }
                case 48: {

                  msgSeqClient_ = input.w();
                  break;
                }
                // Tag 58 is field 7 with wire type 2 (7 << 3 | 2), a length-delimited sub-message.
                // If field 7 appears again in the stream, the new value is merged into the earlier
                // one rather than replacing it.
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
              // Parse failures leave this method as unchecked exceptions. The partly filled
              // message is attached to the cause, so callers can inspect what was read before the
              // error.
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
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Double-checked lazy creation. PARSER is volatile, so a thread that sees it non-null
          // also sees a fully built parser.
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
    throw new UnsupportedOperationException();
  }


  private static final MsgHead DEFAULT_INSTANCE;
  static {
    MsgHead defaultInstance = new MsgHead();
    defaultInstance.makeImmutable();
    DEFAULT_INSTANCE = defaultInstance;
  }

  public static MsgHead getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile Parser<MsgHead> PARSER;

  public static Parser<MsgHead> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }
}

  /**
   * Read-only view shared by MsgHead and its Builder, so code can read fields from either one.
   */
  public interface MsgHeadOrBuilder extends
      MessageLiteOrBuilder {

    long getFrom();

    long getTo();

    int getMsgType();

    long getMsgSeq();

    long getMsgTime();

    long getMsgSeqClient();

    boolean hasGroupInfo();
    GroupInfo getGroupInfo();
  }
}
