/*
 * Builds the protobuf requests for sending a one-to-one chat message and for pulling messages to
 * sync. A send request serializes a SendMsgReq into the body of an Im.Request. That SendMsgReq
 * holds a routing head aimed at the chat id and a Msg whose head and body come from the YYMessage.
 * A pull request carries a serialized MsgSyncReq with the client's current sync sequence instead.
 * Elements are built separately by buildMsgElems from the message type and content, and must
 * already sit in msg.msgElems before buildSendRequest runs, because buildMsgBody only copies that
 * field. Both requests use version 1 and the same fixed checksum constant.
 */
package com.cmcm.im.protobuf;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.cmcm.im.protobuf.bean.Im;
import com.cmcm.im.protobuf.bean.MsgElems;
import com.cmcm.im.protobuf.bean.MsgOuterClass;
import com.cmcm.im.protobuf.bean.MsgSync;
import com.cmcm.im.protobuf.bean.Sendmsg;
import com.google.protobuf.ByteString;
import com.yy.iheima.datatypes.TextOneFreeSmsResultMessage;
import com.yy.iheima.datatypes.TextOneRedStarMessage;
import com.yy.iheima.datatypes.YYCPaaSCallMessage;
import com.yy.iheima.datatypes.YYMessage;
import com.yy.iheima.datatypes.YYMissCallMessage;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ImMessageBuilder {

    /**
     * Builds a C2C send request: msgSeq is the outer request sequence, the timestamp is the
     * current wall-clock time in milliseconds, and the body is the serialized SendMsgReq for this
     * message.
     */
    public static Im.Request buildSendRequest(int uid, long msgSeq, YYMessage msg) {
        Im.Request.Builder builder = Im.Request.newBuilder();
        builder.setVer(1);
        builder.setUid(uid);
        builder.setOperation(Im.Operation.C2C_MESSAGE_SEND);
        builder.setSeq(msgSeq);
        builder.setChecksum(-835027471);
        builder.setTimestamp(System.currentTimeMillis());
        builder.setBody(serializeSendMsg(uid, msg));
        return builder.build();
    }

    /**
     * Pull request with an empty call id and an empty SIP sender.
     */
    public static Im.Request buildPullRequest(final int uid, final long msgSeq, final long clientSyncSeq) {
        return buildPullRequest(uid, msgSeq, clientSyncSeq, "", "");
    }


    /**
     * msgSeq numbers the outer request, while clientSyncSeq goes inside the body as the sync
     * request's current client message sequence; callId and sipFrom are set only on the outer
     * request.
     */
    public static Im.Request buildPullRequest(final int uid, final long msgSeq, final long clientSyncSeq, final String callId, final String sipFrom) {
        Im.Request.Builder builder = Im.Request.newBuilder();
        builder.setVer(1);
        builder.setUid(uid);
        builder.setOperation(Im.Operation.C2C_MESSAGE_PULL);
        builder.setSeq(msgSeq);
        builder.setChecksum(-835027471);
        builder.setTimestamp(System.currentTimeMillis());
        builder.setBody(serializeMsgSync(uid, clientSyncSeq));
        builder.setCallid(callId);
        builder.setSipFrom(sipFrom);
        return builder.build();
    }

    /**
     * Writes the SendMsgReq into an in-memory stream and copies the bytes into a ByteString; if
     * the write throws IOException the stack trace is printed and null is returned.
     */
    @Nullable
    private static ByteString serializeSendMsg(final int uid, final YYMessage msg) {
        Sendmsg.SendMsgReq sendMsgReq = buildSendMsgReq(uid, msg);
        ByteArrayOutputStream output = new ByteArrayOutputStream();

        ByteString byteString = null;
        try {
            sendMsgReq.writeTo(output);
            byteString = ByteString.copyFrom(output.toByteArray());
        } catch (IOException e) {
            e.printStackTrace();
        }

        return byteString;
    }

    /**
     * Same write-then-copy steps as serializeSendMsg, for a MsgSyncReq; the int uid from the
     * caller arrives widened to long.
     */
    @Nullable
    private static ByteString serializeMsgSync(long from, long clientSyncSeq) {
        MsgSync.MsgSyncReq req = buildMsgSyncReq(from, clientSyncSeq);
        ByteArrayOutputStream output = new ByteArrayOutputStream();

        ByteString byteString = null;
        try {
            req.writeTo(output);
            byteString = ByteString.copyFrom(output.toByteArray());
        } catch (IOException e) {
            e.printStackTrace();
        }
        return byteString;
    }

    @NonNull
    public static Sendmsg.SendMsgReq buildSendMsgReq(final int uid, final YYMessage msg) {
        Sendmsg.SendMsgReq.Builder builder = Sendmsg.SendMsgReq.newBuilder();
        builder.setRouteHead(buildRoutingHead(msg.chatId));
        builder.setMsg(buildMsg(uid, msg));
        return builder.build();
    }

    private static Sendmsg.RoutingHead buildRoutingHead(long chatId) {
        Sendmsg.RoutingHead.Builder builder = Sendmsg.RoutingHead.newBuilder();
        Sendmsg.C2C c2c = Sendmsg.C2C.newBuilder().setTo(chatId).build();
        builder.setC2C(c2c);
        return builder.build();
    }

    /**
     * The message's seq becomes the client-side message sequence in the head, and the body takes
     * whatever elements msg.msgElems holds at call time.
     */
    private static MsgOuterClass.Msg buildMsg(int uid, YYMessage msg) {
        MsgOuterClass.Msg.Builder builder = MsgOuterClass.Msg.newBuilder();

        // The head's "to" is the full long chatId, matching the routing head.
        MsgOuterClass.MsgHead msgHead = buildMsgHead(uid, builder, msg.chatId, msg.seq);
        builder.setMsgHead(msgHead);

        MsgOuterClass.MsgBody msgBody = buildMsgBody(msg);
        builder.setMsgBody(msgBody);

        return builder.build();
    }

    /**
     * Sets sender to uid, recipient to the given id, a fixed message type of 1 and the client
     * sequence. The head is also placed on the passed Msg builder, and buildMsg then sets the
     * returned head again, so the final Msg carries this head either way.
     */
    private static MsgOuterClass.MsgHead buildMsgHead(int uid, MsgOuterClass.Msg.Builder builder, long to, long msgSeq) {
        MsgOuterClass.MsgHead.Builder headBuilder = MsgOuterClass.MsgHead.newBuilder();
        headBuilder.setFrom(uid);
        headBuilder.setTo(to);
        headBuilder.setMsgType(1);
        headBuilder.setMsgSeqClient(msgSeq);
        builder.setMsgHead(headBuilder.build());
        return headBuilder.build();
    }

    /**
     * Elements are copied only when msg.msgElems is non-null and non-empty; otherwise the body is
     * built with no elements rather than failing.
     */
    private static MsgOuterClass.MsgBody buildMsgBody(YYMessage msg) {
        MsgOuterClass.MsgBody.Builder bodyBuilder = MsgOuterClass.MsgBody.newBuilder();

        if (msg.msgElems != null && msg.msgElems.size() > 0) {
            bodyBuilder.addAllElems(msg.msgElems);
        }

        return bodyBuilder.build();
    }

    /**
     * Turns an empty list into null, so fillMessageElems stores null in msgElems when the message
     * type yields no element; buildMsgBody accepts that null.
     */
    public static List<MsgOuterClass.MsgElem> buildMsgElems(YYMessage in) {
        List<MsgOuterClass.MsgElem> elemList = buildMsgElemList(in);
        if (elemList.size() <= 0) {
            return null;
        }
        return elemList;
    }

    @NonNull
    private static List<MsgOuterClass.MsgElem> buildMsgElemList(YYMessage in) {
        List<MsgOuterClass.MsgElem> elemList = new ArrayList<MsgOuterClass.MsgElem>();

        MsgOuterClass.MsgElem.Builder builder = MsgOuterClass.MsgElem.newBuilder();

        // Parses the content into a typed message. Only types 7, 11 and 20 use the result, and
        // each first checks its class, so content of the wrong kind yields no element.
        YYMessage orgMsg = YYMessage.getInstanceAndValidate(in.content);

        // A single case runs, so the list ends with zero or one element. Example: type 0 with
        // content "hi" gives one Text element whose str is "hi". Type 11 whose parsed content is
        // not a TextOneRedStarMessage gives an empty list. Types 21, 22 and any unlisted type add
        // nothing.
        switch (in.msgType) {
            case 0:
                builder.setText(buildTextElem(in.content));
                elemList.add(builder.build());
                break;
            case 7:
                if (orgMsg instanceof YYMissCallMessage) {
                    YYMissCallMessage msg = (YYMissCallMessage) orgMsg;
                    builder.setC2CMissCall(
                            buildMissCallElem(msg.getMissCallType(), msg.getMissCallSenderUid(), msg.getMissCallFlag(), msg.getMissCallDrscId()));
                    elemList.add(builder.build());
                }
                break;
            case 11:
                if (orgMsg instanceof TextOneRedStarMessage) {
                    TextOneRedStarMessage msg = (TextOneRedStarMessage) orgMsg;
                    builder.setC2CRedStar(buildRedStarElem(msg.mUnread, msg.mPushType, msg.mIMAction));
                    elemList.add(builder.build());
                }
                break;
            case 20:
                if (orgMsg instanceof TextOneFreeSmsResultMessage) {
                    TextOneFreeSmsResultMessage msg = (TextOneFreeSmsResultMessage) orgMsg;
                    builder.setC2CFreeSmsResult(buildFreeSmsResultElem(msg.friendsPhone, msg.smsTag, msg.smsResult));
                    elemList.add(builder.build());
                }
                break;
            case 21:
                if (orgMsg instanceof YYCPaaSCallMessage) {

                }
                break;
            case 22:
                if (orgMsg instanceof YYCPaaSCallMessage) {

                }
                break;

            default:
        }
        return elemList;
    }

    /**
     * Puts the raw content string into a text element unchanged.
     */
    public static MsgElems.Text buildTextElem(String content) {
        MsgElems.Text.Builder textBuilder = MsgElems.Text.newBuilder();
        textBuilder.setStr(content);
        return textBuilder.build();
    }

    /**
     * Copies the friend's phone, SMS tag and result flag of a free-SMS outcome into its element.
     */
    public static MsgElems.C2CFreeSmsResult buildFreeSmsResultElem(String friendsPhone, String smsTag, boolean smsResult) {
        MsgElems.C2CFreeSmsResult.Builder builder = MsgElems.C2CFreeSmsResult.newBuilder();
        builder.setFriendsPhone(friendsPhone);
        builder.setSmsTag(smsTag);
        builder.setSmsResult(smsResult);
        return builder.build();
    }

    /**
     * Copies the unread count, push type and IM action into a red-star element as given.
     */
    public static MsgElems.C2CRedStar buildRedStarElem(int unread, int pushType, int imAction) {
        MsgElems.C2CRedStar.Builder redStarBuilder = MsgElems.C2CRedStar.newBuilder();
        redStarBuilder.setUnread(unread);
        redStarBuilder.setPushType(pushType);
        redStarBuilder.setImAction(imAction);
        return redStarBuilder.build();
    }

    /**
     * Copies the missed-call type, sender uid, flag and drsc id into the element without checking
     * them.
     */
    public static MsgElems.C2CMissCall buildMissCallElem(int calltype, long senderuid, int flag, long drscid) {
        MsgElems.C2CMissCall.Builder missCallBuilder = MsgElems.C2CMissCall.newBuilder();
        missCallBuilder.setCalltype(calltype);
        missCallBuilder.setSenderuid(senderuid);
        missCallBuilder.setFlag(flag);
        missCallBuilder.setDrscid(drscid);
        return missCallBuilder.build();
    }

    /**
     * The caller's uid is stored as the sync request's uid next to the client's current message
     * sequence.
     */
    public static MsgSync.MsgSyncReq buildMsgSyncReq(long from, long clientSyncSeq) {
        MsgSync.MsgSyncReq.Builder reqBuilder = MsgSync.MsgSyncReq.newBuilder();
        reqBuilder.setUid(from);
        reqBuilder.setCurClientMsgSeq(clientSyncSeq);
        return reqBuilder.build();
    }
}
