package com.cmcm.im.protobuf.bean;

public final class MsgOuterClass {

  /**
   * Wire message with 24 optional embedded-message fields, numbered 1 to 24, one for each kind of
   * chat element. Nothing in this class stops several of them from being set at once.
   */
  public  static final class MsgElem extends
      com.google.protobuf.GeneratedMessageLite<
          MsgElem, MsgElem.Builder>
      implements MsgElemOrBuilder {

    /**
     * Created lazily under a lock in GET_PARSER, and volatile so the double-checked read there is
     * correct.
     */
    private static volatile com.google.protobuf.Parser<MsgElem> PARSER;
    /**
     * Shared empty instance. Parsers and builders start from it, and it must never be mutated.
     */
    private static final MsgElem DEFAULT_INSTANCE = new MsgElem();
    /**
     * A null field means "not present". Each field stays null until its tag is read or a builder
     * sets it.
     */
    private MsgElems.Audio audio_;
    private MsgElems.C2CBuddyRequest buddyRequest_;
    private MsgElems.C2CCreditsPackerState c2CCreditsPackerState_;
    private MsgElems.C2CCreditsPacker c2CCreditsPacker_;
    private MsgElems.C2CFreePicture c2CFreePicture_;
    private MsgElems.C2CFreeSmsResult c2CFreeSmsResult_;
    private MsgElems.C2CFreeSMS c2CFreeSms_;
    private MsgElems.C2CFriendRecommend c2CFriendRecommend_;
    private MsgElems.C2CFriend c2CFriend_;
    private MsgElems.C2CInviteFriendLikes c2CInviteFriendLikes_;
    private MsgElems.C2CMissCall c2CMissCall_;
    private MsgElems.C2COutMsgStateRead c2COutMsgStateRead_;
    private MsgElems.C2COutMsgStateReceived c2COutMsgStateReceived_;
    private MsgElems.C2CRedStar c2CRedStar_;
    private MsgElems.C2CContactFriendNotice contactFriendNotice_;
    private MsgElems.C2CFeedbackTrigger feedbackTrigger_;
    private MsgElems.Image image_;
    private MsgElems.C2CSubAccountCall subAccountCall_;
    private MsgElems.C2CNotifySubAccountRN subAccountRn_;
    private MsgElems.C2CSubAccountSMS subAccountSms_;
    private MsgElems.C2CSubAccountVM subAccountVm_;
    private MsgElems.Text text_;
    private MsgElems.Video video_;
    private MsgElems.Voice voice_;

    public static MsgElem parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      // Every parse entry point delegates to the library with DEFAULT_INSTANCE as the prototype.
      // The library then drives MERGE_FROM_STREAM on a fresh instance.
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static MsgElem parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static MsgElem parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static MsgElem parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static MsgElem parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static MsgElem parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      // Reads a varint length prefix and then exactly that many bytes, so several messages can
      // follow one another on one stream.
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static MsgElem parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static MsgElem parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static MsgElem parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      // Each call returns a new builder, so builders are never shared between callers.
      return DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(MsgElem prototype) {
      // Builds a copy by merging prototype onto the empty default. Fields that are null in
      // prototype stay unset in the result.
      return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    @Override
    protected final Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          // The library fills this fresh mutable instance during parsing, so it must start with
          // every field null.
          return new MsgElem();
        }
        // A non-null result means the message counts as initialized. No field is checked, so any
        // MsgElem passes.
        case IS_INITIALIZED: {
          return DEFAULT_INSTANCE;
        }
        // None of the fields needs freezing because every field is a single message reference, so
        // nothing is done here.
        case MAKE_IMMUTABLE: {
          return null;
        }
        case NEW_BUILDER: {
          // Builder instances come only from here. The library routes newBuilder and toBuilder
          // through this case.
          return new Builder();
        }
        // Applies the visitor to every field, pairing each value on this instance with the
        // matching one on other. Fields are visited in field-number order, from text_ (1) to
        // subAccountVm_ (24).
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          MsgElem other = (MsgElem) arg1;
          text_ = visitor.visitMessage(text_, other.text_);
          audio_ = visitor.visitMessage(audio_, other.audio_);
          image_ = visitor.visitMessage(image_, other.image_);
          voice_ = visitor.visitMessage(voice_, other.voice_);
          video_ = visitor.visitMessage(video_, other.video_);
          c2CFreeSms_ = visitor.visitMessage(c2CFreeSms_, other.c2CFreeSms_);
          c2CCreditsPacker_ = visitor.visitMessage(c2CCreditsPacker_, other.c2CCreditsPacker_);
          c2CCreditsPackerState_ = visitor.visitMessage(c2CCreditsPackerState_, other.c2CCreditsPackerState_);
          c2CFreePicture_ = visitor.visitMessage(c2CFreePicture_, other.c2CFreePicture_);
          c2CFreeSmsResult_ = visitor.visitMessage(c2CFreeSmsResult_, other.c2CFreeSmsResult_);
          c2CFriend_ = visitor.visitMessage(c2CFriend_, other.c2CFriend_);
          c2CFriendRecommend_ = visitor.visitMessage(c2CFriendRecommend_, other.c2CFriendRecommend_);
          c2CInviteFriendLikes_ = visitor.visitMessage(c2CInviteFriendLikes_, other.c2CInviteFriendLikes_);
          c2COutMsgStateRead_ = visitor.visitMessage(c2COutMsgStateRead_, other.c2COutMsgStateRead_);
          c2COutMsgStateReceived_ = visitor.visitMessage(c2COutMsgStateReceived_, other.c2COutMsgStateReceived_);
          c2CRedStar_ = visitor.visitMessage(c2CRedStar_, other.c2CRedStar_);
          c2CMissCall_ = visitor.visitMessage(c2CMissCall_, other.c2CMissCall_);
          buddyRequest_ = visitor.visitMessage(buddyRequest_, other.buddyRequest_);
          contactFriendNotice_ = visitor.visitMessage(contactFriendNotice_, other.contactFriendNotice_);
          subAccountCall_ = visitor.visitMessage(subAccountCall_, other.subAccountCall_);
          subAccountSms_ = visitor.visitMessage(subAccountSms_, other.subAccountSms_);
          subAccountRn_ = visitor.visitMessage(subAccountRn_, other.subAccountRn_);
          feedbackTrigger_ = visitor.visitMessage(feedbackTrigger_, other.feedbackTrigger_);
          subAccountVm_ = visitor.visitMessage(subAccountVm_, other.subAccountVm_);
          if (visitor == MergeFromVisitor
                .INSTANCE) {

          }
          return this;
        }
        case MERGE_FROM_STREAM: {
          com.google.protobuf.CodedInputStream input =
              (com.google.protobuf.CodedInputStream) arg0;
          com.google.protobuf.ExtensionRegistryLite extensionRegistry =
              (com.google.protobuf.ExtensionRegistryLite) arg1;
          // The loop keeps reading fields in any order until the input ends. It runs on this
          // instance, which is still mutable at this point.
          boolean done = false;
          while (!done) {
            try {
              int tag = input.readTag();
              // Each tag is (field number << 3) | wire type, and every field here is an embedded
              // message, so the wire type is always 2. For example, 10 = (1 << 3) | 2 is field 1
              // and 194 = (24 << 3) | 2 is field 24. Tags from 130 up take two varint bytes on the
              // wire.
              switch (tag) {
                // readTag returns 0 at the end of input, and that is the only normal way this loop
                // finishes.
                case 0:
                  done = true;
                  break;
                case 10: {
                  MsgElems.Text.Builder subBuilder = null;
                  // A field that appears more than once in the input is not overwritten. The
                  // earlier value is captured here and the new one is merged into it below, so
                  // scalar subfields take the later value and nested messages combine. The same
                  // pattern repeats for every case.
                  if (text_ != null) {
                    subBuilder = text_.toBuilder();
                  }
                  // This must run after the builder is taken from the old value, because it
                  // replaces text_. Reversing the two steps would lose the first occurrence.
                  text_ = input.readMessage(MsgElems.Text.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.mergeFrom(text_);
                    // buildPartial is used instead of build, so a merged submessage is kept even
                    // if it would fail its own initialization check.
                    text_ = subBuilder.buildPartial();
                  }
                  break;
                }
                case 18: {
                  MsgElems.Audio.Builder subBuilder = null;
                  if (audio_ != null) {
                    subBuilder = audio_.toBuilder();
                  }
                  audio_ = input.readMessage(MsgElems.Audio.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.mergeFrom(audio_);
                    audio_ = subBuilder.buildPartial();
                  }
                  break;
                }
                case 26: {
                  MsgElems.Image.Builder subBuilder = null;
                  if (image_ != null) {
                    subBuilder = image_.toBuilder();
                  }
                  image_ = input.readMessage(MsgElems.Image.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.mergeFrom(image_);
                    image_ = subBuilder.buildPartial();
                  }
                  break;
                }
                case 34: {
                  MsgElems.Voice.Builder subBuilder = null;
                  if (voice_ != null) {
                    subBuilder = voice_.toBuilder();
                  }
                  voice_ = input.readMessage(MsgElems.Voice.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.mergeFrom(voice_);
                    voice_ = subBuilder.buildPartial();
                  }
                  break;
                }
                case 42: {
                  MsgElems.Video.Builder subBuilder = null;
                  if (video_ != null) {
                    subBuilder = video_.toBuilder();
                  }
                  video_ = input.readMessage(MsgElems.Video.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.mergeFrom(video_);
                    video_ = subBuilder.buildPartial();
                  }
                  break;
                }
                case 50: {
                  MsgElems.C2CFreeSMS.Builder subBuilder = null;
                  if (c2CFreeSms_ != null) {
                    subBuilder = c2CFreeSms_.toBuilder();
                  }
                  c2CFreeSms_ = input.readMessage(MsgElems.C2CFreeSMS.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.mergeFrom(c2CFreeSms_);
                    c2CFreeSms_ = subBuilder.buildPartial();
                  }
                  break;
                }
                case 58: {
                  MsgElems.C2CCreditsPacker.Builder subBuilder = null;
                  if (c2CCreditsPacker_ != null) {
                    subBuilder = c2CCreditsPacker_.toBuilder();
                  }
                  c2CCreditsPacker_ = input.readMessage(MsgElems.C2CCreditsPacker.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.mergeFrom(c2CCreditsPacker_);
                    c2CCreditsPacker_ = subBuilder.buildPartial();
                  }
                  break;
                }
                case 66: {
                  MsgElems.C2CCreditsPackerState.Builder subBuilder = null;
                  if (c2CCreditsPackerState_ != null) {
                    subBuilder = c2CCreditsPackerState_.toBuilder();
                  }
                  c2CCreditsPackerState_ = input.readMessage(MsgElems.C2CCreditsPackerState.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.mergeFrom(c2CCreditsPackerState_);
                    c2CCreditsPackerState_ = subBuilder.buildPartial();
                  }
                  break;
                }
                case 74: {
                  MsgElems.C2CFreePicture.Builder subBuilder = null;
                  if (c2CFreePicture_ != null) {
                    subBuilder = c2CFreePicture_.toBuilder();
                  }
                  c2CFreePicture_ = input.readMessage(MsgElems.C2CFreePicture.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.mergeFrom(c2CFreePicture_);
                    c2CFreePicture_ = subBuilder.buildPartial();
                  }
                  break;
                }
                case 82: {
                  MsgElems.C2CFreeSmsResult.Builder subBuilder = null;
                  if (c2CFreeSmsResult_ != null) {
                    subBuilder = c2CFreeSmsResult_.toBuilder();
                  }
                  c2CFreeSmsResult_ = input.readMessage(MsgElems.C2CFreeSmsResult.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.mergeFrom(c2CFreeSmsResult_);
                    c2CFreeSmsResult_ = subBuilder.buildPartial();
                  }
                  break;
                }
                case 90: {
                  MsgElems.C2CFriend.Builder subBuilder = null;
                  if (c2CFriend_ != null) {
                    subBuilder = c2CFriend_.toBuilder();
                  }
                  c2CFriend_ = input.readMessage(MsgElems.C2CFriend.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.mergeFrom(c2CFriend_);
                    c2CFriend_ = subBuilder.buildPartial();
                  }
                  break;
                }
                case 98: {
                  MsgElems.C2CFriendRecommend.Builder subBuilder = null;
                  if (c2CFriendRecommend_ != null) {
                    subBuilder = c2CFriendRecommend_.toBuilder();
                  }
                  c2CFriendRecommend_ = input.readMessage(MsgElems.C2CFriendRecommend.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.mergeFrom(c2CFriendRecommend_);
                    c2CFriendRecommend_ = subBuilder.buildPartial();
                  }
                  break;
                }
                case 106: {
                  MsgElems.C2CInviteFriendLikes.Builder subBuilder = null;
                  if (c2CInviteFriendLikes_ != null) {
                    subBuilder = c2CInviteFriendLikes_.toBuilder();
                  }
                  c2CInviteFriendLikes_ = input.readMessage(MsgElems.C2CInviteFriendLikes.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.mergeFrom(c2CInviteFriendLikes_);
                    c2CInviteFriendLikes_ = subBuilder.buildPartial();
                  }
                  break;
                }
                case 114: {
                  MsgElems.C2COutMsgStateRead.Builder subBuilder = null;
                  if (c2COutMsgStateRead_ != null) {
                    subBuilder = c2COutMsgStateRead_.toBuilder();
                  }
                  c2COutMsgStateRead_ = input.readMessage(MsgElems.C2COutMsgStateRead.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.mergeFrom(c2COutMsgStateRead_);
                    c2COutMsgStateRead_ = subBuilder.buildPartial();
                  }
                  break;
                }
                case 122: {
                  MsgElems.C2COutMsgStateReceived.Builder subBuilder = null;
                  if (c2COutMsgStateReceived_ != null) {
                    subBuilder = c2COutMsgStateReceived_.toBuilder();
                  }
                  c2COutMsgStateReceived_ = input.readMessage(MsgElems.C2COutMsgStateReceived.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.mergeFrom(c2COutMsgStateReceived_);
                    c2COutMsgStateReceived_ = subBuilder.buildPartial();
                  }
                  break;
                }
                case 130: {
                  MsgElems.C2CRedStar.Builder subBuilder = null;
                  if (c2CRedStar_ != null) {
                    subBuilder = c2CRedStar_.toBuilder();
                  }
                  c2CRedStar_ = input.readMessage(MsgElems.C2CRedStar.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.mergeFrom(c2CRedStar_);
                    c2CRedStar_ = subBuilder.buildPartial();
                  }
                  break;
                }
                case 138: {
                  MsgElems.C2CMissCall.Builder subBuilder = null;
                  if (c2CMissCall_ != null) {
                    subBuilder = c2CMissCall_.toBuilder();
                  }
                  c2CMissCall_ = input.readMessage(MsgElems.C2CMissCall.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.mergeFrom(c2CMissCall_);
                    c2CMissCall_ = subBuilder.buildPartial();
                  }
                  break;
                }
                case 146: {
                  MsgElems.C2CBuddyRequest.Builder subBuilder = null;
                  if (buddyRequest_ != null) {
                    subBuilder = buddyRequest_.toBuilder();
                  }
                  buddyRequest_ = input.readMessage(MsgElems.C2CBuddyRequest.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.mergeFrom(buddyRequest_);
                    buddyRequest_ = subBuilder.buildPartial();
                  }
                  break;
                }
                case 154: {
                  MsgElems.C2CContactFriendNotice.Builder subBuilder = null;
                  if (contactFriendNotice_ != null) {
                    subBuilder = contactFriendNotice_.toBuilder();
                  }
                  contactFriendNotice_ = input.readMessage(MsgElems.C2CContactFriendNotice.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.mergeFrom(contactFriendNotice_);
                    contactFriendNotice_ = subBuilder.buildPartial();
                  }
                  break;
                }
                case 162: {
                  MsgElems.C2CSubAccountCall.Builder subBuilder = null;
                  if (subAccountCall_ != null) {
                    subBuilder = subAccountCall_.toBuilder();
                  }
                  subAccountCall_ = input.readMessage(MsgElems.C2CSubAccountCall.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.mergeFrom(subAccountCall_);
                    subAccountCall_ = subBuilder.buildPartial();
                  }
                  break;
                }
                case 170: {
                  MsgElems.C2CSubAccountSMS.Builder subBuilder = null;
                  if (subAccountSms_ != null) {
                    subBuilder = subAccountSms_.toBuilder();
                  }
                  subAccountSms_ = input.readMessage(MsgElems.C2CSubAccountSMS.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.mergeFrom(subAccountSms_);
                    subAccountSms_ = subBuilder.buildPartial();
                  }
                  break;
                }
                case 178: {
                  MsgElems.C2CNotifySubAccountRN.Builder subBuilder = null;
                  if (subAccountRn_ != null) {
                    subBuilder = subAccountRn_.toBuilder();
                  }
                  subAccountRn_ = input.readMessage(MsgElems.C2CNotifySubAccountRN.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.mergeFrom(subAccountRn_);
                    subAccountRn_ = subBuilder.buildPartial();
                  }
                  break;
                }
                case 186: {
                  MsgElems.C2CFeedbackTrigger.Builder subBuilder = null;
                  if (feedbackTrigger_ != null) {
                    subBuilder = feedbackTrigger_.toBuilder();
                  }
                  feedbackTrigger_ = input.readMessage(MsgElems.C2CFeedbackTrigger.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.mergeFrom(feedbackTrigger_);
                    feedbackTrigger_ = subBuilder.buildPartial();
                  }
                  break;
                }
                case 194: {
                  MsgElems.C2CSubAccountVM.Builder subBuilder = null;
                  if (subAccountVm_ != null) {
                    subBuilder = subAccountVm_.toBuilder();
                  }
                  subAccountVm_ = input.readMessage(MsgElems.C2CSubAccountVM.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.mergeFrom(subAccountVm_);
                    subAccountVm_ = subBuilder.buildPartial();
                  }
                  break;
                }
                default: {
                  // Unknown tags are skipped, so data from newer schemas still parses. skipField
                  // returns false on an end-group tag, and that stops the loop just as tag 0 does.
                  if (!input.skipField(tag)) {
                    done = true;
                  }
                  break;
                }
              }
            } catch (com.google.protobuf.InvalidProtocolBufferException e) {
              // The partly filled message is attached to the exception so a caller can inspect
              // what was read before the failure. The RuntimeException wrapper carries it out of
              // dynamicMethod, which declares no checked exceptions.
              throw new RuntimeException(e.setUnfinishedMessage(this));
            } catch (java.io.IOException e) {
              // Plain I/O errors are converted to InvalidProtocolBufferException so both failure
              // kinds carry the unfinished message in the same form.
              throw new RuntimeException(
                  new com.google.protobuf.InvalidProtocolBufferException(
                      e.getMessage()).setUnfinishedMessage(this));
            } finally {
            }
          }

        }
        // MERGE_FROM_STREAM has no return of its own, so once its loop ends, control falls into
        // this case and returns DEFAULT_INSTANCE. The parsed fields are held on this instance, not
        // on the returned value.
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Double-checked locking: PARSER is volatile, so a thread that sees it non-null also
          // sees a fully built parser. Only the first caller takes the lock.
          if (PARSER == null) {
            synchronized (MsgElem.class) {
              if (PARSER == null) {
                PARSER = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<MsgElem>(DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
        default:
          // Any MethodToInvoke value not handled above is rejected instead of returning null.
          throw new UnsupportedOperationException();
      }
    }
  }
}
