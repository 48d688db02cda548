/*
 * Routes IM operations that arrive through the IMsgManager binder stub to helper objects, which
 * the constructor builds and wires together. Outgoing sends, resends and send callbacks are split
 * by ChatDbUtils.isSpecialChat: special chats go to MessageSender, all others to MessageSender2.
 * Offline payloads are unmarshalled here and handed to One2OneMsgReader. Incoming unread messages
 * are kept per chat under a shared lock and reported together by a delayed task, so bursts produce
 * one notification per chat.
 */
package com.yy.sdk.module.msg;

import android.content.Context;
import android.os.RemoteException;

import com.yy.iheima.content.ChatDbUtils;
import com.yy.iheima.datatypes.YYMessage;
import com.yy.iheima.datatypes.YYUnionMessage;
import com.yy.sdk.offline.OfflineDataListener;
import com.yy.sdk.offline.OfflineMsgDispatcher;
import com.yy.sdk.module.appuser.AppUserManager;
import com.yy.sdk.module.setting.SettingManager;
import com.yy.sdk.protocol.offline.OfflineIMMessage;
import com.yy.sdk.protocol.offline.OfflineMessage;
import com.yy.sdk.service.MsgNotifier;
import com.yy.sdk.stat.IMStatManager;
import com.yy.sdk.util.LogUtil;
import com.yy.sdk.util.ThreadUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.pjsip.pjsua2.app.PjSipManager;

import sg.bigo.svcapi.SdkConnection;
import sg.bigo.svcapi.UserConfig;
import sg.bigo.svcapi.stat.Callback;
import sg.bigo.svcapi.stat.Report;
import sg.bigo.svcapi.stat.StatEvent;

public class MsgManager extends IMsgManager.Stub {

    private static final int NOTIFYTIME = 500; // 粒度为0.5秒通知新消息
    private Context context;
    private MsgCache chatMsgManager;
    private MessageSender textManager;
    private MessageSender2 sendManager;
    private LastMsgManager seqGenerator;
    private One2OneMsgReader offlineHandler;
    private MsgReader msgReader;
    private MessageSaver timerManager;
    private UserConfig svcClient;
    private OfficialMsgManager officialMsgManager;
    private Callback dispatcher;
    private SettingManager settings;
    private long sessionId;
    private OfflineDataListener offlineListener;
    private PublicAccountMsgManager syncManager;

    // 缓存每个会话最新的未读消息，延时后统一通知上层
    private Map<Long, YYMessage> pendingMessages = new HashMap<Long, YYMessage>();
    /**
     * Guards pendingMessages, which cacheLatestUnread writes and notifyTask reads and clears on
     * the handler thread.
     */
    private Object lock = new Object();
    private int pendingCount = 0;
    /**
     * Runs on the ThreadUtil handler and holds the lock for the whole pass, so a message cached
     * during a run waits until the run ends and is never cleared without being notified.
     */
    private Runnable notifyTask = new Runnable() {

        @Override
        public void run() {
            synchronized (lock) {
                if (pendingMessages != null && pendingMessages.size() > 0) {
                    Iterator<Map.Entry<Long, YYMessage>> iter = pendingMessages.entrySet().iterator();
                    while (iter.hasNext()) {
                        Map.Entry<Long, YYMessage> pairs = iter.next();
                        YYMessage msg = pairs.getValue();
                        if (msg != null) {
                            MsgNotifier.notifyNewMessage(context, msg, svcClient.uid());
                        }
                    }
                }
                if (pendingMessages != null) {
                    pendingMessages.clear();
                }
            }
        }

    };

