/*
 * Pulls chat and IM messages from the server and turns the replies into local delivery, acks and
 * stat reports. Requests go out either as sync-info requests on uri 1440 through
 * sendImChatRequest, or as sync pulls through pullMessage over SIP, over svcClient on uri 682, or
 * both. Replies arrive through onData for uri 426 or through onInstantMessage from the SIP
 * listener, and both meet in dispatchResponse. Each outgoing request takes an id from nextSeqId,
 * is recorded in seq-keyed maps and posts a timeout runnable on the IM handler that removes the
 * entry after NetworkTimeouts.readTimeout. Each map is guarded by synchronizing on itself, and
 * reset clears them all and cancels queued debounced pull and offline-check tasks.
 */
package com.yy.sdk.module.msg;

import android.content.Context;
import android.os.Handler;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import com.alterel.security.util.TimeUtil;
import com.cmcm.im.message.MsgSyncHandler;
import com.cmcm.im.protobuf.ImMessageCodec;
import com.cmcm.im.protobuf.ImResponseParser;
import com.cmcm.im.protobuf.bean.Im;
import com.cmcm.im.protobuf.bean.MsgSync;
import com.cmcm.ipc.SettingsBridge;
import com.cmcm.request.RequestSender;
import com.cmcm.util.ConfigHolder;
import com.yy.iheima.content.CallRecordUtils;
import com.yy.iheima.content.ChatDbUtils;
import com.yy.iheima.datatypes.YYCPaaSCallMessage;
import com.yy.iheima.datatypes.YYCPaaSSMSMessage;
import com.yy.iheima.datatypes.YYMessage;
import com.yy.iheima.datatypes.YYUnionMessage;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.sdk.cmcm.callback.ResponseCallback;
import com.yy.sdk.protocol.ReqTimeoutRegistry;
import com.yy.sdk.protocol.imchat.message.ChatMessageFromUser;
import com.yy.sdk.protocol.imchat.message.ChatMessageSyncInfo;
import com.yy.sdk.stat.IMStatManager;
import com.yy.sdk.synconfig.SyncSettings;
import com.yy.sdk.util.NetworkTimeouts;
import com.yy.sdk.util.SdkLog;
import com.yy.sdk.util.ThreadHandlers;
import com.yy.yymeet.message.MissMsgManger;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.pjsip.pjsua2.app.IMListener;
import org.pjsip.pjsua2.app.PjSipManager;

import sg.bigo.svcapi.SdkConnection;
import sg.bigo.svcapi.UserConfig;
import sg.bigo.svcapi.net.Callback;
import sg.bigo.svcapi.proto.ProtoCallback;
import sg.bigo.svcapi.proto.ProtoCodec;

public class MsgReader implements IMListener, ProtoCallback {
    private IMStatManager statReporter;
    private final HashMap<Byte, HashMap<Long, Object>> offlineMessages = new HashMap();
    private final HashMap<Byte, HashMap<Long, Object>> syncMessages = new HashMap();
    /**
     * Source of request ids for nextSeqId; 0 means not yet seeded.
     */
    private int seqCounter = 0;
    private HashMap<Integer, Long> callTimeBySeq = new HashMap();
    private HashMap<Integer, Long> missLastTsBySeq = new HashMap();
    private HashMap<Integer, Long> pendingSeqTs = new HashMap();
    /**
     * Request id mapped to the missed-message batch being retried and its retry count; read by
     * MissMsgTimeoutRunnable.
     */
    private HashMap<Integer, Pair<MissMsgManger.MissMessage, Integer>> missMsgRetries = new HashMap();
    /**
     * Request id mapped to the PullHistoryMsgListener given to sendMessageRequest; values are
     * plain Objects and are checked with instanceof when removed.
     */
    private HashMap<Integer, Object> pendingRequests = new HashMap();
    /**
     * Per type, the ids of offline checks still inside their read-timeout window; doCheckOffline
     * adds them and OfflineCheckTimeoutRunnable removes them.
     */
    private HashMap<Byte, HashSet<Integer>> offlineCheckSeqs = new HashMap();
    /**
     * Here and in pullTasks at most one queued task is kept per type, so a later schedule call
     * replaces and cancels the earlier one.
     */
    private HashMap<Byte, Runnable> offlineCheckTasks = new HashMap();
    private HashMap<Byte, Runnable> pullTasks = new HashMap();
    private Context context;
    private RequestSender requestSender;
    private SdkConnection svcClient;
    /**
     * Request id mapped to the record of each sync-info request sent on uri 1440.
     */
    private final HashMap<Integer, SimpleRequest> simpleRequests;
    private final HashMap<Integer, PendingCallRequest> pendingCalls;
    private MsgCache msgDispatcher;
    private LastMsgManager seqStore;
    private MissMsgManger missMsgManager;
    /**
     * IM handler that runs every timeout, debounce and pull-reply task posted here.
     */
    private Handler mainHandler;
    private MsgSyncHandler syncRespParser;
    private ReqTimeoutRegistry timeoutRegistry;
    private UserConfig uidSource;
    private Callback netHelper;
    private MsgManager syncState;
    /**
     * A single shared record of the latest ack sent; ackCallback reads it when a reply arrives, so
     * it reports whatever ack info was set most recently at that moment.
     */
    private MsgAckReportData ackReportData = new MsgAckReportData();
    private final ResponseCallback ackCallback = new AckResponseCallback();

