/*
 * Sends one-to-one chat messages reliably: each outgoing message gets a per-chat sequence number
 * and a previous-acknowledged sequence, and is then held in a pending table until an
 * acknowledgement arrives or its retries run out. The public entry points register a PendingSend
 * and wake a timer that runs on the IM handler thread every 100 ms and transmits at most one
 * eligible message per tick. Retries follow the resendDelays back-off, and each transmission is
 * encoded as a ChatSendRequest. Acknowledgement packets arrive through onPacket and are posted
 * back to the same handler, so status changes are serialised with sending. The pending map and key
 * set are guarded by lock, and the sequence caches by the instance monitor.
 */
package com.yy.sdk.module.msg;

import android.content.Context;
import android.content.OperationApplicationException;
import android.os.Handler;
import android.os.RemoteException;
import android.os.SystemClock;

import com.yy.iheima.content.ChatDbUtils;
import com.yy.iheima.content.MessageUtils;
import com.yy.iheima.datatypes.YYMessage;
import com.yy.iheima.datatypes.YYMissCallMessage;
import com.yy.sdk.protocol.imchat.ChatMessage;
import com.yy.sdk.protocol.imchat.ChatNormalAck;
import com.yy.sdk.protocol.imchat.ChatSendAck;
import com.yy.sdk.protocol.imchat.ChatSendRequest;
import com.yy.sdk.protocol.login.ForceOfflineNotify;
import com.yy.sdk.stat.IMStatManager;
import com.yy.sdk.util.AppUtil;
import com.yy.sdk.util.DebugHelper;
import com.yy.sdk.util.SdkLog;
import com.yy.sdk.util.ThreadHandlers;
import com.yy.yymeet.message.SearchMsgManager;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import sg.bigo.svcapi.SdkConnection;
import sg.bigo.svcapi.UserConfig;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoCallback;
import sg.bigo.svcapi.proto.ProtoCodec;
import sg.bigo.svcapi.stat.StatEvent;

public class MessageSender implements ProtoCallback {
    private SdkConnection svcClient;
    private MsgManager sdkContext;
    /**
     * Holds the same keys as pendingKeys, and both are changed together under lock;
     * pickNextPending iterates the set and reads the entry from this map.
     */
    private HashMap<MessageKey, PendingSend> pendingSends = new HashMap();
    private HashSet<MessageKey> pendingKeys = new HashSet();
    private final Object lock = new Object();
    private UserConfig seqGen;
    private MessageSaver messageStore;
    private IMStatManager statCollector;
    private Context context;
    /**
     * Per-chat cache of the next sequence to hand out, loaded lazily from ChatDbUtils and written
     * back there on every change.
     */
    private HashMap<Long, Integer> nextSeqs = new HashMap();
    /**
     * Per-chat cache of the highest server sequence acknowledged, loaded lazily; 0 means nothing
     * has been acknowledged yet.
     */
    private HashMap<Long, Integer> ackSeqs = new HashMap();
    final HashMap<Integer, Object> handlers;
    private Handler handler;
    /**
     * Indexed by the number of sends so far: after the n-th send the message waits resendDelays[n]
     * ms before the next one. The last entry is also the wait after the final send before the
     * message is failed.
     */
    private static final int[] resendDelays = new int[]{0, 1000, 3000, 5000, 10000};
    private static final int resendLimit;
    /**
     * Self-rescheduling tick: it keeps reposting itself every 100 ms while anything is pending,
     * and pickNextPending stops it once the set is empty.
     */
    private Runnable resendTask = new Runnable() {
        @Override
        public void run() {
            MessageSender.this.sendNext();
            if (!MessageSender.this.pendingKeys.isEmpty()) {
                MessageSender.this.handler.removeCallbacks(MessageSender.this.resendTask);
                MessageSender.this.handler.postDelayed(MessageSender.this.resendTask, 100L);
            }

        }
    };
    /**
     * Histogram of how many transmissions successful or failed messages needed, indexed by
     * sendCount; its length resendLimit + 1 covers counts 0 to 5.
     */
    private int[] sendCounts;
    private long totalSendTime;

