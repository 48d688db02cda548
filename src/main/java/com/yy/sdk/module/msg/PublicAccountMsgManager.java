/*
 * Keeps public-account messages in step with the server and reports per-message events back to it.
 * syncPublicAccountMsg sends each account's last stored message id, kept in the
 * public_account_msg_info preferences. The response comes back through onPush, and
 * handleSyncResult saves newer messages, advances the stored ids and queues RECEIVED reports.
 * Reports go through reportEvent into reportQueue and are sent one at a time; a response whose
 * seqId matches the head removes it and sends the next, and reportRetryTask resends the head after
 * a timeout. The loop restarts when the link connects and stops when it drops.
 */
package com.yy.sdk.module.msg;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;

import com.yy.iheima.content.ChatDbUtils;
import com.yy.iheima.content.ContactInfoUtils;
import com.yy.iheima.datatypes.YYMessage;
import com.yy.sdk.protocol.imchat.ChatMessage;
import com.yy.sdk.protocol.publicaccount.ReportPublicAccountEventReq;
import com.yy.sdk.protocol.publicaccount.ReportPublicAccountEventRes;
import com.yy.sdk.protocol.publicaccount.SyncPublicAccountMsgReq;
import com.yy.sdk.protocol.publicaccount.SyncPublicAccountMsgRes;
import com.yy.sdk.util.AppUtil;
import com.yy.sdk.util.NetworkTimeouts;
import com.yy.sdk.util.SdkLog;
import com.yy.sdk.util.ThreadHandlers;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import sg.bigo.sdk.network.linkd.client.LinkdClient;
import sg.bigo.svcapi.SdkConnection;
import sg.bigo.svcapi.UserConfig;
import sg.bigo.svcapi.conn.ConnStatListener;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoCallback;
import sg.bigo.svcapi.proto.ProtoCodec;

public class PublicAccountMsgManager implements ProtoCallback {
    private SdkConnection sender;
    private UserConfig clientInfo;
    private MsgManager messageStore;
    /**
     * Cap on reportedEvents: once it holds more than this many entries, the oldest key is evicted
     * before each insert, so it levels off at 301.
     */
    private static int maxCachedEvents = 300;
    /**
     * elapsedRealtime of the last sync response; 0 means none since creation or since
     * clearSyncInfo, which isSyncExpired treats as expired.
     */
    private long lastSyncTime = 0;
    /**
     * Account ids known to this manager, filled by syncPublicAccountMsg, addUid and hasUid's
     * one-time load; hasUid answers from this list.
     */
    private ArrayList<Integer> pendingUids = new ArrayList<>();
    /**
     * Set by the first hasUid call so the contact lookup runs once; clearSyncInfo empties the list
     * but leaves this flag set.
     */
    private boolean uidsLoaded = false;
    private LinkdConnStatListener linkdStatListener = new LinkdConnStatListener();
    private Context context;

    /**
     * One queued event report; seqId is stamped on each send and is what a response must carry to
     * complete this entry.
     */
    private class ReportEntry {
        int publicUid;
        int msgId;
        int seqId;
        int event;
    }

    /**
     * Keyed by makeKey(account, msg): the latest report still waiting for a response, consulted so
     * a pending READ suppresses new reports.
     */
    HashMap<Long, ReportEntry> pendingReports = new HashMap<>();
    /**
     * Reports the server has acknowledged, by the same key; bounded together with reportedKeys,
     * which records insertion order for eviction.
     */
    HashMap<Long, ReportEntry> reportedEvents = new HashMap<>();
    /**
     * Entries to send, oldest first; only the head is ever in flight.
     */
    LinkedList<ReportEntry> reportQueue = new LinkedList<>();
    LinkedList<Long> reportedKeys = new LinkedList<>();
    
    /**
     * Clears the running flag after a timeout and, if reports are still queued, sends the head
     * again.
     */
    private Runnable reportRetryTask = new Runnable() {
        public void run() {
            // Clearing reportRunning first lets startReportLoop pass its guard, so the head goes
            // out again with a new seqId and a late response to the old seqId no longer matches.
            stopReportLoop();
            if (reportQueue.size() > 0) {
                startReportLoop();
            }
        }
    };