    /**
     * Debounced body queued by scheduleOfflineCheck: runs the check, then frees the type's slot so
     * the next schedule call has nothing to cancel.
     */
    class OfflineCheckRunnable implements Runnable {
        private int seqId;
        private byte type;

        OfflineCheckRunnable(int seqId, byte type) {
            this.seqId = seqId;
            this.type = type;
        }

        @Override
        public void run() {
            MsgReader.this.doCheckOffline(this.seqId, this.type);
            synchronized (MsgReader.this.offlineCheckTasks) {
                MsgReader.this.offlineCheckTasks.remove(Byte.valueOf(this.type));
            }
        }
    }

    /**
     * Fires readTimeout after retryMissMessage. It forgets the request's lastTs and retry record,
     * and if a record was still present with a count below 3, the batch is sent again with count +
     * 1. Example: a record with count 2 triggers a retry with 3, whose own timeout sends nothing
     * more. After reset the maps are empty, so a stale timeout does nothing.
     */
    class MissMsgTimeoutRunnable implements Runnable {
        private int seqId;

        MissMsgTimeoutRunnable(int seqId) {
            this.seqId = seqId;
        }

        @Override
        public void run() {
            synchronized (MsgReader.this.missLastTsBySeq) {
                MsgReader.this.missLastTsBySeq.remove(Integer.valueOf(this.seqId));
            }
            Pair<MissMsgManger.MissMessage, Integer> retryMsg;
            synchronized (MsgReader.this.missMsgRetries) {
                retryMsg = MsgReader.this.missMsgRetries.remove(Integer.valueOf(this.seqId));
            }
            if (retryMsg != null) {
                int count = retryMsg.second.intValue();
                if (count < 3) {
                    MsgReader.this.retryMissMessage(retryMsg.first, count + 1);
                }
            }
        }
    }

    /**
     * Closes the read-timeout window of one offline check by taking its id out of the type's set;
     * the set stays in the map even when empty.
     */
    class OfflineCheckTimeoutRunnable implements Runnable {
        private int seqId;
        private byte type;

        OfflineCheckTimeoutRunnable(int seqId, byte type) {
            this.seqId = seqId;
            this.type = type;
        }

        @Override
        public void run() {
            synchronized (MsgReader.this.offlineCheckSeqs) {
                HashSet<Integer> pendingSeqs = MsgReader.this.offlineCheckSeqs.get(Byte.valueOf(this.type));
                if (pendingSeqs != null) {
                    pendingSeqs.remove(Integer.valueOf(this.seqId));
                    SdkLog.debug("textone-checker", "MsgReader#doCheckOffline read timeout(" + NetworkTimeouts.readTimeout + " ms), ignore return values");
                }
            }
        }
    }

    /**
     * Shared callback for call and SMS acks; it logs the result code and passes it to
     * ackReportData.
     */
    class AckResponseCallback implements ResponseCallback {
        AckResponseCallback() {
        }

        @Override
        public void onServerResponse(int resCode, Object response) {
            SdkLog.debug("MsgReader", "confirmMsg onResponse: " + resCode + "\n reportData = " + MsgReader.this.ackReportData);
            MsgReader.this.ackReportData.reportAck(resCode);
        }
    }

    /**
     * Fires readTimeout after sendImChatRequest. If the record is still present it is dropped and,
     * for service type 1 with kind 0 or 4, counted as a failure. The log line is written even when
     * the record is already gone.
     */
    class SimpleRequestTimeoutRunnable implements Runnable {
        private int seqId;
        private byte serviceType;

        SimpleRequestTimeoutRunnable(int seqId, byte serviceType) {
            this.seqId = seqId;
            this.serviceType = serviceType;
        }

        @Override
        public void run() {
            synchronized (MsgReader.this.simpleRequests) {
                SdkLog.info("textone-offline-msg", "===requestMessages, remove seqId=" + this.seqId + " in mSimpleRequestMap because of timeout(" + NetworkTimeouts.readTimeout + " ms)");
                SimpleRequest req = MsgReader.this.simpleRequests.remove(Integer.valueOf(this.seqId));
                if (req != null) {
                    MsgReader.this.reportGetImMsgReqFailTimes(req, this.serviceType);
                }
            }
        }
    }

    /**
     * After readTimeout, takes the listener registered for the request and reports code 13 through
     * onPullFinished; a RemoteException from the listener is swallowed.
     */
    class PullHistoryTimeoutRunnable implements Runnable {
        private int seqId;

