/*
 * Queues outgoing chat messages, gives each a sequence number, records them through MessageUtils
 * and ChatDbUtils, and sends them over the SdkConnection, retrying until an ack arrives or five
 * minutes of retries pass. sendMessage and resendMessage add SendInfo entries to sendQueue, and a
 * resendTask ticking every 100 ms on the IM handler calls sendNext, which sends only the head
 * entry once its wait has elapsed, so queued messages go out one at a time in order. Acks,
 * timeouts and the non-network message types all end in updateSendStatus, which removes the entry,
 * stores the new status and notifies listeners. Nothing is sent until pause() or resume() clears
 * waitingOfflineFetch; queueLock guards sendQueue and timeLock guards the message clock anchor.
 */
package com.yy.sdk.module.msg;

import android.content.Context;
import android.content.OperationApplicationException;
import android.os.Handler;
import android.os.RemoteException;
import android.os.SystemClock;

import com.cmcm.im.protobuf.ImMessageCodec;
import com.cmcm.im.protobuf.ImResponseParser;
import com.cmcm.im.protobuf.bean.Im;
import com.cmcm.im.protobuf.bean.Sendmsg;
import com.yy.iheima.chat.MessageVersionFilter;
import com.yy.iheima.content.ChatDbUtils;
import com.yy.iheima.content.MessageUtils;
import com.yy.iheima.datatypes.YYMessage;
import com.yy.iheima.datatypes.YYMissCallMessage;
import com.yy.iheima.datatypes.YYSubAccountRNMessage;
import com.yy.sdk.protocol.imchat.ChatMessage;
import com.yy.sdk.protocol.imchat.message.ChatMessageFromUser;
import com.yy.sdk.stat.IMStatManager;
import com.yy.sdk.util.DebugHelper;
import com.yy.sdk.util.SdkLog;
import com.yy.sdk.util.ThreadHandlers;
import com.yy.yymeet.message.SearchMsgManager;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sg.bigo.svcapi.SdkConnection;
import sg.bigo.svcapi.UserConfig;
import sg.bigo.svcapi.proto.ProtoCallback;
import sg.bigo.svcapi.proto.ProtoCodec;

public class MessageSender2 implements ProtoCallback {

    private Context context;
    private SdkConnection connection;
    private UserConfig appInfo;
    private MsgManager msgContext;
    private LastMsgManager seqStore;
    /**
     * Shared MessageSaver used both to store messages that bypass the queue and to tell listeners
     * about status and time changes.
     */
    private MessageSaver notifier;

    /**
     * Last value handed out by nextSeq; 0 means it has not yet been seeded from seqStore, and
     * reset() sets it back to 0 so the next call seeds it again.
     */
    private long seq = 0;
    /**
     * Starts true, and while true both startSend2 and pollSendInfo return without sending, so
     * queued messages wait; only pause() and resume() set it to false.
     */
    private boolean waitingOfflineFetch = true;

    /**
     * elapsedRealtime when pause() ran, or 0 when not paused; resume() uses it to push retry
     * timestamps forward by the paused span.
     */
    private long pauseTime;
    private byte[] timeLock = new byte[0];
    /**
     * Anchor pairing a wall-clock message time with the elapsedRealtime at which it was set; null
     * until getNextMsgTime or setMsgSendTime first creates it.
     */
    private ServerTime serverTime;

    /**
     * Optional; every use is null-checked, so stats are simply skipped until setSendStat is
     * called.
     */
    private IMStatManager sendStat;

    private final Object queueLock = new Object();
    private final HashMap<Long, Object> pendingByKey;
    /**
     * FIFO of entries awaiting an ack; only index 0 is ever sent or retried, and putSendInfo keeps
     * at most one entry per seq.
     */
    private List<SendInfo> sendQueue = new ArrayList<SendInfo>();

    /**
     * Minimum wait after the previous attempt before the head is sent again, indexed by retryCount
     * - 1 and wrapping, so retryCount 1 waits 500 ms, 5 waits 10000 ms and 6 is back to 500 ms.
     */
    private static final int[] RESEND_TIMEOUTS = new int[] {500, 1000, 3000, 5000, 10000};
    private static final int RESEND_TIMEOUT_COUNT = RESEND_TIMEOUTS.length;

