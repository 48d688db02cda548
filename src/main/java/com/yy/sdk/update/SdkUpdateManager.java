/*
 * Serves update checks and on-device patching over the SDK connection. request takes a sequence id
 * from RequestManager, registers the callback with a timeout handler, and sends a check-update
 * request. onData, registered in the constructor for the response URI, decodes replies, and
 * handleSdkCheckUpdateRes matches each one by sequence id to its waiting callback. Both applyPatch
 * overloads share a state flag stored in SharedPreferences, so a patch left marked as running
 * blocks later attempts.
 */
package com.yy.sdk.update;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.RemoteException;
import android.util.Log;

import com.yy.sdk.protocol.update.PCS_SDKCheckUpdateReq;
import com.yy.sdk.protocol.update.PCS_SDKCheckUpdateRes;
import com.yy.sdk.protocol.update.SDKUpdateLibInfo;
import com.yy.sdk.util.SdkLog;
import com.yy.sdk.util.ThreadHandlers;
import com.yy.yymobilepatch.YYMobilePatch;
import com.lorlator.mobile.util.NativeCrashLogger;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import sg.bigo.svcapi.RequestManager;
import sg.bigo.svcapi.SdkConnection;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoCallback;
import sg.bigo.svcapi.proto.ProtoCodec;

public class SdkUpdateManager extends ChannelModule.Stub implements ProtoCallback {
    private Context context = null;
    private SdkConnection connection = null;
    private RequestManager requestManager;

    private Handler handler = null;

    public SdkUpdateManager(Context ctx, SdkConnection connection) {
        this.context = ctx;
        this.connection = connection;

        handler = ThreadHandlers.getReqHandler();
        requestManager = new RequestManager(connection, handler);

        NativeCrashLogger.init(this.context);
        // Replies with URI 620061 are routed to onData; request sends with the same URI as the
        // expected response.
        this.connection.addHandler(620061, this);
    }

    public boolean applyPatch(String mobilePatchFile) {
        // If the process dies or YYMobilePatch.applyPatch throws before the reset to 0, the stored
        // 1 remains, and every later call on this device returns false without patching.
        if (getPatchState() == 1) {
            Log.e("UpdateManager", "Patch is unavailable on the device");
            return false;
        }

        // state 1 marks a patch in progress
        setPatchState(1);
        boolean result = YYMobilePatch.applyPatch(context, new File(mobilePatchFile));
        setPatchState(0);
        return result;
    }

    public boolean applyPatch(String mobilePatchFile, String oldApkPath, String newApkPath) {
        if (getPatchState() == 1) {
            Log.e("UpdateManager", "Patch is unavailable on the device");
            return false;
        }

        setPatchState(1);
        boolean result = YYMobilePatch.applyPatch(context, new File(mobilePatchFile), oldApkPath, newApkPath);
        setPatchState(0);
        return result;
    }

    private int getPatchState() {
        SharedPreferences prefs = context.getSharedPreferences("PATCHMANAGER", Context.MODE_PRIVATE);
        return prefs.getInt("PATCHMANAGER_STATE", 0);
    }

    private void setPatchState(int state) {
        SharedPreferences prefs = context.getSharedPreferences("PATCHMANAGER", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("PATCHMANAGER_STATE", state);
        editor.commit();
    }

    @Override
    public void request(int appId, int platform, UpdateCallback callback) {
        RequestManager.RequestInfo request = requestManager.newRequest();
        PCS_SDKCheckUpdateReq sdkCheckUpdateReq = new PCS_SDKCheckUpdateReq();
        sdkCheckUpdateReq.seqId = request.seqId;
        sdkCheckUpdateReq.appId = appId;
        sdkCheckUpdateReq.platform = platform;

        // The callback is kept on the request record so that both the timeout path and the
        // response path can reach it through the sequence id.
        request.callback = callback;
        requestManager.addRequest(request, new RequestManager.RequestTimeoutCallback() {
            @Override
            public void onTimeout(RequestManager.RequestInfo req) {
                SdkLog.error("UpdateManager", "checkSDKUpdate onTimeout");
                // On timeout, only an UpdateCallback receives error 13; a RemoteException it
                // throws is just logged.
                if (req.callback instanceof UpdateCallback) {
                    UpdateCallback callback = (UpdateCallback) req.callback;
                    try {
                        callback.onCheckUpdateFailed(13);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // The request is registered before it is sent, so an early reply can still find it. 619805
        // is the request URI and 620061 the response URI expected.
        connection.send(ProtoCodec.protoToByteBuffer(619805, sdkCheckUpdateReq), 620061);
    }

    private void handleSdkCheckUpdateRes(PCS_SDKCheckUpdateRes resp) {
        SdkLog.info("UpdateManager", "handleSDKCheckUpdateRes:" + resp.seqId + "," + resp.clientVersion);

        RequestManager.RequestInfo req = requestManager.removeRequest(resp.seqId);
        // A null result means the sequence id is unknown or was already removed, for example by an
        // earlier reply with the same id; such a reply is dropped.
        if (req == null) {
            return;
        }

        if (req.callback instanceof UpdateCallback) {
            UpdateCallback callback = (UpdateCallback) req.callback;
            SDKUpdateLibInfo[] info = new SDKUpdateLibInfo[resp.libs.size()];
            for (int i = 0; i < resp.libs.size(); ++i) {
                info[i] = resp.libs.get(i);
            }

            try {
                callback.onCheckUpdateResult(resp.clientVersion, resp.uid, info);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onData(int uri, ByteBuffer data, boolean handleCookie) {
        // Fields are read little-endian.
        data.order(ByteOrder.LITTLE_ENDIAN);
        if (handleCookie) {
            ProtoCodec.skipHeader(data);
        }

        switch (uri) {
        case 620061:
            PCS_SDKCheckUpdateRes resp = new PCS_SDKCheckUpdateRes();
            try {
                resp.unmarshall(data);
            } catch (InvalidProtocolData e) {
                SdkLog.error("UpdateManager", "parse PCS_SDKCheckUpdateRes failed", e);
                return;
            }
            handleSdkCheckUpdateRes(resp);
            break;
        default:
            break;
        }
    }
}