    /**
     * Helper objects are built in dependency order: seqGenerator first, because MsgCache,
     * MessageSender2 and MsgReader take it, and chatMsgManager before msgReader. The
     * OfflineMsgDispatcher parameter named dispatcher goes only to One2OneMsgReader; the
     * dispatcher field stores callback instead.
     */
    public MsgManager(Context context, SdkConnection conn, OfflineMsgDispatcher dispatcher, UserConfig svcClient, AppUserManager userManager, Callback callback, SettingManager settings) {
        this.context = context;
        this.svcClient = svcClient;
        this.dispatcher = callback;
        this.settings = settings;
        timerManager = MessageSaver.getInstance(this.context, this);
        seqGenerator = new LastMsgManager(this.context);
        offlineHandler = new One2OneMsgReader(this.context, conn, dispatcher, svcClient, userManager, this, callback);
        chatMsgManager = new MsgCache(this.context, svcClient, this, seqGenerator, userManager);
        textManager = new MessageSender(this.context, conn, svcClient, this);
        sendManager = new MessageSender2(this.context, conn, svcClient, this, seqGenerator);
        msgReader = new MsgReader(this.context, conn, svcClient, this, callback, chatMsgManager, seqGenerator);
        officialMsgManager = new OfficialMsgManager(this.context, conn, svcClient, this, this.settings);
        syncManager = new PublicAccountMsgManager(this.context, conn, svcClient, this);

        // Runs after syncManager exists, so offlineHandler receives a built
        // PublicAccountMsgManager.
        offlineHandler.onEvent(syncManager);
        offlineListener = new OfflineDataListener() {

            @Override
            public void onOfflineData(int uri, List<OfflineMessage> offlineMessages) {
                // Masking shows the uri as unsigned, so -1 is logged as 4294967295.
                LogUtil.verbose("textone-message", "onOfflineData uri:" + (uri & 0xFFFFFFFFL) + ", size:" + (offlineMessages == null ? 0 : offlineMessages.size()));
                if (offlineMessages != null) {
                    // Each payload carries one marshalled OfflineIMMessage; unparsable ones are dropped.
                    List<OfflineIMMessage> imMessages = new ArrayList<OfflineIMMessage>();
                    for (OfflineMessage m : offlineMessages) {
                        if (m == null || m.payload == null) continue;
                        OfflineIMMessage im = new OfflineIMMessage();
                        try {
                            // Payloads are read as little-endian, the byte order
                            // OfflineIMMessage.unmarshall is given here.
                            im.unmarshall(java.nio.ByteBuffer.wrap(m.payload).order(java.nio.ByteOrder.LITTLE_ENDIAN));
                            imMessages.add(im);
                        } catch (sg.bigo.svcapi.proto.InvalidProtocolData e) {
                            LogUtil.warn("textone-message", "onOfflineData parse failed uri:" + (uri & 0xFFFFFFFFL));
                        }
                    }
                    // Called even when every entry was null or failed to parse, in which case the
                    // list is empty.
                    offlineHandler.processOfflineMessages(imMessages);
                }
            }

        };

        // msgReader also receives IM events from the PjSipManager singleton, besides the
        // connection it was built with.
        PjSipManager.getInstance().addIMListener(msgReader);

    }

    /**
     * One reporter is shared by both senders, the offline reader and the message reader, so their
     * stats go to the same IMStatManager.
     */
    public void attachStat(IMStatManager statReporter) {
        specialSender().setStatCollector(statReporter);
        sender().setSendStat(statReporter);
        offlineHandler.setStatListener(statReporter);
        msgReader.setStatReporter(statReporter);
    }

    public MessageSender specialSender() {
        return textManager;
    }

    public MessageSender2 sender() {
        return sendManager;
    }

    public OfflineDataListener getOfflineDataListener() {
        return offlineListener;
    }

    public long getSessionId() {
        return sessionId;
    }

    @Override
    public void setSessionId(long sesseionId) {
        this.sessionId = sesseionId;
    }

    @Override
    public void clearSessionId(long sessionId) {
        // Clears only when the id matches, so a late clear for an old session cannot wipe a newer
        // one: with 42 current, clearSessionId(41) leaves 42.
        if (this.sessionId == sessionId) {
            this.sessionId = 0;
        }
    }

    @Override
    public long nextSeq() {
        return sender().nextSeq();
    }

    @Override
    public long getMsgSendTime() throws RemoteException {
        // Returns -1 as a sentinel when sendManager is null instead of calling it.
        if (sender() == null) {
            LogUtil.warn("textone-im", "MsgManager# getMsgSendTime(), sender() == null, return -1");
            return -1;
        } else {
            return sender().getSendTime();
        }
    }

    @Override
    public long sendMessage(YYMessage msg) {
        if (ChatDbUtils.isSpecialChat(msg.chatId)) {
            return specialSender().sendMessage(msg);
        } else {
            // Only non-special chats record the message time as send time before sending, with the
            // flag false.
            sender().setMsgSendTime(msg.time, false);
            return sender().sendMessage(msg);
        }
    }