    /**
     * IM message handler; every posted runnable, including resendTask and postStatus updates, runs
     * on its thread.
     */
    private Handler handler;
    /**
     * Ticks every 100 ms while entries remain; each tick lets pollSendInfo decide whether the head
     * is due, and removing pending callbacks first keeps a single tick scheduled.
     */
    private Runnable resendTask = new Runnable() {
        @Override
        public void run() {
            sendNext();
            if (!sendQueue.isEmpty()) {
                handler.removeCallbacks(resendTask);
                handler.postDelayed(resendTask, 100);
            }
        }
    };

    public MessageSender2(Context context, SdkConnection connection,
                          UserConfig appInfo, MsgManager msgContext, LastMsgManager seqStore) {
        this.context = context;
        this.connection = connection;
        this.appInfo = appInfo;
        this.msgContext = msgContext;
        this.seqStore = seqStore;
        // notifier and handler both come from process-wide singletons, so several senders would
        // share them.
        notifier = MessageSaver.getInstance(context, msgContext);
        pendingByKey = new HashMap<Long, Object>();
        // Registers this object with the connection for uri 672 before any sending starts.
        this.connection.registerListener(672, this);
        handler = ThreadHandlers.getImMsgHandler();
    }

    public void setSendStat(IMStatManager pushStat) {
        this.sendStat = pushStat;
    }

    /**
     * Abandons all outstanding sends: stored unsent and pending rows are marked failed, then every
     * queued entry is marked failed and announced. The database exceptions are swallowed so the
     * in-memory cleanup below always runs. The timer is left armed; its next tick finds the empty
     * queue and stops itself in pollSendInfo.
     */
    public void reset() {
        try {
            ChatDbUtils.markUnsentAsFailed(context);
            MessageUtils.markPendingAsFailed(context);
        } catch (Exception e) {
            // ignore
        }

        synchronized (pendingByKey) {
            pendingByKey.clear();
        }

        synchronized (queueLock) {
            while (!sendQueue.isEmpty()) {
                SendInfo sendInfo = sendQueue.remove(0);
                sendInfo.message.status = YYMessage.STATUS_FAILED;
                notifier.notifyStateChanged(sendInfo.message);
            }
        }

        // Forces nextSeq to re-seed from the persisted last seq on its next call.
        seq = 0;
    }

    /**
     * Records when sending paused and cancels the timer; queued entries stay in place for
     * resume().
     */
    public void pause() {
        waitingOfflineFetch = false;
        pauseTime = SystemClock.elapsedRealtime();
        stopResendTimer2();
    }

    public void resume() {
        waitingOfflineFetch = false;
        // Entries already sent once get their start and last-retry times moved forward by the
        // pause length, so a 60 s pause turns startTime 1000 and lastRetryTime 4000 into 61000 and
        // 64000, keeping the pause out of both the per-retry wait and the five-minute limit.
        // Entries with retryCount 0 need no shift because pollSendInfo sets their startTime on
        // first send.
        if (pauseTime > 0) {
            long diff = SystemClock.elapsedRealtime() - pauseTime;
            synchronized (queueLock) {
                for (int i = 0; i < sendQueue.size(); i++) {
                    SendInfo sendInfo = sendQueue.get(i);
                    if (sendInfo.retryCount > 0) {
                        sendInfo.startTime += diff;
                        sendInfo.lastRetryTime += diff;
                    }
                }
            }
        }
        pauseTime = 0;
        startSend2();
    }

    /**
     * Replaces the clock anchor with the given time pinned to the current elapsedRealtime. When
     * the anchor it replaces was only a local estimate (isServerTime false), queued new messages
     * are re-timed against the new anchor; updateSendStatus always passes false, so each anchor it
     * sets can itself be replaced this way later.
     */
    public void setMsgSendTime(long serverTime, boolean isServerTime) {
        synchronized (timeLock) {
            ServerTime old = this.serverTime;
            this.serverTime = new ServerTime();
            this.serverTime.isServerTime = isServerTime;
            this.serverTime.time = serverTime;
            this.serverTime.elapsedRealtime = SystemClock.elapsedRealtime();
            SdkLog.verbose("textone-message", "setMsgSendTime, mServerTime[" + this.serverTime.toString() +
                    "], serverTime=" + serverTime);
            if (old != null && !old.isServerTime) {
                long diff = this.serverTime.elapsedRealtime - old.elapsedRealtime;
                SdkLog.warn("textone-message", "begin to update time: " +
                        this.serverTime.time + ", isServerTime: " + isServerTime);
                updateMsgTimes(old.time, this.serverTime.time, diff);
            }
        }
    }

