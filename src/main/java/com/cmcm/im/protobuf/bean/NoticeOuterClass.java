/*
 * Defines two protobuf-lite message types for notices, plus their read-only views and the enums
 * behind their type fields. A Notice holds a source, a target, a type, a server time and an
 * ordered list of NoticeMsg entries. Each NoticeMsg holds a source id, a subtype, UTF-8 text and
 * raw body bytes. Public Builder setters call copyOnWrite and then the private mutators on the
 * builder's own instance, so a message already built is not changed afterwards. Parsing goes
 * through the static parseFrom overloads into the library, which calls dynamicMethod's
 * MERGE_FROM_STREAM loop, while writeTo and getSerializedSize skip every field left at its
 * default.
 */
package com.cmcm.im.protobuf.bean;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;

/**
 * Holder for the message classes and enums; the private constructor keeps it from being
 * instantiated.
 */
public  final class NoticeOuterClass {
  private NoticeOuterClass() {}
  /**
   * No extensions are declared here, so this adds nothing to the registry.
   */
  public static void registerAllExtensions(
      ExtensionRegistryLite registry) {
  }
  /**
   * Immutable message with four scalar fields; it is created empty and changed only through its
   * Builder or by the parse loop.
   */
  public  static final class NoticeMsg extends
      GeneratedMessageLite<
          NoticeMsg, NoticeMsg.Builder> implements
      NoticeMsgOrBuilder {
    /**
     * text_ and body_ start as empty values, not null, so writeTo, getSerializedSize and VISIT can
     * call isEmpty on them without a null check; the numeric fields keep Java's zero defaults.
     */
    private NoticeMsg() {
      text_ = "";
      body_ = ByteString.EMPTY;
    }
    /**
     * Field 1 is varint-encoded, so its wire tag is (1 << 3) | 0 = 8, which the parse loop
     * matches.
     */
    public static final int SOURCE_ID_FIELD_NUMBER = 1;
    private long sourceId_;
    @Override
    public long getSourceId() {
      return sourceId_;
    }
    private void setSourceId(long value) {
      
      sourceId_ = value;
    }
    private void clearSourceId() {
      
      sourceId_ = 0L;
    }

    public static final int SUBTYPE_FIELD_NUMBER = 2;
    /**
     * Held as a raw number rather than as the enum, so a number this build does not know survives
     * a parse and re-serialize round trip.
     */
    private int subtype_;
    @Override
    public int getSubtypeValue() {
      return subtype_;
    }
    @Override
    public NoticeMsgType getSubtype() {
      // Maps the stored number to a constant; for example, a stored 5 gives null from forNumber
      // and is reported as UNRECOGNIZED, while getSubtypeValue still returns 5.
      NoticeMsgType result = NoticeMsgType.forNumber(subtype_);
      return result == null ? NoticeMsgType.UNRECOGNIZED : result;
    }
    /**
     * Stores any int without checking it against the known constants.
     */
    private void setSubtypeValue(int value) {
      subtype_ = value;
    }
    private void setSubtype(NoticeMsgType value) {
      if (value == null) {
        throw new NullPointerException();
      }
      
      subtype_ = value.getNumber();
    }
    private void clearSubtype() {
      
      subtype_ = 0;
    }

    public static final int TEXT_FIELD_NUMBER = 3;
    private String text_;
    @Override
    public String getText() {
      return text_;
    }
    @Override
    public ByteString
        getTextBytes() {
      // Encodes text_ to UTF-8 on every call and builds a new ByteString each time, so callers
      // that need it repeatedly should keep the result.
      return ByteString.copyFromUtf8(text_);
    }
    private void setText(
        String value) {
      if (value == null) {
    throw new NullPointerException();
  }
  
      text_ = value;
    }
    private void clearText() {
      
      // The default instance's text is the empty string set by the constructor, so this resets
      // text_ to "".
      text_ = getDefaultInstance().getText();
    }
    private void setTextBytes(
        ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  // Rejects bytes that are not valid UTF-8 before decoding, so text_ always holds well-formed
  // text.
  checkByteStringIsUtf8(value);
      
      text_ = value.toStringUtf8();
    }

    public static final int BODY_FIELD_NUMBER = 4;
    private ByteString body_;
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
    private void clearBody() {
      
      // Resets to the default instance's body, which is ByteString.EMPTY, so writeTo skips field 4
      // again.
      body_ = getDefaultInstance().getBody();
    }

    @Override
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      // fields holding their default value are not written
      if (sourceId_ != 0L) {
        output.writeInt64(1, sourceId_);
      }
      // TEXT_NOTICE has number 0, so this is the same default check as the other fields, and a
      // zero subtype is never written.
      if (subtype_ != NoticeMsgType.TEXT_NOTICE.getNumber()) {
        output.writeEnum(2, subtype_);
      }
      if (!text_.isEmpty()) {
        output.writeString(3, getText());
      }
      if (!body_.isEmpty()) {
        output.writeBytes(4, body_);
      }
    }

