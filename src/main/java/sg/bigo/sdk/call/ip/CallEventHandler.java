package sg.bigo.sdk.call.ip;

import sg.bigo.sdk.call.data.CallType;

/**
 * UI-side handler of call events that are not tied to the current session: the peer side dropped,
 * the call type changed, a new incoming call, a call missed while away.
 */
public interface CallEventHandler {
    void onCallDisconnected(int partnerSessionId);

    void onCallTypeChange(int selfSessionId, int partnerSessionId, CallType type);

    void onIncomingCall(int callId);

    void onMissedCall(int uid, int callId, CallType callType);
}