    /**
     * Returns the later of the wall clock and the anchored message clock, e.g. now 1000 and
     * getNextMsgTime 1200 gives 1200, so a new message never sorts before earlier ones.
     */
    public long getSendTime() {
        long sendTime = System.currentTimeMillis();
        long nextTime = getNextMsgTime();
        if (sendTime <= nextTime) {
            sendTime = nextTime;
        }
        return sendTime;
    }

    /**
     * Lazily builds a local anchor the first time: the wall clock, raised to one past the newest
     * known message timestamp, taken from seqStore when it has one and otherwise from the latest
     * stored message. E.g. now 5000 and last timestamp 7000 gives an anchor of 7001 and a return
     * of 7002. Later calls extrapolate from the anchor by elapsed real time.
     */
    public long getNextMsgTime() {
        synchronized (timeLock) {
            if (serverTime == null) {
                serverTime = new ServerTime();
                serverTime.isServerTime = false;
                serverTime.time = System.currentTimeMillis();
                LastMsgManager.LastMsgInfo lastMsgInfo = seqStore.getLastMsgSimpleInfo((byte) 1);
                if (lastMsgInfo != null) {
                    if (serverTime.time <= lastMsgInfo.timestamp) {
                        serverTime.time = lastMsgInfo.timestamp + 1;
                    }
                } else {
                    YYMessage lastMsg = MessageUtils.getLatestMessage(context);
                    if (lastMsg != null) {
                        if (serverTime.time <= lastMsg.time) {
                            serverTime.time = lastMsg.time + 1;
                        }
                    }
                }
                serverTime.elapsedRealtime = SystemClock.elapsedRealtime();
                return serverTime.time + 1;
            } else {
                return serverTime.getTime();
            }
        }
    }

    /**
     * For each queued entry not created by resendMessage, keeps its distance from the anchor in
     * real elapsed time. With the old anchor 10000 set at elapsed 500, a message at 10300, and the
     * new anchor 20000 set at elapsed 1500 (diff 1000): timediff 300, realdiff 700, new time
     * 19300, i.e. 700 ms before the new anchor.
     */
    private void updateMsgTimes(long oldTime, long newTime, long diff) {
        List<YYMessage> messages = new ArrayList<YYMessage>();
        Map<Long, YYMessage> chatMessages = new HashMap<Long, YYMessage>();
        synchronized (queueLock) {
            for (int i = 0; i < sendQueue.size(); i++) {
                SendInfo sendInfo = sendQueue.get(i);
                if (!sendInfo.existing) {
                    long timediff = sendInfo.message.time - oldTime;
                    long realdiff = diff - timediff;
                    long time = newTime - realdiff;
                    sendInfo.message.time = time;
                    messages.add(sendInfo.message);
                    YYMessage chatMsg = chatMessages.get(sendInfo.message.chatId);
                    // Keeps only the newest re-timed message per chat so each chat's last-message
                    // row is updated once.
                    if (chatMsg == null || sendInfo.message.time > chatMsg.time) {
                        chatMessages.put(sendInfo.message.chatId, sendInfo.message);
                    }
                }
            }
        }

        // The database writes and notification run after queueLock is released, using the list
        // gathered under it.
        MessageUtils.insertMessages(context, messages);
        for (YYMessage chatMsg : chatMessages.values()) {
            ChatDbUtils.updateChatLastMsg(context, chatMsg);
        }
        notifier.notifyMessagesChanged(messages);
    }

    /**
     * Adds an entry at the tail, first removing any entry with the same seq so a message is never
     * queued twice; breaking right after the remove avoids continuing the iteration over a
     * modified list.
     */
    private void putSendInfo(SendInfo sendInfo) {
        if (sendInfo == null) {
            SdkLog.error("textone-message", "putSenInfo error. sendInfo is null");
            return;
        }

        synchronized (queueLock) {
            for (SendInfo info : sendQueue) {
                if (info.seq == sendInfo.seq) {
                    sendQueue.remove(info);
                    break;
                }
            }
            sendQueue.add(sendInfo);
        }
    }

    /**
     * Linear search by seq; returns null when the entry is already gone, e.g. after a timeout,
     * reset or earlier ack.
     */
    private SendInfo removeSendInfo(long seq) {
        synchronized (queueLock) {
            for (int i = 0; i < sendQueue.size(); i++) {
                SendInfo info = sendQueue.get(i);
                SdkLog.verbose("textone-message", "info.seq=" + info.seq + ", seq=" + seq);
                if (info.seq == seq) {
                    return sendQueue.remove(i);
                }
            }
        }
        return null;
    }

