package sg.bigo.sdk.call.api;

/**
 * What CallApiImpl tells the app about its calls, each by call id: mode query result, progress
 * (alerting, accepted, established, terminated with its reason), duration ticks, peer camera/mic,
 * hold, media and quality notices, and calls coming in or missed.
 */
public interface CallEventListener {
    void onCallModeResult(int sessionId, int callId, int callMode, int reason);

    void onCallTerminated(int callId, int reason);

    void onCallDuration(int callId, int seconds);

    void onCallDisconnected(int partnerSessionId);

    void onCallTypeChanged(int partnerSessionId, int selfSessionId, boolean isVideo);

    void onCallAlerting(int callId);

    void onCallAccepted(int callId);

    void onCallEstablished(int callId, boolean isVideo);

    void onRemoteCameraChanged(int callId, boolean open);

    void onRemoteMicChanged(int callId, boolean on);

    void onExchangeInfo(int callId, String key, String value);

    void onRemotePause(int callId);

    void onRemoteResume(int callId);

    void onRemoteEndSinceSystemCall(int callId);

    void onCallHoldStart(int callId);

    void onCallHoldEnd(int callId);

    void onMsSdkBound(int callId);

    void onMsRecorderStarted(int callId);

    void onVoiceQuality(int callId, boolean normal);

    void onRecorderDataAllZero(int callId, boolean allZero);

    void onVideoFirstIFrameReceived(int callId);

    void onVideoBadQuality(int callId, boolean bad);

    void onNetworkQuality(int callId);

    void onCallMediaChanged(int callId);

    void onIncomingCall(int callId);

    void onCallMissed(int callId, int uid, boolean video);
}