        PullHistoryTimeoutRunnable(int seqId) {
            this.seqId = seqId;
        }

        @Override
        public void run() {
            synchronized (MsgReader.this.pendingRequests) {
                Object pending = MsgReader.this.pendingRequests.remove(Integer.valueOf(this.seqId));
                if (pending != null && (pending instanceof PullHistoryMsgListener)) {
                    try {
                        ((PullHistoryMsgListener) pending).onPullFinished(13);
                    } catch (RemoteException e) {
                    }
                }
            }
        }
    }

    /**
     * Drops the pendingCalls entry of a call-history request once its read timeout has passed.
     */
    class CallRunnable implements Runnable {
        private int seqId;

        public CallRunnable(int seqId) {
            this.seqId = seqId;
        }

        @Override
        public void run() {
            synchronized (MsgReader.this.pendingCalls) {
                MsgReader.this.pendingCalls.remove(Integer.valueOf(this.seqId));
            }
        }
    }

    /**
     * Holds the details of the latest call or SMS ack, so the ack reply can be reported with its
     * id and times.
     */
    private static class MsgAckReportData {

        enum AckType {
            CALL,
            SMS
        }

        public AckType ackType;
        public long msgTime;
        public String msgId;
        public long respTime;

        MsgAckReportData() {
        }

        public void setAckInfo(AckType type, String msgId, long msgTime, long respTime) {
            this.ackType = type;
            this.msgId = msgId;
            this.msgTime = msgTime;
            this.respTime = respTime;
        }

        @Override
        public String toString() {
            return "ackType = " + this.ackType + ", msgId = " + this.msgId + ", msgTime = " + this.msgTime + ", respTime = " + this.respTime;
        }

        /**
         * Picks the metrics call by ack kind; before any ack has been recorded ackType is null and
         * nothing is reported.
         */
        public void reportAck(int resCode) {
            if (this.ackType == AckType.CALL) {
                ConfigHolder.getInstance().notifyTextMetrics(this.msgId, resCode, this.msgTime, this.respTime);
            } else if (this.ackType == AckType.SMS) {
                ConfigHolder.getInstance().logMetrics(this.msgId, resCode, this.msgTime, this.respTime);
            }
        }
    }

    /**
     * State kept for one call-history request: page size, direction flag and the message the page
     * is anchored to.
     */
    static class PendingCallRequest {
        int count;
        boolean reverse;
        YYUnionMessage message;

        PendingCallRequest() {
        }
    }

    /**
     * Debounced body queued by scheduleSyncPull. Whatever type it was scheduled for, it pulls from
     * the stored type-1 sequence, then frees the type's slot.
     */
    class PullRunnable implements Runnable {
        private int seqId;
        private byte type;

        public PullRunnable(int seqId, byte type) {
            this.seqId = seqId;
            this.type = type;
        }

        @Override
        public void run() {
            MsgReader.this.pullSyncMessages();
            synchronized (MsgReader.this.pullTasks) {
                MsgReader.this.pullTasks.remove(Byte.valueOf(this.type));
            }
        }
    }

    /**
     * Record for one uri 1440 request. type holds the kind passed to sendImChatRequest: 0 from
     * requestMessages, 4 from requestCallMessages, 1 from retryMissMessage. sendTime comes from
     * elapsedRealtime, so wall-clock changes do not affect it.
     */
    static class SimpleRequest {
        byte msgType;
        long sessionId;
        byte type;
        long sendTime;
        int seqId;

        SimpleRequest() {
        }
    }

    /**
     * Makes this reader msgDispatcher's back-reference, creates the missed-message manager and the
     * response parser, and subscribes to five uris on svcClient. Only 928, 1696 and 2208 get a
     * timeout-registry entry of 100, and reset restores exactly these three.
     */
    public MsgReader(Context context, SdkConnection svcClient, UserConfig uidSource, MsgManager syncState, Callback netHelper, MsgCache msgDispatcher, LastMsgManager seqStore) {
        this.context = context;
        this.svcClient = svcClient;
        this.uidSource = uidSource;
        this.syncState = syncState;
        this.netHelper = netHelper;
        this.simpleRequests = new HashMap();
        this.pendingCalls = new HashMap();
        this.msgDispatcher = msgDispatcher;
        this.msgDispatcher.setReader(this);
        this.seqStore = seqStore;
        this.missMsgManager = new MissMsgManger(this.context, this);
        this.mainHandler = ThreadHandlers.getImMsgHandler();
        this.syncRespParser = new MsgSyncHandler(this.uidSource, this.context);
        svcClient.registerHandler(928, this);
        svcClient.registerHandler(1696, this);
        svcClient.registerHandler(2208, this);
        svcClient.registerHandler(426, this);
        svcClient.registerHandler(682, this);
        this.timeoutRegistry = new ReqTimeoutRegistry();
        this.timeoutRegistry.register(928, 100);
        this.timeoutRegistry.register(1696, 100);
        this.timeoutRegistry.register(2208, 100);
        this.requestSender = new RequestSender(this.context);
    }

