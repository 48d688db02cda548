package sg.bigo.sdk.call.ip;

/**
 * Events of one call session, in the order a call meets them (alerting, accepted, established,
 * reconnecting, end), plus peer video, hold, media and quality notices. Notices a listener may
 * leave alone have empty defaults.
 */
public interface CallSessionListener {
    void onCallAlerting(CallHandle call);

    void onCallReject(CallHandle call);

    void onCallAccept(CallHandle call);

    void onCallEstablished(CallHandle call);

    void onCallReconnecting(CallHandle call);

    void onCallEnd(CallHandle call);

    void onCallModeChange(CallHandle call, int newCallMode);

    void onCallExchangeInfo(CallHandle call, String key, String value);

    void onRemoteCameraOpen(CallHandle call);

    void onRemoteCameraClose(CallHandle call);

    void onCallRemotePause(CallHandle call);

    void onCallRemoteResume(CallHandle call);

    void onCallRemoteEndSinceSystemCall(CallHandle call);

    void onCallHoldStart(CallHandle call);

    void onCallHoldEnd(CallHandle call);

    void onMsSdkBound(CallHandle call);

    void onMsRecorderStarted(CallHandle call);

    void onMsFirstVoiceReceived(CallHandle call);

    void onMsVoiceQuality(CallHandle call, boolean voiceQualityNormal);

    void onMsRecorderDataAllZero(CallHandle call, boolean allZeroData);

    void onVideoFirstIFrameReceived(CallHandle call);

    void onVideoBadQuality(CallHandle call);

    void onVideoQualityRecovered(CallHandle call);

    void onNetworkQualityLevel1(CallHandle call);

    void onNetworkQualityLevel2(CallHandle call);

    void onNetworkQualityLevel3(CallHandle call);

    void onCallMediaChanged(CallHandle call);

    default void onRinging(CallHandle call) {
    }

    default void onMediaTransferLost(CallHandle call) {
    }

    default void onMediaTransferStatus(CallHandle call) {
    }

    default void onPushSuccess(CallHandle call) {
    }

    default void onPushFailed(CallHandle call) {
    }

    default void onPushTimeout(CallHandle call) {
    }

    default void onLinkStatNotify(CallHandle call) {
    }

    default void onMediaPingChanged(CallHandle call, boolean up) {
    }

    default void onMediaTransferDirectChanged(CallHandle call, boolean direct) {
    }

    default void onConnectivityNotify(CallHandle call) {
    }
}
