/*
 * Defines two protocol-buffer-lite message types, Request with ten fields and Response with six,
 * plus the Operation enum whose numeric codes travel in field 3 of both. Values are set only
 * through each message's Builder, which copies the wrapped instance before every change and then
 * calls the message's private setters. writeTo and getSerializedSize emit only fields that differ
 * from their zero or empty default, in ascending field-number order, and the size is cached after
 * the first computation. Parsing enters through the static parseFrom overloads, which hand a blank
 * instance to the GeneratedMessageLite runtime; the runtime then drives the MERGE_FROM_STREAM tag
 * loop in dynamicMethod. One frozen DEFAULT_INSTANCE per message type seeds new builders, backs
 * the lazily created parser and supplies the values the clear methods restore.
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

/**
 * Only holds the enum and the two message types as static nested members; the private constructor
 * keeps it from being instantiated.
 */
public final class Im {
  private Im() {
  }

  /**
   * Leaves the registry unchanged, because neither message declares any extensions.
   */
  public static void registerAllExtensions(ExtensionRegistryLite registry) {
  }

  /**
   * Numeric codes stored in the operation field of both messages. The codes are not contiguous, so
   * lookups go through the forNumber switch rather than ordinals. UNRECOGNIZED (-1) is what the
   * message getters return for a stored code that has no constant here; forNumber itself never
   * returns it.
   */
  public enum Operation
      implements Internal.EnumLite {

    RESERVED(0),
    C2C_MESSAGE_SEND(4096),
    C2C_MESSAGE_PULL(4097),
    C2C_MESSAGE_SYNC(4098),

    GROUP_MESSAGE_SEND(4352),
    GROUP_MESSAGE_PUSH(4353),
    GROUP_MESSAGE_NOTIFY(4354),
    GROUP_CREATE(4355),
    GROUP_MEMBER_ADD(4356),
    GROUP_JOIN_NOTIFY(4384),

    NOTIFY_PUSH(8192),
    NOTIFY_PULL(8193),

    VIDEO_CREATE_ROOM(12288),
    VIDEO_INVITE(12289),
    VIDEO_INVITE_NOTIFY(12290),
    VIDEO_INVITE_REPLY(12291),
    VIDEO_INVITE_REPLY_NOTIFY(12292),
    VIDEO_ROOM_STATUS(12293),
    VIDEO_ROOM_STATUS_NOTIFY(12294),
    VIDEO_ROOM_INFO(12295),
    UNRECOGNIZED(-1),;

    /**
     * Each code is repeated as a compile-time int so it can serve as a switch case label, where a
     * call to getNumber() is not allowed.
     */
    public static final int RESERVED_VALUE = 0;
    public static final int C2C_MESSAGE_SEND_VALUE = 4096;
    public static final int C2C_MESSAGE_PULL_VALUE = 4097;
    public static final int C2C_MESSAGE_SYNC_VALUE = 4098;
    public static final int GROUP_MESSAGE_SEND_VALUE = 4352;
    public static final int GROUP_MESSAGE_PUSH_VALUE = 4353;
    public static final int GROUP_MESSAGE_NOTIFY_VALUE = 4354;
    public static final int GROUP_CREATE_VALUE = 4355;
    public static final int GROUP_MEMBER_ADD_VALUE = 4356;
    public static final int GROUP_JOIN_NOTIFY_VALUE = 4384;
    public static final int NOTIFY_PUSH_VALUE = 8192;
    public static final int NOTIFY_PULL_VALUE = 8193;
    public static final int VIDEO_CREATE_ROOM_VALUE = 12288;
    public static final int VIDEO_INVITE_VALUE = 12289;
    public static final int VIDEO_INVITE_NOTIFY_VALUE = 12290;
    public static final int VIDEO_INVITE_REPLY_VALUE = 12291;
    public static final int VIDEO_INVITE_REPLY_NOTIFY_VALUE = 12292;
    public static final int VIDEO_ROOM_STATUS_VALUE = 12293;
    public static final int VIDEO_ROOM_STATUS_NOTIFY_VALUE = 12294;
    public static final int VIDEO_ROOM_INFO_VALUE = 12295;

    /**
     * Returns the wire code, not the ordinal: C2C_MESSAGE_PULL gives 4097 although its ordinal is
     * 2, and UNRECOGNIZED gives -1.
     */
    @Override
    public final int getNumber() {
      return value;
    }

    /**
     * Same result as forNumber, including null for any code with no constant.
     */
    @java.lang.Deprecated
    public static Operation valueOf(int value) {
      return forNumber(value);
    }

    /**
     * Maps a wire code back to its constant and returns null for anything not listed. For example,
     * forNumber(4384) gives GROUP_JOIN_NOTIFY, while forNumber(4357) and forNumber(-1) both give
     * null, so gaps between codes and the UNRECOGNIZED value are not matched.
     */
    public static Operation forNumber(int value) {
      switch (value) {
        case 0:
          return RESERVED;
        case 4096:
          return C2C_MESSAGE_SEND;
        case 4097:
          return C2C_MESSAGE_PULL;
        case 4098:
          return C2C_MESSAGE_SYNC;
        case 4352:
          return GROUP_MESSAGE_SEND;
        case 4353:
          return GROUP_MESSAGE_PUSH;
        case 4354:
          return GROUP_MESSAGE_NOTIFY;
        case 4355:
          return GROUP_CREATE;
        case 4356:
          return GROUP_MEMBER_ADD;
        case 4384:
          return GROUP_JOIN_NOTIFY;
        case 8192:
          return NOTIFY_PUSH;
        case 8193:
          return NOTIFY_PULL;
        case 12288:
          return VIDEO_CREATE_ROOM;
        case 12289:
          return VIDEO_INVITE;
        case 12290:
          return VIDEO_INVITE_NOTIFY;
        case 12291:
          return VIDEO_INVITE_REPLY;
        case 12292:
          return VIDEO_INVITE_REPLY_NOTIFY;
        case 12293:
          return VIDEO_ROOM_STATUS;
        case 12294:
          return VIDEO_ROOM_STATUS_NOTIFY;
        case 12295:
          return VIDEO_ROOM_INFO;
        default:
          return null;
      }
    }

    /**
     * Exposes one shared lookup object that converts numbers to constants for the protobuf
     * runtime; it follows forNumber's null rule.
     */
    public static Internal.EnumLiteMap<Operation>
        internalGetValueMap() {
      return internalValueMap;
    }
    /**
     * Created once when the enum class loads and delegates every lookup to forNumber.
     */
    private static final Internal.EnumLiteMap<
        Operation> internalValueMap =
            new Internal.EnumLiteMap<Operation>() {
              @Override
              public Operation findValueByNumber(int number) {
                return Operation.forNumber(number);
              }
            };

    /**
     * The wire code passed to each constant's constructor; getNumber returns it unchanged.
     */
    private final int value;

    private Operation(int value) {
      this.value = value;
    }
  }

