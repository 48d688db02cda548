/*
 * Turns a message-sync response from the server into per-chat lists of YYMessage objects.
 * parseResponse walks every peer and every inner message, has ElemParser build a message from the
 * elements, then fillHeader sets direction, chat id, uid and sequence fields from the message
 * head. MsgHolder collects the results keyed by chat id and records the highest server sequence
 * seen. CPaaS SMS messages that carry media are stored as one image message per URL instead of as
 * the SMS itself.
 */
package com.cmcm.im.message;

import android.content.Context;
import android.text.TextUtils;

import com.cmcm.im.protobuf.bean.MsgOuterClass;
import com.cmcm.im.protobuf.bean.MsgSync;
import com.cmcm.request.RequestSender;
import com.yy.iheima.content.ChatDbUtils;
import com.yy.iheima.datatypes.YYCPaaSSMSMessage;
import com.yy.iheima.datatypes.YYMessage;
import com.yy.iheima.datatypes.YYSubAccountRNMessage;
import com.yy.iheima.datatypes.YYVoiceMailMessage;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.outlets.MessageOutlet;
import com.yy.sdk.module.msg.MsgCache;
import com.yy.sdk.util.SdkLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import sg.bigo.svcapi.UserConfig;

/**
 * connection supplies the local uid used to decide message direction, and helper is used only
 * after media SMS messages are split.
 */
public class MsgSyncHandler {

    private UserConfig connection;
    private RequestSender helper;
    private ElemParser elemParser;

    public MsgSyncHandler(UserConfig connection, Context context) {
        this.connection = connection;
        this.elemParser = new ElemParser();
        helper = new RequestSender(context);
    }

    /**
     * Returns null for a null response, a non-zero response code or an empty sync list, but
     * otherwise returns a holder, which may still contain no messages if every inner message was
     * skipped.
     */
    public MsgHolder parseResponse(MsgSync.MsgSyncResp response) {
        if (response == null) {
            SdkLog.warn("textone-im", "MsgSymc.MsgSyncResp is null, return null");
            return null;
        } else if (response.getCode() != 0) {
            SdkLog.error("textone-im", "!!! failed, MessageReceivedManager#parseResponseToHolder response code = " + response.getCode());
            return null;
        }

        List<MsgSync.SyncMsg> syncMsgs = response.getSyncMsgsList();
        if (syncMsgs == null || syncMsgs.isEmpty()) {
            SdkLog.warn("textone-im", "syncMsgs is null or empty, return");
            return null;
        }
        SdkLog.warn("textone-im", "syncMsgs size = " + syncMsgs.size());

        MsgHolder holder = new MsgHolder();
        YYMessage msg;

        for (MsgSync.SyncMsg syncMsg : syncMsgs) {

            // Peers with a uin of zero or below are skipped along with all of their messages.
            if (syncMsg == null || syncMsg.getPeerUin() <= 0) {
                SdkLog.warn("textone-im", "syncMsg is null or peerUin <= 0, continue");
                continue;
            }

            // msg and chatId are reset for each peer, and each handled inner message is stored
            // as soon as its header is filled. Messages that parse to null are skipped.
            msg = null;
            long chatId = 0;
            for (MsgOuterClass.Msg msgOuterClass : syncMsg.getMsgList()) {
                if (msgOuterClass == null || !msgOuterClass.hasMsgBody()) {
                    SdkLog.warn("textone-im", "msg is null or hasn't msg body, continue");
                    continue;
                }

                MsgOuterClass.MsgHead msgHead = msgOuterClass.getMsgHead();
                if (msgHead == null) {
                    SdkLog.warn("textone-im", "msgHead is null, continue");
                    continue;
                }

                List<MsgOuterClass.MsgElem> msgElems = msgOuterClass.getMsgBody().getElemsList();

                if (msgElems == null || msgElems.isEmpty()) {
                    SdkLog.warn("textone-im", "msgElems is null or empty, continue");
                    continue;
                }

                // maxSeq is raised before parsing, so a message whose elements cannot be turned
                // into a YYMessage still advances the sequence.
                holder.maxSeq = Math.max(msgHead.getMsgSeq(), holder.maxSeq);
                // Only the result for the last element of the body is used; see parseElems.
                msg = parseElems(msgElems);

                if (msg == null) {
                    SdkLog.warn("textone-im", "cannot handle this type, ignore...");
                    continue;
                }

                logReceived(msg);

                fillHeader(msg, msgHead);
                chatId = msg.chatId;
                // putMessage rejects a chatId of 0.
                holder.putMessage(chatId, msg);
            }
        }

        return holder;
    }

