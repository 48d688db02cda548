/*
 * Sends three kinds of user lookups over the SDK connection and routes each reply back to the
 * waiting caller by its sequence id. The constructor registers this object for the three reply
 * URIs. onMessage decodes each reply and passes it to the matching handler. App uid type lookups
 * are tracked by RequestManager, which also runs their timeout. Uid lookups are kept in
 * pendingUidQueries, with a timeout posted on the request handler. Replies to the first URI are
 * matched against pendingPhoneQueries, and their callbacks get onEmpty or onResult.
 */
package com.yy.sdk.module.buddy;

import android.os.Handler;
import android.os.RemoteException;

import com.yy.sdk.module.appuser.UserQueryCallback;
import com.yy.sdk.module.appuser.UserQueryListener;
import com.yy.sdk.protocol.contacts.QueryUidsResponse;
import com.yy.sdk.protocol.userinfo.PhoneListRequest;
import com.yy.sdk.protocol.userinfo.UidListRequest;
import com.yy.sdk.protocol.userinfo.UidTypeInfoResponse;
import com.yy.sdk.protocol.userinfo.UidVersionMapRequest;
import com.yy.sdk.util.NetworkTimeouts;
import com.yy.sdk.util.SdkLog;
import com.yy.sdk.util.ThreadHandlers;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Map;

import sg.bigo.svcapi.RequestManager;
import sg.bigo.svcapi.SdkConnection;
import sg.bigo.svcapi.UserConfig;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoCallback;
import sg.bigo.svcapi.proto.ProtoCodec;
import sg.bigo.svcapi.stat.Callback;
import sg.bigo.svcapi.stat.StatEvent;

public class AppUserQuerier extends PushModule.Stub implements ProtoCallback {
    private static final String TAG = "AppUserQuerier";
    private static final int PCS_QUERYUID_RES = 515101;
    private static final int PCS_GETUSERINFO_REQ = 520477;
    private static final int PCS_GETUSERINFO_RES = 520733;
    private static final int PCS_GetAppUidTypeByPhoneNumReq = 563485;
    private static final int PCS_GetAppUidTypeByPhoneNumRes = 563741;
    /**
     * Failure code given to onQueryFailed by both timeout paths below.
     */
    private static final int ERR_TIMEOUT = 13;

    private SdkConnection connection;
    private UserConfig userConfig;
    private Callback statReporter;
    /**
     * Keyed by request seq id and drained by handleQueryUidsRes; every access locks the map
     * itself.
     */
    final HashMap<Integer, PhoneQueryCallback> pendingPhoneQueries;
    final HashMap<Integer, Object> pendingContexts;
    /**
     * Keyed by the seq from nextSeq; an entry is removed either by handleUserInfoRes or by the
     * timeout runnable, and every access locks the map itself.
     */
    final HashMap<Integer, UserQueryListener> pendingUidQueries;
    private RequestManager requestMgr;
    /**
     * The same handler drives requestMgr's timeouts and the timeout runnable posted by
     * queryUserUidsByPhone.
     */
    private Handler handler = ThreadHandlers.getReqHandler();

    public AppUserQuerier(SdkConnection conn, UserConfig config, Callback reporter) {
        connection = conn;
        userConfig = config;
        statReporter = reporter;

        pendingPhoneQueries = new HashMap<Integer, PhoneQueryCallback>();
        pendingContexts = new HashMap<Integer, Object>();
        pendingUidQueries = new HashMap<Integer, UserQueryListener>();

        requestMgr = new RequestManager(conn, handler);

        // onMessage acts only on these three URIs and ignores any other.
        connection.registerCallback(PCS_QUERYUID_RES, this);
        connection.registerCallback(PCS_GETUSERINFO_RES, this);
        connection.registerCallback(PCS_GetAppUidTypeByPhoneNumRes, this);
    }

    /**
     * Seq ids come from the connection, key the pending maps and come back as seqId in each reply.
     */
    private int nextSeq() {
        return connection.nextSeq();
    }

    /** Receives the answer to a phone-to-uid query sent under PCS_QUERYUID. */
    interface PhoneQueryCallback {
        void onEmpty() throws RemoteException;