    /**
     * Returns the head entry only when it is due for a send, otherwise null, and stops the timer
     * when nothing can be sent. For a fresh entry (retryCount 0) timeout and lastSpendTime are
     * both 0, so the retry branch fires at once, setting retryCount to 1. allSpendTime is measured
     * up to the last retry, not to now. Once five minutes have been spent and the current wait is
     * also over, every queued entry is failed, not only the head.
     */
    private SendInfo pollSendInfo() {
        SendInfo sendInfo = null;
        List<SendInfo> timeoutActions = new ArrayList<SendInfo>();
        synchronized (queueLock) {
            if (sendQueue.isEmpty()) {
                stopResendTimer2();
                return null;
            }

            if (waitingOfflineFetch) {
                SdkLog.info("textone-message", "=====getSendInfo(), " +
                        "wait fetch offline msg, stopResendTimer()");
                stopResendTimer2();
                return null;
            }

            sendInfo = sendQueue.get(0);
            // A null entry at the head is dropped so it cannot block the queue; the next tick
            // looks at the new head.
            if (sendInfo == null) {
                sendQueue.remove(0);
                return null;
            }

            long postTime = SystemClock.elapsedRealtime();
            long allSpendTime = 0;
            long lastSpendTime = 0;
            long timeout = 0;
            if (sendInfo.retryCount > 0) {
                allSpendTime = sendInfo.lastRetryTime - sendInfo.startTime;
                lastSpendTime = postTime - sendInfo.lastRetryTime;
                // Example: retryCount 2 gives RESEND_TIMEOUTS[1] = 1000, so the head is resent
                // only once 1000 ms have passed since lastRetryTime.
                timeout = RESEND_TIMEOUTS[(sendInfo.retryCount - 1) % RESEND_TIMEOUTS.length];
            } else {
                sendInfo.startTime = postTime;
            }
            SdkLog.verbose("textone-message", "allSpendTime=" + allSpendTime + ", " +
                    "lastSpendTime=" + lastSpendTime + ", " + "timeout=" + timeout);
            if (allSpendTime >= 5 * 60 * 1000 && lastSpendTime >= timeout) {
                // on timeout, every queued message is marked as failed
                SdkLog.verbose("textone-message", "msg send timeout, msg seq=" + sendInfo.seq);
                timeoutActions.addAll(sendQueue);
                sendInfo = null;
            } else if (allSpendTime < 5 * 60 * 1000 && lastSpendTime >= timeout) {
                sendInfo.retryCount++;
                sendInfo.lastRetryTime = postTime;
            } else {
                sendInfo = null;
            }
        }

        // Failures are applied after queueLock is released, so the database updates and
        // notifications in updateSendStatus run outside the lock.
        for (SendInfo si : timeoutActions) {
            SdkLog.warn("textone-message", "send fail for timeout, seq:" + si.seq);
            updateSendStatus(si.seq, YYMessage.STATUS_FAILED, 0);
        }
        return sendInfo;
    }

    /**
     * Synchronized on this object, so concurrent callers never get the same seq. On first use
     * after creation or reset, the stored last seq's high 32 bits are compared with the configured
     * prefix: if lower, numbering restarts at prefix << 32; otherwise it continues at stored + 1.
     * E.g. prefix 3 with stored 0x200000010 gives 0x300000000, while stored 0x300000010 gives
     * 0x300000011. Every value is persisted before it is returned.
     */
    public synchronized long nextSeq() {
        if (seq == 0) {
            long max = seqStore.getLastSendSeq();
            // the high 32 bits of a seq carry the prefix
            long prefix = max & 0xFFFFFFFF00000000L;
            prefix >>= 32;
            if (prefix < appInfo.getSeqPrefix()) {
                seq = (appInfo.getSeqPrefix() & 0xffffffffL) << 32;
            } else {
                seq = max + 1;
            }
        } else {
            seq++;
        }
        seqStore.setLastSendSeq(seq);
        return seq;
    }