    /**
     * Logs only; for CPaaS SMS content it also re-reads the content to log the from and to numbers
     * and the message id.
     */
    private void logReceived(YYMessage pYYMessage) {
        if (pYYMessage == null) {
            return;
        }
        int type = YYMessage.typeOfMessage(pYYMessage.content);
        String from = null;
        String to = null;
        String messageId = null;
        // 22: CPaaS SMS message
        if (type == 22) {
            // The content is parsed again into a new instance rather than casting pYYMessage.
            YYCPaaSSMSMessage cpaasmsg = (YYCPaaSSMSMessage) YYMessage.getInstance(pYYMessage.content);
            from = cpaasmsg.getFromNumber();
            to = cpaasmsg.getToNumber();
            messageId = cpaasmsg.getMsgId();
        }
        SdkLog.warn("textone-im", "received message, type: " + type
                + ", from: " + from
                + ", to: " + to
                + ", messageId: " + messageId);
    }

    /**
     * Every element is parsed, so side effects in ElemParser run for each one, but each result
     * overwrites the previous. For a body of an SMS element followed by an element with no
     * recognised field and no text, the result is null.
     */
    private YYMessage parseElems(List<MsgOuterClass.MsgElem> msgElems) {
        YYMessage msg = null;
        for (MsgOuterClass.MsgElem elem : msgElems) {
            msg = elemParser.parse(elem);
        }
        return msg;
    }

    /**
     * Non-static inner class, because putMessage relies on splitImageMessages and the outer
     * helper.
     */
    public class MsgHolder {

        /**
         * Highest server sequence among messages with a non-empty element list, starting at 0.
         */
        public long maxSeq = 0;
        /**
         * Lists are created lazily per chat id and kept ordered through MsgCache.addSorted.
         */
        public final HashMap<Long, List<YYMessage>> messagesByChat = new HashMap<>();

        /**
         * Messages with chat id 0 are dropped with a warning, so fillHeader must run first.
         */
        public void putMessage(long chatId, YYMessage msg) {
            if (chatId == 0 || msg == null) {
                SdkLog.warn("textone-im", "ImMsgHolder#putMsg return chatId=" + chatId + " or msg=null");
                return;
            }

            List<YYMessage> msgs = messagesByChat.get(chatId);
            if (msgs == null) {
                msgs = new ArrayList<>();
                messagesByChat.put(chatId, msgs);
            }
            // When the split succeeds, the image messages are already in msgs and the SMS itself
            // is not added.
            if (!splitImageMessages(msgs, msg)) {
                MsgCache.addSorted(msgs, msg);
            }
        }
    }

    /**
     * The header is filled after parsing because the chat id of SMS and voice-mail messages comes
     * from the parsed phone number rather than from the head.
     */
    private void fillHeader(YYMessage msg, MsgOuterClass.MsgHead msgHead) {
        if (msg == null || msgHead == null) {
            return;
        }
        // The sender is truncated to int before it is compared with the local uid.
        final int peerUin = (int) msgHead.getFrom();
        // A message sent by the local user is outgoing (direction 0, status 16); any other sender
        // gives an incoming message (direction 1, status 17).
        if (connection.uid() == peerUin) {
            msg.direction = 0;
            msg.status = 16;
        } else {
            msg.direction = 1;
            msg.status = 17;
        }

        // The SMS chat id is the sender number without a leading plus, for example "+123" gives
        // 123. An empty number leaves chatId unchanged.
        if (msg instanceof YYCPaaSSMSMessage) {
            String num = ((YYCPaaSSMSMessage) msg).getFromNumber();
            if (!TextUtils.isEmpty(num)) {
                try {
                    num = num.charAt(0) == '+' ? num.substring(1) : num;
                    msg.chatId = Long.parseLong(num);
                } catch (NumberFormatException e) {
                    SdkLog.error("textone-im", "" + e);
                    // A number that is not numeric falls back to the unsigned form of the sending
                    // uin.
                    msg.chatId = ChatDbUtils.toUnsignedLong(peerUin);
                }
            }
            msg.uid = (int) ((YYCPaaSSMSMessage) msg).chatId;
        } else if (msg instanceof YYSubAccountRNMessage) {
            ((YYSubAccountRNMessage) msg).chatId = 1000000L;
            // Every RN message shares the fixed chat id 1000000, so they all end up in one list.
            msg.uid = (int) ((YYSubAccountRNMessage) msg).chatId;
        } else if (msg instanceof YYVoiceMailMessage) {
            fillVoiceMail(msg);
        } else {
            // Plain messages use the sender uin both as uid and, in unsigned form, as chat id.
            msg.uid = peerUin;
            msg.chatId = ChatDbUtils.toUnsignedLong(peerUin);
        }

        // These fields are set for every message type, whichever branch ran above.
        msg.time = msgHead.getMsgTime();
        msg.seq = msgHead.getMsgSeqClient();
        msg.serverSeq = msgHead.getMsgSeq();
        msg.totalMsgs = 1;
        msg.serviceType = 1;
    }