    @Override
    public void sendRnMessage(String rnMsg) {
        sender().sendRnMessage(rnMsg);
    }

    @Override
    public void sendTextMessage(String msg) {
        sender().sendTextMessage(msg);
    }

    @Override
    public void onMsgCallback(YYMessage message) {
        // For special chats the callback cancels the pending send; other chats pass the message to
        // MessageSender2.
        if (ChatDbUtils.isSpecialChat(message.chatId)) {
            specialSender().cancelSend(message);
        } else {
            sender().onMsgCallback(message);
        }
    }

    @Override
    public void resendMessage(YYMessage msg) {
        if (ChatDbUtils.isSpecialChat(msg.chatId)) {
            specialSender().sendExistingAsync(msg);
        } else {
            sender().postSendExisting(msg);
        }
    }

    @Override
    public void retryMessage(YYMessage msg) {
        if (ChatDbUtils.isSpecialChat(msg.chatId)) {
            specialSender().sendExistingAsync(msg);
        } else {
            sender().postSendExisting(msg);
        }
    }

    @Override
    public void setOfficialUids(int[] uids, boolean isSync) {
        // A null or empty array returns before the sync flag is touched, so the previous syncing
        // state stays. The flag is set before the uid list is handed over.
        if (uids == null || uids.length == 0) return;
        List<Integer> officialUids = new ArrayList<Integer>();
        for (int i = 0; i < uids.length; i++) {
            LogUtil.debug("OfiicalMsg", "uid:" + uids[i]);
            officialUids.add(uids[i]);
        }
        officialMsgManager.setSyncing(isSync);
        officialMsgManager.setUids(officialUids);
    }

    @Override
    public void syncPublicAccounts(int[] keys) {
        // Null or empty keys are ignored, so no sync request is made.
        if (keys == null || keys.length == 0) return;
        List<Integer> uids = new ArrayList<Integer>();
        for (int i = 0; i < keys.length; i++) {
            uids.add(keys[i]);
        }
        syncManager.syncPublicAccountMsg(uids);
    }

    @Override
    public void reportEvent(int event, int[] uids, int seqId) {
        syncManager.reportEvent(event, uids, seqId);
    }

    @Override
    public void removeUid(int uid) throws RemoteException {
        syncManager.removeUid(uid);
    }

    @Override
    public void addUid(int uid) throws RemoteException {
        syncManager.addUid(uid);
    }

    @Override
    public boolean hasUid(int uid) throws RemoteException {
        return syncManager.hasUid(uid);
    }

    @Override
    public void startTimer() throws RemoteException {
        // Applies the fixed limits 10 and 2000 before flushing, so the flush runs under them.
        timerManager.setLimits(10, 2000);
        timerManager.flushAll();
    }

    @Override
    public void sendLocalMessage(int type, String message, int status, int direction) throws RemoteException {
        // The message is saved locally through MessageSaver, not sent. uid, seq and status are
        // fixed values, chatId comes from type, and content is overwritten with the raw string.
        YYMessage msg = YYMessage.getInstanceAndValidate(message);
        msg.uid = 11000;
        msg.chatId = type;
        msg.seq = 6148914692668172970L;
        msg.direction = direction;
        msg.status = 8;
        msg.content = message;
        msg.time = System.currentTimeMillis();
        MessageSaver.getInstance(context, this).saveMessage(msg);
    }

    public void setOfficialSyncing(boolean value) {
        officialMsgManager.setSyncing(value);
    }

    public boolean isOfficialSyncing() {
        return officialMsgManager.isSyncing();
    }

    public void stopOfficialSync() {
        officialMsgManager.stop();
    }

    public void release() {
        // Pending special sends are cancelled and saves are scheduled before readers, official and
        // public-account state, and seq caches are cleared.
        specialSender().cancelAll();
        sender().reset();
        timerManager.scheduleSave();
        offlineHandler.reset();
        msgReader.reset();
        officialMsgManager.release();
        syncManager.clearSyncInfo();
        seqGenerator.clearCaches();
    }