        void onResult(int[] uids, String[] phones) throws RemoteException;
    }

    /**
     * Stored as RequestInfo.extra so that both the reply handler and the timeout callback can
     * recover the caller and the numbers originally sent.
     */
    static class UidQuery {
        long[] uids;
        UserQueryCallback callback;
    }

    @Override
    public void onMessage(int uri, ByteBuffer body, boolean compressed) {
        // Byte order must be set before any read, including the header skip for compressed bodies.
        body.order(ByteOrder.LITTLE_ENDIAN);
        if (compressed) {
            ProtoCodec.skipHeader(body);
        }
        if (uri == PCS_QUERYUID_RES) {
            QueryUidsResponse res = new QueryUidsResponse();
            try {
                res.unmarshall(body);
            } catch (InvalidProtocolData data) {
                data.printStackTrace();
                return;
            }
            handleQueryUidsRes(res);
        } else if (uri == PCS_GETUSERINFO_RES) {
            UidVersionMapRequest res = new UidVersionMapRequest();
            try {
                res.unmarshall(body);
            } catch (InvalidProtocolData data) {
                // An unreadable reply is dropped. Its caller is then answered only by the timeout
                // posted in queryUserUidsByPhone.
                data.printStackTrace();
                return;
            }
            handleUserInfoRes(res);
        } else if (uri == PCS_GetAppUidTypeByPhoneNumRes) {
            UidTypeInfoResponse res = new UidTypeInfoResponse();
            try {
                res.unmarshall(body);
            } catch (InvalidProtocolData data) {
                SdkLog.warn(TAG, "unmarshall PCS_GetAppUidTypeByPhoneNumRes failed", data);
                return;
            }
            handleGetAppUidTypeByPhoneNumRes(res);
        }
    }