    /**
     * Returns the reader to an empty state: each map is cleared under its own lock, and queued
     * pull and offline-check tasks are removed from the handler. Timeout runnables already posted
     * stay queued, but they find no entry and do nothing beyond logging. seqCounter is kept, so
     * later requests get ids that old timeouts do not match.
     */
    public void reset() {
        SdkLog.debug("textone-message", "MsgReader reset.");
        // Unregisters all five uris, then re-adds the three timeout entries the constructor set.
        this.timeoutRegistry.unregister(928);
        this.timeoutRegistry.unregister(1696);
        this.timeoutRegistry.unregister(2208);
        this.timeoutRegistry.unregister(426);
        this.timeoutRegistry.unregister(682);
        this.timeoutRegistry.register(928, 100);
        this.timeoutRegistry.register(1696, 100);
        this.timeoutRegistry.register(2208, 100);
        synchronized (this.simpleRequests) {
            this.simpleRequests.clear();
        }
        synchronized (this.pendingRequests) {
            this.pendingRequests.clear();
        }
        synchronized (this.callTimeBySeq) {
            this.callTimeBySeq.clear();
        }
        synchronized (this.syncMessages) {
            this.syncMessages.clear();
        }
        synchronized (this.offlineMessages) {
            this.offlineMessages.clear();
        }
        synchronized (this.pendingSeqTs) {
            this.pendingSeqTs.clear();
        }
        synchronized (this.offlineCheckSeqs) {
            this.offlineCheckSeqs.clear();
        }
        synchronized (this.pendingCalls) {
            this.pendingCalls.clear();
        }
        synchronized (this.missLastTsBySeq) {
            this.missLastTsBySeq.clear();
        }
        synchronized (this.missMsgRetries) {
            this.missMsgRetries.clear();
        }
        synchronized (this.pullTasks) {
            for (Map.Entry<Byte, Runnable> entry : this.pullTasks.entrySet()) {
                this.mainHandler.removeCallbacks(entry.getValue());
            }
            this.pullTasks.clear();
        }
        synchronized (this.offlineCheckTasks) {
            for (Map.Entry<Byte, Runnable> entry2 : this.offlineCheckTasks.entrySet()) {
                this.mainHandler.removeCallbacks(entry2.getValue());
            }
            this.offlineCheckTasks.clear();
        }
        this.msgDispatcher.clear();
        this.missMsgManager.clearMessages();
    }

    /**
     * The same reporter is also handed to msgDispatcher, so both count into one stats object.
     */
    public void setStatReporter(IMStatManager statReporter) {
        this.statReporter = statReporter;
        this.msgDispatcher.setStatListener(statReporter);
    }

    /**
     * Returns the current counter and then advances it. On first use the counter is seeded from
     * the low 32 bits of the wall clock; for example a seed of 1000 yields 1000, then 1001. If the
     * counter ever wraps to 0, it is seeded again.
     */
    public int nextSeqId() {
        if (this.seqCounter == 0) {
            this.seqCounter = (int) System.currentTimeMillis();
        }
        int i = this.seqCounter;
        this.seqCounter = i + 1;
        return i;
    }

    public void requestByType(byte type) {
        this.msgDispatcher.resetFlag(type);
    }

    /**
     * Requests a page of call history anchored on lastMsg. The page size is 20 unless lastMsg was
     * last requested in the same direction with a larger count, which is then reused: reqCount 40
     * with a matching reqReverse gives 40, while a flipped direction falls back to 20. The request
     * goes out with kind 4 and is tracked twice, as a listener in pendingRequests and as a
     * PendingCallRequest in pendingCalls, and each entry is dropped after readTimeout.
     */
    public void requestCallMessages(long uid, byte type, YYUnionMessage lastMsg, boolean order, PullHistoryMsgListener listener) {
        boolean reverse = order;
        int count = 20;
        if (lastMsg.reqReverse == order && lastMsg.reqCount > 20) {
            count = lastMsg.reqCount;
        }
        int seqId = nextSeqId();
        sendMessageRequest(uid, lastMsg.startTs, lastMsg.endTs, (byte) count, type, reverse ? (byte) 1 : (byte) 0, (byte) 4, seqId, listener);
        PendingCallRequest pending = new PendingCallRequest();
        pending.reverse = reverse;
        pending.message = lastMsg;
        pending.count = count;
        synchronized (this.pendingCalls) {
            this.pendingCalls.put(Integer.valueOf(seqId), pending);
        }
        this.mainHandler.postDelayed(new CallRunnable(seqId), NetworkTimeouts.readTimeout);
    }

