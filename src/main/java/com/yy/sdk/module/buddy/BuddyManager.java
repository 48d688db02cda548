/*
 * Sends buddy requests over a shared connection, matches the replies to their callers and applies
 * server-pushed buddy events to local storage and notifications. Most outgoing calls follow the
 * same steps: take a sequence number from the connection, store a pending record under that
 * number, send the encoded request, and post a runnable that fails the record once
 * NetworkTimeouts.readTimeout has elapsed. Replies reach onMessage, or onOfflineData for queued
 * pushes, are decoded according to their uri, and go to a handler that removes the pending record
 * by seqId and calls its listener. The reply and the timeout both try to remove the same record,
 * so only the first one to do so reports an outcome. Neighbor search uses a single session object
 * instead of a map, and its timeout does not remove anything.
 */
package com.yy.sdk.module.buddy;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Pair;

import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.contacts.ContactNameResolver;
import com.yy.iheima.contacts.NotifyState;
import com.yy.iheima.contacts.phonebook.ContactsReader;
import com.yy.iheima.content.ContactDao;
import com.yy.iheima.content.ContactInfoUtils;
import com.yy.iheima.content.FriendRequestDao;
import com.yy.iheima.content.FriendRequestDao2;
import com.yy.sdk.buddy.BuddyListenerHolder;
import com.yy.sdk.config.AppConfig;
import com.yy.sdk.module.appuser.AppUserManager;
import com.yy.sdk.module.appuser.ContactColumns;
import com.yy.sdk.module.appuser.UserInfoCallback;
import com.yy.sdk.offline.OfflineDataListener;
import com.yy.sdk.protocol.contacts.ENUM_ADD_BUDDY_OP;
import com.yy.sdk.protocol.contacts.ENUM_ADD_BUDDY_SERVER_OP;
import com.yy.sdk.protocol.friend.AddBuddyReq;
import com.yy.sdk.protocol.friend.AddBuddyReqAckV2;
import com.yy.sdk.protocol.friend.AddBuddyRes;
import com.yy.sdk.protocol.friend.AddBuddyResAck;
import com.yy.sdk.protocol.friend.AddMeAck;
import com.yy.sdk.protocol.friend.AddMeOpReq;
import com.yy.sdk.protocol.friend.AddMeOpRes;
import com.yy.sdk.protocol.friend.AddMeReq;
import com.yy.sdk.protocol.friend.AppBlackListRes;
import com.yy.sdk.protocol.friend.AppCallBlockListOpRes;
import com.yy.sdk.protocol.friend.CancelFindNeighborAck;
import com.yy.sdk.protocol.friend.CancelFindNeighborReq;
import com.yy.sdk.protocol.friend.CommonBuddyListReq;
import com.yy.sdk.protocol.friend.ContactEntry;
import com.yy.sdk.protocol.friend.DelBuddyReq;
import com.yy.sdk.protocol.friend.DelBuddyRes;
import com.yy.sdk.protocol.friend.FindNeighborAck;
import com.yy.sdk.protocol.friend.FindNeighborReq;
import com.yy.sdk.protocol.friend.FindNeighborRes;
import com.yy.sdk.protocol.friend.GetAppBlackListRes;
import com.yy.sdk.protocol.friend.GetAppCallBlockListRes;
import com.yy.sdk.protocol.friend.GetBlackListReq;
import com.yy.sdk.protocol.friend.GetBlockedUidListReq;
import com.yy.sdk.protocol.friend.GetContactsSyncFlagReq;
import com.yy.sdk.protocol.friend.GetContactsSyncFlagRes;
import com.yy.sdk.protocol.friend.IntroduceBuddyAck;
import com.yy.sdk.protocol.friend.IntroduceBuddyReq;
import com.yy.sdk.protocol.friend.IntroduceBuddyRes;
import com.yy.sdk.protocol.friend.IntroduceBuddyResAck;
import com.yy.sdk.protocol.friend.IntroduceWishReq;
import com.yy.sdk.protocol.friend.RecommendBuddyAck;
import com.yy.sdk.protocol.friend.RecommendBuddyMsg;
import com.yy.sdk.protocol.friend.SyncContactsReq;
import com.yy.sdk.protocol.friend.SyncContactsResV4;
import com.yy.sdk.protocol.friend.UpdateBlacklistReq;
import com.yy.sdk.protocol.friend.UpdateBlockedUidReq;
import com.yy.sdk.protocol.friend.UpdateContactsReq;
import com.yy.sdk.protocol.friend.UpdateContactsRes;
import com.yy.sdk.protocol.offline.OfflineMessage;
import com.yy.sdk.protocol.userinfo.AppUserInfoMap;
import com.yy.sdk.service.IIntResultListener;
import com.yy.sdk.service.IResultListener;
import com.yy.sdk.service.NotificationHelper;
import com.yy.sdk.util.NetworkTimeouts;
import com.yy.sdk.util.SdkLog;
import com.yy.sdk.util.ThreadHandlers;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import sg.bigo.svcapi.SdkConnection;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoCallback;
import sg.bigo.svcapi.proto.ProtoCodec;
import sg.bigo.svcapi.stat.StatEvent;
import sg.bigo.svcapi.stat.StatReporter;

/**
 * Serves two roles. Methods that override the stub are the calls made into this module, and
 * onMessage and onOfflineData take data arriving from the connection. Most callbacks are listener
 * interfaces whose methods declare RemoteException. The call sites here catch that exception and
 * print it, so a listener that fails to receive a call does not stop the handler that called it.
 */
public class BuddyManager extends LoginModule.Stub implements OfflineDataListener, ProtoCallback {

    /**
     * Pending work for every request whose listener is an IResultListener, keyed by the int
     * sequence number that was sent in the request. Code locks the map itself before reading or
     * changing it, because timeouts run on the request handler while replies arrive on the
     * connection's thread. An entry is removed by the response handler or by the timeout runnable,
     * and only the one that removes it calls the listener.
     */
    final HashMap<Integer, PendingRequest> pendingRequests;
    /**
     * Keyed by a short because the delta-import request carries a short seqId. Replies are matched
     * through Short.valueOf(res.seqId), so the key type must stay the same as the request's field
     * type.
     */
    final HashMap<Short, PendingDeltaImport> pendingDeltaImports;
    /**
     * Also keyed by a short sequence number, for the same reason as the delta-import map. Each
     * entry carries requireSync from the caller through to the point where the reply is applied.
     */
    final HashMap<Short, PendingContactSync> pendingContactSyncs;
    /**
     * Pending sync-flag queries, keyed by int sequence number. Both their success and their
     * failure go to an IIntResultListener instead of an IResultListener.
     */
    final HashMap<Integer, PendingSyncFlag> pendingSyncFlags;
    /**
     * Keyed by the peer uid, not by sequence number. replyAddMeOp records the chosen op here only
     * for replies with replyMsgOrAddFriend == 0, and handleAddMeOpRes takes it out again by
     * res.peerUid. Two such replies to the same uid before the first reply arrives leave only the
     * later op in the map.
     */
    private HashMap<Integer, ENUM_ADD_BUDDY_OP> pendingAddMeOps;
    /**
     * Holds at most one neighbor search, read and written under synchronized(this). Each start
     * replaces it. It is cleared only when a cancel ack arrives with the same seqId.
     */
    private PendingNeighborSearch findNeighborSession;
    /**
     * Stays 0 until setMyUid is called. It is compared with request senders to set the isSelf flag
     * when friend-request messages are stored.
     */
    private int myUid;
    private Context context;
    private StatReporter statReporter;
    private AppConfig config;
    private SdkConnection svcSession;
    /**
     * The request handler from ThreadHandlers. Every timeout runnable in this class is posted to
     * it.
     */
    private Handler handler;
    /**
     * Fetches user profiles when BuddyListenerHolder cannot add a buddy from its cache, and when a
     * handler needs nicknames or phone numbers it does not have locally.
     */
    private AppUserManager userInfoFetcher;

    /**
     * Posted to the daemon handler 1500 ms after a recommended buddy is stored. Before each post,
     * any run that is still waiting is removed, so a burst of recommendations shows the
     * notification only once, with force set to true.
     */
    private Runnable contactsRefreshTask = new Runnable() {
        @Override
        public void run() {
            NotificationHelper.showFriendPendingNotification(context, true);
        }
    };

    /**
     * Works like contactsRefreshTask but passes false and waits 5000 ms. It is scheduled after a
     * contact sync reports changes.
     */
    private Runnable contactsRefreshTaskNoForce = new Runnable() {
        @Override
        public void run() {
            NotificationHelper.showFriendPendingNotification(context, false);
        }
    };

    /**
     * State of the current neighbor search. acked turns true when a FindNeighborAck arrives with
     * the matching seqId. After that, the timeout for this seqId no longer calls onFailed.
     */
    static class PendingNeighborSearch {
        boolean acked;
        BuddyCallbackWrapper callback;
        int seqId;
    }

    /**
     * requireSync is the flag from queryContactRelations. It is passed unchanged to
     * BuddyListenerHolder.syncContacts when the sync reply succeeds.
     */
    static class PendingContactSync {
        boolean requireSync;
        IResultListener callback;
        int seqId;
    }

    static class PendingDeltaImport {
        DeltaImportCallback callback;
        short seqId;
    }

    /**
     * request keeps the object that was sent, for handlers that need its fields later: flag and
     * greetings of an AddBuddyReq, and replyType, msg and group of an AddMeOpReq. For the other
     * request types it stays null.
     */
    static class PendingRequest {
        IResultListener callback;
        Object request;
        int seqId;
    }

    static class PendingSyncFlag {
        IIntResultListener callback;
        int seqId;
    }

    /**
     * Registers this object as the ProtoCallback for every uri it accepts, which covers both
     * replies to its own requests and messages the server pushes. onMessage dispatches on these
     * same numbers. A new message type therefore needs both a register call here and a matching
     * branch there.
     */
    public BuddyManager(Context ctx, AppConfig appConfig, SdkConnection svcSession, AppUserManager fetcher, StatReporter statReporter) {
        this.pendingRequests = new HashMap<>();
        this.pendingDeltaImports = new HashMap<>();
        this.pendingContactSyncs = new HashMap<>();
        this.pendingSyncFlags = new HashMap<>();
        this.pendingAddMeOps = new HashMap<>();
        this.context = ctx;
        this.config = appConfig;
        this.svcSession = svcSession;
        this.userInfoFetcher = fetcher;
        // All timeouts use this handler, so they run on a different thread from the one that calls
        // onMessage. This is why each pending map is locked whenever it is used.
        this.handler = ThreadHandlers.getReqHandler();
        this.statReporter = statReporter;
        svcSession.register(136733, this);
        svcSession.register(519965, this);
        svcSession.register(513309, this);
        svcSession.register(512797, this);
        svcSession.register(513565, this);
        svcSession.register(515613, this);
        svcSession.register(516125, this);
        svcSession.register(521245, this);
        svcSession.register(520221, this);
        svcSession.register(26082, this);
        svcSession.register(26338, this);
        svcSession.register(26850, this);
        svcSession.register(144925, this);
        svcSession.register(535325, this);
        svcSession.register(535581, this);
        svcSession.register(535837, this);
        svcSession.register(536093, this);
        svcSession.register(536349, this);
        svcSession.register(536605, this);
        svcSession.register(537117, this);
        svcSession.register(694045, this);
        svcSession.register(586781, this);
        svcSession.register(587293, this);
    }