    private class LinkdConnStatListener implements ConnStatListener {

        @Override
        public void onCookieChanged(int serviceType, byte[] info) {
            // ignore
        }

        @Override
        public void onConnStatChanged(int linkdStat) {
            // Only state 2, which the log labels connected, restarts sending; any other state
            // cancels the pending retry, so the queue waits for the next connect.
            if (linkdStat == 2) {
                SdkLog.debug("PublicAccountMsgManager", "LinkdConnStatListener, linkd connected");
                startReportLoop();
            } else {
                SdkLog.debug("PublicAccountMsgManager", "LinkdConnStatListener, linkd disconnect + " + linkdStat);
                stopReportLoop();
            }
        }

    }

    public PublicAccountMsgManager(Context context, SdkConnection sender, UserConfig clientInfo, MsgManager messageStore) {
        this.context = context;
        this.sender = sender;
        this.clientInfo = clientInfo;
        this.messageStore = messageStore;
        // Sync and report responses both arrive through onPush on this object.
        this.sender.registerHandler(666397, this);
        this.sender.registerHandler(666909, this);
        // Connection-driven restarts exist only when the sender is a LinkdClient; otherwise the
        // loop relies on new reports and the retry timer.
        if (sender instanceof LinkdClient) {
            ((LinkdClient) sender).addConnStatListener(linkdStatListener);
        }
    }