    /**
     * Plain history pull: start timestamp 0 and kind 0, so sendMessageRequest always picks flag 2.
     */
    public void requestMessages(long sessionId, long lastTs, byte count, byte type, byte reverse, PullHistoryMsgListener listener) {
        this.sendMessageRequest(sessionId, 0L, lastTs, count, type, reverse, (byte) 0, this.nextSeqId(), listener);
    }

    /**
     * Sends the request, then registers the listener under seqId for the timeout runnable. The
     * flag is 3 only for kind 4 with a positive startTs, otherwise 2; for example kind 4 with
     * startTs 0 still uses 2. The session field sent is ChatDbUtils.packTwoInts of the session's
     * int part and the own uid.
     */
    private void sendMessageRequest(long sessionId, long startTs, long lastTs, byte count, byte type, byte reverse, byte reqType, int seqId, PullHistoryMsgListener listener) {
        sendImChatRequest(ChatDbUtils.getFlag(sessionId), ChatDbUtils.packTwoInts(ChatDbUtils.toInt(sessionId), this.uidSource.getUid()), startTs, lastTs, (reqType == (byte) 4 && startTs > 0L) ? (byte) 3 : (byte) 2, 0L, reverse, count, type, reqType, seqId);
        synchronized (this.pendingRequests) {
            this.pendingRequests.put(Integer.valueOf(seqId), listener);
        }
        this.mainHandler.postDelayed(new PullHistoryTimeoutRunnable(seqId), NetworkTimeouts.readTimeout);
    }

    /**
     * Resends a missed-message request with the batch's last server seq, receive timestamp, count
     * and service type, and with chat type, session and send time all 0. The batch and retryCount
     * are stored under the new id before sending, so MissMsgTimeoutRunnable can retry it.
     */
    public void retryMissMessage(MissMsgManger.MissMessage msg, int retryCount) {
        int seqId = nextSeqId();
        Pair<MissMsgManger.MissMessage, Integer> retryMsg = Pair.create(msg, Integer.valueOf(retryCount));
        synchronized (this.missLastTsBySeq) {
            this.missLastTsBySeq.put(Integer.valueOf(seqId), Long.valueOf(msg.getLastTs()));
        }
        synchronized (this.missMsgRetries) {
            this.missMsgRetries.put(Integer.valueOf(seqId), retryMsg);
        }
        sendImChatRequest((byte) 0, 0L, 0L, msg.getRecvTs(), (byte) 1, msg.getLastServerSeq(), (byte) 1, msg.getCount(), msg.getServiceType(), (byte) 1, seqId);
        this.mainHandler.postDelayed(new MissMsgTimeoutRunnable(seqId), NetworkTimeouts.readTimeout);
    }

    /**
     * Debounces sync pulls per type: each call cancels the type's queued task and queues a new one
     * 1000 ms out. A burst of calls therefore leads to a single pull 1 s after the last one.
     */
    public void scheduleSyncPull(byte type) {
        int seqId = nextSeqId();
        synchronized (this.pullTasks) {
            Runnable task = this.pullTasks.get(Byte.valueOf(type));
            if (task != null) {
                this.mainHandler.removeCallbacks(task);
            }
            task = new PullRunnable(seqId, type);
            this.mainHandler.postDelayed(task, 1000L);
            this.pullTasks.put(Byte.valueOf(type), task);
        }
    }

    /**
     * Debounces offline checks per type in the same way: a burst of calls leads to one check 1500
     * ms after the last call.
     */
    public void scheduleOfflineCheck(byte type) {
        int seqId = nextSeqId();
        synchronized (this.offlineCheckTasks) {
            Runnable task = this.offlineCheckTasks.get(Byte.valueOf(type));
            if (task != null) {
                this.mainHandler.removeCallbacks(task);
            }
            task = new OfflineCheckRunnable(seqId, type);
            SdkLog.info("textone-checker", "check offline msg, it will post in 1.5 seconds");
            this.mainHandler.postDelayed(task, 1500L);
            this.offlineCheckTasks.put(Byte.valueOf(type), task);
        }
    }

    /**
     * Pulls from the last received sequence stored for type 1, over both SIP and the svcClient
     * route.
     */
    private void pullSyncMessages() {
        pullMessage(this.seqStore.getLastRecvMsg((byte) 1), true, true);
    }

    /**
     * Marks seqId as an open check for the type, creating the set on first use, then pulls and
     * starts the read timeout that closes the check.
     */
    private void doCheckOffline(int seqId, byte type) {
        synchronized (this.offlineCheckSeqs) {
            HashSet<Integer> pendingSeqs = this.offlineCheckSeqs.get(Byte.valueOf(type));
            if (pendingSeqs == null) {
                pendingSeqs = new HashSet();
            }
            pendingSeqs.add(Integer.valueOf(seqId));
            this.offlineCheckSeqs.put(Byte.valueOf(type), pendingSeqs);
        }
        pullSyncMessages();
        this.mainHandler.postDelayed(new OfflineCheckTimeoutRunnable(seqId, type), NetworkTimeouts.readTimeout);
    }