    private void fillVoiceMail(YYMessage msg) {
        if (!(msg instanceof YYVoiceMailMessage)) {
            SdkLog.warn("textone-im", "message is not YYVoiceMailMessage, return");
            return;
        }
        String number = ((YYVoiceMailMessage) msg).fromNumber;
        SdkLog.debug("textone-im", "voice mail, from number = " + number);
        if (!TextUtils.isEmpty(number)) {
            // The leading plus is removed before parsing, as for SMS, so "+123" gives chat id 123.
            number = number.charAt(0) == '+' ? number.substring(1) : number;
            try {
                msg.chatId = Long.parseLong(number);
            } catch (NumberFormatException e) {
                SdkLog.error("textone-im", "" + e);
            }
            // This runs even after a parse failure, so uid then takes whatever chatId already
            // held. The cast keeps only the low 32 bits.
            msg.uid = (int) msg.chatId;
        }
    }

    /**
     * Split a YYCPaaSSMSMessage which has media urls into several YYImageMessages.
     *
     * @param list the destination of the YYImageMessages.
     * @param msg  need to split.
     * @return Return true if msg is a YYCPaaSSMSMessage with media that has been replaced by YYImageMessages in list.
     * Otherwise return false when the msg need not be split.
     */
    private boolean splitImageMessages(List<YYMessage> list, YYMessage msg) {
        if (msg == null || !(msg instanceof YYCPaaSSMSMessage)) {
            return false;
        }
        YYCPaaSSMSMessage cpaasMsg = (YYCPaaSSMSMessage) msg;
        if (cpaasMsg.getMedia() == null || cpaasMsg.getMedia().isEmpty()) {
            return false;
        }
        SdkLog.warn("textone-im", "ImMsgHolder# received image message from server. " +
                "Cancel it[seq:" + msg.seq + ", time:" + msg.time + ", serverSeq:" + msg.serverSeq + ", uid:" + msg.uid + ", content:" + msg.content + "]"
                + ", and create " + cpaasMsg.getMedia().size() + " YYImageMessages as follow:");
        // Start values are moved back by media count minus one, so the images end on the SMS's own
        // values. With 3 URLs and time 100, the images get 98, 99 and 100.
        long time = msg.time - cpaasMsg.getMedia().size() + 1;
        long seq = msg.seq - cpaasMsg.getMedia().size() + 1;
        long serverSeq = msg.serverSeq - cpaasMsg.getMedia().size() + 1;
        boolean built = false;
        for (String url : cpaasMsg.getMedia()) {
            try {
                SdkLog.info("textone-im", "YYImageMessage[chatId:" + ((YYCPaaSSMSMessage) msg).chatId
                        + ", serverTime:" + time + ", serverSep:" + serverSeq + ", url:" + url + "]");
                // Each image uses chat id and sender number from the SMS and gets the current
                // time, seq and serverSeq.
                MsgCache.addSorted(list,
                        MessageOutlet.buildImageMessage(time, seq, serverSeq, ((YYCPaaSSMSMessage) msg).chatId,
                                1, url, null, cpaasMsg.getFromNumber()));
                built = true;
                // Counters advance only after a successful build, so when the second of three
                // builds fails, the images get 98 and 99.
                time++;
                seq++;
                serverSeq++;
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }
        // requestSingleItem is called with the SMS message id whether or not any image was built.
        if (helper != null) {
            helper.requestSingleItem(cpaasMsg.getMsgId(), null);
        }
        // Returns false if every build failed, so the SMS itself is stored instead.
        return built;
    }
}