    /**
     * Forgets every stored max id and the last sync time, so isSyncExpired returns true and the
     * next sync asks for each account from id 0.
     */
    public void clearSyncInfo() {
        SharedPreferences sharedPref = context.getSharedPreferences("public_account_msg_info", 
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.clear();
        editor.commit();
        lastSyncTime = 0;
        pendingUids.clear();
    }

    public int getMaxMsgId(int accountId) {
        SharedPreferences sharedPref = context.getSharedPreferences("public_account_msg_info", 
                Context.MODE_PRIVATE);
        // Ids are stored under the decimal account id; an account never saved reads as 0, so any
        // positive message id counts as new.
        return sharedPref.getInt(String.valueOf(accountId), 0);
    }

    public void saveMaxMsgId(int accountId, int msgId) {
        SharedPreferences sharedPref = context.getSharedPreferences("public_account_msg_info", 
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt(String.valueOf(accountId), msgId);
        // commit writes synchronously, so the new id is stored before handleSyncResult or
        // onPushMsg returns.
        editor.commit();
    }

    public void syncPublicAccountMsg(List<Integer> uids) {
        if (uids == null || uids.size() == 0) {
            SdkLog.error("PublicAccountMsgManager", "syncPublicAccountMsg return for uids null.");
            return;
        }

        SyncPublicAccountMsgReq syncReq = new SyncPublicAccountMsgReq();
        syncReq.appId = clientInfo.appId();
        syncReq.uid = clientInfo.uid();
        // Truncated uptime in milliseconds serves as the request sequence id.
        syncReq.seqId = (int) SystemClock.elapsedRealtime();

        for (int i = 0; i < uids.size(); i++) {
            int accountId = uids.get(i).intValue();
            int maxId = getMaxMsgId(accountId);
            syncReq.maxMsgIds.put(accountId, maxId);
            // Each synced account is remembered so hasUid recognizes it; the contains check keeps
            // this path from adding repeats.
            if (!pendingUids.contains(accountId)) {
                pendingUids.add(accountId);
            }
        }

        SdkLog.verbose("PublicAccountMsgManager", "syncPublicAccountMsg " + syncReq.toString());
        // 666397 is also the uri onPush handles as the sync response.
        sender.sendRequest(ProtoCodec.protoToByteBuffer(666141, syncReq), 666397);
    }

    /**
     * Returns false only when saving threw. Data that cannot be parsed is dropped and counts as
     * handled, so its id still advances and RECEIVED is reported.
     */
    private boolean parseMsgData(int accountId, int msgId, byte[] data, int msgTs) {
        if (data == null) {
            SdkLog.error("PublicAccountMsgManager", "parseMsgData fail for data == null.");
            return true;
        }

        ChatMessage chatMsg = new ChatMessage();
        ByteBuffer bb = ByteBuffer.wrap(data);
        // Payloads are little-endian, like the buffers onPush receives.
        bb.order(ByteOrder.LITTLE_ENDIAN);
        try {
            chatMsg.unmarshall(bb);
        } catch (InvalidProtocolData e) {
            e.printStackTrace();
            return true;
        }
        YYMessage msg;
        try {
            long chatId = ChatDbUtils.toUnsignedLong(accountId);
            msg = YYMessage.getInstanceAndValidate(chatMsg.extraInfo);
            if (null == msg) {
                SdkLog.error("PublicAccountMsgManager", "handleSyncPublicAccountMsgRes parse failed:" + chatMsg.extraInfo);
                return true;
            }
            // Stored fields come from the sync entry rather than the embedded message: the sender
            // is the account, seq is the server msgId, and content is the raw extraInfo text.
            msg.uid = accountId;
            msg.chatId = chatId;
            msg.seq = msgId;
            msg.direction = 1;
            msg.status = 8;
            msg.content = chatMsg.extraInfo;
            msg.time = AppUtil.getTime(msgTs);
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
        try {
            // Only a failure here returns false, which makes handleSyncResult skip this id so it
            // is not recorded as the account's max.
            MessageSaver.getInstance(context, messageStore).saveMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    private void handleSyncResult(SyncPublicAccountMsgRes msg) {
        // Stamped before any checks, so even an empty or null response pushes the next expiry an
        // hour out.
        lastSyncTime = SystemClock.elapsedRealtime();
        if (msg == null || msg.msgDataMap == null || msg.msgDataMap.size() == 0) {
            SdkLog.verbose("PublicAccountMsgManager", 
                    "handleSyncPublicAccountMsgRes msg == null || msg.msgDataMap == null || msg.msgDataMap.size() == 0");
            return;
        }
        SdkLog.verbose("PublicAccountMsgManager", "handleSyncPublicAccountMsgRes " + msg.toString());
        // Per-account highest id saved in this response, so later entries compare against it
        // instead of the stored value. Example: stored 10 and entries 11, 13, 12 for one account:
        // 11 and 13 are saved, 12 is skipped as not above 13, and 13 is written after the loop.
        Map<Integer, Integer> maxIds = new HashMap<>();
        for (int i = 0; i < msg.msgDataMap.size(); i++) {
            int msgId = msg.msgDataMap.get(i).msgId;
            int accountId = msg.msgDataMap.get(i).publicUid;
            int lastExisingMsgId = maxIds.containsKey(accountId) ? maxIds.get(accountId) : getMaxMsgId(accountId);
            if (lastExisingMsgId < msg.msgDataMap.get(i).msgId) {
                SdkLog.verbose("PublicAccountMsgManager", 
                        "handleSyncPublicAccountMsgRes msgId(" + msgId + ") msgTs(" + msg.msgDataMap.get(i).msgTs + ")");
                // The max id advances and RECEIVED is reported unless saving the message threw.
                if (!parseMsgData(accountId, msgId, msg.msgDataMap.get(i).msgData, msg.msgDataMap.get(i).msgTs)) {
                    continue;
                }
                maxIds.put(accountId, msgId);
                reportEvent(accountId, new int[] {msgId}, ReportPublicAccountEventReq.EVENT_RECEIVED);
            }
        }

        // Ids are written once per account after all entries are processed.
        for (Map.Entry<Integer, Integer> entry : maxIds.entrySet()) {
            saveMaxMsgId(entry.getKey(), entry.getValue());
        }
    }

    @Override
    public void onPush(int uri, ByteBuffer data, boolean isSeqMissed) {
        // Byte order must be set before skipping the header or reading anything.
        data.order(ByteOrder.LITTLE_ENDIAN);
        if (isSeqMissed) {
            ProtoCodec.skipHeader(data); // skip proto header
        }

        if (uri == 666397) { // sync resp
            SyncPublicAccountMsgRes syncPubMsg = new SyncPublicAccountMsgRes();
            try {
                syncPubMsg.unmarshall(data);
                handleSyncResult(syncPubMsg);
            } catch (InvalidProtocolData e) {
                // A malformed response is dropped; for sync this also leaves lastSyncTime
                // unchanged, since handleSyncResult never runs.
                e.printStackTrace();
            }

        } else if (uri == 666909) { // report event resp
            ReportPublicAccountEventRes reportResp = new ReportPublicAccountEventRes();
            try {
                reportResp.unmarshall(data);
                handleReportResult(reportResp);    
            } catch (InvalidProtocolData e) {
                e.printStackTrace();
            }
        }
    }

    public boolean isSyncExpired() {
        long now = SystemClock.elapsedRealtime();
        // Expired when never synced or when more than 3,600,000 ms have passed; abs makes the
        // check symmetric in time.
        return lastSyncTime == 0 || Math.abs(now - lastSyncTime) > 60 * 60 * 1000; // 1 hour.
    }

    public boolean hasUid(int uid) {
        // Stored contact ids are merged into pendingUids on the first call only; later changes go
        // through addUid and removeUid.
        if (!uidsLoaded) {
            List<Integer> uids = ContactInfoUtils.getTypeTwoUids(context);
            if (uids != null && uids.size() > 0) {
                pendingUids.addAll(uids);
            }
            uidsLoaded = true;
        }
        return pendingUids.contains(uid);
    }

    public void removeUid(int uid) {
        // Boxing selects remove(Object), deleting one occurrence of the id; remove(int) would
        // treat uid as a list index.
        pendingUids.remove(Integer.valueOf(uid));
    }

    public void addUid(int uid) {
        if (!pendingUids.contains(uid)) {
            pendingUids.add(uid);
        }
    }

    private long makeKey(int accountId, int msgId) {
        // Account id in the high 32 bits, msg id in the low 32. Masking stops sign extension: for
        // account 7 and msg -1 the key is 0x00000007FFFFFFFF, whereas an unmasked -1 would set all
        // 64 bits and hide the account.
        long key = ((long) accountId & 0xFFFFFFFFL) << 32;
        key |= (long) msgId & 0xFFFFFFFFL;
        return key;
    }

    public void reportEvent(final int accountId, final int[] msgIds, final int event) {
        // All queue and map changes run on the daemon handler, in the order reports were posted.
        ThreadHandlers.getDaemonHandler().post(new Runnable() {

            @Override
            public void run() {
                for (int msgId : msgIds) {
                    SdkLog.verbose("PublicAccountMsgManager", 
                            "reportPublicAccountEvent publicUid(" + (accountId & 0xFFFFFFFFL) + ") event(" + event + ") msgId(" + msgId + ")");
                    long key = makeKey(accountId, msgId);
                    // an EVENT_READ report already sent or queued for this message makes a new one unnecessary
                    ReportEntry reported = reportedEvents.get(key);
                    if (reported != null && reported.event == ReportPublicAccountEventReq.EVENT_READ) {
                        continue;
                    }

                    // A READ still waiting for a response suppresses the new report the same way;
                    // a pending RECEIVED does not.
                    ReportEntry pendingReport = pendingReports.get(key);
                    if (pendingReport != null && pendingReport.event == ReportPublicAccountEventReq.EVENT_READ) {
                        continue;
                    }    
                    
                    ReportEntry re = new ReportEntry();
                    re.msgId = msgId;
                    re.event = event;
                    re.publicUid = accountId;
                    // A newer report replaces the map entry, while an earlier entry for the same
                    // key stays in reportQueue, so both are sent in turn.
                    pendingReports.put(key, re);
                    reportQueue.add(re);
                }
                // Does nothing while a report already awaits its response.
                startReportLoop();
            }

        });
    }

    private void scheduleRetry() {
        ThreadHandlers.getDaemonHandler().postDelayed(reportRetryTask, NetworkTimeouts.readTimeout);
    }

    private void cancelRetry() {
        ThreadHandlers.getDaemonHandler().removeCallbacks(reportRetryTask);
    }

    /**
     * True from sending the head until its response, timeout or disconnect; while set,
     * startReportLoop sends nothing.
     */
    private volatile boolean reportRunning = false;
    private synchronized void startReportLoop() {
        if (reportRunning) {
            return;
        }

        // Sending happens on the daemon handler; an empty queue leaves reportRunning set until the
        // retry timer clears it.
        ThreadHandlers.getDaemonHandler().post(new Runnable() {
            public void run() {
                if (reportQueue.size() == 0) {
                    return;
                }
                ReportEntry re = reportQueue.getFirst();
                doReportEvent(re);        
            }
        });

        // The retry timer starts at once, so a lost request or response leads to a resend after
        // NetworkTimeouts.readTimeout.
        scheduleRetry();
        reportRunning = true;
    }

    private synchronized void stopReportLoop() {
        cancelRetry();
        reportRunning = false;
    }

    private void doReportEvent(ReportEntry re) {
        // A fresh seqId per send means only the response to the latest send can complete this
        // entry.
        re.seqId = (int) SystemClock.elapsedRealtime();
        ReportPublicAccountEventReq resp = new ReportPublicAccountEventReq();
        resp.appId = clientInfo.appId();
        resp.seqId = re.seqId;
        resp.uid = clientInfo.uid();
        resp.publicUid = re.publicUid;
        resp.msgId = re.msgId;
        resp.event = (short) re.event;
        SdkLog.verbose("PublicAccountMsgManager", "doReportPublicAccountEvent eventMsg(" + resp.toString() + ")");
        sender.sendRequest(ProtoCodec.protoToByteBuffer(666653, resp), 666909);
    }

    public void handleReportResult(final ReportPublicAccountEventRes result) {
        ThreadHandlers.getDaemonHandler().post(new Runnable() {
            @Override
            public void run() {
                SdkLog.verbose("PublicAccountMsgManager", "handleReportPublicAccountEventRes res(" + result.toString() + ")");
                if (reportQueue.size() == 0) {
                    return;
                }
                ReportEntry originReport = reportQueue.getFirst();
                // A response whose seqId is not the head's, such as one for an earlier send, is
                // ignored.
                if (originReport != null && originReport.seqId == result.seqId) {
                    long key = makeKey(originReport.publicUid, originReport.msgId);
                    reportQueue.removeFirst();
                    pendingReports.remove(key);

                    if (reportedEvents.size() > maxCachedEvents) {
                        Long rmKey = reportedKeys.removeFirst();
                        reportedEvents.remove(rmKey);
                    }
                    reportedEvents.put(key, originReport);
                    reportedKeys.add(key);
                    // Stop then start clears the guard and the retry timer, so the next head goes
                    // out at once.
                    stopReportLoop();
                    startReportLoop();
                }    
            }
        });
    }

    public void onPushMsg(final int accountId, final int msgId) {
        int maxId = getMaxMsgId(accountId);
        SdkLog.verbose("PublicAccountMsgManager", 
                "onPushPublicAccountMsg publicUid(" + (accountId & 0xFFFFFFFFL) + ") msgId(" + (msgId & 0xFFFFFFFFL) + ") maxId(" + (maxId & 0xFFFFFFFFL) + ")");
        // Pushed ids only advance the stored max and report RECEIVED; the message body is not
        // fetched or saved here. The comparison is signed, as in handleSyncResult.
        if (maxId < msgId) {
            saveMaxMsgId(accountId, msgId);
            reportEvent(accountId, new int[] {msgId}, ReportPublicAccountEventReq.EVENT_RECEIVED);
        }
    }

}