    /**
     * Builds a ChatMessageSyncInfo for uri 1440 from the arguments and the own uid. It records a
     * SimpleRequest under seqId before sending, counts the request for stats, and queues a timeout
     * that drops the record and counts a failure. kind is kept only in the local record and is not
     * part of the request sent.
     */
    private void sendImChatRequest(byte chatType, long sessionId, long sendTs, long recvTs, byte imFlag, long lastSeqId, byte direction, byte count, byte serviceType, byte kind, int seqId) {
        ChatMessageSyncInfo req = new ChatMessageSyncInfo();
        req.uid = this.uidSource.getUid();
        req.chatType = chatType;
        req.seq = seqId;
        req.sessionId = sessionId;
        req.sendTs = sendTs;
        req.recvTs = recvTs;
        req.flag = imFlag;
        req.direction = direction;
        req.lastSeqId = lastSeqId;
        req.serviceType = serviceType;
        req.count = count;
        SimpleRequest simpleReq = new SimpleRequest();
        simpleReq.seqId = seqId;
        simpleReq.type = kind;
        simpleReq.sessionId = sessionId;
        simpleReq.sendTime = SystemClock.elapsedRealtime();
        simpleReq.msgType = chatType;
        SdkLog.verbose("textone-offline-msg", "uri = 1440, reqType = " + kind + ", MsgReader requestMessages request[" + req.toString() + "]");
        synchronized (this.simpleRequests) {
            this.simpleRequests.put(Integer.valueOf(seqId), simpleReq);
        }
        this.svcClient.send(ProtoCodec.toByteBuffer(1440, req));
        reportGetImMsgReqTimes(simpleReq, serviceType);
        this.mainHandler.postDelayed(new SimpleRequestTimeoutRunnable(seqId, serviceType), NetworkTimeouts.readTimeout);
    }

    /**
     * Handles frames from svcClient. Only uri 426 is parsed; data for the other registered uris
     * gets nothing beyond the log line. The byte order is set to little-endian before the header
     * is skipped.
     */
    @Override
    public void onData(int uri, ByteBuffer data, boolean hasHead) {
        SdkLog.verbose("textone-im", "uri = " + uri + ", MsgReader onData, hasHead:" + hasHead);
        data.order(ByteOrder.LITTLE_ENDIAN);
        if (hasHead) {
            ProtoCodec.skipHeader(data);
        }
        if (uri == 426) {
            data.order(ByteOrder.LITTLE_ENDIAN);
            // With a header, the cookie is read for matching send acks, otherwise it is 0; the
            // next 8 bytes are skipped before the body is parsed. While the bigo IM router setting
            // is on, the parsed response is dropped here.
            short cookie = hasHead ? ProtoCodec.readCookie(data) : (short) 0;
            ((Buffer) data).position(data.position() + 8);
            Im.Response response = ImResponseParser.parseResponse(data);
            if (response == null) {
                SdkLog.warn("textone-im", "response is null, return");
            } else if (!SyncSettings.isBigoImRouter()) {
                dispatchResponse(response, cookie, uri, false);
            }
        }
    }

    /**
     * Entry point for replies received over SIP: there is no cookie, the uri is taken as 426, and
     * receivedOverSip is set so follow-up pulls go back over SIP.
     */
    @Override
    public void onInstantMessage(Im.Response response) {
        dispatchResponse(response, 0, 426, true);
    }

    @Override
    public void pullMessageOnReg() {
        this.syncState.syncMessages();
    }

    /**
     * Routes by operation. A pull reply resumes the sender and is processed, a send reply is
     * matched by cookie as an ack, and a notify push is handled only when the feature flag is on.
     * If reading the flag throws YYServiceUnboundException, the push is dropped; any other
     * operation is ignored.
     */
    private void dispatchResponse(Im.Response response, int cookie, int uri, boolean receivedOverSip) {
        if (response.getOperation() == Im.Operation.C2C_MESSAGE_PULL) {
            this.syncState.sender().resume();
            handlePullResponse(response, receivedOverSip);
        } else if (response.getOperation() == Im.Operation.C2C_MESSAGE_SEND) {
            this.syncState.sender().onSendAck(cookie, uri, response);
        } else if (response.getOperation() == Im.Operation.NOTIFY_PUSH) {
            try {
                SdkLog.warn("textone-im", "received notify push, through " + (receivedOverSip ? "Sip" : "Bigo"));
                if (SettingsBridge.getBoolean("key_has_feature_on", false)) {
                    handleNotifyPush(response, receivedOverSip);
                }
            } catch (YYServiceUnboundException e) {
            }
        }
    }

