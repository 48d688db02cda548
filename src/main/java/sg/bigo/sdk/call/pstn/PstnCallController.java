/*
 * Connects PSTN call statistics to phone status changes and to dialback link results from the PSTN
 * call manager. Status changes from CallSettings are mapped onto CallStatManager calls. A
 * Pstn2PstnListener registered with the remote manager turns a link failure for the tracked call
 * into a timeout in the same stat manager.
 */
package sg.bigo.sdk.call.pstn;

import android.content.Context;
import android.os.RemoteException;

import sg.bigo.sdk.call.CallInfo2;
import sg.bigo.sdk.call.CallSettings;
import sg.bigo.sdk.call.CallUtils;
import sg.bigo.sdk.call.data.Pstn2PstnBillData;
import sg.bigo.sdk.call.stat.CallStatManager;
import sg.bigo.sdk.call.stat.PSTNCallStat;
import sg.bigo.svcapi.log.LogHelper;

public class PstnCallController {
    /**
     * Type 1 stops the PSTN timer before recording the incoming number, 2 records off-hook and 0
     * records idle; other types are ignored. statManager is read when the callback runs, and by
     * then the constructor has set it.
     */
    private CallSettings.CallStatusListener modeListener = new CallSettings.CallStatusListener() {
        @Override
        public void onCallStatusChanged(int type, String number) {
            switch (type) {
                case 1:
                    statManager.stopPstnTimer();
                    statManager.onIncomingPstn(number);
                    break;
                case 2:
                    statManager.onOffHookPstn();
                    break;
                case 0:
                    statManager.onIdlePstn();
                    break;
                default:
                    break;
            }
        }
    };
    private final Context context;
    private final CallInfo2 callConfig;
    private IPSTNCallManager remoteManager;
    private final CallStatManager statManager;

    public PstnCallController(Context ctx, CallStatManager statManager, IPSTNCallManager pstnMgr, CallInfo2 config) {
        this.context = ctx.getApplicationContext();
        this.remoteManager = pstnMgr;
        this.callConfig = config;
        this.statManager = statManager;
        // remoteManager must be assigned before this call because it is dereferenced here.
        registerEventListener();
        CallSettings.getInstance().registerStatusListener(modeListener);
    }

    /**
     * Only the reference changes; a new manager gets the event listener only when
     * registerEventListener is called again.
     */
    public void setRemoteManager(IPSTNCallManager pstnMgr) {
        if (this.remoteManager != pstnMgr) {
            this.remoteManager = pstnMgr;
        }
    }

    /**
     * A remote error is printed and the stat is dropped.
     */
    public void sendStat(PSTNCallStat stat) {
        try {
            this.remoteManager.sendPstn2PstnStat(stat);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void registerEventListener() {
        LogHelper.verbose("sdk-call", "setEventListener.");
        try {
            this.remoteManager.setEventListener(new Pstn2PstnListener.Stub() {
                @Override
                public void onPstn2PstnCallBillPush(Pstn2PstnBillData data) throws RemoteException {
                    LogHelper.verbose("sdk-call", "setEventListener onPstn2PstnCallBillPush recv bill=" + data.toString());
                }

                @Override
                public void onPstn2PstnLinkResult(int sid, int resCode) throws RemoteException {
                    LogHelper.verbose("sdk-call", "setEventListener onPstn2PstnLinkResult recv sid=" + CallUtils.toUnsignedLong(sid) + ", rescode=" + CallUtils.toUnsignedLong(resCode));
                    PSTNCallStat stat = PstnCallController.this.statManager.getPstnCallStat();
                    // A result counts only when it matches the tracked sid and has code 507. Then
                    // the code is stored on the stat, the timer is stopped and the timeout is
                    // reported; any other result is only logged.
                    if (stat.sid == sid && resCode == 507) {
                        stat.dialbackReqErrCode = resCode;
                        PstnCallController.this.statManager.stopPstnTimer();
                        PstnCallController.this.statManager.onPstnTimeout();
                    }
                }
            });
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
