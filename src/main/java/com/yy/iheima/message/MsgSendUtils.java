/*
 * Hands outgoing messages to the service and picks their send time. sendMsg and resendMsg both put
 * the message in ChatMessageCache as sending before any service call. The first-send path then
 * reports through onSendingMsgSaved on the IM handler. getSendTime asks the service for a time
 * and, when that fails, derives one from the newest stored message, never returning less than the
 * local clock.
 */
package com.yy.iheima.message;

import com.yy.iheima.MyApplication;
import com.yy.iheima.content.MessageUtils;
import com.yy.iheima.datatypes.YYMessage;
import com.yy.iheima.outlets.MessageOutlet;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.sdk.util.SdkLog;
import com.yy.sdk.util.ThreadHandlers;

public class MsgSendUtils {

    public static void sendMsg(final YYMessage message) {
        if (message == null) {
            SdkLog.error("MsgSendUtils", "sendMsg error, message is null");
            return;
        }
        // A preset positive time is kept; only a zero or negative time gets a fresh send time.
        if (message.time <= 0) {
            message.time = getSendTime();
        }
        message.localTimeSendStart = System.currentTimeMillis();
        // The message joins the sending cache on the calling thread, before the post, so it shows
        // as sending before the service assigns an id.
        ChatMessageCache.getInstance().addSendingMessage(message);
        ThreadHandlers.getImMsgHandler().post(new Runnable() {

            public void run() {
                try {
                    // If the service is unbound, the id keeps its old value and onSendingMsgSaved
                    // is still called with it.
                    message.id = MessageOutlet.sendWithSeq(message);
                } catch (YYServiceUnboundException e) {
                    SdkLog.warn("MsgSendUtils", "sendMsg error", e);
                }
                ChatMessageCache.getInstance().onSendingMsgSaved(message);
            }
        });
    }

    public static void resendMsg(final YYMessage message) {
        if (message == null) {
            SdkLog.error("MsgSendUtils", "resendMsg error, message is null");
            return;
        }
        message.status = 5;
        ChatMessageCache.getInstance().addSendingMessage(message);
        // A message with no positive id never got a service id, so it goes through the full send
        // path; otherwise resendMessage runs on the calling thread rather than the IM handler.
        if (message.id <= 0) {
            ThreadHandlers.getImMsgHandler().post(new Runnable() {

                public void run() {
                    try {
                        message.id = MessageOutlet.sendWithSeq(message);
                    } catch (YYServiceUnboundException e) {
                        SdkLog.warn("MsgSendUtils", "sendMsg error", e);
                    }
                    ChatMessageCache.getInstance().onSendingMsgSaved(message);
                }
            });
        } else {
            try {
                MessageOutlet.resendMessage(message);
            } catch (YYServiceUnboundException e) {
                SdkLog.warn("MsgSendUtils", "resend msg error", e);
            }
        }
    }

    /**
     * 发送消息需要获取消息的发送时间 发送时间需要满足条件：
     * <p/>
     * 1、不能小于上一条信息的发送时间或者收取时间 2、不能小于本地时间的"一段时间"
     */
    public static long getSendTime() {
        long sendTime = 0;
        try {
            sendTime = MessageOutlet.getSendTime();
        } catch (YYServiceUnboundException e) {
            SdkLog.error("MsgSendUtils", "getSendTime failed, " + e.toString());
        }
        long currentTimeMillis = System.currentTimeMillis();
        // A zero result, from an unbound service or from the service itself, falls back to the
        // newest stored message time plus 1, raised to the local clock: a last time of 9000 with
        // clock 5000 gives 9001, and a last time of 1000 gives 5000.
        if (sendTime <= 0) {
            YYMessage latestMessage = MessageUtils.getLatestMessage(MyApplication.getAppContext());
            if (latestMessage != null) {
                SdkLog.warn("MsgSendUtils", "sendTime = " + sendTime + ", last message time is " + latestMessage.time
                        + ", currentTime: " + currentTimeMillis);
                sendTime = latestMessage.time + 1;
                if (sendTime < currentTimeMillis) {
                    // 时间不对，最后一条信息时间小于本地时间的一段时间
                    sendTime = currentTimeMillis;
                }
            } else {
                SdkLog.warn("MsgSendUtils", "found no message in database, return current time millis");
                sendTime = System.currentTimeMillis();
            }
        } else if (sendTime < currentTimeMillis) {
            // 时间不对，时间戳小于本地时间的一段时间
            sendTime = currentTimeMillis;
        }
        return sendTime;
    }
}