    public void syncMessages() {
        // Pairs the last received seq of kind 1 with a fresh sequence number from MessageSender2
        // for the sync request.
        long seq = seqGenerator.getLastRecvMsg((byte) 1);
        msgReader.sendSyncMsg(svcClient.uid(), nextSeq(), seq);
    }

    public void cacheLatestUnread(YYMessage msg) {
        synchronized (lock) {
            // Union messages, public-account chats and chats 20000 and 20001 are never queued. The
            // checks use the int form of chatId, but the map is keyed by the long value.
            if (msg instanceof YYUnionMessage) return;
            int chatId = ChatDbUtils.toInt(msg.chatId);
            if (syncManager.hasUid(chatId)) return;
            if (chatId == 20001) return;
            if (chatId == 20000) return;
            long chatid = msg.chatId;
            YYMessage tmp = pendingMessages.get(chatid);
            // Keeps only the newest message per chat by time, and a tie keeps the one already
            // cached: with time 100 cached, a new message at 100 is dropped and one at 150
            // replaces it.
            if (tmp == null || tmp.time < msg.time) {
                pendingMessages.put(chatid, msg);
            }
            YYMessage latest = pendingMessages.get(chatid);
            if (latest != null) {
                LogUtil.info("textone-notify", "setLastestUnreadMsg chatId=" + latest.chatId + ", time=" + latest.time + ", seqId=" + latest.seq);
            }
        }
        // Scheduled outside the lock, so posting to the handler never blocks while it is held.
        scheduleNotify();
    }

    private void scheduleNotify() {
        LogUtil.verbose("textone-message", "scheduleSendNotifyMsgTimer");
        // Removing before posting restarts the 500 ms delay on each call: messages at 0 ms and 300
        // ms lead to a single run at about 800 ms.
        ThreadUtil.getHandler().removeCallbacks(notifyTask);
        ThreadUtil.getHandler().postDelayed(notifyTask, NOTIFYTIME);
    }

    public void onStateChanged(byte state) {
        // Every state change triggers a request by type, and only state 1 resumes MessageSender2.
        msgReader.requestByType(state);
        if (state == 1) {
            sender().resume();
        }
    }

    public void setPushState(byte state) {
        msgReader.scheduleSyncPull(state);
    }

    public int getPendingCount() {
        return pendingCount;
    }

    public boolean isOfficialSubscribed(int uid) {
        return officialMsgManager.hasUid(uid);
    }

    public boolean isOfficialReady() {
        return officialMsgManager.isReady();
    }

    public boolean isSyncing() {
        return syncManager.isSyncExpired();
    }

    @Override
    public void sendUnionMessage(long chatId, int tasksType, YYUnionMessage taskMessages, boolean shouldUpdateSeq, PullHistoryMsgListener callback) throws RemoteException {
        // tasksType is narrowed to a byte, so values above 127 wrap: 200 becomes -56.
        msgReader.requestCallMessages(chatId, (byte) tasksType, taskMessages, shouldUpdateSeq, callback);
    }

    @Override
    public void sendCallbackMessage(long seq, long chatId, int reqType, int type, PullHistoryMsgListener handler) throws RemoteException {
        // Both type arguments are narrowed to bytes, and the fifth argument is always 1.
        msgReader.requestMessages(seq, chatId, (byte) reqType, (byte) type, (byte) 1, handler);
    }

    @Override
    public void cancelNotification(int type) throws RemoteException {
        // Forwards the type, narrowed to a byte, to msgReader.scheduleOfflineCheck.
        msgReader.scheduleOfflineCheck((byte) type);
    }

    public Callback getDispatcher() {
        return dispatcher;
    }

    @Override
    public void reportStat(int event, int t1, int t2, int u1) {
        // Wraps the four values in a StatEvent and sends it through the callback stored in the
        // dispatcher field.
        StatEvent se = new StatEvent(event, t1, t2, u1);
        dispatcher.reportEvent(se);
    }

    @Override
    public void reportRecord(int event, int eventVer, int linkType, int flags, String extra) {
        // Copies each argument into a new Report and passes it to the same callback.
        Report r = new Report();
        r.event = event;
        r.eventVer = eventVer;
        r.linkType = linkType;
        r.flags = flags;
        r.extra = extra;
        dispatcher.reportRecord(r);
    }

}