    /**
     * Starts a pull only when the server's current sequence is ahead of the stored type-1
     * sequence. The pull starts from the stored value and goes over the channel the push came on.
     * Example: stored 50 with notify 52 pulls from 50; notify 50 pulls nothing.
     */
    private void handleNotifyPush(Im.Response response, boolean receivedOverSip) {
        MsgSync.MsgSyncNotify msgSyncNotify = ImResponseParser.parseMsgSyncNotify(response.getBody());
        if (msgSyncNotify == null) {
            SdkLog.warn("textone-im", "parse msgSyncNotify null, return");
            return;
        }
        boolean justReceivedFromBigo = !receivedOverSip;
        long lastSeq = this.seqStore.getLastRecvMsg((byte) 1);
        long notifySeq = msgSyncNotify.getCurServerMsgSeq();
        SdkLog.warn("textone-im", new StringBuilder().append("msgSyncNotify = ").append(msgSyncNotify.toString()).append(", lastSeq = ").append(lastSeq).append(", notifySeq is bigger ? ").append(notifySeq > lastSeq).toString());
        if (notifySeq > lastSeq) {
            SdkLog.warn("MsgReader", "handleNotifyPush(), begin to pull message, lastSeq = " + lastSeq);
            pullMessage(lastSeq, receivedOverSip, justReceivedFromBigo);
        }
    }

    /**
     * A call still fresh on arrival is acked as not missed and then broadcast as an inbound SIP
     * call.
     */
    private void onCallNotification(String callId, String number, long time, long requestTime) {
        ackCallMessage(callId, false, time, requestTime);
        SdkLog.warn("MsgReader", "receive IM call notification, callid: " + callId);
        CallRecordUtils.sendSipInboundCallBroadcast(this.context, callId, number, time);
    }

    /**
     * Sends the toggle ack first and then records its details for ackCallback.
     */
    private void ackCallMessage(String callId, boolean isMissed, long time, long requestTime) {
        this.requestSender.requestToggle(callId, isMissed, this.ackCallback);
        this.ackReportData.setAckInfo(MsgAckReportData.AckType.CALL, callId, time, requestTime);
    }

    /**
     * An SMS with a null or empty id gets no ack and leaves ackReportData unchanged.
     */
    private void ackSmsMessage(String smsId, long time, long requestTime) {
        if (!TextUtils.isEmpty(smsId)) {
            this.requestSender.requestSingleItem(smsId, this.ackCallback);
            this.ackReportData.setAckInfo(MsgAckReportData.AckType.SMS, smsId, time, requestTime);
        }
    }