    /**
     * A reply with no pending entry for its seqId is dropped; an empty map calls onEmpty instead
     * of onResult, and a RemoteException from the callback is only logged.
     */
    private void handleQueryUidsRes(QueryUidsResponse res) {
        PhoneQueryCallback callback;
        synchronized (pendingPhoneQueries) {
            callback = pendingPhoneQueries.remove(res.seqId);
        }
        if (callback != null) {
            int count = res.uidByPhone.size();
            if (count <= 0) {
                try {
                    callback.onEmpty();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            } else {
                int[] uids = new int[count];
                String[] phones = new String[count];
                int i = 0;
                // The two arrays are filled in the map's iteration order, so index i pairs
                // phones[i] with uids[i]; for a map {"p"=5}, phones[0] is "p" and uids[0] is 5.
                for (Map.Entry<String, Integer> entry : res.uidByPhone.entrySet()) {
                    phones[i] = entry.getKey();
                    uids[i] = entry.getValue();
                    i++;
                }
                try {
                    callback.onResult(uids, phones);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void queryAppUidTypesByPhone(long[] phones, UserQueryCallback callback) {
        // Captured at send time, so a timeout is reported as a stat only if the connection was up
        // when the request went out.
        final boolean connected = connection.isConnected();
        RequestManager.RequestInfo info = requestMgr.createRequest();
        UidQuery query = new UidQuery();
        query.callback = callback;
        query.uids = phones;
        info.extra = query;

        PhoneListRequest req = new PhoneListRequest();
        req.appId = userConfig.getAppId();
        req.uid = userConfig.getUid();
        req.seqId = info.seq;
        for (long phone : phones) {
            req.phoneNumbers.add(phone);
        }
        SdkLog.debug(TAG, "queryAppUidTypeByPhone " + req.toString());
        requestMgr.addRequest(info, new RequestManager.RequestTimeoutCallback() {
            @Override
            public void onTimeout(RequestManager.RequestInfo info) {
                // The do-while(false) lets break jump past the rest of the block.
                do {
                    if (info == null) {
                        break;
                    }
                    if (info.extra instanceof UidQuery) {
                        UidQuery query = (UidQuery)info.extra;
                        SdkLog.info(TAG, "query uid by phone timeout seq=" + info.seq);
                        if (query.callback != null) {
                            try {
                                query.callback.onQueryFailed(ERR_TIMEOUT);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                        if (connected) {
                            StatEvent stat = new StatEvent(6, 1, PCS_GetAppUidTypeByPhoneNumReq);
                            statReporter.report(stat);
                        }
                    }
                } while (false);
            }
        });
        // The request is added to requestMgr before it is sent, so a fast reply can already find
        // it by seq.
        ByteBuffer buffer = ProtoCodec.marshall(PCS_GetAppUidTypeByPhoneNumReq, req);
        connection.sendMessage(buffer, PCS_GetAppUidTypeByPhoneNumRes);
    }

    private void handleGetAppUidTypeByPhoneNumRes(UidTypeInfoResponse res) {
        SdkLog.verbose(TAG, "handleGetAppUidTypeByPhoneNumRes " + res.toString());
        // A null RequestInfo or an extra that is not a UidQuery makes the reply a no-op.
        RequestManager.RequestInfo info = requestMgr.removeRequest(res.seqId);
        do {
            if (info == null || !(info.extra instanceof UidQuery)) {
                break;
            }
            UidQuery query = (UidQuery)info.extra;
            SdkLog.info(TAG, "query uid by phone res size=" + res.uidTypeInfos.size() + ", seq=" + res.seqId);
            if (query.callback != null) {
                // An empty reply still calls onQueryResult with empty arrays, not onQueryFailed;
                // the last argument passes back the numbers that were sent.
                int count = res.uidTypeInfos.size();
                long[] phones = new long[count];
                int[] uids = new int[count];
                int[] appIds = new int[count];
                int i = 0;
                for (UidTypeInfoResponse.UidTypeInfo typeInfo : res.uidTypeInfos) {
                    phones[i] = typeInfo.telNo;
                    uids[i] = typeInfo.uid;
                    appIds[i] = typeInfo.appId;
                    i++;
                }
                try {
                    query.callback.onQueryResult(phones, uids, appIds, query.uids);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        } while (false);
    }

    @Override
    public void queryUserUidsByPhone(long[] uids, UserQueryListener callback) {
        final int seq = nextSeq();
        final boolean connected = connection.isConnected();
        // With a null callback nothing is registered, so the request is still sent but its reply
        // and timeout both do nothing.
        if (callback != null) {
            synchronized (pendingUidQueries) {
                pendingUidQueries.put(seq, callback);
            }
        }

        UidListRequest req = new UidListRequest();
        req.appId = userConfig.getAppId();
        req.uid = userConfig.getUid();
        req.seqId = seq;
        for (long uid : uids) {
            req.uids.add(uid);
        }
        ByteBuffer buffer = ProtoCodec.marshall(PCS_GETUSERINFO_REQ, req);
        connection.sendMessage(buffer, PCS_GETUSERINFO_RES);
        // Fires after NetworkTimeouts.readTimeout; if the reply already removed the entry, cb is
        // null and nothing happens.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                UserQueryListener cb;
                synchronized (pendingUidQueries) {
                    cb = pendingUidQueries.remove(seq);
                }
                if (cb != null) {
                    try {
                        cb.onQueryFailed(ERR_TIMEOUT);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                    if (connected) {
                        StatEvent stat = new StatEvent(6, 1, PCS_GETUSERINFO_REQ);
                        statReporter.report(stat);
                    }
                }
            }
        }, NetworkTimeouts.readTimeout);
    }

    /**
     * Turns the uid-to-version map into parallel arrays in iteration order; an empty map yields
     * onQueryResult with empty arrays.
     */
    private void handleUserInfoRes(UidVersionMapRequest res) {
        UserQueryListener callback;
        synchronized (pendingUidQueries) {
            callback = pendingUidQueries.remove(res.seqId);
        }
        if (callback != null) {
            int count = res.uidVersions.size();
            long[] uids = new long[count];
            int[] versions = new int[count];
            int i = 0;
            for (Map.Entry<Long, Integer> entry : res.uidVersions.entrySet()) {
                uids[i] = entry.getKey();
                versions[i] = entry.getValue();
                i++;
            }
            try {
                callback.onQueryResult(uids, versions);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
