/*
 * Builds the IP and PSTN call controllers from the remote services that a CallConfig provides, and
 * routes call requests to that config. Both controllers share one CallStatManager, whose listener
 * sends each IP stat to the IP controller and each PSTN stat to the PSTN controller. Results of
 * dial are posted to the main thread before they reach the caller's listener. updateManagers later
 * swaps new remote services into the existing controllers without rebuilding them.
 */
package sg.bigo.sdk.call;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import sg.bigo.sdk.call.data.CallParams;
import sg.bigo.sdk.call.ip.CallService;
import sg.bigo.sdk.call.ip.IpCallController;
import sg.bigo.sdk.call.pstn.IPSTNCallManager;
import sg.bigo.sdk.call.pstn.PstnCallController;
import sg.bigo.sdk.call.stat.CallStatManager;
import sg.bigo.sdk.call.stat.IPCallDotStat;
import sg.bigo.sdk.call.stat.IPCallStat;
import sg.bigo.sdk.call.stat.PSTNCallStat;

public class CallSelector {
    private CallConfig callManager;
    private final Context context;
    /**
     * Bound to the main looper, so dial results reach the listener on the main thread whatever
     * thread the config's callback fires on.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private final CallInfo2 options;
    private final IpCallController ipCallManager;
    private final PstnCallController pstnCallManager;
    private final CallStatManager statReporter;

    public interface CallSelectorListener {
        void onCallModeQueryResult(CallParams callParams);

        void onCallFailed(int code);
    }

    /**
     * Both remote lookups run before any field is assigned, so a failure leaves no half-built
     * selector. The caught exception is replaced by one whose message names the lookup that
     * failed.
     */
    public CallSelector(Context context, CallConfig callConfig, CallInfo2 callInfo2) throws RemoteException {
        CallService callService;
        IPSTNCallManager iPSTNCallManager;
        try {
            callService = callConfig.getCallService();
        } catch (RemoteException e) {
            throw new RemoteException("CallSelector callManager failed.");
        }
        try {
            iPSTNCallManager = callConfig.getPstnCallManager();
        } catch (RemoteException e2) {
            throw new RemoteException("CallSelector pstnCallManager failed.");
        }
        this.context = context;
        this.callManager = callConfig;
        this.options = callInfo2;
        // The listener reads ipCallManager and pstnCallManager only when a stat arrives. The
        // controllers are assigned after statReporter because each takes statReporter as a
        // constructor argument.
        this.statReporter = new CallStatManager(context, new CallStatManager.CallStatListener() {
            @Override
            public void onCallStat(int type, IPCallStat iPCallStat, IPCallDotStat iPCallDotStat) {
                CallSelector.this.ipCallManager.sendStat(type, iPCallStat, iPCallDotStat);
            }

            @Override
            public void onPstnCallStat(PSTNCallStat pSTNCallStat) {
                CallSelector.this.pstnCallManager.sendStat(pSTNCallStat);
            }
        }, this.options);
        this.ipCallManager = new IpCallController(context, this.statReporter, callService, this.options);
        this.pstnCallManager = new PstnCallController(context, this.statReporter, iPSTNCallManager, this.options);
        CallSettings.getInstance().init(this.context);
    }

    /**
     * The two lookups fail independently. A RemoteException on one leaves that controller with its
     * previous service while the other is still updated, and callManager is replaced even if both
     * fail.
     */
    public void updateManagers(CallConfig callConfig) {
        if (this.callManager != callConfig) {
            this.callManager = callConfig;
        }
        try {
            CallService callService = callConfig.getCallService();
            this.ipCallManager.setCallService(callService);
        } catch (RemoteException e) {
        }
        try {
            IPSTNCallManager pstnManager = callConfig.getPstnCallManager();
            this.pstnCallManager.setRemoteManager(pstnManager);
        } catch (RemoteException e2) {
        }
    }

    /**
     * Returns the id produced by the config's genCallSsrcId, or -1 when that remote call throws.
     */
    public int getSessionState() {
        try {
            return this.callManager.genCallSsrcId();
        } catch (RemoteException e) {
            return -1;
        }
    }

    /**
     * Failures carry one of two codes. Code 13 means the config reported failure and is posted to
     * the main thread. Code 15 means requestCall itself threw and is delivered synchronously on
     * the calling thread.
     */
    public void dial(CallParams callParams, final CallSelectorListener callSelectorListener) {
        try {
            this.callManager.requestCall(callParams, new CallRequestListener.Callback() {
                @Override
                public void onResult(final boolean failed, final CallParams resultParams) throws RemoteException {
                    CallSelector.this.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (failed) {
                                callSelectorListener.onCallFailed(13);
                            } else {
                                callSelectorListener.onCallModeQueryResult(resultParams);
                            }
                        }
                    });
                }
            });
        } catch (RemoteException e) {
            callSelectorListener.onCallFailed(15);
        }
    }

    public IpCallController getIpCallManager() {
        return this.ipCallManager;
    }

    /**
     * The local CallUtils flag is set first. A remote failure is only printed, so the local flag
     * stays changed even when the config was not updated.
     */
    public void setBoardCastEnabled(boolean enabled) {
        CallUtils.setBoardCastEnabled(enabled);
        try {
            this.callManager.setBoardCastEnabled(enabled);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