    /**
     * Processes a pull reply on the IM handler thread, with requestTime taken from the local clock
     * at processing. If the reply's highest seq is ahead of the stored one, it pulls again from
     * that seq over the same channel and saves it in seqStore and through
     * LastMsgManager.updateLastRecvMsg; e.g. stored 100 and max 120 pulls from 120 and stores 120.
     * The parsed messages are then handed to msgDispatcher, and the calls and SMS among them are
     * acked.
     */
    private void handlePullResponse(Im.Response response, boolean receivedOverSip) {
        this.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                long requestTime = System.currentTimeMillis();
                MsgSync.MsgSyncResp msgSyncResp = ImResponseParser.parseMsgSyncResp(response.getBody());
                MsgSyncHandler.MsgHolder holder = MsgReader.this.syncRespParser.parseResponse(msgSyncResp);
                if (holder == null) {
                    SdkLog.warn("MsgReader", "holder is null, return");
                    return;
                }
                long maxSeqId = holder.maxSeq;
                long lastSeqId = MsgReader.this.seqStore.getLastRecvMsg((byte) 1);
                ConfigHolder.getInstance().notifyBooleanMetrics(true, lastSeqId, requestTime, receivedOverSip);
                SdkLog.debug("textone-im", new StringBuilder().append("response return, lastSeq = ").append(lastSeqId).append(", maxSeqId = ").append(maxSeqId).append(", maxSeqId is bigger ? ").append(maxSeqId > lastSeqId).toString());
                if (maxSeqId > lastSeqId) {
                    SdkLog.warn("textone-im", "handlePullMessage, maxSeqId(" + maxSeqId + ") > lastSeq(" + lastSeqId + "), update last seqId");
                    MsgReader.this.pullMessage(maxSeqId, receivedOverSip, !receivedOverSip);
                    MsgReader.this.seqStore.setLastRecvMsg((byte) 1, maxSeqId);
                    LastMsgManager.updateLastRecvMsg(MsgReader.this.context, (byte) 1, maxSeqId);
                }
                SdkLog.warn("textone-im", "handlePullMessage, begin to handle detailed message");
                // All parsed messages go to the dispatcher under type 1 before any ack is sent.
                MsgReader.this.msgDispatcher.addMessages((byte) 1, holder.messagesByChat);
                long responseTime = response.getTimestamp();
                SdkLog.debug("textone-im", "now: " + requestTime + ", response timestamp: " + response.getTimestamp());
                for (Map.Entry<Long, List<YYMessage>> entry : holder.messagesByChat.entrySet()) {
                    for (YYMessage message : entry.getValue()) {
                        if (message instanceof YYCPaaSCallMessage) {
                            YYCPaaSCallMessage callMsg = (YYCPaaSCallMessage) message;
                            long msgTime = ((YYCPaaSCallMessage) message).time;
                            SdkLog.debug("textone-im", "time: " + msgTime + ", data: " + TimeUtil.getCustomTimeStr(msgTime));
                            // Calls are split by age against the server response timestamp: under
                            // 30000 ms is a live call, otherwise missed. Example: response
                            // 1,000,050 and call time 1,000,000 differ by 50 ms, so the call is
                            // live; a call at 960,000 differs by 40,050 and is reported missed.
                            if (responseTime - msgTime < 30000L) {
                                MsgReader.this.onCallNotification(callMsg.getCallId(), callMsg.getNumber(), callMsg.time, responseTime);
                            } else {
                                SdkLog.warn("textone-im", "received miss call from number: " + callMsg.getNumber());
                                CallRecordUtils.sendSipMissCallBroadcast(MsgReader.this.context, callMsg.getNumber());
                                // A missed call is acked with isMissed true and its id also goes
                                // to notifyText.
                                MsgReader.this.ackCallMessage(callMsg.getCallId(), true, callMsg.time, responseTime);
                                ConfigHolder.getInstance().notifyText(callMsg.getCallId());
                            }
                        } else if (message instanceof YYCPaaSSMSMessage) {
                            long msgTime2 = ((YYCPaaSSMSMessage) message).time;
                            String smsId = ((YYCPaaSSMSMessage) message).getMsgId();
                            MsgReader.this.ackSmsMessage(smsId, msgTime2, responseTime);
                        }
                    }
                }
            }
        });
    }

    /**
     * Sends a sync pull from lastSeqId over SIP, over svcClient on uri 682, or both. nextSeq is
     * taken once for the request object and again for the SIP send, so the SIP pull carries a
     * different seq than the 682 request. The metrics event is sent before either route, even when
     * neither sends. The 682 route is skipped while the bigo IM router setting is on, so with
     * overSip false nothing goes out then.
     */
    public void pullMessage(long lastSeqId, boolean overSip, boolean overBigo) {
        ChatMessageFromUser request = new ChatMessageFromUser();
        request.senderUid = this.uidSource.getUid();
        request.sendSeqId = this.syncState.nextSeq();
        ConfigHolder.getInstance().notifyBooleanMetrics(false, lastSeqId, System.currentTimeMillis(), false);
        if (overSip) {
            SdkLog.warn("textone-im", "pullMessage through sip, lastSeqId = " + lastSeqId);
            sendSyncMsg(this.uidSource.getUid(), this.syncState.nextSeq(), lastSeqId);
        }
        if (overBigo && !SyncSettings.isBigoImRouter()) {
            ChatMessageFromUser chatMsg = ImMessageCodec.encodeRequest(request, lastSeqId);
            ByteBuffer buff = ProtoCodec.toByteBuffer(682, chatMsg);
            this.svcClient.send(buff);
            SdkLog.warn("textone-im", "pullMessage through bigo has sent, chatMsg = " + chatMsg.toString() + ", lastSeqId = " + lastSeqId);
        }
    }

    public void sendSyncMsg(int uid, long chatId, long lastMsgSeq) {
        PjSipManager.getInstance().sendSyncMsgIM(uid, chatId, lastMsgSeq);
    }

    /**
     * Counts a sent request only when a stat reporter is set and the service type is 1. Kinds 0
     * and 4 count as a history pull for the other party of the session, and kind 1 counts as a
     * missed-message pull with uid 0.
     */
    private void reportGetImMsgReqTimes(SimpleRequest req, byte from) {
        if (req == null) {
            SdkLog.error("MsgReader", "reportGetImMsgReqTimes error, req is null.");
            return;
        }
        if (this.statReporter != null && from == (byte) 1) {
            if (req.type == 0 || req.type == 4) {
                long getUid = ChatDbUtils.pickOtherHalf(req.sessionId, req.msgType, this.uidSource.getUid());
                this.statReporter.onPullHistory(getUid);
            } else if (req.type == 1) {
                this.statReporter.onPullMissedMsg(0L);
            }
        }
    }

    /**
     * Failure counterpart used on timeout. Only kinds 0 and 4 are counted, so a timed-out
     * missed-message retry is not reported here.
     */
    private void reportGetImMsgReqFailTimes(SimpleRequest req, byte from) {
        if (req == null) {
            SdkLog.error("MsgReader", "reportGetImMsgReqFailTimes error, req is null.");
            return;
        }
        if (this.statReporter != null && from == (byte) 1) {
            if (req.type == 0 || req.type == 4) {
                long getUid = ChatDbUtils.pickOtherHalf(req.sessionId, req.msgType, this.uidSource.getUid());
                this.statReporter.onPullHistoryFail(getUid);
            }
        }
    }
}
