package sg.bigo.sdk.call.ip;

import android.os.RemoteException;

import sg.bigo.sdk.call.data.CallAcceptInfo;
import sg.bigo.sdk.call.data.CallAlertingInfo;
import sg.bigo.sdk.call.data.CallEndInfo;
import sg.bigo.sdk.call.data.CallExChangeInfo;
import sg.bigo.sdk.call.data.CallRejectInfo;
import sg.bigo.sdk.call.data.CallStartAVInfo;
import sg.bigo.sdk.call.data.CallStartUIInfo;
import sg.bigo.sdk.call.data.MssdkCallConfigsInfo;
import sg.bigo.sdk.call.proto.PYYMediaServerInfo;

/**
 * The call signalling events the call service hands to the UI-side call controller, one per
 * signalling message (alerting, reject, accept, end, start AV, ...).
 */
public interface CallEvents {
    void onAlerting(CallAlertingInfo callAlertingInfo) throws RemoteException;

    void onReject(CallRejectInfo callRejectInfo) throws RemoteException;

    void onAccept(CallAcceptInfo callAcceptInfo) throws RemoteException;

    void onEnd(CallEndInfo callEndInfo) throws RemoteException;

    void onStartAV(CallStartAVInfo callStartAVInfo, PYYMediaServerInfo mediaServerInfo) throws RemoteException;

    void onIdle(int ssrcId, boolean isCaller) throws RemoteException;

    void onIncoming(CallStartUIInfo callStartUIInfo) throws RemoteException;

    void onExchange(CallExChangeInfo callExChangeInfo) throws RemoteException;

    void onRegetMediaServer(int sid, PYYMediaServerInfo mediaServerInfo) throws RemoteException;

    void onPing(int callId) throws RemoteException;

    void onEventReport(int callId, int eventType, long ts) throws RemoteException;

    void onEndEventReport(int callId, String account, int resId, long time) throws RemoteException;

    void onMissed(CallStartUIInfo callStartUIInfo) throws RemoteException;

    void onCallStatus(int ssrcId, int status, boolean doSwitchCall) throws RemoteException;

    void onConfig(MssdkCallConfigsInfo configsInfo) throws RemoteException;

    /**
     * The listener type the call service takes.
     */
    interface CallEventListener extends CallEvents {
    }
}