    /**
     * Defers the resend to the handler thread, where resendMessage calls startSend2 directly.
     */
    public void postSendExisting(final YYMessage message) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                resendMessage(message);
            }
        });
    }

    /**
     * Builds an inbound message and only stores it through the notifier; nothing is queued or
     * sent.
     */
    public void sendRnMessage(String content) {
        YYMessage msg = buildRnMessage(content);
        notifier.saveMessage(msg);
    }

    public void sendTextMessage(String content) {
        YYMessage msg = buildTextMessage(content);
        notifier.saveMessage(msg);
    }

    /**
     * Builds an inbound, unshown message whose time, seq and serverSeq all come from the current
     * wall clock; uid is chatId cast to int.
     */
    private YYMessage buildTextMessage(String content) {
        YYMessage msg = new YYMessage();
        msg.content = content;
        msg.chatId = 16017917500l;
        msg.uid = (int) msg.chatId;
        msg.direction = YYMessage.DIR_INBOUND;
        msg.status = YYMessage.STATUS_UNSHOWN;
        msg.time = System.currentTimeMillis();
        msg.seq = System.currentTimeMillis();
        msg.serverSeq = System.currentTimeMillis();
        msg.totalMsgs = 1;
        msg.serviceType = YYMessage.SERVICE_TYPE_WEIHUI;
        return msg;
    }

    /**
     * Same shape as buildTextMessage but with content set by initHardCodeRNMsg; sendMessage also
     * diverts messages with this chatId to saveMessage rather than the queue.
     */
    private YYMessage buildRnMessage(String content) {
        YYSubAccountRNMessage msg = new YYSubAccountRNMessage();
        msg.initHardCodeRNMsg(content);
        msg.chatId = 1000000L;
        msg.uid = (int) msg.chatId;
        msg.direction = YYMessage.DIR_INBOUND;
        msg.status = YYMessage.STATUS_UNSHOWN;
        msg.time = System.currentTimeMillis();
        msg.seq = System.currentTimeMillis();
        msg.serverSeq = System.currentTimeMillis();
        msg.totalMsgs = 1;
        msg.serviceType = YYMessage.SERVICE_TYPE_WEIHUI;
        return msg;
    }

    /**
     * Marks the message waiting, ensures it has a seq, stores it when it is a WEIHUI,
     * non-missed-call message, then queues it and schedules sending on the handler. Returns the
     * new local row id, or -1 when no row was created or the message was diverted. Storage errors
     * are only logged, so the message is still queued.
     */
    public long sendMessage(YYMessage message) {
        long localMsgId = -1;

        message.status = YYMessage.STATUS_WATING;
        // A missing seq, or one MessageUtils.isValidTimestamp rejects, is replaced with a fresh
        // nextSeq value.
        if (message.seq == 0 || !MessageUtils.isValidTimestamp(message.seq)) {
            message.seq = nextSeq();
        }

        if (!(message instanceof YYMissCallMessage)) {
            try {
                if (message.serviceType == YYMessage.SERVICE_TYPE_WEIHUI) {
                    localMsgId = MessageUtils.createMessageWithChatId(context, message, message.chatId);
                    if (localMsgId > 0) {
                        // Listeners hear of the new message only when the chat's last-message row
                        // actually changed.
                        if (ChatDbUtils.updateChatLastMsg(context, message))
                            notifier.notifyStateChanged(message);
                        // For this chatId the message is re-saved as a fresh YYMessage.getInstance
                        // copy with status unshown, and the method returns before queuing, so
                        // nothing goes to the network.
                        if (message.chatId == 1000000L) {
                            message.status = YYMessage.STATUS_UNSHOWN;
                            YYMessage saveMessage = YYMessage.getInstance(message.content);
                            saveMessage.copy(message);
                            notifier.saveMessage(saveMessage);
                            return -1;
                        }
                        List<YYMessage> messages = new ArrayList<YYMessage>();
                        messages.add(message);
                        SearchMsgManager.getInstance().addMessages(messages);
                    }
                }
            } catch (RemoteException e) {
                SdkLog.warn("textone-message", "MsgSenderV3#queueSendMessage", e);
            } catch (OperationApplicationException e) {
                SdkLog.warn("textone-message", "MsgSenderV3#queueSendMessage", e);
            } catch (Exception e) {
                SdkLog.warn("textone-message", "MsgSenderV3#queueSendMessage", e);
            }
        }

        SendInfo sendInfo = new SendInfo();
        sendInfo.seq = message.seq;
        sendInfo.message = message;
        sendInfo.existing = false;
        sendInfo.retryCount = 0;
        sendInfo.lastRetryTime = 0;
        sendInfo.startTime = SystemClock.elapsedRealtime();

        SdkLog.info("textone-message", "MsgSender#send seq=" + sendInfo.seq + ", id=" + message.id);

        // Debug builds fail fast on a zero seq; release builds queue it as is.
        if (DebugHelper.enabled && sendInfo.seq == 0) {
            throw new IllegalArgumentException("sending message's seq is zero:" + message.content);
        }

        // Messages the version filter rejects stay stored with status waiting but never enter the
        // queue.
        if (MessageVersionFilter.isMessageAllowed(message, context)) {
            putSendInfo(sendInfo);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    startSend2();
                }
            });
        }
        return localMsgId;
    }

    /**
     * Re-queues a stored message, marked existing so updateMsgTimes leaves its time alone. A
     * message without a seq takes the stored row's seq, found by id (only for WEIHUI messages),
     * and the resend is dropped with an error log when no row is found.
     */
    private void resendMessage(YYMessage message) {
        if (message.seq == 0) {
            YYMessage existing = null;
            if (message.serviceType == YYMessage.SERVICE_TYPE_WEIHUI) {
                existing = MessageUtils.getMessageById(context, message.id);
            }

            if (existing == null) {
                SdkLog.error("textone-message", "send existing msg not exist! id=" + message.id + ",content=" + message.content);
                return;
            }
            message.seq = existing.seq;
        }

        if (message.seq == 0 || !MessageUtils.isValidTimestamp(message.seq)) {
            message.seq = nextSeq();
        }

        message.status = YYMessage.STATUS_WATING;
        if (message.serviceType == YYMessage.SERVICE_TYPE_WEIHUI) {
            MessageUtils.updateMessage(context, message);
            ChatDbUtils.updateChatLastMsg(context, message);
            notifier.notifyStateChanged(message);
        }

        SendInfo sendInfo = new SendInfo();
        sendInfo.seq = message.seq;
        sendInfo.message = message;
        sendInfo.existing = true;
        sendInfo.retryCount = 0;
        sendInfo.lastRetryTime = 0;
        sendInfo.startTime = SystemClock.elapsedRealtime();

        SdkLog.info("textone-message", "MsgSender#sendExisting seq=" + sendInfo.seq + ", id=" + message.id + ", prevSeq=" + message.prevSeq);

        if (DebugHelper.enabled && sendInfo.seq == 0) {
            throw new IllegalArgumentException("[DEBUG]sending message's seq is zero:" + message.content);
        }

        if (MessageVersionFilter.isMessageAllowed(message, context)) {
            putSendInfo(sendInfo);
            // Called directly rather than posted, since postSendExisting already runs this on the
            // handler thread.
            startSend2();
        }
    }

    /**
     * Drops the queued entry with this message's seq without changing its status or stored row; an
     * unknown seq is a no-op.
     */
    public void onMsgCallback(YYMessage message) {
        if (message == null) {
            SdkLog.error("textone-message", "callbackMsg error. msg is null");
            return;
        }

        SdkLog.verbose("textone-message", "callbackMsg callback msg, " + message.toString()
                + ", seq=" + message.seq);
        removeSendInfo(message.seq);
    }

    @Override
    public void onPacket(int uri, ByteBuffer proto, boolean isReconnected) {
    }

    /**
     * Arms the timer and sends at once, so a first attempt does not wait for the 100 ms tick; does
     * nothing while waitingOfflineFetch is set.
     */
    private void startSend2() {
        if (waitingOfflineFetch) {
            SdkLog.info("textone-message", "=====startSend(), " +
                    "wait fetch offline msg, stopResendTimer()");
            return;
        }

        startResendTimer();
        sendNext();
    }

    private void startResendTimer() {
        handler.removeCallbacks(resendTask);
        handler.postDelayed(resendTask, 100);
        SdkLog.info("textone-message", "MsgSender.startResendTimer");
    }

    /**
     * Null-checked because the handler is assigned last in the constructor.
     */
    private void stopResendTimer2() {
        if (handler != null) {
            handler.removeCallbacks(resendTask);
            SdkLog.info("textone-message", "MsgSender.stopResendTimer");
        }
    }

    /**
     * Sends the due head entry, if any, and on its first send moves its status up to SENDING,
     * storing it and notifying for WEIHUI non-missed-call messages. Returns whether anything was
     * sent; resendTask ignores the result.
     */
    private boolean sendNext() {
        SendInfo sendInfo = pollSendInfo();
        if (sendInfo == null) {
            return false;
        }

        doSend(sendInfo);
        SdkLog.info("textone-message", "MsgSender.send chat message seq=" + sendInfo.seq);
        // Relies on the numeric order of the status constants, so a later status already set is
        // never pushed back to SENDING.
        if (sendInfo.message.status < YYMessage.STATUS_SENDING) {
            sendInfo.message.status = YYMessage.STATUS_SENDING;
            if (!(sendInfo.message instanceof YYMissCallMessage)) {
                if (sendInfo.message.serviceType == YYMessage.SERVICE_TYPE_WEIHUI) {
                    try {
                        MessageUtils.updateMessage(context, sendInfo.message);
                        ChatDbUtils.updateChatLastMsg(context, sendInfo.message);
                    } catch (Exception e) {
                        // safe ignore
                    }
                    notifier.notifyStateChanged(sendInfo.message);
                }
            }
        }

        return true;
    }

    /**
     * FREE_SMS and NUMBER_IMAGE messages are never put on the wire: a SENDING update is posted
     * instead, and when it runs updateSendStatus removes the entry from the queue. Other types
     * become a request whose content is a ChatMessage carrying the message text as extraInfo,
     * marshalled little-endian into a buffer of exactly its size().
     */
    private void doSend(SendInfo sendInfo) {
        int messageType = YYMessage.typeOfMessage(sendInfo.message.content);
        if (messageType == YYMessage.TYPE_FREE_SMS || messageType == YYMessage.TYPE_NUMBER_IMAGE_MESSAGE) {
            postStatus(sendInfo.message.seq, YYMessage.STATUS_SENDING, 0);
        } else {
            ChatMessageFromUser oppoChatRequest = new ChatMessageFromUser();
            oppoChatRequest.appId = appInfo.getAppId();
            oppoChatRequest.senderUid = appInfo.getUid();
            oppoChatRequest.sendSeqId = sendInfo.seq;
            oppoChatRequest.sessionId = sendInfo.message.chatId;
            // first time send retryTimes = 0, not a retry
            oppoChatRequest.retryTimes = (short) (byte) (sendInfo.retryCount - 1);
            oppoChatRequest.chatType = ChatDbUtils.getFlag(sendInfo.message.chatId);
            oppoChatRequest.msgType = getSubType(sendInfo.message.content);
            oppoChatRequest.serviceType = sendInfo.message.serviceType;

            ChatMessage chatMessage = new ChatMessage();
            chatMessage.extraInfo = sendInfo.message.content;
            byte[] content = new byte[chatMessage.size()];
            ByteBuffer buffer = ByteBuffer.wrap(content);
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            chatMessage.marshall(buffer);

            oppoChatRequest.content = content;

            ImMessageCodec.fillMessageElems(messageType, sendInfo.message);
            // encodeRequest's return value replaces the request, so the encoded packet reflects
            // whatever ImMessageCodec produced.
            oppoChatRequest = ImMessageCodec.encodeRequest(oppoChatRequest, sendInfo.message);

            ByteBuffer req = ProtoCodec.encode(682, oppoChatRequest);
            // the send channel rotates with the retry count
            int channl = sendInfo.retryCount % RESEND_TIMEOUTS.length;
            SdkLog.info("textone-im", "uri = 682" +
                    ", Msg:[" + oppoChatRequest.toString() + ", content = " + chatMessage.extraInfo +
                    ", channel = " + channl + " ]");
            switch (channl) {
                case 0:
                    connection.sendPacket(req, 4);
                    break;

                case 1:
                    connection.sendPacket(req, 0);
                    break;

                case 2:
                    connection.sendPacket(req, 1);
                    break;

                case 3:
                    connection.sendPacket(req, 2);
                    break;

                default:
                    connection.sendPacket(req, 0);
                    break;
            }
        }
    }

    /**
     * Codes 200 and 202 both post status 3 with the server's time, and any unlisted code posts
     * status 5 and is logged. The update runs later on the handler thread and only has an effect
     * when the response seq matches a queued SendInfo.seq.
     */
    public void onSendAck(int channel, int uri, Im.Response appResponse) {
        Sendmsg.SendMsgResp resp = ImResponseParser.parseSendMsgResp(appResponse.getBody());
        SdkLog.info("textone-im", "uri = " + uri + ", " + "MsgAckHelper.removeSend ack normal "
                + appResponse.toString() + ", channel=" + channel);

        switch (resp.getCode()) {
            case 200:
                postStatus(appResponse.getSeq(), 3, resp.getServerTime());
                break;
            case 202:
                postStatus(appResponse.getSeq(), 3, resp.getServerTime());
                break;
            case 301:
            // The entry stays at the head, so it keeps being retried until another ack or the
            // five-minute timeout removes it.
            case 302:
                // acknowledged without a status change
                break;
            default:
                postStatus(appResponse.getSeq(), 5, resp.getServerTime());
                SdkLog.warn("textone-message", "MsgAckHelper unrecognized send ack " + resp.getCode());
                break;
        }
    }

    private byte getSubType(String content) {
        if (YYMessage.typeOfMessage(content) == 0) {
        }
        return 1;
    }

    /**
     * Defers the status change to the handler thread, so queue and database updates run on the
     * same thread that sends.
     */
    private void postStatus(final long seq, final int status, final long serverTime) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                updateSendStatus(seq, status, serverTime);
            }
        });
    }

    /**
     * Removes the entry first, so a duplicate ack for the same seq finds nothing and is ignored.
     * If the status is unchanged the entry is still dropped but nothing else happens. Otherwise
     * the status is applied, the ack time and stats are recorded, and for non-missed-call messages
     * the server time becomes the message time, re-anchoring the clock, before the row is stored
     * and listeners notified.
     */
    private void updateSendStatus(long seq, int status, long serverTime) {
        SendInfo sendInfo = removeSendInfo(seq);
        if (sendInfo != null && sendInfo.message.status != status) {
            sendInfo.message.status = status;
            if (sendInfo.message.direction == YYMessage.DIR_OUTBOUND && (status == YYMessage.STATUS_ACK ||
                    status == YYMessage.STATUS_FAILED)) {
                sendInfo.message.localTimeSendStop = System.currentTimeMillis();
            }
            // Only acks that carry a server time advance the recorded last-message info, both in
            // seqStore and through LastMsgManager.
            if (status == YYMessage.STATUS_ACK && serverTime > 0) {
                seqStore.setLastMsgSimpleInfo(sendInfo.message.serviceType, serverTime, seq, (byte) 0);
                LastMsgManager.updateLastMsgInfo(context, sendInfo.message.serviceType,
                        serverTime, seq, (byte) 0);
            }

            if (sendInfo.message.serviceType == YYMessage.SERVICE_TYPE_WEIHUI) {
                if (status == YYMessage.STATUS_ACK) {
                    if (sendStat != null) {
                        sendStat.sendMsgSuccess(sendInfo.message.chatId, sendInfo.retryCount);
                        long cost = SystemClock.elapsedRealtime() - sendInfo.startTime;
                        sendStat.sendMsgSuccessCost(sendInfo.message.chatId, cost);
                    }
                } else if (status == YYMessage.STATUS_FAILED) {
                    // A failure is counted only when at least one send attempt was made, so
                    // entries failed before their first send are left out.
                    if (sendStat != null && sendInfo.retryCount > 0) {
                        sendStat.sendMsgFail(sendInfo.message.chatId);
                    }
                }
            }
            if (!(sendInfo.message instanceof YYMissCallMessage)) {
                if (serverTime > 0) {
                    sendInfo.message.time = serverTime;
                    // Passing false marks this anchor as replaceable, so the next server time
                    // re-times queued new messages against it.
                    setMsgSendTime(serverTime, false);
                }
                if (sendInfo.message.serviceType == YYMessage.SERVICE_TYPE_WEIHUI) {
                    try {
                        MessageUtils.updateMessage(context, sendInfo.message);
                        ChatDbUtils.updateChatLastMsg(context, sendInfo.message);
                    } catch (Exception e) {
                        // safe ignore
                    }
                    notifier.notifyStateChanged(sendInfo.message);
                }
            }
        }
    }

    private class ServerTime {
        public long time = 0;
        public boolean isServerTime = false;
        public long elapsedRealtime = 0;

        @Override
        public String toString() {
            return "time=" + time + ", server=" + isServerTime + ", elapsedRealtime=" + elapsedRealtime;
        }

        /**
         * Adds the real time elapsed since the anchor to its time, so the result keeps advancing
         * even if the wall clock is changed; an anchor of 10000 set at elapsed 500 reads 10300 at
         * elapsed 800.
         */
        public long getTime() {
            long diff = SystemClock.elapsedRealtime() - elapsedRealtime;
            long results =  time + diff;
            SdkLog.verbose("textone-message", "ServerTime#getTime=" + results);
            return results;
        }
    }

    /**
     * existing is true only for entries queued by resendMessage. startTime and lastRetryTime
     * both use elapsedRealtime.
     */
    static class SendInfo {
        /**
         * Key for deduplication in putSendInfo, removal and ack matching; copied from message.seq
         * when the entry is created.
         */
        public long seq;
        public YYMessage message;
        public boolean existing;
        public long lastRetryTime;
        public long startTime;
        /**
         * Attempts made so far; pollSendInfo increments it just before each send, so 0 means never
         * sent, and it selects both the retry wait and the send channel.
         */
        public byte retryCount;
    }
}