    public MessageSender(Context context, SdkConnection svcClient, UserConfig seqGen, MsgManager sdkContext) {
        this.sendCounts = new int[resendLimit + 1];
        this.totalSendTime = 0L;
        this.context = context;
        this.svcClient = svcClient;
        this.seqGen = seqGen;
        this.sdkContext = sdkContext;
        this.messageStore = MessageSaver.getInstance(this.context, this.sdkContext);
        this.handlers = new HashMap();
        svcClient.registerHandler(3616, this);
        svcClient.registerHandler(5920, this);
        svcClient.registerHandler(5408, this);
        svcClient.registerHandler(436, this);
        svcClient.registerHandler(517763, this);
        this.handler = ThreadHandlers.getImMsgHandler();
    }

    @Deprecated
    public void setStatCollector(IMStatManager statCollector) {
        this.statCollector = statCollector;
    }

    /**
     * Marks every pending message FAILED and drops it. The timer is left running; its next tick
     * finds the set empty and stops itself.
     */
    public void cancelAll() {
        synchronized(this.lock) {
            this.pendingKeys.clear();
            Iterator it = this.pendingSends.entrySet().iterator();

            while(it.hasNext()) {
                Map.Entry entry = (Map.Entry)it.next();
                PendingSend ps = (PendingSend)entry.getValue();
                ps.message.status = YYMessage.STATUS_FAILED;
                this.messageStore.notifyStateChanged(ps.message);
            }

            this.pendingSends.clear();
        }
    }

    /**
     * Returns the current sequence for the chat and persists current + 1. On first use for a chat
     * it starts from the stored send sequence. If no ack is known yet, it reseeds from seqGen, and
     * if that gives 0 it falls back to uptime. Example: stored send seq 41, ack seq 40 returns 41
     * and stores 42.
     */
    private synchronized int nextSeq(long chatId) {
        if(!this.nextSeqs.containsKey(chatId)) {
            int seq = ChatDbUtils.getSendSeq(this.context, chatId);
            if(!this.ackSeqs.containsKey(chatId)) {
                this.ackSeqs.put(chatId, ChatDbUtils.getAckSeq(this.context, chatId));
            }

            if(this.ackSeqs.get(chatId).intValue() == 0) {
                seq = this.seqGen.seedSeq();
            }

            if(seq == 0) {
                seq = (int)SystemClock.uptimeMillis();
            }

            this.nextSeqs.put(chatId, Integer.valueOf(seq));
        }

        int seq1 = this.nextSeqs.get(chatId).intValue();
        this.nextSeqs.put(chatId, Integer.valueOf(seq1 + 1));
        ChatDbUtils.setSendSeq(this.context, chatId, seq1 + 1);
        return seq1;
    }