    @Override
    public void queryContactRelations(Map contacts, long contactsVersion, IResultListener callback, boolean requireSync) {
        // With a null or empty map the method only logs a warning and returns. Nothing is sent and
        // the callback is never called, not even with an error.
        if (contacts == null || contacts.size() == 0) {
            SdkLog.warn("textone-app", "BuddyManager.queryContactRelations fail: no contacts");
            return;
        }
        // The int sequence number is narrowed to a short before use. For example, nextSeq()
        // returning 70000 becomes 70000 − 65536 = 4464, and 40000 becomes −25536. The reply's
        // short seqId is then compared with these narrowed values.
        sendContactsSync((short) this.svcSession.nextSeq(), contactsVersion, contacts, callback, requireSync);
        if (SdkLog.debugEnabled) {
            SdkLog.debug("textone-app", "BuddyManager.queryContactRelations:");
        }
    }

    @Override
    public void importContactDelta(long[] deletes, long contactsVersion, Map adds, DeltaImportCallback callback) {
        if (SdkLog.debugEnabled) {
            StringBuilder sb = new StringBuilder();
            sb.append("phone2ContactInfos:\n");
            // Each value is cast to String while the debug text is built. With debug logging on, a
            // value of any other type in adds throws ClassCastException before anything is sent.
            for (Map.Entry e : (Set<Map.Entry>) adds.entrySet()) {
                sb.append(" phone:" + e.getKey() + " json:" + ((String) e.getValue())).append("\n");
            }
            SdkLog.info("textone-app", "buddy#importContactDelta: dels:" + Arrays.toString(deletes) + " adds:" + sb.toString());
        }
        // Narrowed to a short like the contact-sync sequence number, because
        // UpdateContactsReq.seqId and the map key are both short.
        short seq = (short) this.svcSession.nextSeq();
        UpdateContactsReq req = new UpdateContactsReq();
        req.appId = this.config.getAppId();
        req.version = contactsVersion;
        req.uid = this.config.getUid();
        req.seqId = seq;
        // deletes must not be null, because the loop reads it directly. An empty array sends a
        // request with no deletes.
        for (long deleted : deletes) {
            req.deletes.add(Long.valueOf(deleted));
        }
        req.adds = adds;
        PendingDeltaImport pending = new PendingDeltaImport();
        pending.seqId = seq;
        pending.callback = callback;
        // The pending entry is stored before send, so a reply that comes back at once still finds
        // its record.
        synchronized (this.pendingDeltaImports) {
            this.pendingDeltaImports.put(Short.valueOf(seq), pending);
        }
        this.svcSession.send(ProtoCodec.protoToByteBuffer(136477, req), 136733);
        final short s = seq;
        // After readTimeout, a record that is still present is removed and failed with
        // onFailed(13). A StatEvent(8, 1, request uri) is then reported. If the reply has already
        // removed the record, this runnable does nothing.
        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                PendingDeltaImport pending;
                synchronized (BuddyManager.this.pendingDeltaImports) {
                    pending = BuddyManager.this.pendingDeltaImports.remove(Short.valueOf(s));
                }
                if (pending != null && pending.callback != null) {
                    try {
                        pending.callback.onFailed(13);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                if (pending != null) {
                    BuddyManager.this.statReporter.report(new StatEvent(8, 1, 136477));
                }
            }
        }, NetworkTimeouts.readTimeout);
    }

    @Override
    public void requestAddBuddy(int uid, String nickName, String phoneNumber, String greetings, byte flag, IResultListener callback) {
        if (SdkLog.debugEnabled) {
            // Masking with 4294967295L prints the uid as an unsigned 32-bit value. For example, a
            // uid of −1 is logged as 4294967295.
            SdkLog.info("textone-app", "buddy#requestAddBuddy:" + (4294967295L & ((long) uid)) + "," + nickName);
        }
        final int seq = this.svcSession.nextSeq();
        AddBuddyReq req = new AddBuddyReq();
        req.appId = this.config.getAppId();
        req.uid = this.config.getUid();
        req.peerUid = uid;
        req.seqId = seq;
        req.phoneNumber = phoneNumber;
        req.nickName = nickName;
        req.greetings = greetings;
        req.flag = flag;
        PendingRequest pending = new PendingRequest();
        pending.seqId = seq;
        pending.callback = callback;
        // Keeping the request lets handleAddBuddyReqAck recover flag and greetings, which the ack
        // does not carry, and store them with the friend-request ack.
        pending.request = req;
        synchronized (this.pendingRequests) {
            this.pendingRequests.put(Integer.valueOf(seq), pending);
        }
        this.svcSession.send(ProtoCodec.protoToByteBuffer(519709, req), 519965);
        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                PendingRequest pending;
                synchronized (BuddyManager.this.pendingRequests) {
                    pending = BuddyManager.this.pendingRequests.remove(Integer.valueOf(seq));
                }
                if (pending != null && pending.callback != null) {
                    try {
                        pending.callback.onError(13);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                if (pending != null) {
                    BuddyManager.this.statReporter.report(new StatEvent(8, 1, 519709));
                }
            }
        }, NetworkTimeouts.readTimeout);
    }

    @Override
    public void replyAddMeOp(int uid, byte res, String buddyName, String replyMsg, int replyMsgOrAddFriend, int group, IResultListener callback) {
        if (SdkLog.debugEnabled) {
            SdkLog.info("textone-app", "buddy#replyAddMeOp:" + (4294967295L & ((long) uid)) + " result:" + ((int) res) + ", replyMsgOrAddFriend:" + replyMsgOrAddFriend + " msg:" + replyMsg);
        }
        // Without a connection, nothing is recorded or sent. The callback gets onError(3) at
        // once instead of waiting for a timeout.
        if (this.svcSession.isConnected()) {
            // From here on, the connection was up when the check was made. Only this branch
            // records a pending entry, so only connected calls can later receive a reply or a
            // timeout.
            final int seq = this.svcSession.nextSeq();
            AddMeOpReq req = new AddMeOpReq();
            req.appId = this.config.getAppId();
            req.uid = this.config.getUid();
            req.peerUid = uid;
            req.op = ENUM_ADD_BUDDY_OP.fromByte(res);
            req.seqId = seq;
            req.msg = replyMsg;
            req.replyType = replyMsgOrAddFriend;
            // group is narrowed to a byte, so only its low 8 bits are sent. For example, 300 is
            // sent as 44.
            req.group = (byte) group;
            PendingRequest pending = new PendingRequest();
            pending.seqId = seq;
            pending.request = req;
            pending.callback = callback;
            synchronized (this.pendingRequests) {
                this.pendingRequests.put(Integer.valueOf(seq), pending);
            }
            // Only replies of type 0 record their op by peer uid. handleAddMeOpRes needs that
            // record to tell BuddyListenerHolder about the result, and it stops early for a type-0
            // reply when no record is found. Replies of type 1 follow the message path in
            // handleAddMeOpRes instead.
            if (replyMsgOrAddFriend == 0) {
                synchronized (this.pendingAddMeOps) {
                    this.pendingAddMeOps.put(Integer.valueOf(uid), ENUM_ADD_BUDDY_OP.fromByte(res));
                }
            }
            this.svcSession.send(ProtoCodec.protoToByteBuffer(513053, req), 513565);
            this.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    PendingRequest pending;
                    synchronized (BuddyManager.this.pendingRequests) {
                        pending = BuddyManager.this.pendingRequests.remove(Integer.valueOf(seq));
                    }
                    if (pending != null && pending.callback != null) {
                        try {
                            pending.callback.onError(13);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                    if (pending != null) {
                        BuddyManager.this.statReporter.report(new StatEvent(8, 1, 513053));
                    }
                }
            }, NetworkTimeouts.readTimeout);
            return;
        }
        SdkLog.error("textone-app", "failed to send AddMeOp due to no linkd conn.");
        if (callback != null) {
            try {
                callback.onError(3);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void updateBlacklist(int[] uids, boolean add, IResultListener callback) {
        if (SdkLog.debugEnabled) {
            SdkLog.verbose("textone-app", "update blacklist, isAdd=" + add + ", uids=" + Arrays.toString(uids));
        }
        if (uids != null && uids.length > 0) {
            final int seq = this.svcSession.nextSeq();
            UpdateBlacklistReq req = new UpdateBlacklistReq();
            req.uid = this.config.getUid();
            req.appId = this.config.getAppId();
            req.seqId = seq;
            for (int blockedUid : uids) {
                req.uids.add(Integer.valueOf(blockedUid));
            }
            // The op byte is 1 to add the uids and 2 to remove them. removeBlockedUids and
            // addBlockedUids use the same two values as their type.
            req.op = add ? (byte) 1 : (byte) 2;
            // The pending record is stored only when there is a callback. With a null callback the
            // timeout finds no record, so it reports no StatEvent, and the reply handler finds
            // nothing to notify.
            if (callback != null) {
                PendingRequest pending = new PendingRequest();
                pending.seqId = seq;
                pending.callback = callback;
                synchronized (this.pendingRequests) {
                    this.pendingRequests.put(Integer.valueOf(seq), pending);
                }
            }
            this.svcSession.send(ProtoCodec.protoToByteBuffer(515869, req), 516125);
            // This timeout and the ones in getBlackList and deleteBuddy work like the others:
            // onError(13) plus StatEvent(8, 1, request uri), but only for a record that is still
            // pending.
            this.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    PendingRequest pending;
                    synchronized (BuddyManager.this.pendingRequests) {
                        pending = BuddyManager.this.pendingRequests.remove(Integer.valueOf(seq));
                    }
                    if (pending != null && pending.callback != null) {
                        try {
                            pending.callback.onError(13);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                    if (pending != null) {
                        BuddyManager.this.statReporter.report(new StatEvent(8, 1, 515869));
                    }
                }
            }, NetworkTimeouts.readTimeout);
        }
    }

    @Override
    public void getBlackList(IResultListener callback) {
        if (SdkLog.debugEnabled) {
            SdkLog.verbose("textone-app", "getBlackList");
        }
        final int seq = this.svcSession.nextSeq();
        GetBlackListReq req = new GetBlackListReq();
        req.uid = this.config.getUid();
        req.appId = this.config.getAppId();
        req.seqId = seq;
        // Without a callback nothing is stored, yet handleGetBlackListRes still refreshes the
        // local blacklist when the reply arrives. A null callback therefore still updates local
        // data.
        if (callback != null) {
            PendingRequest pending = new PendingRequest();
            pending.seqId = seq;
            pending.callback = callback;
            synchronized (this.pendingRequests) {
                this.pendingRequests.put(Integer.valueOf(seq), pending);
            }
        }
        this.svcSession.send(ProtoCodec.protoToByteBuffer(520989, req), 521245);
        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                PendingRequest pending;
                synchronized (BuddyManager.this.pendingRequests) {
                    pending = BuddyManager.this.pendingRequests.remove(Integer.valueOf(seq));
                }
                if (pending != null && pending.callback != null) {
                    try {
                        pending.callback.onError(13);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                if (pending != null) {
                    BuddyManager.this.statReporter.report(new StatEvent(8, 1, 520989));
                }
            }
        }, NetworkTimeouts.readTimeout);
    }

    @Override
    public void deleteBuddy(int uid, byte res, IResultListener callback) {
        if (SdkLog.debugEnabled) {
            SdkLog.verbose("textone-app", "deleting buddy uid:" + (4294967295L & ((long) uid)) + " bd: " + ((int) res));
        }
        final int seq = this.svcSession.nextSeq();
        DelBuddyReq req = new DelBuddyReq();
        req.uid = this.config.getUid();
        req.appId = this.config.getAppId();
        req.seqId = seq;
        req.peerUid = uid;
        // The caller's res byte is sent unchanged as the request's flag. This class does not read
        // it again.
        req.flag = res;
        if (callback != null) {
            PendingRequest pending = new PendingRequest();
            pending.seqId = seq;
            pending.callback = callback;
            synchronized (this.pendingRequests) {
                this.pendingRequests.put(Integer.valueOf(seq), pending);
            }
        }
        this.svcSession.send(ProtoCodec.protoToByteBuffer(515357, req), 515613);
        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                PendingRequest pending;
                synchronized (BuddyManager.this.pendingRequests) {
                    pending = BuddyManager.this.pendingRequests.remove(Integer.valueOf(seq));
                }
                if (pending != null && pending.callback != null) {
                    try {
                        pending.callback.onError(13);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                if (pending != null) {
                    BuddyManager.this.statReporter.report(new StatEvent(8, 1, 515357));
                }
            }
        }, NetworkTimeouts.readTimeout);
    }

    private void sendContactsSync(short sessionId, long ver, Map contacts, IResultListener callback, boolean isRequireSync) {
        if (SdkLog.debugEnabled) {
            // sessionId is printed as an int after the cast, so a narrowed negative sequence
            // number shows up as a negative value in the log.
            SdkLog.info("textone-app", "buddy manager#send contacts:" + contacts.size() + ",seq:" + (int) sessionId);
        }
        final short s = sessionId;
        SyncContactsReq req = new SyncContactsReq();
        req.appId = this.config.getAppId();
        req.uid = this.config.getUid();
        req.seqId = s;
        req.version = ver;
        req.contacts = contacts;
        // The list of columns the server is asked to return comes from
        // ContactColumns.contactColumns. handleSyncV4 then reads nick_name and telphone from the
        // returned entries.
        req.columns.addAll(ContactColumns.contactColumns);
        PendingContactSync pending = new PendingContactSync();
        pending.seqId = s;
        pending.callback = callback;
        pending.requireSync = isRequireSync;
        synchronized (this.pendingContactSyncs) {
            this.pendingContactSyncs.put(Short.valueOf(s), pending);
        }
        ByteBuffer reqBuff = ProtoCodec.protoToByteBuffer(144669, req);
        this.svcSession.send(reqBuff, 144925);
        // This timeout also logs an error, but only when the record had a callback. The
        // onError(13) and StatEvent steps match the other request timeouts.
        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                PendingContactSync pending;
                synchronized (BuddyManager.this.pendingContactSyncs) {
                    pending = BuddyManager.this.pendingContactSyncs.remove(Short.valueOf(s));
                }
                if (pending != null && pending.callback != null) {
                    SdkLog.error("mark", "buddy manager#query contact relation timeout for seq:" + (int) s);
                    try {
                        pending.callback.onError(13);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                if (pending != null) {
                    BuddyManager.this.statReporter.report(new StatEvent(8, 1, 144669));
                }
            }
        }, NetworkTimeouts.readTimeout);
    }

    @Override
    public void findNeighbors(int gender, int range, NeighborCallback callback) {
        // Wraps the listener in a BuddyCallbackWrapper. From then on the search calls onFindAck,
        // onFindResult, onFailed and onStopped on the wrapper. Those calls are not wrapped in
        // RemoteException handling.
        startFindingNeighbors(this.config.getPhoneToken(), gender, range, new BuddyCallbackWrapper(callback));
    }

    @Override
    public void stopFindingNeighbors() {
        stopFindingNeighbors(this.config.getPhoneToken());
    }

    /**
     * Starting a search replaces any current session without sending a cancel for it. Replies
     * carrying the old seqId are afterwards logged as invalid and ignored. Each request asks for
     * at most 10 neighbors.
     */
    public void startFindingNeighbors(String phoneToken, int gender, int range, BuddyCallbackWrapper callback) {
        final int seq = this.svcSession.nextSeq();
        FindNeighborReq req = new FindNeighborReq();
        req.appId = this.config.getAppId();
        req.uid = this.config.getUid();
        req.token = phoneToken;
        req.gender = gender;
        req.range = range;
        req.limit = 10;
        req.seqId = seq;
        synchronized (this) {
            this.findNeighborSession = new PendingNeighborSearch();
            this.findNeighborSession.seqId = seq;
            this.findNeighborSession.callback = callback;
        }
        this.svcSession.send(ProtoCodec.protoToByteBuffer(25826, req), 26082);
        // This timeout leaves the session in place. It compares seqId so that a timeout from an
        // earlier search cannot fail a newer one, and it stays silent once the ack has arrived.
        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                PendingNeighborSearch nSession;
                synchronized (BuddyManager.this) {
                    nSession = BuddyManager.this.findNeighborSession;
                }
                if (nSession != null && nSession.seqId == seq && nSession.callback != null && !nSession.acked) {
                    nSession.callback.onFailed(13);
                }
            }
        }, NetworkTimeouts.readTimeout);
    }

    /**
     * The cancel request reuses the seqId of the current session. onStopped is called at once,
     * without waiting for the server. The session stays stored until handleCancelFindNeighborAck
     * sees a matching ack, so a FindNeighborRes arriving before that is still passed to the
     * callback.
     */
    public void stopFindingNeighbors(String phoneToken) {
        PendingNeighborSearch nSession;
        synchronized (this) {
            nSession = this.findNeighborSession;
        }
        if (nSession != null) {
            int oldSeq = nSession.seqId;
            CancelFindNeighborReq req = new CancelFindNeighborReq();
            req.appId = this.config.getAppId();
            req.token = phoneToken;
            req.uid = this.config.getUid();
            req.seqId = oldSeq;
            this.svcSession.send(ProtoCodec.protoToByteBuffer(26594, req), 26850);
            if (nSession.callback != null) {
                nSession.callback.onStopped();
            }
        } else {
            SdkLog.error("textone-app", "stopFindingNeighbors, no existing sessions.");
        }
    }

    @Override
    public void requestCommonBuddyList(int uid, IResultListener callback) {
        if (SdkLog.debugEnabled) {
            SdkLog.info("textone-app", "buddy#requestCommonBuddyList:" + (4294967295L & ((long) uid)));
        }
        final int seq = this.svcSession.nextSeq();
        // The connection state is read before sending. The timeout reports its StatEvent only if
        // the connection was up at that moment, so requests sent while offline are kept out of the
        // statistics.
        final boolean wasConnected = this.svcSession.isConnected();
        CommonBuddyListReq req = new CommonBuddyListReq();
        req.appId = this.config.getAppId();
        req.uid = this.config.getUid();
        req.peerUid = uid;
        req.seqId = seq;
        PendingRequest pending = new PendingRequest();
        pending.seqId = seq;
        pending.callback = callback;
        synchronized (this.pendingRequests) {
            this.pendingRequests.put(Integer.valueOf(seq), pending);
        }
        this.svcSession.send(ProtoCodec.protoToByteBuffer(536861, req), 537117);
        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                PendingRequest pending;
                synchronized (BuddyManager.this.pendingRequests) {
                    pending = BuddyManager.this.pendingRequests.remove(Integer.valueOf(seq));
                }
                if (pending != null && pending.callback != null) {
                    try {
                        pending.callback.onError(13);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                if (pending != null && wasConnected) {
                    BuddyManager.this.statReporter.report(new StatEvent(8, 1, 536861));
                }
            }
        }, NetworkTimeouts.readTimeout);
    }

    @Override
    public void requestContactsSyncFlag(IIntResultListener callback) throws RemoteException {
        if (SdkLog.debugEnabled) {
            SdkLog.info("textone-app", "buddy#getContactsSyncFlag");
        }
        final int seq = this.svcSession.nextSeq();
        GetContactsSyncFlagReq req = new GetContactsSyncFlagReq();
        req.seqId = seq;
        PendingSyncFlag pending = new PendingSyncFlag();
        pending.seqId = seq;
        pending.callback = callback;
        synchronized (this.pendingSyncFlags) {
            this.pendingSyncFlags.put(Integer.valueOf(seq), pending);
        }
        this.svcSession.send(ProtoCodec.protoToByteBuffer(693789, req));
        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                PendingSyncFlag pending;
                synchronized (BuddyManager.this.pendingSyncFlags) {
                    pending = BuddyManager.this.pendingSyncFlags.remove(Integer.valueOf(seq));
                }
                // Sync-flag timeouts report onFailure(13) and no stat event.
                if (pending != null && pending.callback != null) {
                    try {
                        pending.callback.onFailure(13);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, NetworkTimeouts.readTimeout);
    }

    @Override
    public void sendIntroduceWishRequest(int targetUid, int peerUid, IResultListener callback) {
        if (SdkLog.debugEnabled) {
            SdkLog.info("textone-app", "buddy#sendIntroduceWishRequest:" + (4294967295L & ((long) targetUid)) + "," + peerUid);
        }
        final int seq = this.svcSession.nextSeq();
        IntroduceWishReq req = new IntroduceWishReq();
        req.fromUid = this.config.getUid();
        req.targetUid = targetUid;
        req.peerUid = peerUid;
        req.seqId = seq;
        PendingRequest pending = new PendingRequest();
        pending.seqId = seq;
        pending.callback = callback;
        synchronized (this.pendingRequests) {
            this.pendingRequests.put(Integer.valueOf(seq), pending);
        }
        this.svcSession.send(ProtoCodec.protoToByteBuffer(535325, req), 535581);
        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                PendingRequest pending;
                synchronized (BuddyManager.this.pendingRequests) {
                    pending = BuddyManager.this.pendingRequests.remove(Integer.valueOf(seq));
                }
                if (pending != null && pending.callback != null) {
                    try {
                        pending.callback.onError(13);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, NetworkTimeouts.readTimeout);
    }

    @Override
    public void sendIntroduceBuddyRequest(int targetUid, int peerUid, IResultListener callback) {
        if (SdkLog.debugEnabled) {
            SdkLog.info("textone-app", "buddy#sendIntroduceBuddyRequest:" + (4294967295L & ((long) targetUid)) + "," + peerUid);
        }
        final int seq = this.svcSession.nextSeq();
        IntroduceBuddyReq req = new IntroduceBuddyReq();
        req.fromUid = this.config.getUid();
        req.targetUid = targetUid;
        req.peerUid = peerUid;
        req.seqId = seq;
        PendingRequest pending = new PendingRequest();
        pending.seqId = seq;
        pending.callback = callback;
        synchronized (this.pendingRequests) {
            this.pendingRequests.put(Integer.valueOf(seq), pending);
        }
        this.svcSession.send(ProtoCodec.protoToByteBuffer(535837, req), 536093);
        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                PendingRequest pending;
                synchronized (BuddyManager.this.pendingRequests) {
                    pending = BuddyManager.this.pendingRequests.remove(Integer.valueOf(seq));
                }
                if (pending != null && pending.callback != null) {
                    try {
                        pending.callback.onError(13);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, NetworkTimeouts.readTimeout);
    }

    @Override
    public void sendIntroduceBuddyResult(int peerUid, byte result, IResultListener callback) {
        if (SdkLog.debugEnabled) {
            SdkLog.info("textone-app", "buddy#sendIntroduceBuddyResult:" + (4294967295L & ((long) peerUid)) + "," + ((int) result));
        }
        final int seq = this.svcSession.nextSeq();
        IntroduceBuddyRes req = new IntroduceBuddyRes();
        req.fromUid = this.config.getUid();
        req.peerUid = peerUid;
        req.seqId = seq;
        req.op = ENUM_ADD_BUDDY_OP.fromByte(result);
        PendingRequest pending = new PendingRequest();
        pending.seqId = seq;
        pending.callback = callback;
        synchronized (this.pendingRequests) {
            this.pendingRequests.put(Integer.valueOf(seq), pending);
        }
        this.svcSession.send(ProtoCodec.protoToByteBuffer(536349, req), 536605);
        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                PendingRequest pending;
                synchronized (BuddyManager.this.pendingRequests) {
                    pending = BuddyManager.this.pendingRequests.remove(Integer.valueOf(seq));
                }
                if (pending != null && pending.callback != null) {
                    try {
                        pending.callback.onError(13);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, NetworkTimeouts.readTimeout);
    }

    @Override
    public void addBlockedUids(int[] uids, IResultListener callback) {
        // Type 1 adds the uids to the blocked list. removeBlockedUids sends type 2 for the same
        // list.
        updateBlockedUids(uids, (byte) 1, callback);
    }

    @Override
    public void removeBlockedUids(int[] uids, IResultListener callback) {
        updateBlockedUids(uids, (byte) 2, callback);
    }

    /**
     * Unlike updateBlacklist, this method does not check its input. A null array throws at the
     * loop, and an empty array is still sent. The pending record is also stored even when callback
     * is null, so the timeout can still remove it.
     */
    private void updateBlockedUids(int[] uids, byte type, IResultListener callback) {
        if (SdkLog.debugEnabled) {
            SdkLog.info("textone-app", "buddy#updateBlockedUid:" + Arrays.toString(uids) + ",type:" + ((int) type));
        }
        final int seq = this.svcSession.nextSeq();
        UpdateBlockedUidReq req = new UpdateBlockedUidReq();
        req.uid = this.config.getUid();
        req.appId = this.config.getAppId();
        req.seqId = seq;
        for (int blockedUid : uids) {
            req.uids.add(Integer.valueOf(blockedUid));
        }
        req.type = type;
        PendingRequest pending = new PendingRequest();
        pending.seqId = seq;
        pending.callback = callback;
        synchronized (this.pendingRequests) {
            this.pendingRequests.put(Integer.valueOf(seq), pending);
        }
        this.svcSession.send(ProtoCodec.protoToByteBuffer(586525, req), 586781);
        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                PendingRequest pending;
                synchronized (BuddyManager.this.pendingRequests) {
                    pending = BuddyManager.this.pendingRequests.remove(Integer.valueOf(seq));
                }
                if (pending != null && pending.callback != null) {
                    try {
                        pending.callback.onError(13);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, NetworkTimeouts.readTimeout);
    }

    @Override
    public void fetchBlockedUidList(IResultListener callback) {
        if (SdkLog.debugEnabled) {
            SdkLog.info("textone-app", "buddy#fetchBlockedUidList");
        }
        final int seq = this.svcSession.nextSeq();
        GetBlockedUidListReq req = new GetBlockedUidListReq();
        req.uid = this.config.getUid();
        req.appId = this.config.getAppId();
        req.seqId = seq;
        PendingRequest pending = new PendingRequest();
        pending.seqId = seq;
        pending.callback = callback;
        synchronized (this.pendingRequests) {
            this.pendingRequests.put(Integer.valueOf(seq), pending);
        }
        // Replies to this request are handled by handleGetAppCallBlockListRes. There the returned
        // uids are only logged, and the caller learns success or the result code.
        this.svcSession.send(ProtoCodec.protoToByteBuffer(587037, req), 587293);
        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                PendingRequest pending;
                synchronized (BuddyManager.this.pendingRequests) {
                    pending = BuddyManager.this.pendingRequests.remove(Integer.valueOf(seq));
                }
                if (pending != null && pending.callback != null) {
                    try {
                        pending.callback.onError(13);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, NetworkTimeouts.readTimeout);
    }

    @Override
    public void onMessage(int uri, ByteBuffer data, boolean hasHeader) {
        // Protocol fields are little-endian. The byte order must be set before the header is
        // skipped and before unmarshall reads anything.
        data.order(ByteOrder.LITTLE_ENDIAN);
        if (hasHeader) {
            // When a header is present it is skipped first, so unmarshall starts at the body.
            // onOfflineData wraps raw payloads and does not skip anything.
            ProtoCodec.skipHeader(data);
        }
        // Each branch builds the message type for its uri and calls the matching handler. If
        // parsing fails, the message is logged and dropped, and any pending record for it stays
        // until its timeout fires. A uri with no branch is ignored silently.
        if (uri == 519965) {
            AddBuddyReqAckV2 resAck = new AddBuddyReqAckV2();
            try {
                resAck.unmarshall(data);
            } catch (InvalidProtocolData e) {
                SdkLog.warn("textone-app", "parse PCS_AddBuddyReqAckV2 failed", e);
                return;
            }
            handleAddBuddyReqAck(resAck);
        } else if (uri == 513309) {
            AddBuddyRes res = new AddBuddyRes();
            try {
                res.unmarshall(data);
            } catch (InvalidProtocolData e) {
                SdkLog.warn("textone-app", "parse PCS_AddBuddyRes failed", e);
                return;
            }
            handleAddBuddyRes(res);
        } else if (uri == 512797) {
            // A push from the server rather than a reply to a request. The same handler also runs
            // for queued copies delivered through onOfflineData.
            AddMeReq req = new AddMeReq();
            try {
                req.unmarshall(data);
            } catch (InvalidProtocolData e) {
                SdkLog.warn("textone-app", "parse PCS_AddMeReq failed", e);
                return;
            }
            handleAddMeReq(req);
        } else if (uri == 513565) {
            AddMeOpRes opRes = new AddMeOpRes();
            try {
                opRes.unmarshall(data);
            } catch (InvalidProtocolData e) {
                SdkLog.warn("textone-app", "parse PCS_AddMeOpRes failed", e);
                return;
            }
            handleAddMeOpRes(opRes);
        } else if (uri == 515613) {
            DelBuddyRes delRes = new DelBuddyRes();
            try {
                delRes.unmarshall(data);
            } catch (InvalidProtocolData e) {
                SdkLog.warn("textone-app", "parse PCS_DelBuddyRes failed", e);
                return;
            }
            handleDelBuddyRes(delRes);
        } else if (uri == 516125) {
            AppBlackListRes abRes = new AppBlackListRes();
            try {
                abRes.unmarshall(data);
            } catch (InvalidProtocolData e) {
                SdkLog.warn("textone-app", "parse PCS_AppBlackListRes failed", e);
                return;
            }
            handleAppBlackListRes(abRes);
        } else if (uri == 521245) {
            GetAppBlackListRes gabRes = new GetAppBlackListRes();
            try {
                gabRes.unmarshall(data);
            } catch (InvalidProtocolData e) {
                SdkLog.warn("textone-app", "parse PCS_GetAppBlackListRes failed", e);
                return;
            }
            handleGetBlackListRes(gabRes);
        } else if (uri == 520221) {
            // A recommendation pushed by the server. handleRecommendBuddy acknowledges it by msgId
            // before storing it.
            RecommendBuddyMsg buddyMsg = new RecommendBuddyMsg();
            try {
                buddyMsg.unmarshall(data);
            } catch (InvalidProtocolData e) {
                SdkLog.warn("textone-app", "parse PCS_RecommendBuddy failed", e);
                return;
            }
            handleRecommendBuddy(buddyMsg);
        } else if (uri == 26082) {
            FindNeighborAck findNeighborAck = new FindNeighborAck();
            try {
                findNeighborAck.unmarshall(data);
            } catch (InvalidProtocolData e) {
                SdkLog.warn("textone-app", "parse PHuanjuFindNeighborAck failed", e);
                return;
            }
            handleFindNeighborAck(findNeighborAck);
        } else if (uri == 26338) {
            FindNeighborRes findNeighborRes = new FindNeighborRes();
            try {
                findNeighborRes.unmarshall(data);
            } catch (InvalidProtocolData e) {
                SdkLog.warn("textone-app", "parse PHuanjuFindNeighborRes failed", e);
                return;
            }
            handleFindNeighborRes(findNeighborRes);
        } else if (uri == 26850) {
            CancelFindNeighborAck cFindNeighborAck = new CancelFindNeighborAck();
            try {
                cFindNeighborAck.unmarshall(data);
            } catch (InvalidProtocolData e) {
                SdkLog.warn("textone-app", "parse PHuanjuCancelFindNeighborAck failed", e);
                return;
            }
            handleCancelFindNeighborAck(cFindNeighborAck);
        } else if (uri == 136733) {
            UpdateContactsRes updateContactsRes = new UpdateContactsRes();
            try {
                updateContactsRes.unmarshall(data);
            } catch (InvalidProtocolData e) {
                SdkLog.warn("textone-app", "parse PCS_UpdateContactsResV2 failed", e);
                return;
            }
            handleDeltaImportRes(updateContactsRes);
        } else if (uri == 144925) {
            SyncContactsResV4 syncContactsRes = new SyncContactsResV4();
            try {
                syncContactsRes.unmarshall(data);
            } catch (InvalidProtocolData e) {
                SdkLog.warn("textone-app", "parse PCS_SyncContactsResV4 failed", e);
                return;
            }
            handleSyncContactResV4(syncContactsRes);
        } else if (uri == 535325) {
            IntroduceWishReq iwreq = new IntroduceWishReq();
            try {
                iwreq.unmarshall(data);
            } catch (InvalidProtocolData e) {
                SdkLog.warn("textone-app", "parse PCS_IntroduceWishReq failed", e);
                return;
            }
            handleIntroduceWishMsg(iwreq);
        } else if (uri == 535837) {
            IntroduceBuddyReq ibreq = new IntroduceBuddyReq();
            try {
                ibreq.unmarshall(data);
            } catch (InvalidProtocolData e) {
                SdkLog.warn("textone-app", "parse PCS_IntroduceBuddyReq failed", e);
                return;
            }
            handleIntroduceBuddyMsg(ibreq);
        } else if (uri == 536093) {
            IntroduceBuddyAck ibAck = new IntroduceBuddyAck();
            try {
                ibAck.unmarshall(data);
            } catch (InvalidProtocolData e) {
                SdkLog.warn("textone-app", "parse PCS_IntroduceBuddyAck failed", e);
                return;
            }
            handleIntroduceBuddyAckMsg(ibAck);
        } else if (uri == 536349) {
            IntroduceBuddyRes ibRes = new IntroduceBuddyRes();
            try {
                ibRes.unmarshall(data);
            } catch (InvalidProtocolData e) {
                SdkLog.warn("textone-app", "parse PCS_IntroduceBuddyRes failed", e);
                return;
            }
            handleIntroduceBuddyResMsg(ibRes);
        } else if (uri == 536605) {
            IntroduceBuddyResAck ibResAck = new IntroduceBuddyResAck();
            try {
                ibResAck.unmarshall(data);
            } catch (InvalidProtocolData e) {
                SdkLog.warn("textone-app", "parse PCS_IntroduceBuddyResAck failed", e);
                return;
            }
            handleIntroduceBuddyResAckMsg(ibResAck);
        } else if (uri == 694045) {
            GetContactsSyncFlagRes gcsRes = new GetContactsSyncFlagRes();
            try {
                gcsRes.unmarshall(data);
            } catch (InvalidProtocolData e) {
                SdkLog.warn("textone-app", "parse PCS_GetContactsSyncFlagRes failed", e);
                return;
            }
            handleGetContactsSyncFlagRes(gcsRes);
        } else if (uri == 586781) {
            AppCallBlockListOpRes acblRes = new AppCallBlockListOpRes();
            try {
                acblRes.unmarshall(data);
            } catch (InvalidProtocolData e) {
                SdkLog.warn("textone-app", "parse PCS_AppCallBlockListOpRes failed", e);
                return;
            }
            handleAppCallBlockListOpRes(acblRes);
        } else if (uri == 587293) {
            GetAppCallBlockListRes gacblRes = new GetAppCallBlockListRes();
            try {
                gacblRes.unmarshall(data);
            } catch (InvalidProtocolData e) {
                SdkLog.warn("textone-app", "parse PCS_GetAppCallBlockListRes failed", e);
                return;
            }
            handleGetAppCallBlockListRes(gacblRes);
        }
    }

    @Override
    public void onOfflineData(int seqId, List<OfflineMessage> msgs) {
        for (OfflineMessage msg : msgs) {
            if (msg == null || msg.payload == null) {
                SdkLog.error("textone-app", "BuddyManager#onOfflineData null msg");
            } else {
                ByteBuffer reqBuff;
                if (SdkLog.debugEnabled) {
                    SdkLog.verbose("textone-app", "BuddyManager#offline uri:" + msg.uri + ",seqId:" + msg.seqId);
                }
                // The payload is wrapped directly, with no header to skip. The byte order is set
                // before any field is read.
                reqBuff = ByteBuffer.wrap(msg.payload);
                reqBuff.order(ByteOrder.LITTLE_ENDIAN);
                switch (msg.uri) {
                    case 512797:
                        AddMeReq req = new AddMeReq();
                        try {
                            req.unmarshall(reqBuff);
                        } catch (InvalidProtocolData e) {
                            SdkLog.warn("textone-app", "parse PCS_AddMeReq failed", e);
                            continue;
                        }
                        handleAddMeReq(req);
                        break;
                    case 513309:
                        AddBuddyRes res = new AddBuddyRes();
                        try {
                            res.unmarshall(reqBuff);
                        } catch (InvalidProtocolData e) {
                            SdkLog.warn("textone-app", "parse PCS_AddBuddyRes failed", e);
                            continue;
                        }
                        handleAddBuddyRes(res);
                        break;
                    case 520221:
                        RecommendBuddyMsg buddyMsg = new RecommendBuddyMsg();
                        try {
                            buddyMsg.unmarshall(reqBuff);
                        } catch (InvalidProtocolData e) {
                            SdkLog.warn("textone-app", "parse PCS_RecommendBuddy failed", e);
                            continue;
                        }
                        handleRecommendBuddy(buddyMsg);
                        break;
                    case 535325:
                        IntroduceWishReq iwreq = new IntroduceWishReq();
                        try {
                            iwreq.unmarshall(reqBuff);
                        } catch (InvalidProtocolData e) {
                            SdkLog.warn("textone-app", "parse PCS_IntroduceWishReq failed", e);
                            continue;
                        }
                        handleIntroduceWishMsg(iwreq);
                        break;
                    case 535837:
                        IntroduceBuddyReq ibreq = new IntroduceBuddyReq();
                        try {
                            ibreq.unmarshall(reqBuff);
                        } catch (InvalidProtocolData e) {
                            SdkLog.warn("textone-app", "parse PCS_IntroduceBuddyReq failed", e);
                            continue;
                        }
                        handleIntroduceBuddyMsg(ibreq);
                        break;
                    case 536349:
                        IntroduceBuddyRes introRes = new IntroduceBuddyRes();
                        try {
                            introRes.unmarshall(reqBuff);
                        } catch (InvalidProtocolData e) {
                            SdkLog.warn("textone-app", "parse PCS_IntroduceBuddyRes failed", e);
                            continue;
                        }
                        handleIntroduceBuddyResMsg(introRes);
                        break;
                    // Any other uri, including reply uris that only make sense for a live pending
                    // request, is logged and dropped.
                    default:
                        SdkLog.error("textone-app", "unknown uri:" + msg.uri);
                        break;
                }
            }
        }
    }

    /**
     * The pending record is removed first, because it holds the flag and greetings from the
     * original request. If the request already timed out, the ack is still saved, with flag 0 and
     * empty greetings.
     */
    private void handleAddBuddyReqAck(AddBuddyReqAckV2 res) {
        PendingRequest pending;
        synchronized (this.pendingRequests) {
            pending = this.pendingRequests.remove(Integer.valueOf(res.seqId));
        }
        byte flag = (byte) 0;
        String greetings = "";
        if (pending != null && (pending.request instanceof AddBuddyReq)) {
            AddBuddyReq req = (AddBuddyReq) pending.request;
            flag = req.flag;
            greetings = req.greetings;
        }
        // A null nickName from the server is replaced by an empty string before it is saved.
        String nickName = res.nickName != null ? res.nickName : "";
        BuddyListenerHolder.getInstance(this.context).saveFriendRequestAck(res.peerUid, nickName, greetings, flag);
        if (pending != null && pending.callback != null) {
            // ACK_SUCCESS calls onSuccess. Any other result is passed to onError as its byte
            // value, and StatEvent(8, 2, request uri, result) is reported after it inside the same
            // try block.
            if (res.result == ENUM_ADD_BUDDY_SERVER_OP.ACK_SUCCESS) {
                try {
                    pending.callback.onSuccess();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    pending.callback.onError(res.result.byteValue());
                    this.statReporter.report(new StatEvent(8, 2, 519709, res.result.byteValue()));
                } catch (RemoteException e2) {
                    e2.printStackTrace();
                }
            }
        }
    }

    /**
     * Handles the outcome of an add request arriving from the server. It acknowledges the message,
     * adds the sender as a buddy if it was accepted, and updates the stored friend-request state
     * along with any message attached to it.
     */
    private void handleAddBuddyRes(final AddBuddyRes res) {
        if (SdkLog.debugEnabled) {
            SdkLog.info("textone-app", "handleAddBuddyRes:" + res.toString());
        }
        AddBuddyResAck ack = new AddBuddyResAck();
        ack.appId = res.appId;
        ack.uid = res.uid;
        // The ack takes a fresh sequence number from the connection instead of reusing anything
        // from the incoming message. Its other fields are copied from res.
        ack.seqId = this.svcSession.nextSeq();
        ack.fromUid = res.fromUid;
        ack.remark = res.remark;
        ack.op = res.op;
        if (SdkLog.debugEnabled) {
            SdkLog.info("textone-app", "handleAddBuddyRes PCS_AddBuddyResAck:" + ack.toString());
        }
        this.svcSession.send(ProtoCodec.protoToByteBuffer(528925, ack));
        // The AtomicInteger serves as a final holder, so the anonymous callback below can read the
        // priority found in the stored request state. It stays 0 when no state exists for fromUid.
        final AtomicInteger priority = new AtomicInteger(0);
        NotifyState status = FriendRequestDao2.queryByUid(this.context, res.fromUid);
        if (status != null) {
            priority.set(status.priority);
        }
        // Applies only when the op is ACCEPT. The buddy is added from cache first, and the profile
        // is fetched only when addBuddyFromCache returns false. For any other op no buddy is
        // added.
        if (res.op == ENUM_ADD_BUDDY_OP.ACCEPT && !BuddyListenerHolder.getInstance(this.context).addBuddyFromCache(res.fromUid, true, this.userInfoFetcher, priority.get())) {
            this.userInfoFetcher.fetchUserListWithNames(new int[]{res.fromUid}, ContactColumns.allColumnNames, new UserInfoCallback() {
                @Override
                public IBinder asBinder() {
                    return null;
                }

                @Override
                public void onUserInfoFetched(int[] uids, AppUserInfoMap[] infos) throws RemoteException {
                    // The fetched user is accepted only when the first returned uid is fromUid.
                    // The new-friend broadcast is sent only when a non-empty remark came with the
                    // message.
                    if (uids != null && uids.length > 0 && uids[0] == res.fromUid) {
                        BuddyListenerHolder.getInstance(BuddyManager.this.context).addBuddy(res.fromUid, infos[0], true, BuddyManager.this.userInfoFetcher, priority.get());
                        if (res.remark != null && res.remark.length() > 0) {
                            Intent it = new Intent("net.call2me.action.NEW_FRIEND_PASSED");
                            it.putExtra("uid", res.fromUid);
                            BuddyManager.this.context.sendBroadcast(it);
                        }
                    }
                }

                @Override
                public void onFetchFailed(int code) throws RemoteException {
                    SdkLog.error("textone-app", "BuddyManager.handleAddBuddyRes fetch uinfo failed:" + code + ",uid:" + res.fromUid);
                }
            });
        }
        // The stored state is updated only for a request already known locally. A non-empty msg is
        // saved as a friend-request message, becomes the state's tag, and triggers a contacts
        // notification after updateFriendRequest.
        if (status != null) {
            boolean showNotify = false;
            if (!TextUtils.isEmpty(res.msg)) {
                showNotify = true;
                status.tag = res.msg;
                // The last argument is 1 when the sender is the local user (myUid), otherwise 0.
                // The same rule is used for every other insertFriendRequest call that depends on
                // myUid.
                FriendRequestDao.insertFriendRequest(this.context, res.fromUid, res.fromUid, res.msg, this.myUid == res.fromUid ? 1 : 0);
            }
            BuddyListenerHolder.getInstance(this.context).updateFriendRequest(status, res.op, this.myUid == res.fromUid);
            if (showNotify) {
                NotificationHelper.showContactsNotification(this.context, status.content, false, status.type == 3);
            }
        }
    }

    /**
     * Handles a request from another user to add the local user. It acknowledges the message,
     * stores the request, then picks one of three paths: accept automatically from the stored
     * state, accept through an address-book match, or only notify.
     */
    private void handleAddMeReq(final AddMeReq req) {
        if (SdkLog.debugEnabled) {
            SdkLog.info("textone-app", "handleAddMeReq:" + req.toString());
        }
        AddMeAck ack = new AddMeAck();
        ack.appId = this.config.getAppId();
        ack.fromUid = req.fromUid;
        // nickName and msg are byte arrays, turned into Strings with the platform default charset.
        // A null array becomes an empty string.
        ack.nickName = req.nickName != null ? new String(req.nickName) : "";
        ack.msg = req.msg != null ? new String(req.msg) : "";
        ack.group = req.group;
        if (SdkLog.debugEnabled) {
            SdkLog.debug("textone-app", "sendAddMeReqAck " + ack);
        }
        this.svcSession.send(ProtoCodec.protoToByteBuffer(586269, ack));
        // addSucc is captured for the callback. The new-contact notification and the stored
        // message appear only when saving the friend request returned true.
        final boolean addSucc = BuddyListenerHolder.getInstance(this.context).saveFriendRequest(req.fromUid, req.nickName != null ? new String(req.nickName) : "", req.msg != null ? new String(req.msg) : "", req.group);
        NotifyState status = FriendRequestDao2.queryByUid(this.context, req.fromUid);
        // Auto-accept applies when the stored state for this sender has handled == 0 and type ==
        // 1. It takes priority over the address-book check and the autoPassDisabled setting.
        boolean isAutoAccept = status != null && status.handled == 0 && status.type == 1;
        boolean autoPassDisabled = this.config.isAutoPassDisabled();
        if (isAutoAccept) {
            // Calls replyAddMeOp with replyType 0 and a null callback, so the op is recorded in
            // pendingAddMeOps and handleAddMeOpRes adds the buddy later. If the connection is down
            // nothing is sent, and no listener hears about it.
            replyAddMeOp(req.fromUid, ENUM_ADD_BUDDY_OP.ACCEPT.byteValue(), null, null, 0, req.group, null);
        } else if (!autoPassDisabled) {
            // Accept automatically when the requester's phone number is in the local address book
            this.userInfoFetcher.fetchUserListWithNames(new int[]{req.fromUid}, ContactColumns.allColumnNames, new UserInfoCallback() {
                @Override
                public void onUserInfoFetched(int[] uids, AppUserInfoMap[] infos) throws RemoteException {
                    // Only the first returned user is checked, and it must be the requester. The
                    // fallback notification below also depends on this check.
                    if (uids != null && uids.length > 0 && req.fromUid == uids[0]) {
                        String phoneNumber = infos[0].infos.get("telphone");
                        if (!TextUtils.isEmpty(phoneNumber)) {
                            Pair contactInfo = ContactsReader.lookupContactByPhone(BuddyManager.this.context, phoneNumber);
                            if (contactInfo != null) {
                                if (SdkLog.debugEnabled) {
                                    SdkLog.debug("textone-app", "pass add me,uid:" + req.fromUid + ",phone:" + phoneNumber + ",contactName:" + ((String) contactInfo.second));
                                }
                                // The accept reply passes the address-book name as buddyName. It
                                // uses replyType 0 and a null callback, so it follows the same
                                // path as the auto-accept case.
                                BuddyManager.this.replyAddMeOp(req.fromUid, ENUM_ADD_BUDDY_OP.ACCEPT.byteValue(), (String) contactInfo.second, null, 0, req.group, null);
                                // The invite notification and the NEW_FRIEND_PASSED broadcast are
                                // both skipped when the request had no nickname. The early return
                                // after this block still prevents the new-contact notification.
                                if (req.nickName != null && req.nickName.length > 0) {
                                    NotificationHelper.showInviteNotification(BuddyManager.this.context, ContactNameResolver.resolveName(BuddyManager.this.context, null, new String(req.nickName), (String) contactInfo.second));
                                    Intent it = new Intent("net.call2me.action.NEW_FRIEND_PASSED");
                                    it.putExtra("uid", req.fromUid);
                                    BuddyManager.this.context.sendBroadcast(it);
                                }
                                return;
                            }
                        }
                        // Reached when the profile has no phone number or the number has no
                        // address-book match. This repeats the notification step of the
                        // autoPassDisabled branch.
                        if (req.nickName != null && req.nickName.length > 0 && addSucc) {
                            NotificationHelper.notifyNewContact(BuddyManager.this.context, new String(req.nickName));
                            if (req.msg != null && req.msg.length > 0) {
                                int isSelf = BuddyManager.this.myUid == req.fromUid ? 1 : 0;
                                FriendRequestDao.insertFriendRequest(BuddyManager.this.context, req.fromUid, req.fromUid, new String(req.msg), isSelf);
                            }
                        }
                    }
                }

                @Override
                public void onFetchFailed(int code) throws RemoteException {
                }

                @Override
                public IBinder asBinder() {
                    return null;
                }
            });
        } else if (req.nickName != null && req.nickName.length > 0 && addSucc) {
            NotificationHelper.notifyNewContact(this.context, new String(req.nickName));
            if (req.msg != null && req.msg.length > 0) {
                int isSelf = this.myUid != req.fromUid ? 0 : 1;
                FriendRequestDao.insertFriendRequest(this.context, req.fromUid, req.fromUid, new String(req.msg), isSelf);
            }
        }
    }

    private void handleAddMeOpRes(final AddMeOpRes res) {
        if (SdkLog.debugEnabled) {
            SdkLog.info("textone-app", "handleAddMeOpRes:" + res.toString());
        }
        PendingRequest pending;
        synchronized (this.pendingRequests) {
            pending = this.pendingRequests.remove(Integer.valueOf(res.seqId));
        }
        // Only a record whose request is an AddMeOpReq is handled. A reply arriving after the
        // timeout has removed its record changes nothing locally.
        if (pending != null && (pending.request instanceof AddMeOpReq)) {
            final AddMeOpReq sent = (AddMeOpReq) pending.request;
            // For replyType 0, the op recorded by replyAddMeOp is taken back out by peer uid and
            // passed to onAddMeOpResult. This runs before the result code is checked, so failed
            // replies are also reported to BuddyListenerHolder.
            if (sent.replyType == 0) {
                ENUM_ADD_BUDDY_OP recordedOp;
                synchronized (this.pendingAddMeOps) {
                    recordedOp = this.pendingAddMeOps.remove(Integer.valueOf(res.peerUid));
                }
                if (recordedOp == null) {
                    return;
                }
                BuddyListenerHolder.getInstance(this.context).onAddMeOpResult(res.peerUid, recordedOp);
            }
            if (res.result == ENUM_ADD_BUDDY_SERVER_OP.ACK_SUCCESS) {
                // A successful reply-message (replyType 1) stores the sent text as a
                // friend-request message with isSelf 1, then calls onSuccess. No buddy is added.
                if (sent.replyType == 1) {
                    SdkLog.debug("textone-app", "handleAddMeOpRes # REPLY_MSG invitor:" + sent.peerUid + " myid:" + sent.uid + " msg:" + sent.msg);
                    FriendRequestDao.insertFriendRequest(this.context, sent.peerUid, sent.uid, sent.msg, 1);
                    if (pending.callback != null) {
                        try {
                            pending.callback.onSuccess();
                            return;
                        } catch (RemoteException e) {
                            e.printStackTrace();
                            return;
                        }
                    }
                    return;
                }
                // Any other successful reply adds the peer as a buddy, from cache if possible or
                // after fetching the profile. The sent group is passed in the same argument
                // position as the priority in the other addBuddy calls.
                if (!BuddyListenerHolder.getInstance(this.context).addBuddyFromCache(res.peerUid, false, this.userInfoFetcher, sent.group)) {
                    this.userInfoFetcher.fetchUserListWithNames(new int[]{res.peerUid}, ContactColumns.allColumnNames, new UserInfoCallback() {
                        @Override
                        public IBinder asBinder() {
                            return null;
                        }

                        @Override
                        public void onUserInfoFetched(int[] uids, AppUserInfoMap[] infos) throws RemoteException {
                            if (uids != null && uids.length > 0 && uids[0] == res.peerUid) {
                                BuddyListenerHolder.getInstance(BuddyManager.this.context).addBuddy(res.peerUid, infos[0], false, BuddyManager.this.userInfoFetcher, sent.group);
                            }
                        }

                        @Override
                        public void onFetchFailed(int code) throws RemoteException {
                            SdkLog.error("textone-app", "BuddyManager.handleAddMeOpRes fetch uinfo failed:" + code + ",uid:" + res.peerUid);
                        }
                    });
                }
                if (pending.callback != null) {
                    try {
                        pending.callback.onSuccess();
                        return;
                    } catch (RemoteException e2) {
                        e2.printStackTrace();
                        return;
                    }
                }
                return;
            }
            // For a failure result, the listener receives the result byte and StatEvent(8, 2,
            // request uri, result) is reported.
            if (pending.callback != null) {
                try {
                    pending.callback.onError(res.result.byteValue());
                    this.statReporter.report(new StatEvent(8, 2, 513053, res.result.byteValue()));
                } catch (RemoteException e22) {
                    e22.printStackTrace();
                }
            }
        }
    }

    private void handleDelBuddyRes(DelBuddyRes res) {
        if (SdkLog.debugEnabled) {
            SdkLog.info("textone-app", "handleDelBuddyRes,uid:" + res.peerUid + ", ack:" + res.result);
        }
        PendingRequest pending;
        synchronized (this.pendingRequests) {
            pending = this.pendingRequests.remove(Integer.valueOf(res.seqId));
        }
        // On success the buddy is removed locally whether or not a pending record is still there.
        // The listener, if any, then gets onSuccess or onError with the result byte.
        boolean succ = res.result == ENUM_ADD_BUDDY_SERVER_OP.ACK_SUCCESS;
        if (succ) {
            BuddyListenerHolder.getInstance(this.context).removeBuddy(res.peerUid);
        }
        if (pending != null && pending.callback != null) {
            try {
                if (succ) {
                    pending.callback.onSuccess();
                } else {
                    pending.callback.onError(res.result.byteValue());
                    this.statReporter.report(new StatEvent(8, 2, 515357, res.result.byteValue()));
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    private void handleAppBlackListRes(AppBlackListRes res) {
        if (SdkLog.debugEnabled) {
            SdkLog.info("textone-app", "handleAppBlackListRes,ack:" + res.result);
        }
        // The local blacklist is updated with the uids and op from the reply itself, before the
        // pending record is looked up. A reply that arrives after the timeout still takes effect.
        if (res.result == ENUM_ADD_BUDDY_SERVER_OP.ACK_SUCCESS) {
            BuddyListenerHolder.getInstance(this.context).updateBlackList(res.uids, res.op);
        }
        PendingRequest pending;
        synchronized (this.pendingRequests) {
            pending = this.pendingRequests.remove(Integer.valueOf(res.seqId));
        }
        if (pending != null && pending.callback != null) {
            if (res.result == ENUM_ADD_BUDDY_SERVER_OP.ACK_SUCCESS) {
                try {
                    pending.callback.onSuccess();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    pending.callback.onError(res.result.byteValue());
                    this.statReporter.report(new StatEvent(8, 2, 515869, res.result.byteValue()));
                } catch (RemoteException e2) {
                    e2.printStackTrace();
                }
            }
        }
    }

    /**
     * Replaces the local blacklist with the server's list when the two differ. When the reply
     * contains uids for which filterNewUids returns entries, their profiles are fetched first and
     * the list is stored afterwards.
     */
    private void handleGetBlackListRes(final GetAppBlackListRes res) {
        if (SdkLog.debugEnabled) {
            SdkLog.debug("textone-app", "handleGetBlackListRes: " + res.uids.toString());
        }
        PendingRequest pending;
        synchronized (this.pendingRequests) {
            pending = this.pendingRequests.remove(Integer.valueOf(res.seqId));
        }
        if (res.resCode == 0) {
            HashSet<Integer> cachedUids = ContactDao.getBlockedUids(this.context);
            // Counts as changed when the sizes differ or any server uid is missing from the cached
            // set. For example, cached {1, 2} against server [1, 3] is changed because 3 is
            // missing. Server [1, 1] against cached {1, 2} counts as unchanged, because the sizes
            // match and every server entry is cached.
            boolean changed = true;
            if (cachedUids.size() == res.uids.size()) {
                changed = false;
                Iterator<Integer> iterator = res.uids.iterator();
                while (iterator.hasNext()) {
                    if (!cachedUids.contains(iterator.next())) {
                        changed = true;
                        break;
                    }
                }
            }
            if (changed) {
                List<Integer> newUids = ContactInfoUtils.filterNewUids(this.context, res.uids);
                // A null or empty result from filterNewUids stores the full server list at once
                // and reports success. No profiles are fetched.
                if (newUids == null || newUids.size() <= 0) {
                    BuddyListenerHolder.getInstance(this.context).setBlackList(new Vector<Integer>(res.uids));
                    if (pending != null && pending.callback != null) {
                        try {
                            pending.callback.onSuccess();
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // The uids returned by filterNewUids are copied into an int array for the
                    // profile fetch.
                    int[] uids = new int[newUids.size()];
                    for (int i = 0; i < newUids.size(); i++) {
                        uids[i] = newUids.get(i).intValue();
                    }
                    this.userInfoFetcher.fetchUserListWithNames(uids, ContactColumns.allColumnNames, new UserInfoCallback() {
                        @Override
                        public IBinder asBinder() {
                            return null;
                        }

                        @Override
                        public void onUserInfoFetched(int[] fetchedUids, AppUserInfoMap[] appUserInfos) throws RemoteException {
                            // The fetched profiles are not read here. The complete server list,
                            // not only the fetched uids, is stored as the blacklist, and only then
                            // is success reported.
                            BuddyListenerHolder.getInstance(BuddyManager.this.context).setBlackList(new Vector<Integer>(res.uids));
                            if (SdkLog.debugEnabled) {
                                SdkLog.info("textone-app", "handleGetBlackListRes fetchUserInfo success");
                            }
                            if (pending != null && pending.callback != null) {
                                try {
                                    pending.callback.onSuccess();
                                } catch (RemoteException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onFetchFailed(int code) throws RemoteException {
                            if (SdkLog.debugEnabled) {
                                SdkLog.info("textone-app", "handleGetBlackListRes fetchUserInfo fail");
                            }
                            if (pending != null && pending.callback != null) {
                                try {
                                    // A failed fetch passes the fetcher's own error code to the
                                    // listener. The local blacklist is left as it was.
                                    pending.callback.onError(code);
                                } catch (RemoteException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                }
            } else if (pending != null && pending.callback != null) {
                try {
                    pending.callback.onSuccess();
                } catch (RemoteException e2) {
                    e2.printStackTrace();
                }
            }
        } else if (pending != null && pending.callback != null) {
            try {
                pending.callback.onError(res.resCode);
                this.statReporter.report(new StatEvent(8, 2, 520989, res.resCode));
            } catch (RemoteException e22) {
                e22.printStackTrace();
            }
        }
    }

    private void handleRecommendBuddy(RecommendBuddyMsg msg) {
        if (SdkLog.debugEnabled) {
            SdkLog.info("textone-app", "handleRecommendBuddyMsg,peerUid:" + (4294967295L & ((long) msg.peerUid)) + ",nickName:" + msg.nickName + ",recomType:" + msg.recomType + ",weight:" + msg.weight + ",prompt" + msg.prompt + ", extraInfo:" + msg.extraInfo);
        }
        // The ack always has result 0 and is sent before the recommendation is stored, whatever
        // addRecommendBuddy returns.
        RecommendBuddyAck ack = new RecommendBuddyAck();
        ack.msgId = msg.msgId;
        ack.uid = this.config.getUid();
        ack.peerUid = msg.peerUid;
        ack.result = 0;
        this.svcSession.send(ProtoCodec.protoToByteBuffer(521501, ack));
        if (BuddyListenerHolder.getInstance(this.context).addRecommendBuddy(msg.peerUid, msg.nickName, msg.recomType, msg.info, msg.weight, msg.prompt, msg.extraInfo)) {
            // Removing before posting restarts the 1500 ms delay. For example, two recommendations
            // 1000 ms apart produce a single notification run 1500 ms after the second one.
            ThreadHandlers.getDaemonHandler().removeCallbacks(this.contactsRefreshTask);
            ThreadHandlers.getDaemonHandler().postDelayed(this.contactsRefreshTask, 1500);
        }
    }

    private void handleFindNeighborAck(FindNeighborAck ack) {
        if (SdkLog.debugEnabled) {
            SdkLog.info("textone-app", "handleFindNeighborAck:" + ack.seqId);
        }
        PendingNeighborSearch nSession;
        synchronized (this) {
            nSession = this.findNeighborSession;
        }
        // With no session the ack is ignored. A seqId mismatch logs an error and leaves acked as
        // it was, so the timeout for the current search can still fire.
        if (nSession != null) {
            if (nSession.seqId != ack.seqId) {
                SdkLog.error("textone-app", "invalid PHuanjuFindNeighborAck for seq:" + ack.seqId + ",expected seq:" + nSession.seqId);
                return;
            }
            if (nSession.callback != null) {
                nSession.callback.onFindAck(ack.seqId);
            }
            // Set after onFindAck returns. From then on, the timeout for this seqId does nothing.
            nSession.acked = true;
        }
    }

    private void handleFindNeighborRes(FindNeighborRes res) {
        if (SdkLog.debugEnabled) {
            SdkLog.info("textone-app", "handleFindNeighborRes:" + res.neighbors);
        }
        PendingNeighborSearch nSession;
        synchronized (this) {
            nSession = this.findNeighborSession;
        }
        // Results are passed to the callback only for the current seqId. acked is not changed
        // here, so a result that arrives before the ack does not stop the timeout.
        if (nSession != null) {
            if (nSession.seqId != res.seqId) {
                SdkLog.error("textone-app", "invalid PHuanjuFindNeighborRes for seq:" + res.seqId + ",expected seq:" + nSession.seqId);
                return;
            } else if (nSession.callback != null) {
                nSession.callback.onFindResult(res.neighbors);
            }
        }
    }

    private void handleCancelFindNeighborAck(CancelFindNeighborAck ack) {
        if (SdkLog.debugEnabled) {
            SdkLog.info("textone-app", "handleCancelFindNeighborAck:" + ack.seqId);
        }
        PendingNeighborSearch nSession;
        synchronized (this) {
            nSession = this.findNeighborSession;
        }
        // Only an ack carrying the current session's seqId clears it. Once cleared, the other
        // neighbor handlers drop any later messages.
        if (nSession != null) {
            if (nSession.seqId != ack.seqId) {
                SdkLog.error("textone-app", "invalid PHuanjuCancelFindNeighborAck for seq:" + ack.seqId + ",expected seq:" + nSession.seqId);
                return;
            }
            synchronized (this) {
                this.findNeighborSession = null;
            }
        }
    }

    private void handleDeltaImportRes(UpdateContactsRes res) {
        if (SdkLog.debugEnabled) {
            SdkLog.info("textone-app", "handleDeltaImportRes:" + res.resCode + " isRequireSync:" + (int) res.requireSync);
        }
        PendingDeltaImport pending;
        synchronized (this.pendingDeltaImports) {
            pending = this.pendingDeltaImports.remove(Short.valueOf(res.seqId));
        }
        // resCode 0 calls onSuccess(true) only when requireSync is exactly 1; any other value
        // gives false. A non-zero resCode becomes onFailed(12), and the server's code is sent only
        // in the StatEvent.
        if (pending != null && pending.callback != null) {
            try {
                if (res.resCode == 0) {
                    pending.callback.onSuccess(res.requireSync == 1);
                } else {
                    pending.callback.onFailed(12);
                    this.statReporter.report(new StatEvent(8, 2, 136477, res.resCode));
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    private void handleSyncContactResV4(SyncContactsResV4 res) {
        if (SdkLog.debugEnabled) {
            SdkLog.info("textone-app", "handleSyncContactResV4:" + res.resCode + ",seq:" + (int) res.seqId);
        }
        PendingContactSync pending;
        synchronized (this.pendingContactSyncs) {
            pending = this.pendingContactSyncs.remove(Short.valueOf(res.seqId));
        }
        // When the record exists and resCode is 0, the sync is applied even if the callback is
        // null. When resCode is non-zero, the listener gets onError(12), and the StatEvent is
        // reported only when a callback exists.
        if (pending != null) {
            try {
                if (res.resCode == 0) {
                    handleSyncV4(res, pending);
                } else {
                    SdkLog.error("textone-app", "handleSyncContactResV4 op failed!!!!");
                    if (pending.callback != null) {
                        pending.callback.onError(12);
                        this.statReporter.report(new StatEvent(8, 2, 144669, res.resCode));
                    }
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Keeps only buddies that have infos, a non-empty nick_name, and a telphone that is neither
     * empty nor "0". Entries with null infos are dropped without logging. The entries kept are
     * handed to syncContacts together with the caller's requireSync flag.
     */
    private void handleSyncV4(SyncContactsResV4 res, PendingContactSync pending) {
        if (SdkLog.debugEnabled) {
            SdkLog.debug("textone-app", "BuddyMgr#handleSyncV4,buddy size:" + res.buddies.size());
        }
        Map<Long, ContactEntry> hasRegisted = new HashMap<>();
        for (Map.Entry<Long, ContactEntry> e : res.buddies.entrySet()) {
            Long uid = e.getKey();
            ContactEntry ce = e.getValue();
            if (ce.infos != null) {
                if (TextUtils.isEmpty(ce.infos.get("nick_name"))) {
                    SdkLog.warn("textone-app", "ignore empty nick:" + ce);
                } else {
                    String phone = ce.infos.get("telphone");
                    if (TextUtils.isEmpty(phone) || "0".equals(phone)) {
                        SdkLog.warn("textone-app", "ignore empty phone:" + ce);
                    } else {
                        hasRegisted.put(uid, ce);
                    }
                }
            }
        }
        // When syncContacts returns true, the non-forced notification is rescheduled 5000 ms
        // later, dropping any run still waiting, so several syncs close together notify once.
        if (BuddyListenerHolder.getInstance(this.context).syncContacts(hasRegisted.values(), pending.requireSync, this.config.getUid())) {
            ThreadHandlers.getDaemonHandler().removeCallbacks(this.contactsRefreshTaskNoForce);
            ThreadHandlers.getDaemonHandler().postDelayed(this.contactsRefreshTaskNoForce, 5000);
        }
        // The listener is told of success whether or not syncContacts found changes.
        if (pending.callback != null) {
            try {
                pending.callback.onSuccess();
            } catch (RemoteException e2) {
                e2.printStackTrace();
            }
        }
    }

    private void handleIntroduceWishMsg(IntroduceWishReq req) {
        if (SdkLog.debugEnabled) {
            SdkLog.info("textone-app", "handleIntroduceWishMsg:" + req.toString());
        }
        // The wish is dropped when the sender is not in local contacts, since the sender's name is
        // required for addIntroduceWish.
        ContactInfoStruct csFrom = ContactInfoUtils.queryContactInfo(this.context, req.fromUid);
        if (csFrom == null) {
            if (SdkLog.debugEnabled) {
                SdkLog.info("textone-app", "handleIntroduceWishMsg: cs == null, fromUid:" + req.fromUid);
            }
            return;
        }
        // The notification is shown only when addIntroduceWish returns true and the peer is also
        // known locally. When the peer is missing the wish stays stored, but no notification is
        // shown.
        if (BuddyListenerHolder.getInstance(this.context).addIntroduceWish(req.fromUid, csFrom.name, req.peerUid)) {
            ContactInfoStruct csPeer = ContactInfoUtils.queryContactInfo(this.context, req.peerUid);
            if (csPeer != null) {
                NotificationHelper.showFriendNotification(this.context, new String(csFrom.name), new String(csPeer.name));
                return;
            }
            SdkLog.info("textone-app", "handleIntroduceWishMsg: cs == null, peerUid:" + req.peerUid);
        }
    }

    private void handleIntroduceBuddyMsg(final IntroduceBuddyReq req) {
        if (SdkLog.debugEnabled) {
            SdkLog.info("textone-app", "handleIntroduceBuddyMsg:" + req.toString());
        }
        // Both the peer and the sender must be in local contacts to take the direct path below. If
        // either one is missing, both profiles are fetched.
        ContactInfoStruct csTo = ContactInfoUtils.queryContactInfo(this.context, req.peerUid);
        ContactInfoStruct csFrom = ContactInfoUtils.queryContactInfo(this.context, req.fromUid);
        if (csTo == null || csFrom == null) {
            this.userInfoFetcher.fetchUserListWithNames(new int[]{req.peerUid, req.fromUid}, ContactColumns.allColumnNames, new UserInfoCallback() {
                @Override
                public void onUserInfoFetched(int[] uids, AppUserInfoMap[] infos) throws RemoteException {
                    // At least two users must come back. The two names are assigned by checking
                    // which requested uid is in position 0, so either return order works. If
                    // uids[0] matches neither uid, both names stay null and the message is dropped
                    // after logging.
                    if (uids != null && uids.length > 1 && infos.length > 1) {
                        String peerName = null;
                        String fromName = null;
                        if (uids[0] == req.fromUid) {
                            fromName = infos[0].infos.get("nick_name");
                            peerName = infos[1].infos.get("nick_name");
                        } else if (uids[0] == req.peerUid) {
                            peerName = infos[0].infos.get("nick_name");
                            fromName = infos[1].infos.get("nick_name");
                        }
                        if (peerName == null || fromName == null) {
                            SdkLog.error("textone-app", "handleIntroduceBuddyMsg: peername=" + (peerName == null ? "null" : peerName) + ", fromname=" + (fromName == null ? "null" : fromName));
                            return;
                        }
                        if (BuddyListenerHolder.getInstance(BuddyManager.this.context).addIntroduceRequest(req.peerUid, peerName, req.fromUid)) {
                            NotificationHelper.showNewFriendNotification(BuddyManager.this.context, new String(fromName));
                        }
                    }
                }

                @Override
                public void onFetchFailed(int code) throws RemoteException {
                    SdkLog.error("textone-app", "BuddyManager.handleIntroduceBuddyMsg fetch uinfo failed:" + code + ",uid:" + req.peerUid);
                }

                @Override
                public IBinder asBinder() {
                    return null;
                }
            });
            return;
        }
        // The direct path uses the locally stored names. The notification uses the sender's name,
        // while the stored request is keyed by the peer.
        if (BuddyListenerHolder.getInstance(this.context).addIntroduceRequest(req.peerUid, csTo.name, req.fromUid)) {
            NotificationHelper.showNewFriendNotification(this.context, new String(csFrom.name));
        }
    }

    private void handleIntroduceBuddyAckMsg(IntroduceBuddyAck msg) {
        PendingRequest pending;
        if (SdkLog.debugEnabled) {
            SdkLog.info("textone-app", "handleIntroduceBuddyAckMsg result:" + msg.result);
        }
        synchronized (this.pendingRequests) {
            pending = this.pendingRequests.remove(Integer.valueOf(msg.seqId));
        }
        // onIntroduceSent runs only when the result equals ACK_SUCCESS's byte value and the peer
        // is in local contacts. This does not depend on whether a pending record was found.
        ContactInfoStruct csPeer = ContactInfoUtils.queryContactInfo(this.context, msg.peerUid);
        if (!(csPeer == null || msg.result != ENUM_ADD_BUDDY_SERVER_OP.ACK_SUCCESS.byteValue())) {
            BuddyListenerHolder.getInstance(this.context).onIntroduceSent(msg.peerUid, csPeer.name, msg.targetUid);
        }
        if (pending == null || pending.callback == null) {
            return;
        }
        // result is a raw byte here, compared with ACK_SUCCESS.byteValue(). Other values go to
        // onError unchanged, with no StatEvent.
        if (msg.result == ENUM_ADD_BUDDY_SERVER_OP.ACK_SUCCESS.byteValue()) {
            try {
                pending.callback.onSuccess();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            try {
                pending.callback.onError(msg.result);
            } catch (RemoteException e2) {
                e2.printStackTrace();
            }
        }
    }

    private void handleIntroduceBuddyResMsg(IntroduceBuddyRes msg) {
        if (SdkLog.debugEnabled) {
            SdkLog.info("textone-app", "handleIntroduceBuddyResMsg msg.op:" + msg.op + ", ENUM_ADD_BUDDY_OP.ACCEPT:" + ENUM_ADD_BUDDY_OP.ACCEPT);
        }
        // The op is turned into an int for onIntroduceResult: ACCEPT gives 1, DENY gives 2, and
        // any other op or null gives 0.
        int op = 0;
        if (msg.op == ENUM_ADD_BUDDY_OP.ACCEPT) {
            op = 1;
        } else if (msg.op == ENUM_ADD_BUDDY_OP.DENY) {
            op = 2;
        }
        BuddyListenerHolder.getInstance(this.context).onIntroduceResult(msg.peerUid, msg.fromUid, op);
    }

    private void handleIntroduceBuddyResAckMsg(final IntroduceBuddyResAck msg) {
        if (SdkLog.debugEnabled) {
            SdkLog.info("textone-app", "handleIntroduceBuddyResAckMsg result:" + msg.result);
        }
        PendingRequest pending;
        synchronized (this.pendingRequests) {
            pending = this.pendingRequests.remove(Integer.valueOf(msg.seqId));
        }
        // A successful result marks any stored request from peerUid as accepted, then adds the
        // peer as a buddy with that request's priority, or 0 when no request is stored. This
        // happens before the pending record is checked, so a late reply still adds the buddy.
        if (msg.result == ENUM_ADD_BUDDY_SERVER_OP.ACK_SUCCESS.byteValue()) {
            NotifyState status = FriendRequestDao2.queryByUid(this.context, msg.peerUid);
            final AtomicInteger priority = new AtomicInteger(0);
            if (status != null) {
                BuddyListenerHolder.getInstance(this.context).updateFriendRequest(status, ENUM_ADD_BUDDY_OP.ACCEPT, false);
                priority.set(status.priority);
            }
            if (!BuddyListenerHolder.getInstance(this.context).addBuddyFromCache(msg.peerUid, false, this.userInfoFetcher, priority.get())) {
                this.userInfoFetcher.fetchUserListWithNames(new int[]{msg.peerUid}, ContactColumns.allColumnNames, new UserInfoCallback() {
                    @Override
                    public IBinder asBinder() {
                        return null;
                    }

                    @Override
                    public void onUserInfoFetched(int[] uids, AppUserInfoMap[] infos) throws RemoteException {
                        if (uids != null && uids.length > 0 && uids[0] == msg.peerUid) {
                            BuddyListenerHolder.getInstance(BuddyManager.this.context).addBuddy(msg.peerUid, infos[0], false, BuddyManager.this.userInfoFetcher, priority.get());
                        }
                    }

                    @Override
                    public void onFetchFailed(int code) throws RemoteException {
                        SdkLog.error("textone-app", "BuddyManager.handleIntroduceBuddyResAckMsg fetch uinfo failed:" + code + ",uid:" + msg.peerUid);
                    }
                });
            }
        }
        if (pending != null && pending.callback != null) {
            if (msg.result == ENUM_ADD_BUDDY_SERVER_OP.ACK_SUCCESS.byteValue()) {
                try {
                    pending.callback.onSuccess();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    pending.callback.onError(msg.result);
                } catch (RemoteException e2) {
                    e2.printStackTrace();
                }
            }
        }
    }

    private void handleGetContactsSyncFlagRes(GetContactsSyncFlagRes res) {
        if (SdkLog.debugEnabled) {
            SdkLog.info("textone-app", "handleGetContactsSyncFlagRes isRequireSync:" + res.requireSync);
        }
        PendingSyncFlag pending;
        synchronized (this.pendingSyncFlags) {
            pending = this.pendingSyncFlags.remove(Integer.valueOf(res.seqId));
        }
        if (!(pending == null || pending.callback == null)) {
            try {
                // requireSync is passed through as an int, unlike handleDeltaImportRes, which
                // turns it into a boolean.
                pending.callback.onSuccess(res.requireSync);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sets the uid compared with message senders to produce the isSelf flag passed to
     * insertFriendRequest.
     */
    @Override
    public void setMyUid(int uid) {
        this.myUid = uid;
    }

    private void handleAppCallBlockListOpRes(AppCallBlockListOpRes res) {
        if (SdkLog.debugEnabled) {
            SdkLog.info("textone-app", "handleAppCallBlockListOpRes,type:" + (int) res.type + ",res:" + res.resCode);
        }
        PendingRequest pending;
        synchronized (this.pendingRequests) {
            pending = this.pendingRequests.remove(Integer.valueOf(res.seqId));
        }
        // resCode 0 means success and any other value is passed to onError unchanged. No local
        // list is updated and no StatEvent is reported.
        if (pending != null && pending.callback != null) {
            if (res.resCode == 0) {
                try {
                    pending.callback.onSuccess();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    pending.callback.onError(res.resCode);
                } catch (RemoteException e2) {
                    e2.printStackTrace();
                }
            }
        }
    }

    private void handleGetAppCallBlockListRes(GetAppCallBlockListRes res) {
        if (SdkLog.debugEnabled) {
            SdkLog.info("textone-app", "handleGetAppCallBlockListRes:" + res.resCode + ",list:" + res.uids);
        }
        PendingRequest pending;
        synchronized (this.pendingRequests) {
            pending = this.pendingRequests.remove(Integer.valueOf(res.seqId));
        }
        // The returned uids are only logged. The listener learns success or the resCode, the same
        // as in handleAppCallBlockListOpRes.
        if (pending != null && pending.callback != null) {
            if (res.resCode == 0) {
                try {
                    pending.callback.onSuccess();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    pending.callback.onError(res.resCode);
                } catch (RemoteException e2) {
                    e2.printStackTrace();
                }
            }
        }
    }
}
