/*
 * Defines two lite protobuf messages for a request that pulls offline C2C messages and for the
 * response that carries them back. Each message keeps its fields in plain private members. A
 * nested Builder mutates a private copy through copy-on-write, and a shared immutable
 * DEFAULT_INSTANCE seeds every builder and parser. Parsing and merging run through dynamicMethod,
 * which reads fields by wire tag and merges them with a visitor. Serialization leaves out fields
 * that hold their default value. The response embeds a repeated list of MsgOuterClass.Msg.
 */
package com.cmcm.im.protobuf.bean;

public final class MsgOffline {
  private MsgOffline() {}
  /**
   * The body is empty, so no extensions are added to the registry.
   */
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistryLite registry) {
  }
  /**
   * The request holds a peer UIN, the client's current message sequence and a paging direction, as
   * fields 1, 2 and 3. Instances can change only through the private setters, which Builder
   * reaches after copying the instance.
   */
  public  static final class PullOfflineC2CMsgReq extends
      com.google.protobuf.GeneratedMessageLite<
          PullOfflineC2CMsgReq, PullOfflineC2CMsgReq.Builder> implements
      PullOfflineC2CMsgReqOrBuilder {
    /**
     * Sets direction_ to 0, which is BACK, so a fresh request and a request with no direction on
     * the wire both read as BACK.
     */
    private PullOfflineC2CMsgReq() {
      direction_ = 0;
    }
    /**
     * Maps the direction to the wire integer and back. BACK is 0, so BACK is the proto3 default
     * and is never written to the wire.
     */
    public enum Direction
        implements com.google.protobuf.Internal.EnumLite {
      BACK(0),
      FORWARD(1),
      /**
       * Holds -1 and is never returned by forNumber. getDirection returns it when the stored
       * number matches no known constant.
       */
      UNRECOGNIZED(-1),
      ;

      public static final int BACK_VALUE = 0;
      public static final int FORWARD_VALUE = 1;


      @java.lang.Override
      public final int getNumber() {
        return value;
      }

      /**
       * @deprecated Use {@link #forNumber(int)} instead.
       */
      @java.lang.Deprecated
      public static Direction valueOf(int value) {
        return forNumber(value);
      }

      /**
       * Returns null for any number other than 0 or 1, for example 7. Callers must handle null, as
       * getDirection does by substituting UNRECOGNIZED.
       */
      public static Direction forNumber(int value) {
        switch (value) {
          case 0: return BACK;
          case 1: return FORWARD;
          default: return null;
        }
      }

      public static com.google.protobuf.Internal.EnumLiteMap<Direction>
          internalGetValueMap() {
        return internalValueMap;
      }
      /**
       * Lets the protobuf runtime look up enum constants by number. It delegates to forNumber, so
       * unknown numbers also give null here.
       */
      private static final com.google.protobuf.Internal.EnumLiteMap<
          Direction> internalValueMap =
            new com.google.protobuf.Internal.EnumLiteMap<Direction>() {
              public Direction findValueByNumber(int number) {
                return Direction.forNumber(number);
              }
            };


      private final int value;

      private Direction(int value) {
        this.value = value;
      }
    }

    public static final int PEER_UIN_FIELD_NUMBER = 1;
    /**
     * Wire field 1, encoded as int64. A value of 0 counts as unset and is not serialized.
     */
    private long peerUin_;
    @java.lang.Override
    public long getPeerUin() {
      return peerUin_;
    }
    private void setPeerUin(long value) {
      
      peerUin_ = value;
    }
    private void clearPeerUin() {
      
      peerUin_ = 0L;
    }

    public static final int CUR_CLIENT_MSG_SEQ_FIELD_NUMBER = 2;
    private long curClientMsgSeq_;
    @java.lang.Override
    public long getCurClientMsgSeq() {
      return curClientMsgSeq_;
    }
    private void setCurClientMsgSeq(long value) {
      
      curClientMsgSeq_ = value;
    }
    private void clearCurClientMsgSeq() {
      
      curClientMsgSeq_ = 0L;
    }

    public static final int DIRECTION_FIELD_NUMBER = 3;
    /**
     * Stores the raw enum number rather than a Direction, so a number from a newer peer, such as
     * 5, survives parsing. That number is written back out unchanged.
     */
    private int direction_;
    @java.lang.Override
    public int getDirectionValue() {
      return direction_;
    }
    @java.lang.Override
    public Direction getDirection() {
      // For a stored 1 this returns FORWARD; for a stored 5, forNumber gives null and the method
      // returns UNRECOGNIZED. getDirectionValue still reports 5.
      @SuppressWarnings("deprecation")
      Direction result = Direction.forNumber(direction_);
      return result == null ? Direction.UNRECOGNIZED : result;
    }
    private void setDirectionValue(int value) {
      direction_ = value;
    }
    /**
     * Rejects null explicitly. Without this check, value.getNumber() would throw with no clear
     * cause.
     */
    private void setDirection(Direction value) {
      if (value == null) {
        throw new java.lang.NullPointerException();
      }
      
      direction_ = value.getNumber();
    }
    private void clearDirection() {
      
      direction_ = 0;
    }

    /**
     * Writes fields in ascending field-number order and skips each one that equals its default (0,
     * 0 and BACK). An all-default request therefore serializes to zero bytes.
     */
    @java.lang.Override
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      if (peerUin_ != 0L) {
        output.writeInt64(1, peerUin_);
      }
      if (curClientMsgSeq_ != 0L) {
        output.writeInt64(2, curClientMsgSeq_);
      }
      if (direction_ != Direction.BACK.getNumber()) {
        output.writeEnum(3, direction_);
      }
    }

    /**
     * The result is cached in memoizedSerializedSize. Worked example: peerUin_ = 1 costs 1 tag
     * byte plus 1 varint byte, so 2. A negative int64 costs 1 tag byte plus a 10-byte varint, so
     * 11.
     */
    @java.lang.Override
    public int getSerializedSize() {
      // -1 means the size has not been computed yet
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (peerUin_ != 0L) {
        size += com.google.protobuf.CodedOutputStream.computeInt64Size(1, peerUin_);
      }
      if (curClientMsgSeq_ != 0L) {
        size += com.google.protobuf.CodedOutputStream.computeInt64Size(2, curClientMsgSeq_);
      }
      if (direction_ != Direction.BACK.getNumber()) {
        size += com.google.protobuf.CodedOutputStream.computeEnumSize(3, direction_);
      }
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Each parseFrom overload hands DEFAULT_INSTANCE to the runtime as the prototype for the new
     * message. The overload taking an ExtensionRegistryLite passes the registry through.
     */
    public static PullOfflineC2CMsgReq parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static PullOfflineC2CMsgReq parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static PullOfflineC2CMsgReq parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static PullOfflineC2CMsgReq parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static PullOfflineC2CMsgReq parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static PullOfflineC2CMsgReq parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Reads a varint length prefix first and then parses only that many bytes. This allows several
     * messages to be read one after another from the same stream.
     */
    public static PullOfflineC2CMsgReq parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static PullOfflineC2CMsgReq parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static PullOfflineC2CMsgReq parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static PullOfflineC2CMsgReq parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * Every builder starts from DEFAULT_INSTANCE, so a new builder holds 0, 0 and BACK.
     */
    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    /**
     * Merges the prototype into a default builder. Under the merge rules in dynamicMethod's VISIT
     * case, only the prototype's non-default fields are taken over.
     */
    public static Builder newBuilder(PullOfflineC2CMsgReq prototype) {
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Wraps a message instance. Each setter calls copyOnWrite before changing anything, so an
     * instance already handed out by build(), or DEFAULT_INSTANCE itself, is never altered.
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          PullOfflineC2CMsgReq, Builder> implements
        PullOfflineC2CMsgReqOrBuilder {
      // Construct using DEFAULT_INSTANCE
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      @java.lang.Override
      public long getPeerUin() {
        return instance.getPeerUin();
      }
      /**
       * copyOnWrite must come before the private setter call. Otherwise the write would land on an
       * instance that may be shared.
       */
      public Builder setPeerUin(long value) {
        copyOnWrite();
        instance.setPeerUin(value);
        return this;
      }
      public Builder clearPeerUin() {
        copyOnWrite();
        instance.clearPeerUin();
        return this;
      }

      @java.lang.Override
      public long getCurClientMsgSeq() {
        return instance.getCurClientMsgSeq();
      }
      public Builder setCurClientMsgSeq(long value) {
        copyOnWrite();
        instance.setCurClientMsgSeq(value);
        return this;
      }
      public Builder clearCurClientMsgSeq() {
        copyOnWrite();
        instance.clearCurClientMsgSeq();
        return this;
      }

      @java.lang.Override
      public int getDirectionValue() {
        return instance.getDirectionValue();
      }
      /**
       * Accepts any int, including numbers no Direction constant has. getDirection on the result
       * then yields UNRECOGNIZED.
       */
      public Builder setDirectionValue(int value) {
        copyOnWrite();
        instance.setDirectionValue(value);
        return this;
      }
      @java.lang.Override
      public Direction getDirection() {
        return instance.getDirection();
      }
      public Builder setDirection(Direction value) {
        copyOnWrite();
        instance.setDirection(value);
        return this;
      }
      public Builder clearDirection() {
        copyOnWrite();
        instance.clearDirection();
        return this;
      }
    }
    /**
     * A single dispatch point through which the lite runtime asks the message to create instances,
     * builders or parsers, merge, parse and freeze. Each MethodToInvoke case returns the object
     * that operation needs.
     */
    @java.lang.Override
    @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
    protected final java.lang.Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        java.lang.Object arg0, java.lang.Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new PullOfflineC2CMsgReq();
        }
        // A non-null result reports the message as initialized. The message has no required
        // fields, so there is nothing to check.
        case IS_INITIALIZED: {
          return DEFAULT_INSTANCE;
        }
        // No field needs freezing, because all three are primitives.
        case MAKE_IMMUTABLE: {
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        // Each call passes a has-value flag for both sides, meaning non-zero on each side. The
        // flags tell the visitor which side holds a non-default value.
        case VISIT: {
          com.google.protobuf.GeneratedMessageLite.Visitor visitor =
              (com.google.protobuf.GeneratedMessageLite.Visitor) arg0;
          PullOfflineC2CMsgReq other = (PullOfflineC2CMsgReq) arg1;
          peerUin_ = visitor.visitLong(peerUin_ != 0L, peerUin_,
              other.peerUin_ != 0L, other.peerUin_);
          curClientMsgSeq_ = visitor.visitLong(curClientMsgSeq_ != 0L, curClientMsgSeq_,
              other.curClientMsgSeq_ != 0L, other.curClientMsgSeq_);
          direction_ = visitor.visitInt(direction_ != 0, direction_,
              other.direction_ != 0, other.direction_);
          if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
          }
          return this;
        }
        case MERGE_FROM_STREAM: {
          com.google.protobuf.CodedInputStream input = 
              (com.google.protobuf.CodedInputStream) arg0;
          com.google.protobuf.ExtensionRegistryLite extensionRegistry =
              (com.google.protobuf.ExtensionRegistryLite) arg1;
          try {
            boolean done = false;
            // Reads tags until the input ends (tag 0) or skipField reports a group end. Each tag
            // is the field number shifted left by 3, OR the wire type.
            while (!done) {
              int tag = input.readTag();
              switch (tag) {
                // Tag 0 marks the end of the input
                case 0:
                  done = true;
                  break;
                // Discards fields this message does not know, so unknown data is consumed but not
                // kept.
                default: {
                  if (!input.skipField(tag)) {
                    done = true;
                  }
                  break;
                }
                // 8 is (1 << 3) | 0, meaning field 1 as a varint, which is peerUin. Likewise, 16
                // is field 2, which is curClientMsgSeq.
                case 8: {

                  peerUin_ = input.readInt64();
                  break;
                }
                case 16: {

                  curClientMsgSeq_ = input.readInt64();
                  break;
                }
                // 24 is (3 << 3) | 0, meaning field 3 as a varint. The raw number is stored
                // without checking it against Direction, so unknown values are preserved.
                case 24: {
                  int rawValue = input.readEnum();

                  direction_ = rawValue;
                  break;
                }
              }
            }
          } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            // Attaches this partly filled message to the exception so callers can inspect what was
            // read. It is rethrown unchecked because dynamicMethod declares no checked exceptions.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (java.io.IOException e) {
            // Converts a plain IOException into InvalidProtocolBufferException, so callers see one
            // exception type for both bad data and stream failure.
            throw new RuntimeException(
                new com.google.protobuf.InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          }
        }
        // fall through
        case GET_DEFAULT_INSTANCE: {
          // A successful MERGE_FROM_STREAM falls through to this case as well. The parsed values
          // live in this instance, and the returned default instance only completes the switch.
          return DEFAULT_INSTANCE;
        }
        // Creates the parser lazily with double-checked locking. The volatile PARSER lets a thread
        // skip the lock once the parser is published, and the second null check inside the lock
        // stops two threads from each building one.
        case GET_PARSER: {
          com.google.protobuf.Parser<PullOfflineC2CMsgReq> parser = PARSER;
          if (parser == null) {
            synchronized (PullOfflineC2CMsgReq.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser(
                        DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
      }
      default: {
        throw new UnsupportedOperationException();
      }
      }
    }

    public static PullOfflineC2CMsgReq getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    /**
     * Shared by every builder and parser as the starting state. It must stay immutable, which is
     * why makeImmutable runs before anything else can reach it.
     */
    private static final PullOfflineC2CMsgReq DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new PullOfflineC2CMsgReq();
      DEFAULT_INSTANCE.makeImmutable();
    }

    /**
     * Volatile, so a parser assigned inside the synchronized block in GET_PARSER is fully visible
     * to threads that read it without the lock.
     */
    private static volatile com.google.protobuf.Parser<PullOfflineC2CMsgReq> PARSER;

    /**
     * Goes through getParserForType, which reaches the GET_PARSER case. That path creates the
     * parser on first use.
     */
    public static com.google.protobuf.Parser<PullOfflineC2CMsgReq> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  /**
   * Read-only view shared by the message and its Builder, so code can read either one without
   * knowing which it holds.
   */
  public interface PullOfflineC2CMsgReqOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {

    long getPeerUin();

    long getCurClientMsgSeq();

    int getDirectionValue();
    PullOfflineC2CMsgReq.Direction getDirection();
  }
  /**
   * The response carries a result code, an error text, the peer UIN, a sync sequence value and the
   * returned messages, as fields 1 to 5. It follows the same builder, parse and merge pattern as
   * the request.
   */
  public  static final class PullOfflineC2CMsgResp extends
      com.google.protobuf.GeneratedMessageLite<
          PullOfflineC2CMsgResp, PullOfflineC2CMsgResp.Builder> implements
      PullOfflineC2CMsgRespOrBuilder {
    /**
     * Starts errmsg_ as an empty string and msgs_ as the shared empty list. Code such as writeTo
     * can then call isEmpty() and size() without null checks.
     */
    private PullOfflineC2CMsgResp() {
      errmsg_ = "";
      msgs_ = emptyProtobufList();
    }
    private int bitField0_;
    public static final int CODE_FIELD_NUMBER = 1;
    private int code_;
    @java.lang.Override
    public int getCode() {
      return code_;
    }
    private void setCode(int value) {
      
      code_ = value;
    }
    private void clearCode() {
      
      code_ = 0;
    }

    public static final int ERRMSG_FIELD_NUMBER = 2;
    /**
     * Never null. Both setters reject null, and clearing restores the default instance's empty
     * string.
     */
    private java.lang.String errmsg_;
    @java.lang.Override
    public java.lang.String getErrmsg() {
      return errmsg_;
    }
    @java.lang.Override
    public com.google.protobuf.ByteString
        getErrmsgBytes() {
      // Encodes the string into a new UTF-8 ByteString on every call. Callers that need the bytes
      // often should keep the result.
      return com.google.protobuf.ByteString.copyFromUtf8(errmsg_);
    }
    private void setErrmsg(
        java.lang.String value) {
      if (value == null) {
    throw new java.lang.NullPointerException();
  }
  
      errmsg_ = value;
    }
    private void clearErrmsg() {
      
      // Takes the value from the default instance, which holds the empty string set in the
      // constructor.
      errmsg_ = getDefaultInstance().getErrmsg();
    }
    /**
     * Rejects bytes that are not valid UTF-8 before decoding them. This matches the parser, which
     * reads field 2 with readStringRequireUtf8.
     */
    private void setErrmsgBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
    throw new java.lang.NullPointerException();
  }
  checkByteStringIsUtf8(value);
      
      errmsg_ = value.toStringUtf8();
    }

    public static final int PEER_UIN_FIELD_NUMBER = 3;
    private long peerUin_;
    @java.lang.Override
    public long getPeerUin() {
      return peerUin_;
    }
    private void setPeerUin(long value) {
      
      peerUin_ = value;
    }
    private void clearPeerUin() {
      
      peerUin_ = 0L;
    }

    public static final int SYNC_CLIENT_MSG_REQ_FIELD_NUMBER = 4;
    private long syncClientMsgReq_;
    @java.lang.Override
    public long getSyncClientMsgReq() {
      return syncClientMsgReq_;
    }
    private void setSyncClientMsgReq(long value) {
      
      syncClientMsgReq_ = value;
    }
    private void clearSyncClientMsgReq() {
      
      syncClientMsgReq_ = 0L;
    }

    public static final int MSGS_FIELD_NUMBER = 5;
    /**
     * Wire field 5, repeated. The list may be the shared empty list or a frozen list, so every
     * change goes through ensureMsgsIsMutable first.
     */
    private com.google.protobuf.Internal.ProtobufList<
        MsgOuterClass.Msg> msgs_;
    @java.lang.Override
    public java.util.List<MsgOuterClass.Msg> getMsgsList() {
      // Returns the backing list itself. On a built or parsed message that list has been frozen by
      // MAKE_IMMUTABLE.
      return msgs_;
    }
    public java.util.List<? extends MsgOuterClass.MsgOrBuilder>
        getMsgsOrBuilderList() {
      return msgs_;
    }
    @java.lang.Override
    public int getMsgsCount() {
      return msgs_.size();
    }
    @java.lang.Override
    public MsgOuterClass.Msg getMsgs(int index) {
      return msgs_.get(index);
    }
    public MsgOuterClass.MsgOrBuilder getMsgsOrBuilder(
        int index) {
      return msgs_.get(index);
    }
    /**
     * Swaps a frozen or shared list for a modifiable copy before the first write. Without it,
     * writes to the default instance's empty list or to a built message's list would fail.
     */
    private void ensureMsgsIsMutable() {
      if (!msgs_.isModifiable()) {
        msgs_ = com.google.protobuf.GeneratedMessageLite.mutableCopy(msgs_);
       }
    }
    private void setMsgs(
        int index, MsgOuterClass.Msg value) {
      if (value == null) {
    throw new java.lang.NullPointerException();
  }
  ensureMsgsIsMutable();
      msgs_.set(index, value);
    }
    /**
     * Builds the Msg from the given builder and stores the result, so later edits to that builder
     * do not reach this list.
     */
    private void setMsgs(
        int index, MsgOuterClass.Msg.Builder builderForValue) {
      ensureMsgsIsMutable();
      msgs_.set(index, builderForValue.build());
    }
    private void addMsgs(MsgOuterClass.Msg value) {
      if (value == null) {
    throw new java.lang.NullPointerException();
  }
  ensureMsgsIsMutable();
      msgs_.add(value);
    }
    private void addMsgs(
        int index, MsgOuterClass.Msg value) {
      if (value == null) {
    throw new java.lang.NullPointerException();
  }
  ensureMsgsIsMutable();
      msgs_.add(index, value);
    }
    private void addMsgs(
        MsgOuterClass.Msg.Builder builderForValue) {
      ensureMsgsIsMutable();
      msgs_.add(builderForValue.build());
    }
    private void addMsgs(
        int index, MsgOuterClass.Msg.Builder builderForValue) {
      ensureMsgsIsMutable();
      msgs_.add(index, builderForValue.build());
    }
    /**
     * Appends all values in iteration order after making the list modifiable.
     */
    private void addAllMsgs(
        java.lang.Iterable<? extends MsgOuterClass.Msg> values) {
      ensureMsgsIsMutable();
      com.google.protobuf.AbstractMessageLite.addAll(
          values, msgs_);
    }
    /**
     * Points msgs_ back at the shared empty list instead of clearing the old list, which may be
     * frozen.
     */
    private void clearMsgs() {
      msgs_ = emptyProtobufList();
    }
    private void removeMsgs(int index) {
      ensureMsgsIsMutable();
      msgs_.remove(index);
    }

    /**
     * Writes fields 1 to 4 only when they are non-default. Each Msg is then written as its own
     * length-delimited field 5 record, in list order, so an empty list adds nothing.
     */
    @java.lang.Override
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      if (code_ != 0) {
        output.writeInt32(1, code_);
      }
      if (!errmsg_.isEmpty()) {
        output.writeString(2, getErrmsg());
      }
      if (peerUin_ != 0L) {
        output.writeInt64(3, peerUin_);
      }
      if (syncClientMsgReq_ != 0L) {
        output.writeInt64(4, syncClientMsgReq_);
      }
      for (int i = 0; i < msgs_.size(); i++) {
        output.writeMessage(5, msgs_.get(i));
      }
    }

    /**
     * The result is cached in memoizedSerializedSize. Worked example: errmsg_ "ok" costs 1 tag
     * byte, 1 length byte and 2 data bytes, so 4. A negative code_ costs 11 bytes, because int32
     * values are sign-extended to a 10-byte varint.
     */
    @java.lang.Override
    public int getSerializedSize() {
      // -1 means the size has not been computed yet
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (code_ != 0) {
        size += com.google.protobuf.CodedOutputStream.computeInt32Size(1, code_);
      }
      if (!errmsg_.isEmpty()) {
        size += com.google.protobuf.CodedOutputStream.computeStringSize(2, getErrmsg());
      }
      if (peerUin_ != 0L) {
        size += com.google.protobuf.CodedOutputStream.computeInt64Size(3, peerUin_);
      }
      if (syncClientMsgReq_ != 0L) {
        size += com.google.protobuf.CodedOutputStream.computeInt64Size(4, syncClientMsgReq_);
      }
      for (int i = 0; i < msgs_.size(); i++) {
        size += com.google.protobuf.CodedOutputStream.computeMessageSize(5, msgs_.get(i));
      }
      memoizedSerializedSize = size;
      return size;
    }

    public static PullOfflineC2CMsgResp parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static PullOfflineC2CMsgResp parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static PullOfflineC2CMsgResp parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static PullOfflineC2CMsgResp parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static PullOfflineC2CMsgResp parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static PullOfflineC2CMsgResp parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static PullOfflineC2CMsgResp parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static PullOfflineC2CMsgResp parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static PullOfflineC2CMsgResp parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static PullOfflineC2CMsgResp parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(PullOfflineC2CMsgResp prototype) {
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Same copy-on-write pattern as the request builder. The list methods go through the
     * instance's ensureMsgsIsMutable, so the shared empty list is never changed.
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          PullOfflineC2CMsgResp, Builder> implements
        PullOfflineC2CMsgRespOrBuilder {
      // Construct using DEFAULT_INSTANCE
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      @java.lang.Override
      public int getCode() {
        return instance.getCode();
      }
      public Builder setCode(int value) {
        copyOnWrite();
        instance.setCode(value);
        return this;
      }
      public Builder clearCode() {
        copyOnWrite();
        instance.clearCode();
        return this;
      }

      @java.lang.Override
      public java.lang.String getErrmsg() {
        return instance.getErrmsg();
      }
      @java.lang.Override
      public com.google.protobuf.ByteString
          getErrmsgBytes() {
        return instance.getErrmsgBytes();
      }
      public Builder setErrmsg(
          java.lang.String value) {
        copyOnWrite();
        instance.setErrmsg(value);
        return this;
      }
      public Builder clearErrmsg() {
        copyOnWrite();
        instance.clearErrmsg();
        return this;
      }
      public Builder setErrmsgBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setErrmsgBytes(value);
        return this;
      }

      @java.lang.Override
      public long getPeerUin() {
        return instance.getPeerUin();
      }
      public Builder setPeerUin(long value) {
        copyOnWrite();
        instance.setPeerUin(value);
        return this;
      }
      public Builder clearPeerUin() {
        copyOnWrite();
        instance.clearPeerUin();
        return this;
      }

      @java.lang.Override
      public long getSyncClientMsgReq() {
        return instance.getSyncClientMsgReq();
      }
      public Builder setSyncClientMsgReq(long value) {
        copyOnWrite();
        instance.setSyncClientMsgReq(value);
        return this;
      }
      public Builder clearSyncClientMsgReq() {
        copyOnWrite();
        instance.clearSyncClientMsgReq();
        return this;
      }

      /**
       * Wraps the list so callers cannot add to it directly and skip copyOnWrite.
       */
      @java.lang.Override
      public java.util.List<MsgOuterClass.Msg> getMsgsList() {
        return java.util.Collections.unmodifiableList(
            instance.getMsgsList());
      }
      @java.lang.Override
      public int getMsgsCount() {
        return instance.getMsgsCount();
      }
      @java.lang.Override
      public MsgOuterClass.Msg getMsgs(int index) {
        return instance.getMsgs(index);
      }
      public Builder setMsgs(
          int index, MsgOuterClass.Msg value) {
        copyOnWrite();
        instance.setMsgs(index, value);
        return this;
      }
      public Builder setMsgs(
          int index, MsgOuterClass.Msg.Builder builderForValue) {
        copyOnWrite();
        instance.setMsgs(index, builderForValue);
        return this;
      }
      public Builder addMsgs(MsgOuterClass.Msg value) {
        copyOnWrite();
        instance.addMsgs(value);
        return this;
      }
      public Builder addMsgs(
          int index, MsgOuterClass.Msg value) {
        copyOnWrite();
        instance.addMsgs(index, value);
        return this;
      }
      public Builder addMsgs(
          MsgOuterClass.Msg.Builder builderForValue) {
        copyOnWrite();
        instance.addMsgs(builderForValue);
        return this;
      }
      public Builder addMsgs(
          int index, MsgOuterClass.Msg.Builder builderForValue) {
        copyOnWrite();
        instance.addMsgs(index, builderForValue);
        return this;
      }
      public Builder addAllMsgs(
          java.lang.Iterable<? extends MsgOuterClass.Msg> values) {
        copyOnWrite();
        instance.addAllMsgs(values);
        return this;
      }
      public Builder clearMsgs() {
        copyOnWrite();
        instance.clearMsgs();
        return this;
      }
      /**
       * Removes by position and shifts later elements left. An out-of-range index throws from the
       * list.
       */
      public Builder removeMsgs(int index) {
        copyOnWrite();
        instance.removeMsgs(index);
        return this;
      }
    }
    /**
     * Same dispatch as the request's dynamicMethod, but the response also has a list to freeze and
     * a list to merge.
     */
    @java.lang.Override
    @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
    protected final java.lang.Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        java.lang.Object arg0, java.lang.Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new PullOfflineC2CMsgResp();
        }
        case IS_INITIALIZED: {
          return DEFAULT_INSTANCE;
        }
        // Freezes the message list so a built message cannot be changed through getMsgsList. The
        // freeze is why later edits need mutableCopy.
        case MAKE_IMMUTABLE: {
          msgs_.makeImmutable();
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        // Scalars and the string use has-value flags based on non-zero and non-empty values, so a
        // default value on one side never overwrites a set value on the other.
        case VISIT: {
          com.google.protobuf.GeneratedMessageLite.Visitor visitor = 
              (com.google.protobuf.GeneratedMessageLite.Visitor) arg0;
          PullOfflineC2CMsgResp other = (PullOfflineC2CMsgResp) arg1;
          code_ = visitor.visitInt(code_ != 0, code_,
              other.code_ != 0, other.code_);
          errmsg_ = visitor.visitString(
              !errmsg_.isEmpty(), errmsg_,
              !other.errmsg_.isEmpty(), other.errmsg_);
          peerUin_ = visitor.visitLong(peerUin_ != 0L, peerUin_,
              other.peerUin_ != 0L, other.peerUin_);
          syncClientMsgReq_ = visitor.visitLong(syncClientMsgReq_ != 0L, syncClientMsgReq_,
              other.syncClientMsgReq_ != 0L, other.syncClientMsgReq_);
          // Repeated fields are combined through visitList rather than the flag-based scalar merge
          // used for the other fields.
          msgs_= visitor.visitList(msgs_, other.msgs_);
          if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
            bitField0_ |= other.bitField0_;
          }
          return this;
        }
        case MERGE_FROM_STREAM: {
          com.google.protobuf.CodedInputStream input = 
              (com.google.protobuf.CodedInputStream) arg0;
          com.google.protobuf.ExtensionRegistryLite extensionRegistry =
              (com.google.protobuf.ExtensionRegistryLite) arg1;
          try {
            boolean done = false;
            while (!done) {
              int tag = input.readTag();
              // Tag 18 is (2 << 3) | 2, meaning field 2 as length-delimited. Tag 42 is (5 << 3) |
              // 2, meaning one Msg in field 5.
              switch (tag) {
                // Tag 0 marks the end of the input
                case 0:
                  done = true;
                  break;
                default: {
                  if (!input.skipField(tag)) {
                    done = true;
                  }
                  break;
                }
                case 8: {

                  code_ = input.readInt32();
                  break;
                }
                case 18: {
                  // Fails the parse if the bytes are not valid UTF-8, which keeps errmsg_ a proper
                  // string.
                  java.lang.String s = input.readStringRequireUtf8();

                  errmsg_ = s;
                  break;
                }
                case 24: {

                  peerUin_ = input.readInt64();
                  break;
                }
                case 32: {

                  syncClientMsgReq_ = input.readInt64();
                  break;
                }
                case 42: {
                  // The list may still be the frozen empty default from the constructor, so it is
                  // copied before the first append. Each field 5 record adds one Msg, which keeps
                  // wire order.
                  if (!msgs_.isModifiable()) {
                    msgs_ = com.google.protobuf.GeneratedMessageLite.mutableCopy(msgs_);
                  }
                  msgs_.add(
                      input.readMessage(MsgOuterClass.Msg.parser(), extensionRegistry));
                  break;
                }
              }
            }
          } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            // The partly parsed response, including any messages already added, travels with the
            // exception.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (java.io.IOException e) {
            throw new RuntimeException(
                new com.google.protobuf.InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          }
        }
        // fall through
        case GET_DEFAULT_INSTANCE: {
          // Reached directly by request, and also by fall-through after a successful
          // MERGE_FROM_STREAM, whose result is already in this instance.
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Lazy creation with double-checked locking on the class, like the request's parser.
          com.google.protobuf.Parser<PullOfflineC2CMsgResp> parser = PARSER;
          if (parser == null) {
            synchronized (PullOfflineC2CMsgResp.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser(
                        DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
      }
      default: {
        throw new UnsupportedOperationException();
      }
      }
    }

    public static PullOfflineC2CMsgResp getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    /**
     * Frozen right after construction, including its empty msgs_ list. Builders copy it before any
     * change.
     */
    private static final PullOfflineC2CMsgResp DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new PullOfflineC2CMsgResp();
      DEFAULT_INSTANCE.makeImmutable();
    }

    private static volatile com.google.protobuf.Parser<PullOfflineC2CMsgResp> PARSER;

    public static com.google.protobuf.Parser<PullOfflineC2CMsgResp> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  /**
   * Read-only accessors shared by the response and its Builder. The Builder returns an
   * unmodifiable list from getMsgsList.
   */
  public interface PullOfflineC2CMsgRespOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {

    int getCode();

    java.lang.String getErrmsg();
    com.google.protobuf.ByteString
        getErrmsgBytes();

    long getPeerUin();

    long getSyncClientMsgReq();

    java.util.List<MsgOuterClass.Msg> 
        getMsgsList();
    MsgOuterClass.Msg getMsgs(int index);
    int getMsgsCount();
  }
}
