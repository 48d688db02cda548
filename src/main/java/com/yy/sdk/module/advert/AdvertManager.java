package com.yy.sdk.module.advert;

import android.os.Handler;
import android.os.RemoteException;

import com.yy.sdk.protocol.advert.AdvertInfo;
import com.yy.sdk.protocol.advert.GetAdvertReq;
import com.yy.sdk.protocol.advert.GetAdvertRes;
import com.yy.sdk.util.NetworkTimeouts;
import com.yy.sdk.util.SdkLog;
import com.yy.sdk.util.ThreadHandlers;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;

import sg.bigo.svcapi.SdkConnection;
import sg.bigo.svcapi.UserConfig;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoCallback;
import sg.bigo.svcapi.proto.ProtoCodec;

/**
 * The service's advert module: asks the server for this account's adverts over the link and
 * hands the answer to the callback registered under the request's sequence id. The answer or the
 * read timeout removes the entry, whichever comes first, so a callback hears at most once.
 */
public class AdvertManager extends ContactModule.Stub implements ProtoCallback {
    private static final String TAG = "AdvertManager";

    private final UserConfig config;
    private final SdkConnection link;
    private final Handler handler;
    private final HashMap<Integer, AdvertCallback> pending = new HashMap<>();

    public AdvertManager(UserConfig config, SdkConnection link) {
        this.config = config;
        this.link = link;
        this.handler = ThreadHandlers.getReqHandler();
        link.registerHandler(GetAdvertRes.uri, this);
    }

    @Override
    public void requestAdvert(AdvertCallback callback) {
        final int seq = link.nextSeqId();
        GetAdvertReq req = new GetAdvertReq();
        req.uid = config.uid();
        req.appId = config.appId();
        req.seqId = seq;
        synchronized (pending) {
            pending.put(seq, callback);
        }
        link.send(ProtoCodec.encode(GetAdvertReq.uri, req), GetAdvertRes.uri);
        handler.postDelayed(new Runnable() {
            public void run() {
                AdvertCallback cb;
                synchronized (pending) {
                    cb = pending.remove(seq);
                }
                if (cb != null) {
                    SdkLog.warn(TAG, "requestAdvert timeout");
                    try {
                        cb.onFetchFailed(13);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, NetworkTimeouts.readTimeout);
    }

    @Override
    public void onData(int uri, ByteBuffer data, boolean isStateful) {
        if (uri != GetAdvertRes.uri) {
            return;
        }
        data.order(ByteOrder.LITTLE_ENDIAN);
        if (isStateful) {
            ProtoCodec.skipHeader(data);
        }
        GetAdvertRes res = new GetAdvertRes();
        try {
            res.unmarshall(data);
        } catch (InvalidProtocolData e) {
            e.printStackTrace();
            return;
        }
        AdvertCallback cb;
        synchronized (pending) {
            cb = pending.remove(res.seqId);
        }
        if (cb == null) {
            return;
        }
        SdkLog.debug(TAG, "advert res " + res.resCode + ", count=" + res.adverts.size());
        try {
            if (res.resCode == ProtoCodec.RES_CODE_OK) {
                cb.onFetchSuccess(res.adverts.toArray(new AdvertInfo[res.adverts.size()]));
            } else {
                cb.onFetchFailed(res.resCode);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