    /**
     * Moves the resend onto the IM handler thread, which is where sendExisting expects to run,
     * since it calls kickSend directly.
     */
    public void sendExistingAsync(final YYMessage message) {
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                MessageSender.this.sendExisting(message);
            }
        });
    }

    /**
     * Inserts the message into the database, except for missed-call messages, and queues it for
     * sending. The returned id stays -1 when the insert is skipped or throws.
     */
    public long sendMessage(YYMessage message) {
        message.status = YYMessage.STATUS_WATING;
        long msgId = -1L;
        if(!(message instanceof YYMissCallMessage)) {
            try {
                msgId = MessageUtils.createMessageWithChatId(this.context, message, message.chatId);
            } catch (RemoteException e) {
                SdkLog.warn("textone-message", "MsgSender#queueSendMessage", e);
            } catch (OperationApplicationException e) {
                SdkLog.warn("textone-message", "MsgSender#queueSendMessage", e);
            } catch (Exception e) {
                SdkLog.warn("textone-message", "MsgSender#queueSendMessage", e);
            }
        }

        PendingSend ps = new PendingSend();
        message.seq = this.nextSeq(message.chatId);
        if(!this.ackSeqs.containsKey(message.chatId)) {
            this.ackSeqs.put(message.chatId, ChatDbUtils.getAckSeq(this.context, message.chatId));
        }

        // prevSeq carries the last acknowledged server sequence so the receiver can order
        // messages; a chat with no ack yet sends -1 instead of 0.
        message.prevSeq = (long)this.ackSeqs.get(message.chatId).intValue();
        if(message.prevSeq == 0L) {
            message.prevSeq = -1L;
        }

        ps.seq = (int)message.seq;
        ps.prevSeq = (int)message.prevSeq;
        ps.message = message;
        ps.sendCount = 0;
        ps.lastSendTime = 0L;
        ps.sendStartTime = SystemClock.elapsedRealtime();
        SdkLog.debug("textone-message", "MsgSender#send seq=" + ps.seq + ", id=" + message.id + ", prevSeq=" + ps.prevSeq);
        if(DebugHelper.enabled && ps.seq == 0) {
            throw new IllegalArgumentException("sending message\'s seq is zero:" + message.content);
        } else {
            MessageKey key;
            synchronized(this.lock) {
                key = new MessageKey();
                key.seq = ps.seq;
                key.prevSeq = ps.prevSeq;
                // The key must match the one rebuilt from ack fields later, so chatId goes through
                // the same toInt conversion used in doSendMsg.
                key.chatId = ChatDbUtils.toInt(ps.message.chatId);
                this.pendingSends.put(key, ps);
                this.pendingKeys.add(key);
            }

            // Sending is deferred to the handler thread so that pickNextPending, doSendMsg and the
            // status updates all run on one thread.
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    MessageSender.this.kickSend();
                }
            });
            return msgId;
        }
    }

    /**
     * Resends a stored message. It reuses the stored seq/prevSeq when the caller's copy has none,
     * and allocates fresh ones only if the stored row has none either. A missing row aborts
     * quietly after logging.
     */
    private void sendExisting(YYMessage message) {
        if(message.seq == 0L) {
            YYMessage stored = MessageUtils.getMessageById(this.context, message.id);
            if(stored == null) {
                SdkLog.error("textone-message", "send existing msg not exist! id=" + message.id + ",content=" + message.content);
                return;
            }

            message.seq = stored.seq;
            message.prevSeq = stored.prevSeq;
        }

        if(message.seq == 0L) {
            message.seq = this.nextSeq(message.chatId);
            if(!this.ackSeqs.containsKey(message.chatId)) {
                this.ackSeqs.put(message.chatId, ChatDbUtils.getAckSeq(this.context, message.chatId));
            }

            message.prevSeq = (long)this.ackSeqs.get(message.chatId).intValue();
            if(message.prevSeq == 0L) {
                message.prevSeq = -1L;
            }
        }

        // The row is set back to WAITING and observers are notified before queuing, so a
        // previously failed message shows as pending again.
        message.status = YYMessage.STATUS_WATING;
        MessageUtils.updateMessage(this.context, message);
        ChatDbUtils.updateChatLastMsg(this.context, message);
        this.messageStore.notifyStateChanged(message);
        PendingSend ps = new PendingSend();
        ps.seq = (int)message.seq;
        ps.prevSeq = (int)message.prevSeq;
        ps.message = message;
        ps.sendCount = 0;
        ps.lastSendTime = 0L;
        ps.sendStartTime = SystemClock.elapsedRealtime();
        SdkLog.debug("textone-message", "MsgSender#sendExisting seq=" + ps.seq + ", id=" + message.id + ", prevSeq=" + message.prevSeq);
        if(DebugHelper.enabled && ps.seq == 0) {
            throw new IllegalArgumentException("[DEBUG]sending message\'s seq is zero:" + message.content);
        } else {
            MessageKey key;
            synchronized(this.lock) {
                key = new MessageKey();
                key.seq = ps.seq;
                key.prevSeq = ps.prevSeq;
                key.chatId = ChatDbUtils.toInt(ps.message.chatId);
                this.pendingSends.put(key, ps);
                this.pendingKeys.add(key);
            }

            this.kickSend();
        }
    }

    /**
     * Removes the entry without changing or persisting its status. The key is built exactly as at
     * queue time, so a message whose seq or prevSeq changed since then will not be found.
     */
    public void cancelSend(YYMessage message) {
        synchronized(this.lock) {
            MessageKey key = new MessageKey();
            key.seq = (int)message.seq;
            key.prevSeq = (int)message.prevSeq;
            key.chatId = ChatDbUtils.toInt(message.chatId);
            this.pendingKeys.remove(key);
            this.pendingSends.remove(key);
        }
    }

    /**
     * Starts the resend timer and sends the next pending message right away.
     */
    private void kickSend() {
        this.startResendTimer();
        this.sendNext();
    }

    /**
     * Removing any earlier posting first keeps a single 100 ms chain alive no matter how often
     * sends are kicked.
     */
    private void startResendTimer() {
        this.handler.removeCallbacks(this.resendTask);
        this.handler.postDelayed(this.resendTask, 100L);
        SdkLog.debug("textone-message", "MsgSender.startResendTimer");
    }

    private void stopResendTimer() {
        if(this.handler != null) {
            this.handler.removeCallbacks(this.resendTask);
            SdkLog.debug("textone-message", "MsgSender.stopResendTimer");
        }
    }

    /**
     * Chooses the first entry in set order that is due, increments its sendCount and stamps
     * lastSendTime, then stops scanning. Entries seen before that point which have used all sends
     * and waited the final delay, or have no map entry, are collected and failed outside the lock.
     */
    private PendingSend pickNextPending() {
        PendingSend next = null;
        long current = SystemClock.uptimeMillis();
        ArrayList overlongKeys = new ArrayList();
        ArrayList overlongSends = new ArrayList();
        synchronized(this.lock) {
            if(this.pendingKeys.isEmpty()) {
                this.stopResendTimer();
                return null;
            }

            Iterator it = this.pendingKeys.iterator();

            while(it.hasNext()) {
                MessageKey nextKey = (MessageKey)it.next();
                PendingSend ps = this.pendingSends.get(nextKey);
                // Timeline with uptime starting at t = 0: sends happen at t = 0, 1000, 4000, 9000
                // and 19000, and the message is failed at the first tick at or after 29000 (19000
                // + resendDelays[4]).
                if(ps == null || ps.sendCount >= resendLimit && current >= ps.lastSendTime + (long)resendDelays[resendLimit - 1]) {
                    overlongKeys.add(nextKey);
                    if(ps != null) {
                        overlongSends.add(ps);
                    }
                } else {
                    if(ps.sendCount == 0 || ps.sendCount < resendLimit && current >= ps.lastSendTime + (long)resendDelays[ps.sendCount]) {
                        next = ps;
                        ++ps.sendCount;
                        ps.lastSendTime = current;
                        break;
                    }
                }
            }
        }

        // Stats and applyStatus run after the lock is released, because applyStatus takes the lock
        // again and writes to the database.
        this.reportTimeouts(overlongSends);
        Iterator it = overlongKeys.iterator();

        while(it.hasNext()) {
            MessageKey nextKey1 = (MessageKey)it.next();
            SdkLog.warn("textone-message", "send fail for timeout, seq:" + nextKey1.seq);
            this.applyStatus(nextKey1, YYMessage.STATUS_FAILED, 0, 0L, 0L);
        }

        return next;
    }

    /**
     * Transmits one due message, if any, and promotes its status to SENDING the first time. The
     * status is persisted and broadcast only for non-missed-call messages. It returns false only
     * when nothing was due.
     */
    private boolean sendNext() {
        boolean hasSent = true;
        PendingSend ps = this.pickNextPending();
        if(ps == null) {
            return false;
        } else {
            this.doSendMsg(ps);
            SdkLog.debug("textone-message", "MsgSender.send 1v1 chat message seq=" + ps.seq);
            List<YYMessage> pendingSend = new ArrayList<>();
            pendingSend.add(ps.message);
            SearchMsgManager.getInstance().addMessages(pendingSend);
            // The less-than check means a message already at or beyond SENDING, such as an ACK
            // applied meanwhile, is not moved back.
            if(ps.message.status < YYMessage.STATUS_SENDING) {
                ps.message.status = YYMessage.STATUS_SENDING;
                if(!(ps.message instanceof YYMissCallMessage)) {
                    MessageUtils.updateMessage(this.context, ps.message);
                    ChatDbUtils.updateChatLastMsg(this.context, ps.message);
                    this.messageStore.notifyStateChanged(ps.message);
                }
            }

            return hasSent;
        }
    }

    /**
     * The message content is wrapped as ChatMessage.extraInfo, marshalled little-endian into a
     * buffer of exactly cm.size() bytes, and sent as URI 3360 with needAck set.
     */
    private void doSendMsg(PendingSend ps) {
        int seq = ps.seq;
        ChatSendRequest req = new ChatSendRequest();
        req.needAck = true;
        req.msgType = 2;
        req.uid = ps.message.uid;
        req.sendTime = (int)System.currentTimeMillis();
        req.seq = ps.seq;
        req.prevSeq = ps.prevSeq;
        ChatMessage cm = new ChatMessage();
        cm.extraInfo = ps.message.content;
        byte[] cmBuf = new byte[cm.size()];
        ByteBuffer buf = ByteBuffer.wrap(cmBuf);
        buf.order(ByteOrder.LITTLE_ENDIAN);
        cm.marshall(buf);
        req.content = cmBuf;
        req.chatId = ChatDbUtils.toInt(ps.message.chatId);
        req.clientVersion = this.seqGen.clientVersion();
        req.lang = AppUtil.getLanguageCode(this.context);
        SdkLog.info("textone-message", "doSendMsg lang:" + (int)req.lang + ", sendCount=" + ps.sendCount);
        ByteBuffer pkt = ProtoCodec.encode(3360, req);
        // sendCount was already incremented by pickNextPending, so it ranges from 1 to 5 here. The
        // second send argument is 1 for the 2nd try, 2 for the 3rd, 4 for the 5th, and 0 for the
        // 1st and 4th.
        if(ps.sendCount == resendLimit) {
            this.svcClient.send(pkt, 4);
        } else if(ps.sendCount == 3) {
            this.svcClient.send(pkt, 2);
        } else if(ps.sendCount == 2) {
            this.svcClient.send(pkt, 1);
        } else {
            this.svcClient.send(pkt, 0);
        }

    }

    /**
     * Posts the change to the IM handler so that acks from the network callback are applied on the
     * sending thread.
     */
    private void updateStatus(final MessageKey key, final int status, final int serverSeq, final long longOne, final long longTwo) {
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                MessageSender.this.applyStatus(key, status, serverSeq, longOne, longTwo);
            }
        });
    }

    private void updateStatus(MessageKey key, int status) {
        this.updateStatus(key, status, 0, 0L, 0L);
    }

    /**
     * Removes the pending entry and applies the status only if the entry existed and the status
     * actually changes, which makes duplicate acks harmless. Missed-call messages change only in
     * memory. Other messages get serverSeq, are persisted, notified, and counted in the stats when
     * they finished within 60 s.
     */
    private void applyStatus(MessageKey key, int status, int serverSeq, long longOne, long longTwo) {
        PendingSend ps;
        synchronized(this.lock) {
            this.pendingKeys.remove(key);
            ps = this.pendingSends.remove(key);
        }

        if(ps != null && ps.message.status != status) {
            ps.message.status = status;
            if(ps.message.direction == YYMessage.DIR_OUTBOUND && (status == YYMessage.STATUS_ACK || status == YYMessage.STATUS_FAILED)) {
                ps.message.localTimeSendStop = System.currentTimeMillis();
            }

            if(!(ps.message instanceof YYMissCallMessage)) {
                ps.message.serverSeq = serverSeq;
                MessageUtils.updateMessage(this.context, ps.message);
                ChatDbUtils.updateChatLastMsg(this.context, ps.message);
                this.messageStore.notifyStateChanged(ps.message);
                int i = ps.sendCount;
                long time = SystemClock.elapsedRealtime();
                long dura = time - ps.sendStartTime;
                // The index check guards the histogram, and durations of 60 s or more are left out
                // of totalSendTime.
                if(i >= 0 && i < this.sendCounts.length && dura < 60000L) {
                    this.sendCounts[i]++;
                    this.totalSendTime += dura;
                }
            }

        }
    }

    @Override
    public void onPacket(int uri, ByteBuffer payload, boolean hasSeq) {
        short seqId = 0;
        payload.order(ByteOrder.LITTLE_ENDIAN);
        if(hasSeq) {
            seqId = ProtoCodec.readHeader(payload);
        }

        if(uri == 3616) {
            ChatNormalAck ack = new ChatNormalAck();

            try {
                ack.unmarshall(payload);
            } catch (InvalidProtocolData e) {
                e.printStackTrace();
                return;
            }

            SdkLog.debug("textone-message", "MsgSender.removeSend ack normal seq=" + ack.seq + ",sendAck:" + (int)ack.ackStatus + ",channel:" + (int)seqId);
            MessageKey key = new MessageKey();
            key.chatId = ack.chatId;
            key.seq = ack.seq;
            // Because MessageKey equality includes prevSeq, this ack only settles a pending entry
            // whose prevSeq is -1.
            key.prevSeq = -1;
            // Ack statuses 1 and 2 leave the message pending, so it keeps being retried; every
            // other value counts as acknowledged.
            switch((int) ack.ackStatus) {
                case 1:
                case 2:
                    break;
                default:
                    this.updateStatus(key, YYMessage.STATUS_ACK);
            }
        } else if(uri == 5920) {
            ChatSendAck sendAck = new ChatSendAck();

            try {
                sendAck.unmarshall(payload);
            } catch (InvalidProtocolData e) {
                return;
            }

            MessageKey key = new MessageKey();
            key.chatId = sendAck.chatId;
            key.seq = sendAck.seq;
            key.prevSeq = sendAck.prevSeq;
            switch((int) sendAck.ackStatus) {
                case 0:
                    SdkLog.verbose("textone-message", "send succeed for acked, seq:" + key.seq + ",channel=" + (int)seqId);
                    this.updateStatus(key, YYMessage.STATUS_ACK, sendAck.serverSeq, 0L, 0L);
                    break;
                case 1:
                case 2:
                    break;
                default:
                    SdkLog.warn("textone-message", "MsgSender unrecognized send ack " + (int)sendAck.ackStatus);
            }

            // The ack carries an int chat id, while the sequence caches are keyed by its unsigned
            // long form.
            long chatId = ChatDbUtils.toUnsignedLong(sendAck.chatId);
            if(!this.ackSeqs.containsKey(Long.valueOf(chatId))) {
                this.ackSeqs.put(Long.valueOf(chatId), ChatDbUtils.getAckSeq(this.context, chatId));
            }

            int ackSeq = this.ackSeqs.get(Long.valueOf(chatId)).intValue();
            // The ack sequence is advanced whatever the ack status, and the next send sequence is
            // reset just past it. Example: cached ack 40 and serverSeq 45 give ackSeqs 45 and
            // nextSeqs 46, both persisted.
            if(sendAck.serverSeq > ackSeq) {
                synchronized(this) {
                    this.ackSeqs.put(Long.valueOf(chatId), Integer.valueOf(sendAck.serverSeq));
                    ChatDbUtils.setAckSeq(this.context, chatId, sendAck.serverSeq);
                    if(!this.nextSeqs.containsKey(Long.valueOf(chatId))) {
                        this.nextSeqs.put(Long.valueOf(chatId), ChatDbUtils.getSendSeq(this.context, chatId));
                    }

                    this.nextSeqs.put(Long.valueOf(chatId), Integer.valueOf(sendAck.serverSeq + 1));
                    ChatDbUtils.setSendSeq(this.context, chatId, this.nextSeqs.get(Long.valueOf(chatId)).intValue());
                }
            } else {
                SdkLog.warn("textone-message", "MsgSender new ack seq is smaller newSeq=" + sendAck.serverSeq + ", ackSeq=" + ackSeq);
            }
        } else if(uri != 5408) {
            if(uri == 436) {
                ForceOfflineNotify notify = new ForceOfflineNotify();

                try {
                    notify.unmarshall(payload);
                } catch (InvalidProtocolData e) {
                    e.printStackTrace();
                    return;
                }

                SdkLog.debug("textone-message", "MsgSender.removeSend ack force offline seq=" + notify.seq);
                MessageKey key = new MessageKey();
                key.chatId = notify.chatId;
                key.seq = notify.seq;
                key.prevSeq = -1;
                // A force-offline notice settles the matching message as ACK; as with 3616, only
                // an entry with prevSeq -1 matches.
                this.updateStatus(key, YYMessage.STATUS_ACK);
            }
        }
    }

    private void reportTimeouts(List<PendingSend> overlongSends) {
        if(overlongSends != null && overlongSends.size() != 0) {
            Iterator it = overlongSends.iterator();

            while(it.hasNext()) {
                PendingSend e = (PendingSend)it.next();
                this.reportSendStat(e);
            }

        }
    }

    /**
     * The long seq is masked to its low 32 bits so it is reported unsigned; a seq of -1 becomes
     * 4294967295.
     */
    private void reportSendStat(PendingSend e) {
        if(e != null) {
            StatEvent stat = new StatEvent(1, 1, 3360);
            stat.put("seqId", String.valueOf(4294967295L & e.message.seq));
            this.sdkContext.getDispatcher().report(stat);
        }

    }

    static {
        // resendLimit is 5, the number of delays, so a message is transmitted at most five times.
        resendLimit = resendDelays.length;
    }

    /**
     * Identifies a pending send by chat, seq and prevSeq; all three must match for a lookup or
     * removal to succeed.
     */
    static class MessageKey {
        public int seq;
        public int prevSeq;
        public int chatId;

        MessageKey() {
        }

        @Override
        public boolean equals(Object o) {
            if(this == o) {
                return true;
            } else if(o != null && this.getClass() == o.getClass()) {
                MessageKey that = (MessageKey)o;
                return this.seq != that.seq?false:(this.prevSeq != that.prevSeq?false:this.chatId == that.chatId);
            } else {
                return false;
            }
        }

        @Override
        public int hashCode() {
            int result = this.chatId;
            result = 31 * result + this.seq;
            result = 31 * result + this.prevSeq;
            return result;
        }
    }

    /**
     * Mutable retry state for one queued message; sendCount and lastSendTime are changed only
     * inside the lock in pickNextPending.
     */
    static class PendingSend {
        public int seq;
        public int prevSeq;
        public int sendCount;
        /**
         * lastSendTime uses the uptime clock, while sendStartTime uses elapsedRealtime; each is
         * compared only against its own clock.
         */
        public long lastSendTime;
        public long sendStartTime;
        public YYMessage message;

        PendingSend() {
        }
    }
}
