package sg.bigo.sdk.call.ip;

import android.os.RemoteException;

import sg.bigo.sdk.call.data.CallParams;
import sg.bigo.sdk.call.data.LinkInfo;
import sg.bigo.sdk.call.stat.IPCallDotStat;
import sg.bigo.sdk.call.stat.IPCallStat;

/**
 * The signalling side of app-to-app calls as the call controller uses it: it sends the call
 * messages (call out, answer, stop, exchange, ...) and reports the peer's messages to the listener
 * set with setCallListener. Results of 1 from callOut/answerCall mean failure.
 */
public interface CallService {
    int callOut(int callId, String account, String calleeAccount, int modeSelf, int modePeer, byte[] alertingMessage,
            byte[] reserve, CallParams params) throws RemoteException;

    int answerCall(boolean answer, int callId, int mode) throws RemoteException;

    boolean stopCall(int reason, int ssrcId, boolean isIdle) throws RemoteException;

    boolean onUIStarted(int ssrcId) throws RemoteException;

    boolean onUIPing(int callId) throws RemoteException;

    boolean ackCallMsg(int responseType) throws RemoteException;

    boolean exchangeInfo(int peerUid, String cmd, String data, int callId) throws RemoteException;

    boolean regetMsList(int sid, int callId) throws RemoteException;

    void getLinkInfo(LinkInfo linkInfo) throws RemoteException;

    void setScreenSize(int width, int height) throws RemoteException;

    int getDecoderConfig() throws RemoteException;

    void setDecoderConfig(int decoderConfig) throws RemoteException;

    void setCallListener(CallEvents.CallEventListener listener) throws RemoteException;

    void sendStat(int type, IPCallStat callStat, IPCallDotStat dotStat) throws RemoteException;
}