  /**
   * Read-only view implemented by both Request and Request.Builder, so code that only reads fields
   * can accept either a built message or a builder in progress.
   */
  public interface RequestOrBuilder extends

      MessageLiteOrBuilder {

    int getVer();

    long getUid();

    /**
     * Two views of one field: the raw int keeps codes that have no enum constant, while
     * getOperation turns those codes into UNRECOGNIZED.
     */
    int getOperationValue();
    Operation getOperation();

    long getSeq();

    long getTimestamp();

    int getChecksum();

    ByteString getBody();

    /**
     * Each string field has a String accessor and a ByteString accessor that returns the UTF-8
     * encoding of the same text.
     */
    String getCallid();
    ByteString
        getCallidBytes();

    String getSipFrom();
    ByteString
        getSipFromBytes();

    String getSipTo();
    ByteString
        getSipToBytes();
  }

  /**
   * Message with ten fields numbered 1 through 10. Every field defaults to 0 or empty, and default
   * values are never written to the wire. The setters are private, so they are reached only
   * through Builder, which copies the instance before each change.
   */
  public static final class Request extends
      GeneratedMessageLite<
          Request, Request.Builder> implements
      RequestOrBuilder {
    /**
     * New instances come only from the static DEFAULT_INSTANCE initializer and from
     * dynamicMethod's NEW_MUTABLE_INSTANCE case.
     */
    private Request() {
    }

    /**
     * writeTo, getSerializedSize and the parse loop use the literal 1 (and tag 8) instead of this
     * constant, so renumbering the field means changing all of those places together.
     */
    public static final int VER_FIELD_NUMBER = 1;
    private int ver_;

    @Override
    public int getVer() {
      return ver_;
    }

    /**
     * Accepts any int without a range check; negative values are legal but cost more bytes on the
     * wire (see getSerializedSize).
     */
    private void setVer(int value) {
      
      ver_ = value;
    }

    /**
     * Restores 0, which writeTo treats as absent, so a cleared field is not serialized.
     */
    private void clearVer() {

      ver_ = 0;
    }

    public static final int UID_FIELD_NUMBER = 2;
    private long uid_;

    @Override
    public long getUid() {
      return uid_;
    }

    /**
     * Any long is accepted; 0 behaves exactly like an unset uid.
     */
    private void setUid(long value) {
      
      uid_ = value;
    }

    private void clearUid() {

      uid_ = 0L;
    }

    public static final int OPERATION_FIELD_NUMBER = 3;
    /**
     * Stored as a raw int rather than as the enum, so a parsed code with no Operation constant
     * survives a parse-then-write round trip unchanged.
     */
    private int operation_;

    @Override
    public int getOperationValue() {
      return operation_;
    }

    /**
     * operation_ 4097 yields C2C_MESSAGE_PULL. For operation_ 5000, forNumber returns null and
     * this returns UNRECOGNIZED, while getOperationValue still reports 5000.
     */
    @Override
    public Operation getOperation() {
      Operation result = Operation.forNumber(operation_);
      return result == null ?
          Operation.UNRECOGNIZED : result;
    }

    /**
     * No validation is done, so any int can be stored, including codes with no enum constant.
     */
    private void setOperationValue(int value) {
      operation_ = value;
    }

    /**
     * Rejects null before storing, so the field keeps its old code when an exception is thrown.
     */
    private void setOperation(Operation value) {
      if (value == null) {
        throw new NullPointerException();
      }

      operation_ = value.getNumber();
    }

    /**
     * Resets to 0, the RESERVED code, which writeTo omits.
     */
    private void clearOperation() {

      operation_ = 0;
    }

    public static final int SEQ_FIELD_NUMBER = 4;
    private long seq_;

    @Override
    public long getSeq() {
      return seq_;
    }

    /**
     * Any long is accepted; 0 means unset and is not written.
     */
    private void setSeq(long value) {
      
      seq_ = value;
    }

    private void clearSeq() {

      seq_ = 0L;
    }

    public static final int TIMESTAMP_FIELD_NUMBER = 5;
    private long timestamp_;

    @Override
    public long getTimestamp() {
      return timestamp_;
    }

    /**
     * No check on the value; 0 is indistinguishable from an unset timestamp.
     */
    private void setTimestamp(long value) {
      
      timestamp_ = value;
    }

    private void clearTimestamp() {

      timestamp_ = 0L;
    }

    public static final int CHECKSUM_FIELD_NUMBER = 6;
    private int checksum_;

    @Override
    public int getChecksum() {
      return checksum_;
    }

    /**
     * Any int is accepted; a negative checksum serializes as a 10-byte varint.
     */
    private void setChecksum(int value) {
      
      checksum_ = value;
    }

    private void clearChecksum() {

      checksum_ = 0;
    }

    public static final int BODY_FIELD_NUMBER = 7;
    /**
     * Starts as ByteString.EMPTY and can never become null, because setBody rejects null.
     */
    private ByteString body_ = ByteString.EMPTY;

    @Override
    public ByteString getBody() {
      return body_;
    }

    private void setBody(ByteString value) {
      if (value == null) {
        throw new NullPointerException();
      }

      body_ = value;
    }

    /**
     * Restores the default instance's body, which is ByteString.EMPTY, so the field drops out of
     * serialization.
     */
    private void clearBody() {

      body_ = getDefaultInstance().getBody();
    }

    public static final int CALLID_FIELD_NUMBER = 8;
    /**
     * Starts as the empty string and is never null; an empty value is treated as unset and is not
     * written.
     */
    private String callid_ = "";

    @Override
    public String getCallid() {
      return callid_;
    }

    /**
     * Encodes the String again on every call and returns a new ByteString each time, so repeated
     * calls repeat the conversion work.
     */
    @Override
    public ByteString
        getCallidBytes() {
      return ByteString.copyFromUtf8(callid_);
    }

    /**
     * Rejects null; any Java String is accepted, and conversion to UTF-8 happens only when the
     * field is written or encoded.
     */
    private void setCallid(
        String value) {
      if (value == null) {
        throw new NullPointerException();
      }

      callid_ = value;
    }

    private void clearCallid() {

      callid_ = getDefaultInstance().getCallid();
    }

    /**
     * Checks that the bytes are valid UTF-8 before decoding them, so invalid input throws and
     * leaves callid_ unchanged.
     */
    private void setCallidBytes(
        ByteString value) {
      if (value == null) {
        throw new NullPointerException();
      }
      checkByteStringIsUtf8(value);

      callid_ = value.toStringUtf8();
    }

    public static final int SIP_FROM_FIELD_NUMBER = 9;
    private String sipFrom_ = "";

    @Override
    public String getSipFrom() {
      return sipFrom_;
    }

    @Override
    public ByteString
        getSipFromBytes() {
      return ByteString.copyFromUtf8(sipFrom_);
    }

    /**
     * Same null rule as setCallid; the empty string clears the field in effect, because writeTo
     * skips it.
     */
    private void setSipFrom(
        String value) {
      if (value == null) {
        throw new NullPointerException();
      }

      sipFrom_ = value;
    }

    private void clearSipFrom() {

      sipFrom_ = getDefaultInstance().getSipFrom();
    }

    /**
     * Checks for UTF-8 before assigning, so a failed call keeps the previous sipFrom_.
     */
    private void setSipFromBytes(
        ByteString value) {
      if (value == null) {
        throw new NullPointerException();
      }
      checkByteStringIsUtf8(value);

      sipFrom_ = value.toStringUtf8();
    }

    public static final int SIP_TO_FIELD_NUMBER = 10;
    private String sipTo_ = "";

    @Override
    public String getSipTo() {
      return sipTo_;
    }

    @Override
    public ByteString
        getSipToBytes() {
      return ByteString.copyFromUtf8(sipTo_);
    }

    /**
     * Rejects null; an empty string leaves field 10 out of the output.
     */
    private void setSipTo(
        String value) {
      if (value == null) {
        throw new NullPointerException();
      }

      sipTo_ = value;
    }

    private void clearSipTo() {

      sipTo_ = getDefaultInstance().getSipTo();
    }

    /**
     * Invalid UTF-8 throws before sipTo_ is assigned.
     */
    private void setSipToBytes(
        ByteString value) {
      if (value == null) {
        throw new NullPointerException();
      }
      checkByteStringIsUtf8(value);

      sipTo_ = value.toStringUtf8();
    }

    /**
     * Writes fields in ascending field-number order, each one only when it differs from its
     * default, so an all-default Request writes zero bytes. This method must agree field by field
     * with getSerializedSize and the parse loop, so a new field has to be added to all three.
     */
    @Override
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      if (ver_ != 0) {
        output.writeInt32(1, ver_);
      }
      if (uid_ != 0L) {
        output.writeInt64(2, uid_);
      }
      // RESERVED's number is 0, so this is the same test as operation_ != 0; an unrecognized
      // stored code is still written.
      if (operation_ != Operation.RESERVED.getNumber()) {
        output.writeEnum(3, operation_);
      }
      if (seq_ != 0L) {
        output.writeInt64(4, seq_);
      }
      if (timestamp_ != 0L) {
        output.writeInt64(5, timestamp_);
      }
      if (checksum_ != 0) {
        output.writeInt32(6, checksum_);
      }
      if (!body_.isEmpty()) {
        output.writeBytes(7, body_);
      }
      // Tests the field directly for emptiness but writes through the getter; both read the same
      // String.
      if (!callid_.isEmpty()) {
        output.writeString(8, getCallid());
      }
      if (!sipFrom_.isEmpty()) {
        output.writeString(9, getSipFrom());
      }
      if (!sipTo_.isEmpty()) {
        output.writeString(10, getSipTo());
      }
    }