    /**
     * Totals the same fields under the same conditions as writeTo, so the count matches the bytes
     * writeTo emits; for example, sourceId_ = 1 and text_ = "hi" give 2 (one tag byte plus one
     * varint byte) plus 4 (tag, length and two bytes), which is 6.
     */
    @Override
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      // -1 marks the size as not yet computed; any other value is returned from the cache.
      if (size != -1) return size;

      size = 0;
      if (sourceId_ != 0L) {
        size += CodedOutputStream
          .computeInt64Size(1, sourceId_);
      }
      if (subtype_ != NoticeMsgType.TEXT_NOTICE.getNumber()) {
        size += CodedOutputStream
          .computeEnumSize(2, subtype_);
      }
      if (!text_.isEmpty()) {
        size += CodedOutputStream.computeStringSize(3, getText());
      }
      if (!body_.isEmpty()) {
        size += CodedOutputStream
          .computeBytesSize(4, body_);
      }
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Every parseFrom overload passes DEFAULT_INSTANCE to the library as the prototype, and
     * malformed input raises InvalidProtocolBufferException.
     */
    public static NoticeMsg parseFrom(
        ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static NoticeMsg parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static NoticeMsg parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static NoticeMsg parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static NoticeMsg parseFrom(InputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static NoticeMsg parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Reads a varint length prefix and then exactly that many bytes as one message; if the stream
     * is already at its end, null is returned rather than an exception thrown.
     */
    public static NoticeMsg parseDelimitedFrom(InputStream input)
        throws IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static NoticeMsg parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return parseDelimitedFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static NoticeMsg parseFrom(
        CodedInputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static NoticeMsg parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * Starts from the default instance, so every field begins at its zero or empty default.
     */
    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    /**
     * Copies the fields of prototype over the defaults, using the merge rules in the VISIT case of
     * dynamicMethod.
     */
    public static Builder newBuilder(NoticeMsg prototype) {
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Mutable front for NoticeMsg: each getter reads the wrapped instance, and each setter first
     * calls copyOnWrite so that a message already returned by build() is copied rather than
     * changed.
     */
    public static final class Builder extends
        GeneratedMessageLite.Builder<
          NoticeMsg, Builder> implements
        NoticeMsgOrBuilder {
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      @Override
      public long getSourceId() {
        return instance.getSourceId();
      }
      public Builder setSourceId(long value) {
        // This must come before the mutator call; without it, a builder reused after build() would
        // change the message it already returned.
        copyOnWrite();
        instance.setSourceId(value);
        return this;
      }
      public Builder clearSourceId() {
        copyOnWrite();
        instance.clearSourceId();
        return this;
      }

      @Override
      public int getSubtypeValue() {
        return instance.getSubtypeValue();
      }
      public Builder setSubtypeValue(int value) {
        copyOnWrite();
        instance.setSubtypeValue(value);
        return this;
      }
      @Override
      public NoticeMsgType getSubtype() {
        return instance.getSubtype();
      }
      public Builder setSubtype(NoticeMsgType value) {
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
      public String getText() {
        return instance.getText();
      }
      @Override
      public ByteString
          getTextBytes() {
        return instance.getTextBytes();
      }
      public Builder setText(
          String value) {
        copyOnWrite();
        instance.setText(value);
        return this;
      }
      public Builder clearText() {
        copyOnWrite();
        instance.clearText();
        return this;
      }
      public Builder setTextBytes(
          ByteString value) {
        copyOnWrite();
        instance.setTextBytes(value);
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
     * Single dispatch point the library calls for creating instances, freezing, merging, stream
     * parsing, default lookup and parser lookup.
     */
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new NoticeMsg();
        }
        case IS_INITIALIZED: {
          // A non-null result reports the message as initialized; with no required fields, every
          // NoticeMsg is.
          return DEFAULT_INSTANCE;
        }
        case MAKE_IMMUTABLE: {
          // There are no list fields to freeze, so there is nothing to do here.
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        // Used by the library both for merging and for comparing; each visit call gets a has-value
        // flag per side, meaning not at the default. With the merge visitor, a set value in other
        // replaces this one, so sourceId_ = 5 merged with other.sourceId_ = 0 stays 5, and with 7
        // it becomes 7.
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          NoticeMsg other = (NoticeMsg) arg1;
          sourceId_ = visitor.visitLong(sourceId_ != 0L, sourceId_,
              other.sourceId_ != 0L, other.sourceId_);
          subtype_ = visitor.visitInt(subtype_ != 0, subtype_,
              other.subtype_ != 0, other.subtype_);
          text_ = visitor.visitString(!text_.isEmpty(), text_,
              !other.text_.isEmpty(), other.text_);
          body_ = visitor.visitByteString(body_ != ByteString.EMPTY, body_,
              other.body_ != ByteString.EMPTY, other.body_);
          if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
          }
          return this;
        }
        // Reads tags until tag 0 (end of input) or until skipField returns false (an end-group
        // tag). Each tag is (field << 3) | wire type: 8 and 16 are varint fields 1 and 2, and 26
        // and 34 are length-delimited fields 3 and 4.
        case MERGE_FROM_STREAM: {
          CodedInputStream input = (CodedInputStream) arg0;
          ExtensionRegistryLite extensionRegistry =
              (ExtensionRegistryLite) arg1;
          boolean done = false;
          while (!done) {
            try {
              int tag = input.readTag();
              switch (tag) {
                case 0:
                  done = true;
                  continue;
                case 8: {

                  sourceId_ = input.readInt64();
                  continue;
                }
                case 16: {
                  int rawValue = input.readEnum();

                  // Stored without validation, so unknown enum numbers are kept; getSubtype turns
                  // them into UNRECOGNIZED.
                  subtype_ = rawValue;
                  continue;
                }
                case 26: {
                  // Fails the parse if the bytes are not valid UTF-8.
                  String s = input.readStringRequireUtf8();

                  text_ = s;
                  continue;
                }
                case 34: {

                  body_ = input.readBytes();
                  continue;
                }
                // Fields with other numbers are skipped and not stored anywhere, so serializing
                // the parsed message again drops them.
                default: {
                  if (!input.skipField(tag)) {
                    done = true;
                  }
                  continue;
                }
              }
            } catch (com.google.protobuf.InvalidProtocolBufferException e) {
              // dynamicMethod cannot throw checked exceptions, so the parse error is carried as
              // the cause of a RuntimeException, with the partly filled message attached.
              throw new RuntimeException(e.setUnfinishedMessage(this));
            } catch (IOException e) {
              // Other I/O failures are reported the same way, as an InvalidProtocolBufferException
              // carrying the original message text.
              throw new RuntimeException(
                  new com.google.protobuf.InvalidProtocolBufferException(
                      e.getMessage()).setUnfinishedMessage(this));
            }
          }
          // parsing done; falls through to return the default instance
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // lazily created with double-checked locking
          if (PARSER == null) { 
            synchronized (NoticeMsg.class) {
              if (PARSER == null) {
                // The parser builds each new message using DEFAULT_INSTANCE as its prototype.
                PARSER = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
        default: {
          // Any operation not handled above is not supported by this message.
          throw new UnsupportedOperationException();
        }
      }
    }

    /**
     * Holds all fields at their defaults. It is frozen in the static block below and shared by
     * getDefaultInstance, newBuilder and the parser.
     */
    private static final NoticeMsg DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new NoticeMsg();
      // For NoticeMsg the MAKE_IMMUTABLE case does nothing further, because there are no lists to
      // freeze.
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static NoticeMsg getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    /**
     * volatile, so a thread that sees a non-null PARSER also sees it fully constructed, which the
     * double-checked locking in GET_PARSER relies on.
     */
    private static volatile Parser<NoticeMsg> PARSER;

    public static Parser<NoticeMsg> parser() {
      // Reaches the GET_PARSER case, which creates the parser on first use.
      return DEFAULT_INSTANCE.getParserForType();
    }
  }
  /**
   * Read accessors shared by NoticeMsg and its Builder, so code that only reads can accept either.
   */
  public interface NoticeMsgOrBuilder extends
      MessageLiteOrBuilder {

    long getSourceId();

    int getSubtypeValue();
    NoticeMsgType getSubtype();

    String getText();
    ByteString
        getTextBytes();

    ByteString getBody();
  }
  /**
   * Notice message; apart from its four scalar fields, it keeps msg_ as an ordered, repeated list
   * of NoticeMsg.
   */
  public  static final class Notice extends
      GeneratedMessageLite<
          Notice, Notice.Builder> implements
      NoticeOrBuilder {
    private Notice() {
      // Starts as the library's shared empty immutable list, so the first add makes a mutable copy
      // through ensureMsgIsMutable.
      msg_ = emptyProtobufList();
    }
    private int bitField0_;
    public static final int SOURCE_FIELD_NUMBER = 1;
    private long source_;
    @Override
    public long getSource() {
      return source_;
    }
    private void setSource(long value) {
      
      source_ = value;
    }
    private void clearSource() {
      
      source_ = 0L;
    }

    public static final int TARGET_FIELD_NUMBER = 2;
    private long target_;
    @Override
    public long getTarget() {
      return target_;
    }
    private void setTarget(long value) {
      
      target_ = value;
    }
    private void clearTarget() {
      
      target_ = 0L;
    }

    public static final int TYPE_FIELD_NUMBER = 3;
    /**
     * Raw number, kept for the same reason as NoticeMsg.subtype_; getType maps unknown numbers to
     * UNRECOGNIZED.
     */
    private int type_;
    @Override
    public int getTypeValue() {
      return type_;
    }
    @Override
    public NoticeType getType() {
      NoticeType result = NoticeType.forNumber(type_);
      return result == null ? NoticeType.UNRECOGNIZED : result;
    }
    private void setTypeValue(int value) {
      type_ = value;
    }
    private void setType(NoticeType value) {
      if (value == null) {
        throw new NullPointerException();
      }
      
      type_ = value.getNumber();
    }
    private void clearType() {
      
      type_ = 0;
    }

    public static final int SERVER_TIME_FIELD_NUMBER = 4;
    private int serverTime_;
    @Override
    public int getServerTime() {
      return serverTime_;
    }
    private void setServerTime(int value) {
      
      serverTime_ = value;
    }
    private void clearServerTime() {
      
      serverTime_ = 0;
    }

    public static final int MSG_FIELD_NUMBER = 5;
    private Internal.ProtobufList<NoticeMsg> msg_;
    @Override
    public List<NoticeMsg> getMsgList() {
      // Returns the stored list itself, not a copy; on a built message the list was frozen by
      // MAKE_IMMUTABLE.
      return msg_;
    }
    /**
     * The same list, typed as the read-only interface.
     */
    public List<? extends NoticeMsgOrBuilder>
        getMsgOrBuilderList() {
      return msg_;
    }
    @Override
    public int getMsgCount() {
      return msg_.size();
    }
    @Override
    public NoticeMsg getMsg(int index) {
      // An index outside 0 to getMsgCount() - 1 throws IndexOutOfBoundsException from the list.
      return msg_.get(index);
    }
    public NoticeMsgOrBuilder getMsgOrBuilder(
        int index) {
      return msg_.get(index);
    }
    /**
     * Every list mutator must call this first. When msg_.isModifiable() returns false, msg_ is replaced by a
     * mutable copy before any change.
     */
    private void ensureMsgIsMutable() {
      if (!msg_.isModifiable()) {
        msg_ = GeneratedMessageLite.mutableCopy(msg_);
       }
    }
    private void setMsg(
        int index, NoticeMsg value) {
      // The null check comes before ensureMsgIsMutable, so a rejected value does not cause a
      // needless copy of the list.
      if (value == null) {
    throw new NullPointerException();
  }
  ensureMsgIsMutable();
      msg_.set(index, value);
    }
    private void setMsg(
        int index, NoticeMsg.Builder builderForValue) {
      ensureMsgIsMutable();
      // Builds the nested builder at the time of the call, so later changes to builderForValue do
      // not reach this list.
      msg_.set(index, builderForValue.build());
    }
    private void addMsg(NoticeMsg value) {
      if (value == null) {
    throw new NullPointerException();
  }
  ensureMsgIsMutable();
      msg_.add(value);
    }
    private void addMsg(
        int index, NoticeMsg value) {
      if (value == null) {
    throw new NullPointerException();
  }
  ensureMsgIsMutable();
      msg_.add(index, value);
    }
    private void addMsg(
        NoticeMsg.Builder builderForValue) {
      ensureMsgIsMutable();
      msg_.add(builderForValue.build());
    }
    private void addMsg(
        int index, NoticeMsg.Builder builderForValue) {
      ensureMsgIsMutable();
      msg_.add(index, builderForValue.build());
    }
    private void addAllMsg(
        Iterable<? extends NoticeMsg> values) {
      ensureMsgIsMutable();
      // Appends every element of values, in iteration order, to msg_ through the library helper.
      com.google.protobuf.AbstractMessageLite.addAll(
          values, msg_);
    }
    private void clearMsg() {
      // Swaps in the shared empty list instead of clearing in place, so no copy is needed even if
      // msg_ is frozen.
      msg_ = emptyProtobufList();
    }
    private void removeMsg(int index) {
      ensureMsgIsMutable();
      // Later entries shift down by one, and an invalid index throws.
      msg_.remove(index);
    }

    @Override
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      // fields holding their default value are not written
      if (source_ != 0L) {
        output.writeInt64(1, source_);
      }
      if (target_ != 0L) {
        output.writeInt64(2, target_);
      }
      // SYSTEM_NOTICE has number 0, so a zero type is left out like the other defaults.
      if (type_ != NoticeType.SYSTEM_NOTICE.getNumber()) {
        output.writeEnum(3, type_);
      }
      if (serverTime_ != 0) {
        output.writeInt32(4, serverTime_);
      }
      // Each entry is written as its own length-delimited field 5 (tag 42) in list order, so an
      // empty list writes nothing and order is kept on the wire.
      for (int i = 0; i < msg_.size(); i++) {
        output.writeMessage(5, msg_.get(i));
      }
    }

    /**
     * Mirrors writeTo field by field and caches the total in memoizedSerializedSize the same way
     * as NoticeMsg does.
     */
    @Override
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (source_ != 0L) {
        size += CodedOutputStream
          .computeInt64Size(1, source_);
      }
      if (target_ != 0L) {
        size += CodedOutputStream
          .computeInt64Size(2, target_);
      }
      if (type_ != NoticeType.SYSTEM_NOTICE.getNumber()) {
        size += CodedOutputStream
          .computeEnumSize(3, type_);
      }
      if (serverTime_ != 0) {
        size += CodedOutputStream
          .computeInt32Size(4, serverTime_);
      }
      // Each entry adds its tag, its length prefix and its own size; the nested sizes are cached
      // inside each NoticeMsg.
      for (int i = 0; i < msg_.size(); i++) {
        size += CodedOutputStream
          .computeMessageSize(5, msg_.get(i));
      }
      memoizedSerializedSize = size;
      return size;
    }

    public static Notice parseFrom(
        ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static Notice parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Notice parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static Notice parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Notice parseFrom(InputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static Notice parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static Notice parseDelimitedFrom(InputStream input)
        throws IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static Notice parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return parseDelimitedFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static Notice parseFrom(
        CodedInputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static Notice parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(Notice prototype) {
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Builder for Notice that works like the NoticeMsg Builder: reads go to the wrapped instance
     * and every change calls copyOnWrite first.
     */
    public static final class Builder extends
        GeneratedMessageLite.Builder<
          Notice, Builder> implements
        NoticeOrBuilder {
      private Builder() {
        super(DEFAULT_INSTANCE);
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
      public int getTypeValue() {
        return instance.getTypeValue();
      }
      public Builder setTypeValue(int value) {
        copyOnWrite();
        instance.setTypeValue(value);
        return this;
      }
      @Override
      public NoticeType getType() {
        return instance.getType();
      }
      public Builder setType(NoticeType value) {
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
      public List<NoticeMsg> getMsgList() {
        // Wrapped as unmodifiable so callers cannot change the list directly, which would bypass
        // copyOnWrite and could alter a message already built.
        return Collections.unmodifiableList(
            instance.getMsgList());
      }
      @Override
      public int getMsgCount() {
        return instance.getMsgCount();
      }
      @Override
      public NoticeMsg getMsg(int index) {
        return instance.getMsg(index);
      }
      public Builder setMsg(
          int index, NoticeMsg value) {
        copyOnWrite();
        instance.setMsg(index, value);
        return this;
      }
      public Builder setMsg(
          int index, NoticeMsg.Builder builderForValue) {
        copyOnWrite();
        instance.setMsg(index, builderForValue);
        return this;
      }
      public Builder addMsg(NoticeMsg value) {
        copyOnWrite();
        instance.addMsg(value);
        return this;
      }
      public Builder addMsg(
          int index, NoticeMsg value) {
        copyOnWrite();
        instance.addMsg(index, value);
        return this;
      }
      public Builder addMsg(
          NoticeMsg.Builder builderForValue) {
        copyOnWrite();
        instance.addMsg(builderForValue);
        return this;
      }
      public Builder addMsg(
          int index, NoticeMsg.Builder builderForValue) {
        copyOnWrite();
        instance.addMsg(index, builderForValue);
        return this;
      }
      public Builder addAllMsg(
          Iterable<? extends NoticeMsg> values) {
        copyOnWrite();
        instance.addAllMsg(values);
        return this;
      }
      public Builder clearMsg() {
        copyOnWrite();
        instance.clearMsg();
        return this;
      }
      public Builder removeMsg(int index) {
        copyOnWrite();
        instance.removeMsg(index);
        return this;
      }

    }
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new Notice();
        }
        case IS_INITIALIZED: {
          return DEFAULT_INSTANCE;
        }
        case MAKE_IMMUTABLE: {
          // Freezes the list so getMsgList on a built message returns an unmodifiable list, and
          // later builder edits copy it through ensureMsgIsMutable.
          msg_.makeImmutable();
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          Notice other = (Notice) arg1;
          source_ = visitor.visitLong(source_ != 0L, source_,
              other.source_ != 0L, other.source_);
          target_ = visitor.visitLong(target_ != 0L, target_,
              other.target_ != 0L, other.target_);
          type_ = visitor.visitInt(type_ != 0, type_,
              other.type_ != 0, other.type_);
          serverTime_ = visitor.visitInt(serverTime_ != 0, serverTime_,
              other.serverTime_ != 0, other.serverTime_);
          // With the merge visitor, the lists are joined with this list's entries first; for
          // example, 2 entries merged with 3 gives 5.
          msg_= visitor.visitList(msg_, other.msg_);
          if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
           bitField0_ |= other.bitField0_;
          }
          return this;
        }
        // Same tag loop as in NoticeMsg: tags 8, 16, 24 and 32 are varint fields 1 to 4, and 42 is
        // the length-delimited field 5.
        case MERGE_FROM_STREAM: {
          CodedInputStream input = (CodedInputStream) arg0;
          ExtensionRegistryLite extensionRegistry =
              (ExtensionRegistryLite) arg1;
          boolean done = false;
          while (!done) {
            try {
              int tag = input.readTag();
              switch (tag) {
                case 0:
                  done = true;
                  continue;
                case 8: {

                  source_ = input.readInt64();
                  continue;
                }
                case 16: {

                  target_ = input.readInt64();
                  continue;
                }
                case 24: {
                  int rawValue = input.readEnum();

                  type_ = rawValue;
                  continue;
                }
                case 32: {

                  serverTime_ = input.readInt32();
                  continue;
                }
                case 42: {
                  // Same copy-before-change rule as ensureMsgIsMutable, written inline here.
                  if (!msg_.isModifiable()) {
                    msg_ = GeneratedMessageLite.mutableCopy(msg_);
                   }

                  // Reads one length-prefixed NoticeMsg with its own parser and appends it, so
                  // repeated occurrences of field 5 build the list in wire order.
                  msg_.add(input.readMessage(NoticeMsg.parser(), extensionRegistry));
                  continue;
                }
                default: {
                  if (!input.skipField(tag)) {
                    done = true;
                  }
                  continue;
                }
              }
            } catch (com.google.protobuf.InvalidProtocolBufferException e) {
              throw new RuntimeException(e.setUnfinishedMessage(this));
            } catch (IOException e) {
              throw new RuntimeException(
                  new com.google.protobuf.InvalidProtocolBufferException(
                      e.getMessage()).setUnfinishedMessage(this));
            }
          }
          // parsing done; falls through to return the default instance
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // lazily created with double-checked locking
          if (PARSER == null) { 
            synchronized (Notice.class) {
              if (PARSER == null) {
                PARSER = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
        default: {
          throw new UnsupportedOperationException();
        }
      }
    }

    private static final Notice DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new Notice();
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static Notice getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile Parser<Notice> PARSER;

    /**
     * Reaches the GET_PARSER case of this class, which creates the parser on first use.
     */
    public static Parser<Notice> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }
  /**
   * Read accessors shared by Notice and its Builder.
   */
  public interface NoticeOrBuilder extends
      MessageLiteOrBuilder {

    long getSource();

    long getTarget();

    int getTypeValue();
    NoticeType getType();

    int getServerTime();

    List<NoticeMsg> 
        getMsgList();
    NoticeMsg getMsg(int index);
    int getMsgCount();
  }

  /**
   * Has one known value, 0, plus UNRECOGNIZED; getters return UNRECOGNIZED for any stored number
   * that forNumber does not map.
   */
  public enum NoticeMsgType
      implements Internal.EnumLite {
    TEXT_NOTICE(0),
    UNRECOGNIZED(-1),
    ;

    /**
     * Plain int copy of TEXT_NOTICE's number, for use where a compile-time constant is needed,
     * such as a switch case.
     */
    public static final int TEXT_NOTICE_VALUE = 0;


    @Override
    public final int getNumber() {
      return value;
    }

    /**
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @Deprecated
    public static NoticeMsgType valueOf(int value) {
      return forNumber(value);
    }

    /**
     * Only 0 maps to a constant; every other number, including -1, gives null, so UNRECOGNIZED
     * never comes back from here.
     */
    public static NoticeMsgType forNumber(int value) {
      switch (value) {
        case 0: return TEXT_NOTICE;
        default: return null;
      }
    }

    public static Internal.EnumLiteMap<NoticeMsgType>
        internalGetValueMap() {
      return internalValueMap;
    }
    /**
     * Number-to-constant lookup that the library uses, delegating to forNumber and so returning
     * null for unknown numbers.
     */
    private static final Internal.EnumLiteMap<
        NoticeMsgType> internalValueMap =
          new Internal.EnumLiteMap<NoticeMsgType>() {
            public NoticeMsgType findValueByNumber(int number) {
              return NoticeMsgType.forNumber(number);
            }
          };


    /**
     * Wire number of the constant, which getNumber returns.
     */
    private final int value;

    private NoticeMsgType(int value) {
      this.value = value;
    }
  }

  /**
   * Has one known value, 0, plus UNRECOGNIZED; Notice.getType falls back to UNRECOGNIZED in the
   * same way NoticeMsg.getSubtype does.
   */
  public enum NoticeType
      implements Internal.EnumLite {
    SYSTEM_NOTICE(0),
    UNRECOGNIZED(-1),
    ;

    /**
     * Plain int copy of SYSTEM_NOTICE's number, for use as a compile-time constant.
     */
    public static final int SYSTEM_NOTICE_VALUE = 0;


    @Override
    public final int getNumber() {
      return value;
    }

    /**
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @Deprecated
    public static NoticeType valueOf(int value) {
      return forNumber(value);
    }

    /**
     * Only 0 maps to a constant; any other number, including -1, returns null.
     */
    public static NoticeType forNumber(int value) {
      switch (value) {
        case 0: return SYSTEM_NOTICE;
        default: return null;
      }
    }

    public static Internal.EnumLiteMap<NoticeType>
        internalGetValueMap() {
      return internalValueMap;
    }
    /**
     * Number-to-constant lookup that the library uses, backed by forNumber.
     */
    private static final Internal.EnumLiteMap<
        NoticeType> internalValueMap =
          new Internal.EnumLiteMap<NoticeType>() {
            public NoticeType findValueByNumber(int number) {
              return NoticeType.forNumber(number);
            }
          };


    /**
     * Wire number of the constant, which getNumber returns.
     */
    private final int value;

    private NoticeType(int value) {
      this.value = value;
    }
  }


}
