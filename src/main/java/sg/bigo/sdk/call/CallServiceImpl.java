/*
 * Implements the call configuration locally. It creates one CallEngine, which is shared by an IP
 * CallManager and a PSTN-to-PSTN manager, and returns those managers from the service getters.
 * Call requests go through the engine, and its result code is turned into a failed flag plus
 * converted CallParams. It also produces call ids from a server and client timestamp pair that is
 * kept across calls.
 */
package sg.bigo.sdk.call;

import android.content.Context;
import android.os.RemoteException;
import android.os.SystemClock;

import sg.bigo.sdk.call.data.CallParams;
import sg.bigo.sdk.call.data.CallType;
import sg.bigo.sdk.call.engine.CallEngine;
import sg.bigo.sdk.call.engine.CallRequestCallback;
import sg.bigo.sdk.call.ip.CallService;
import sg.bigo.sdk.call.ip.CallManager;
import sg.bigo.sdk.call.pstn.IPSTNCallManager;
import sg.bigo.sdk.call.pstn.Pstn2PstnCallManager;
import sg.bigo.svcapi.SdkConnection;
import sg.bigo.svcapi.UserConfig;
import sg.bigo.svcapi.callback.Callback;
import sg.bigo.svcapi.log.LogHelper;
import sg.bigo.svcapi.stat.ConnStatsSender;

public class CallServiceImpl extends CallConfig.AdClientBase {
    /**
     * serverTs and clientTs hold the last nonzero server timestamp together with the client
     * timestamp read alongside it. Both stay 0 until UserConfig reports a server time, and callId
     * keeps the last id generated.
     */
    int serverTs = 0;
    int clientTs = 0;
    int callId = -1;
    final Context appContext;
    final UserConfig serviceContext;
    final SdkConnection svcConfig;
    final CallEngine callEngine;
    final CallManager ipCallService;
    final Pstn2PstnCallManager pstnCallService;

    public CallServiceImpl(Context context, UserConfig userConfig, SdkConnection sdkConnection, ConnStatsSender connStatsSender) {
        this.appContext = context.getApplicationContext();
        this.serviceContext = userConfig;
        this.svcConfig = sdkConnection;
        this.callEngine = new CallEngine(context, userConfig, sdkConnection);
        // The IP manager receives the same engine as the PSTN manager, and also receives this
        // object as its config.
        this.ipCallService = new CallManager(context, userConfig, sdkConnection, this.callEngine, this, connStatsSender);
        this.pstnCallService = new Pstn2PstnCallManager(context, userConfig, sdkConnection, this.callEngine);
        CallSettings.getInstance().init(this.appContext);
    }

    public void stop() {
        this.ipCallService.stop();
    }

    public void setIpListener(CallManager.Listener listener) {
        this.ipCallService.setListener(listener);
    }

    public void setSvcListener(Callback callback) {
        this.callEngine.setListener(callback);
    }

    // Derives the call id from the server clock once it is known, otherwise from the local clock
    @Override
    public int genCallSsrcId() {
        int serverTsNow = this.serviceContext.getServerTs();
        int clientTsNow = this.serviceContext.getClientTs();
        // The snapshot changes only when a new nonzero server time appears, so a later reading of
        // 0 keeps the last known pair.
        if (this.serverTs != serverTsNow && serverTsNow != 0) {
            this.serverTs = serverTsNow;
            this.clientTs = clientTsNow;
        }
        if (this.serverTs != 0) {
            // This advances the server time by the seconds elapsed on the elapsedRealtime clock
            // since clientTs. For example, serverTs 1000, clientTs 50 and elapsedRealtime 80000 ms
            // give 80 - 50 + 1000 = 1030.
            this.callId = (int) ((SystemClock.elapsedRealtime() / 1000) - this.clientTs);
            this.callId += this.serverTs;
        } else {
            this.callId = (int) (System.currentTimeMillis() / 1000);
        }
        // A zero or negative result is replaced by its absolute value, so for example -5 becomes
        // 5.
        if (this.callId <= 0) {
            this.callId = Math.abs(this.callId);
        }
        LogHelper.verbose("sdk-call", "genCallSSrcId serverTs(" + serverTsNow + ") clientTs(" + clientTsNow + ") callId(" + this.callId + ")");
        return this.callId;
    }

    @Override
    public void requestCall(final CallParams callParams, final CallRequestListener callRequestListener) {
        int uid = this.svcConfig.getUid();
        // Every request uses the connection's current uid, a fixed 0 and CallType.AUDIO_ONLY,
        // whatever is in callParams.
        this.callEngine.requestCall(uid, 0, CallType.AUDIO_ONLY, callParams, new CallRequestCallback() {
            @Override
            public void onResult(CallRequestCallback.Result result) {
                // Only resCode 13 counts as failure, and any other code is reported as success
                // with converted params. A null listener drops the result, and a RemoteException
                // from the listener is only printed.
                boolean failed = result.resCode == 13;
                if (callRequestListener != null) {
                    try {
                        callRequestListener.onResult(failed, result.toCallParams(callParams));
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public CallService getCallService() throws RemoteException {
        return this.ipCallService;
    }

    @Override
    public IPSTNCallManager getPstnCallManager() throws RemoteException {
        return this.pstnCallService;
    }

    @Override
    public void setBoardCastEnabled(boolean enabled) {
        CallUtils.setBoardCastEnabled(enabled);
    }
}