    /**
     * Caches the result in memoizedSerializedSize, where -1 means the size has not been computed
     * yet. Later calls return the cached value without walking the fields again.
     */
    @Override
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) {
        return size;
      }

      size = 0;
      // ver_ = 1 costs computeInt32Size(1, 1) = 1 tag byte + 1 value byte = 2. ver_ = -1 is
      // sign-extended to a 10-byte varint, which makes 11 bytes.
      if (ver_ != 0) {
        size += CodedOutputStream.computeInt32Size(1, ver_);
      }
      if (uid_ != 0L) {
        size += CodedOutputStream.computeInt64Size(2, uid_);
      }
      // An operation of 4096 needs 13 bits, which is two 7-bit varint groups, so it costs 1 tag
      // byte + 2 bytes = 3.
      if (operation_ != Operation.RESERVED.getNumber()) {
        size += CodedOutputStream.computeEnumSize(3, operation_);
      }
      if (seq_ != 0L) {
        size += CodedOutputStream.computeInt64Size(4, seq_);
      }
      if (timestamp_ != 0L) {
        size += CodedOutputStream.computeInt64Size(5, timestamp_);
      }
      if (checksum_ != 0) {
        size += CodedOutputStream.computeInt32Size(6, checksum_);
      }
      if (!body_.isEmpty()) {
        // A 5-byte body costs 1 tag byte + 1 length byte + 5 data bytes = 7.
        size += CodedOutputStream.computeBytesSize(7, body_);
      }
      if (!callid_.isEmpty()) {
        // Counts UTF-8 bytes, not characters: a callid of "é" costs 1 tag + 1 length + 2 data
        // bytes = 4.
        size += CodedOutputStream.computeStringSize(8, getCallid());
      }
      if (!sipFrom_.isEmpty()) {
        size += CodedOutputStream.computeStringSize(9, getSipFrom());
      }
      if (!sipTo_.isEmpty()) {
        size += CodedOutputStream.computeStringSize(10, getSipTo());
      }
      // Stored so the next call returns at the early check above.
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Every parseFrom overload passes DEFAULT_INSTANCE to GeneratedMessageLite.parseFrom, which
     * creates a fresh Request and fills it through dynamicMethod's MERGE_FROM_STREAM case.
     * Malformed bytes surface as InvalidProtocolBufferException.
     */
    public static Request parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    /**
     * The registry is passed along, but nothing in this message reads it, because no extensions
     * are declared.
     */
    public static Request parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Request parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static Request parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    /**
     * Reads the stream to its end, so only one message can come from it; use parseDelimitedFrom to
     * read several.
     */
    public static Request parseFrom(InputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static Request parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Reads a varint length prefix and then exactly that many bytes, so several messages can share
     * one stream; it returns null when the stream is already at its end.
     */
    public static Request parseDelimitedFrom(InputStream input)
        throws IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static Request parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return parseDelimitedFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Reads until the input reports tag 0 (end of data) or an end-group tag.
     */
    public static Request parseFrom(
        CodedInputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static Request parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * Starts from DEFAULT_INSTANCE, so every field of the new builder begins at its default.
     */
    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    /**
     * Merges the prototype into a blank builder. Merging copies only non-default fields, and every
     * field starts at its default, so the builder ends up holding the prototype's values.
     */
    public static Builder newBuilder(Request prototype) {
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Wraps a Request held in the inherited instance field. Each setter calls copyOnWrite first,
     * so a message already returned by build() is not changed by later calls; the getters read
     * instance directly without copying.
     */
    public static final class Builder extends
        GeneratedMessageLite.Builder<
          Request, Builder>
          implements RequestOrBuilder {

      private Builder() {
        super(DEFAULT_INSTANCE);
      }

      /**
       * Reads straight from the wrapped instance; no copy is made for reads.
       */
      @Override
      public int getVer() {
        return instance.getVer();
      }

      /**
       * Returns this so calls can be chained, for example
       * newBuilder().setVer(1).setUid(7).build().
       */
      public Builder setVer(int value) {
        copyOnWrite();
        instance.setVer(value);
        return this;
      }

      public Builder clearVer() {
        copyOnWrite();
        instance.clearVer();
        return this;
      }

      @Override
      public long getUid() {
        return instance.getUid();
      }

      public Builder setUid(long value) {
        copyOnWrite();
        instance.setUid(value);
        return this;
      }

      public Builder clearUid() {
        copyOnWrite();
        instance.clearUid();
        return this;
      }

      @Override
      public int getOperationValue() {
        return instance.getOperationValue();
      }

      /**
       * Stores the int unchecked; getOperation on the result gives UNRECOGNIZED for codes with no
       * constant.
       */
      public Builder setOperationValue(int value) {
        copyOnWrite();
        instance.setOperationValue(value);
        return this;
      }

      @Override
      public Operation getOperation() {
        return instance.getOperation();
      }

      /**
       * A null argument throws NullPointerException from the instance setter, after copyOnWrite
       * has already run; the field value is not changed.
       */
      public Builder setOperation(Operation value) {
        copyOnWrite();
        instance.setOperation(value);
        return this;
      }

      public Builder clearOperation() {
        copyOnWrite();
        instance.clearOperation();
        return this;
      }

      @Override
      public long getSeq() {
        return instance.getSeq();
      }

      public Builder setSeq(long value) {
        copyOnWrite();
        instance.setSeq(value);
        return this;
      }

      public Builder clearSeq() {
        copyOnWrite();
        instance.clearSeq();
        return this;
      }

      @Override
      public long getTimestamp() {
        return instance.getTimestamp();
      }

      public Builder setTimestamp(long value) {
        copyOnWrite();
        instance.setTimestamp(value);
        return this;
      }

      public Builder clearTimestamp() {
        copyOnWrite();
        instance.clearTimestamp();
        return this;
      }

      @Override
      public int getChecksum() {
        return instance.getChecksum();
      }

      public Builder setChecksum(int value) {
        copyOnWrite();
        instance.setChecksum(value);
        return this;
      }

      public Builder clearChecksum() {
        copyOnWrite();
        instance.clearChecksum();
        return this;
      }

      @Override
      public ByteString getBody() {
        return instance.getBody();
      }

      /**
       * Null throws NullPointerException, and the builder keeps its previous body.
       */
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

      @Override
      public String getCallid() {
        return instance.getCallid();
      }

      @Override
      public ByteString
          getCallidBytes() {
        return instance.getCallidBytes();
      }

      public Builder setCallid(
          String value) {
        copyOnWrite();
        instance.setCallid(value);
        return this;
      }

      public Builder clearCallid() {
        copyOnWrite();
        instance.clearCallid();
        return this;
      }

      /**
       * Bytes that are not valid UTF-8 throw, and callid keeps its earlier value.
       */
      public Builder setCallidBytes(
          ByteString value) {
        copyOnWrite();
        instance.setCallidBytes(value);
        return this;
      }

      @Override
      public String getSipFrom() {
        return instance.getSipFrom();
      }

      @Override
      public ByteString
          getSipFromBytes() {
        return instance.getSipFromBytes();
      }

      public Builder setSipFrom(
          String value) {
        copyOnWrite();
        instance.setSipFrom(value);
        return this;
      }

      public Builder clearSipFrom() {
        copyOnWrite();
        instance.clearSipFrom();
        return this;
      }

      /**
       * Same UTF-8 check as setCallidBytes; on failure the earlier sipFrom stays.
       */
      public Builder setSipFromBytes(
          ByteString value) {
        copyOnWrite();
        instance.setSipFromBytes(value);
        return this;
      }

      @Override
      public String getSipTo() {
        return instance.getSipTo();
      }

      @Override
      public ByteString
          getSipToBytes() {
        return instance.getSipToBytes();
      }

      public Builder setSipTo(
          String value) {
        copyOnWrite();
        instance.setSipTo(value);
        return this;
      }

      public Builder clearSipTo() {
        copyOnWrite();
        instance.clearSipTo();
        return this;
      }

      /**
       * Invalid UTF-8 throws before sipTo changes.
       */
      public Builder setSipToBytes(
          ByteString value) {
        copyOnWrite();
        instance.setSipToBytes(value);
        return this;
      }
    }

    /**
     * Single dispatch point that the GeneratedMessageLite base calls to create instances and
     * builders, merge two messages, parse from a stream and fetch the default instance or parser.
     * Any MethodToInvoke not handled below reaches the UnsupportedOperationException at the end.
     */
    @Override
    protected final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        // Returns a blank, mutable Request; copyOnWrite and parsing start from such an instance.
        case NEW_MUTABLE_INSTANCE: {
          return new Request();
        }
        case IS_INITIALIZED: {
          return DEFAULT_INSTANCE;
        }
        // There is nothing to freeze, because every field is a primitive, a String or a
        // ByteString.
        case MAKE_IMMUTABLE: {
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        // Merges other into this one field at a time, passing the visitor a flag for each side
        // that is true when that side's value is non-default. With the merge visitor, a
        // non-default value in other overwrites this one: if this.seq_ is 5 and other.seq_ is 0,
        // seq_ stays 5; if other.seq_ is 9, seq_ becomes 9.
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          Request other = (Request) arg1;
          ver_ = visitor.visitInt(ver_ != 0, ver_,
              other.ver_ != 0, other.ver_);
          uid_ = visitor.visitLong(uid_ != 0L, uid_,
              other.uid_ != 0L, other.uid_);
          // Presence means a non-zero code, so RESERVED in other never overwrites this operation.
          operation_ = visitor.visitInt(operation_ != 0, operation_,
              other.operation_ != 0, other.operation_);
          seq_ = visitor.visitLong(seq_ != 0L, seq_,
              other.seq_ != 0L, other.seq_);
          timestamp_ = visitor.visitLong(timestamp_ != 0L, timestamp_,
              other.timestamp_ != 0L, other.timestamp_);
          checksum_ = visitor.visitInt(checksum_ != 0, checksum_,
              other.checksum_ != 0, other.checksum_);
          body_ = visitor.visitByteString(body_ != ByteString.EMPTY, body_,
              other.body_ != ByteString.EMPTY, other.body_);
          callid_ = visitor.visitString(!callid_.isEmpty(), callid_,
              !other.callid_.isEmpty(), other.callid_);
          sipFrom_ = visitor.visitString(!sipFrom_.isEmpty(), sipFrom_,
              !other.sipFrom_.isEmpty(), other.sipFrom_);
          sipTo_ = visitor.visitString(!sipTo_.isEmpty(), sipTo_,
              !other.sipTo_.isEmpty(), other.sipTo_);
          if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {

          }
          return this;
        }
        // Reads tags until it gets 0 or an end-group tag. Each known tag overwrites its field, so
        // when a field number appears twice in the input, the last value wins. Unknown tags are
        // skipped and their data is discarded rather than kept.
        case MERGE_FROM_STREAM: {
          CodedInputStream input =
              (CodedInputStream) arg0;
          ExtensionRegistryLite extensionRegistry =
              (ExtensionRegistryLite) arg1;
          try {
            boolean done = false;
            while (!done) {
              // each tag is (field number << 3) | wire type; 0 marks the end of input
              int tag = input.readTag();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                // Tag 8 is (1 << 3) | 0: field 1 encoded as a varint.
                case 8: {

                  ver_ = input.readInt32();
                  break;
                }
                case 16: {

                  uid_ = input.readInt64();
                  break;
                }
                // Tag 24 is field 3 as a varint. The code is stored without checking it against
                // Operation, so unknown codes are kept.
                case 24: {
                  int rawValue = input.readEnum();

                  operation_ = rawValue;
                  break;
                }
                case 32: {

                  seq_ = input.readInt64();
                  break;
                }
                case 40: {

                  timestamp_ = input.readInt64();
                  break;
                }
                case 48: {

                  checksum_ = input.readInt32();
                  break;
                }
                // Tag 58 is (7 << 3) | 2: field 7, length-delimited.
                case 58: {

                  body_ = input.readBytes();
                  break;
                }
                // Tag 66 is (8 << 3) | 2. readStringRequireUtf8 throws on invalid UTF-8, which
                // aborts the whole parse.
                case 66: {
                  String s = input.readStringRequireUtf8();

                  callid_ = s;
                  break;
                }
                // Tag 74 is field 9, length-delimited, with the same UTF-8 requirement.
                case 74: {
                  String s = input.readStringRequireUtf8();

                  sipFrom_ = s;
                  break;
                }
                // Tag 82 is field 10, length-delimited.
                case 82: {
                  String s = input.readStringRequireUtf8();

                  sipTo_ = s;
                  break;
                }
                // Handles unknown field numbers, and also known numbers sent with an unexpected
                // wire type; for example, tag 10 is field 1 as length-delimited data and is
                // dropped here. skipField returns false only for an end-group tag, which ends the
                // loop.
                default: {
                  if (!input.skipField(tag)) {
                    done = true;
                  }
                  break;
                }
              }
            }
          } catch (InvalidProtocolBufferException e) {
            // Both exception paths rethrow unchecked exceptions carrying an
            // InvalidProtocolBufferException with the partly merged message attached; a plain
            // IOException is converted first so callers see one exception type.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (IOException e) {
            throw new RuntimeException(
                new InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          } finally {
          }
        }
        // Also reached by falling through from MERGE_FROM_STREAM once its loop ends; the parsed
        // values are held in this, not in the returned default instance.
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        // Creates the parser lazily with double-checked locking on Request.class, so at most one
        // parser is ever built and then shared.
        case GET_PARSER: {
          if (PARSER == null) {    synchronized (Request.class) {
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

    /**
     * Built and frozen in the static initializer before any builder, parser or clear method can
     * use it.
     */
    private static final Request DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new Request();
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static Request getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    /**
     * Volatile so that a thread passing the unlocked null check sees a fully constructed parser.
     */
    private static volatile Parser<Request> PARSER;

    /**
     * Resolves through getParserForType, which ends up in the GET_PARSER case above.
     */
    public static Parser<Request> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  /**
   * Read-only view shared by Response and its Builder. It covers six of Request's fields; ver,
   * uid, checksum and callid are absent.
   */
  public interface ResponseOrBuilder extends

      MessageLiteOrBuilder {

    long getSeq();

    long getTimestamp();

    int getOperationValue();
    Operation getOperation();

    ByteString getBody();

    String getSipFrom();
    ByteString
        getSipFromBytes();

    String getSipTo();
    ByteString
        getSipToBytes();
  }

  /**
   * Message with six fields numbered 1 through 6. The numbers differ from Request's (seq is 1 here
   * but 4 in Request), so bytes written as one type land in different fields when parsed as the
   * other. Default values are never written.
   */
  public static final class Response extends
      GeneratedMessageLite<
          Response, Response.Builder> implements
      ResponseOrBuilder {
    /**
     * Only the static initializer and NEW_MUTABLE_INSTANCE create instances.
     */
    private Response() {
    }

    /**
     * The literal 1 and tag 8 in writeTo, getSerializedSize and the parse loop must change
     * together with this constant.
     */
    public static final int SEQ_FIELD_NUMBER = 1;
    private long seq_;

    @Override
    public long getSeq() {
      return seq_;
    }

    /**
     * Any long is accepted; 0 is treated as unset and omitted from the output.
     */
    private void setSeq(long value) {
      
      seq_ = value;
    }

    private void clearSeq() {

      seq_ = 0L;
    }

    public static final int TIMESTAMP_FIELD_NUMBER = 2;
    private long timestamp_;

    @Override
    public long getTimestamp() {
      return timestamp_;
    }

    private void setTimestamp(long value) {
      
      timestamp_ = value;
    }

    /**
     * Resets to 0, which drops field 2 from serialization.
     */
    private void clearTimestamp() {

      timestamp_ = 0L;
    }

    public static final int OPERATION_FIELD_NUMBER = 3;
    /**
     * Kept as a raw int so that codes with no Operation constant round-trip unchanged.
     */
    private int operation_;

    @Override
    public int getOperationValue() {
      return operation_;
    }

    /**
     * A stored 12293 yields VIDEO_ROOM_STATUS; a stored -1 makes forNumber return null, so
     * UNRECOGNIZED is returned.
     */
    @Override
    public Operation getOperation() {
      Operation result = Operation.forNumber(operation_);
      return result == null ?
          Operation.UNRECOGNIZED : result;
    }

    /**
     * Stores any int without validation.
     */
    private void setOperationValue(int value) {
      operation_ = value;
    }

    /**
     * Throws on null before assigning, so the field is left unchanged.
     */
    private void setOperation(Operation value) {
      if (value == null) {
        throw new NullPointerException();
      }

      operation_ = value.getNumber();
    }

    private void clearOperation() {

      operation_ = 0;
    }

    public static final int BODY_FIELD_NUMBER = 4;
    /**
     * Starts as ByteString.EMPTY and is never null.
     */
    private ByteString body_ = ByteString.EMPTY;

    @Override
    public ByteString getBody() {
      return body_;
    }

    private void setBody(ByteString value) {
      if (value == null) {
        throw new NullPointerException();
      }

      body_ = value;
    }

    /**
     * Restores ByteString.EMPTY from the default instance.
     */
    private void clearBody() {

      body_ = getDefaultInstance().getBody();
    }

    public static final int SIP_FROM_FIELD_NUMBER = 5;
    private String sipFrom_ = "";

    @Override
    public String getSipFrom() {
      return sipFrom_;
    }

    /**
     * Builds a new UTF-8 ByteString on each call.
     */
    @Override
    public ByteString
        getSipFromBytes() {
      return ByteString.copyFromUtf8(sipFrom_);
    }

    private void setSipFrom(
        String value) {
      if (value == null) {
        throw new NullPointerException();
      }

      sipFrom_ = value;
    }

    private void clearSipFrom() {

      sipFrom_ = getDefaultInstance().getSipFrom();
    }

    /**
     * Validates the UTF-8 before decoding it, so invalid bytes leave sipFrom_ unchanged.
     */
    private void setSipFromBytes(
        ByteString value) {
      if (value == null) {
        throw new NullPointerException();
      }
      checkByteStringIsUtf8(value);

      sipFrom_ = value.toStringUtf8();
    }

    public static final int SIP_TO_FIELD_NUMBER = 6;
    private String sipTo_ = "";

    @Override
    public String getSipTo() {
      return sipTo_;
    }

    @Override
    public ByteString
        getSipToBytes() {
      return ByteString.copyFromUtf8(sipTo_);
    }

    /**
     * Rejects null; an empty string means field 6 is not written.
     */
    private void setSipTo(
        String value) {
      if (value == null) {
        throw new NullPointerException();
      }

      sipTo_ = value;
    }

    private void clearSipTo() {

      sipTo_ = getDefaultInstance().getSipTo();
    }

    /**
     * Invalid UTF-8 throws before sipTo_ is replaced.
     */
    private void setSipToBytes(
        ByteString value) {
      if (value == null) {
        throw new NullPointerException();
      }
      checkByteStringIsUtf8(value);

      sipTo_ = value.toStringUtf8();
    }

    /**
     * Writes fields 1 through 6 in order, skipping defaults, so an all-default Response writes
     * zero bytes. This must stay in step with getSerializedSize and the tag cases in the parse
     * loop.
     */
    @Override
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      if (seq_ != 0L) {
        output.writeInt64(1, seq_);
      }
      if (timestamp_ != 0L) {
        output.writeInt64(2, timestamp_);
      }
      // A stored UNRECOGNIZED code such as 5000 is non-zero, so it is still written.
      if (operation_ != Operation.RESERVED.getNumber()) {
        output.writeEnum(3, operation_);
      }
      if (!body_.isEmpty()) {
        output.writeBytes(4, body_);
      }
      if (!sipFrom_.isEmpty()) {
        output.writeString(5, getSipFrom());
      }
      if (!sipTo_.isEmpty()) {
        output.writeString(6, getSipTo());
      }
    }

    /**
     * The size is cached like Request's, with -1 meaning not yet computed. For example, seq_ = 1
     * adds 2 bytes, and a timestamp of 1,000,000,000,000 needs 40 bits, which is 6 varint bytes
     * plus 1 tag byte = 7.
     */
    @Override
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) {
        return size;
      }

      size = 0;
      if (seq_ != 0L) {
        size += CodedOutputStream.computeInt64Size(1, seq_);
      }
      if (timestamp_ != 0L) {
        size += CodedOutputStream.computeInt64Size(2, timestamp_);
      }
      if (operation_ != Operation.RESERVED.getNumber()) {
        size += CodedOutputStream.computeEnumSize(3, operation_);
      }
      if (!body_.isEmpty()) {
        // The length prefix becomes 2 bytes once the body reaches 128 bytes, so a 200-byte body
        // costs 1 + 2 + 200 = 203.
        size += CodedOutputStream.computeBytesSize(4, body_);
      }
      if (!sipFrom_.isEmpty()) {
        size += CodedOutputStream.computeStringSize(5, getSipFrom());
      }
      if (!sipTo_.isEmpty()) {
        size += CodedOutputStream.computeStringSize(6, getSipTo());
      }
      // Cached for the early return at the top of this method.
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Each overload runs through GeneratedMessageLite.parseFrom with DEFAULT_INSTANCE and then
     * through MERGE_FROM_STREAM below; bad input raises InvalidProtocolBufferException.
     */
    public static Response parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static Response parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Response parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static Response parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Response parseFrom(InputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static Response parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Reads a varint length prefix and then that many bytes; it returns null when the stream is
     * already at its end.
     */
    public static Response parseDelimitedFrom(InputStream input)
        throws IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static Response parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return parseDelimitedFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static Response parseFrom(
        CodedInputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static Response parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * Gives a builder with every field at its default.
     */
    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    /**
     * Copies the prototype's non-default fields into a blank builder, which reproduces its values.
     */
    public static Builder newBuilder(Response prototype) {
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Wraps a Response in the inherited instance field. Each setter runs copyOnWrite before
     * delegating, so built messages are not affected by later changes.
     */
    public static final class Builder extends
        GeneratedMessageLite.Builder<
          Response, Builder>
          implements ResponseOrBuilder {

      private Builder() {
        super(DEFAULT_INSTANCE);
      }

      @Override
      public long getSeq() {
        return instance.getSeq();
      }

      public Builder setSeq(long value) {
        copyOnWrite();
        instance.setSeq(value);
        return this;
      }

      public Builder clearSeq() {
        copyOnWrite();
        instance.clearSeq();
        return this;
      }

      @Override
      public long getTimestamp() {
        return instance.getTimestamp();
      }

      public Builder setTimestamp(long value) {
        copyOnWrite();
        instance.setTimestamp(value);
        return this;
      }

      public Builder clearTimestamp() {
        copyOnWrite();
        instance.clearTimestamp();
        return this;
      }

      @Override
      public int getOperationValue() {
        return instance.getOperationValue();
      }

      /**
       * Stores the raw code unchecked, just as the message-level setter does.
       */
      public Builder setOperationValue(int value) {
        copyOnWrite();
        instance.setOperationValue(value);
        return this;
      }

      @Override
      public Operation getOperation() {
        return instance.getOperation();
      }

      /**
       * Throws NullPointerException on null; the wrapped copy keeps its earlier operation.
       */
      public Builder setOperation(Operation value) {
        copyOnWrite();
        instance.setOperation(value);
        return this;
      }

      public Builder clearOperation() {
        copyOnWrite();
        instance.clearOperation();
        return this;
      }

      @Override
      public ByteString getBody() {
        return instance.getBody();
      }

      /**
       * Null is rejected by the instance setter, after the copy has already been made.
       */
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

      @Override
      public String getSipFrom() {
        return instance.getSipFrom();
      }

      @Override
      public ByteString
          getSipFromBytes() {
        return instance.getSipFromBytes();
      }

      public Builder setSipFrom(
          String value) {
        copyOnWrite();
        instance.setSipFrom(value);
        return this;
      }

      public Builder clearSipFrom() {
        copyOnWrite();
        instance.clearSipFrom();
        return this;
      }

      /**
       * Invalid UTF-8 throws, and sipFrom keeps its prior value.
       */
      public Builder setSipFromBytes(
          ByteString value) {
        copyOnWrite();
        instance.setSipFromBytes(value);
        return this;
      }

      @Override
      public String getSipTo() {
        return instance.getSipTo();
      }

      @Override
      public ByteString
          getSipToBytes() {
        return instance.getSipToBytes();
      }

      public Builder setSipTo(
          String value) {
        copyOnWrite();
        instance.setSipTo(value);
        return this;
      }

      public Builder clearSipTo() {
        copyOnWrite();
        instance.clearSipTo();
        return this;
      }

      /**
       * Invalid UTF-8 throws, and sipTo is left as it was.
       */
      public Builder setSipToBytes(
          ByteString value) {
        copyOnWrite();
        instance.setSipToBytes(value);
        return this;
      }
    }

    /**
     * Same dispatch role as Request's dynamicMethod, but over Response's six fields and tags;
     * unhandled methods end in UnsupportedOperationException.
     */
    @Override
    protected final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new Response();
        }
        case IS_INITIALIZED: {
          return DEFAULT_INSTANCE;
        }
        // Nothing needs freezing, because every field is a primitive, a String or a ByteString.
        case MAKE_IMMUTABLE: {
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        // With the merge visitor, each non-default field in other replaces this one's value, and
        // defaults in other leave this unchanged; for example, other.timestamp_ = 0 keeps the
        // current timestamp.
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          Response other = (Response) arg1;
          seq_ = visitor.visitLong(seq_ != 0L, seq_,
              other.seq_ != 0L, other.seq_);
          timestamp_ = visitor.visitLong(timestamp_ != 0L, timestamp_,
              other.timestamp_ != 0L, other.timestamp_);
          operation_ = visitor.visitInt(operation_ != 0, operation_,
              other.operation_ != 0, other.operation_);
          body_ = visitor.visitByteString(body_ != ByteString.EMPTY, body_,
              other.body_ != ByteString.EMPTY, other.body_);
          sipFrom_ = visitor.visitString(!sipFrom_.isEmpty(), sipFrom_,
              !other.sipFrom_.isEmpty(), other.sipFrom_);
          sipTo_ = visitor.visitString(!sipTo_.isEmpty(), sipTo_,
              !other.sipTo_.isEmpty(), other.sipTo_);
          if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {

          }
          return this;
        }
        // Reads tags until 0 or an end-group tag. Tags 8, 16 and 24 are fields 1 to 3 as varints;
        // a repeated field number keeps its last value, and unknown fields are dropped.
        case MERGE_FROM_STREAM: {
          CodedInputStream input =
              (CodedInputStream) arg0;
          ExtensionRegistryLite extensionRegistry =
              (ExtensionRegistryLite) arg1;
          try {
            boolean done = false;
            while (!done) {
              // each tag is (field number << 3) | wire type; 0 marks the end of input
              int tag = input.readTag();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                case 8: {

                  seq_ = input.readInt64();
                  break;
                }
                case 16: {

                  timestamp_ = input.readInt64();
                  break;
                }
                case 24: {
                  int rawValue = input.readEnum();

                  operation_ = rawValue;
                  break;
                }
                // Tag 34 is (4 << 3) | 2: field 4, length-delimited.
                case 34: {

                  body_ = input.readBytes();
                  break;
                }
                // Tag 42 is field 5. Invalid UTF-8 throws and aborts the parse.
                case 42: {
                  String s = input.readStringRequireUtf8();

                  sipFrom_ = s;
                  break;
                }
                // Tag 50 is (6 << 3) | 2: field 6.
                case 50: {
                  String s = input.readStringRequireUtf8();

                  sipTo_ = s;
                  break;
                }
                // Skips fields it does not know, including known numbers sent with another wire
                // type; an end-group tag makes skipField return false and stops the loop.
                default: {
                  if (!input.skipField(tag)) {
                    done = true;
                  }
                  break;
                }
              }
            }
          } catch (InvalidProtocolBufferException e) {
            // Wraps the error, with the partly merged Response attached, in an unchecked
            // exception; IOExceptions are converted to InvalidProtocolBufferException first.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (IOException e) {
            throw new RuntimeException(
                new InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          } finally {
          }
        }
        // The parse case falls through to here once its loop finishes.
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        // Double-checked locking on Response.class ensures at most one parser is ever created.
        case GET_PARSER: {
          if (PARSER == null) {    synchronized (Response.class) {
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

    /**
     * Frozen in the static initializer; it seeds builders, the parser and the clear methods.
     */
    private static final Response DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new Response();
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static Response getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    /**
     * Volatile so the unlocked check in GET_PARSER sees a fully built parser.
     */
    private static volatile Parser<Response> PARSER;

    /**
     * Delegates through getParserForType to the GET_PARSER case.
     */
    public static Parser<Response> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

}
