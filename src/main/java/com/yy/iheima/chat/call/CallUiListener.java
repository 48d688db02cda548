package com.yy.iheima.chat.call;

/**
 * Call events that P2pCallManager reports to the calling screen and other observers, on the main
 * thread. Every method has an empty default, so an observer implements only what it shows.
 */
public interface CallUiListener {
    default void onCallAccepted() {}

    default void onCallAlerting() {}

    default void onCallEstablished(boolean video) {}

    default void onCallEnded(boolean remote) {}

    default void onCallModeChange(int callId, int oldMode, int newMode, int reason) {}

    default void onNetworkQualityChanged(int quality) {}

    default void onCallWarning(int warning) {}

    default void onRingStop() {}

    default void setSpeakerOn(boolean on) {}

    default void onRemoteVideoStateChanged(boolean enabled) {}

    default void onLocalVideoStateChanged(boolean enabled) {}

    default void onRemoteSpeakerChanged(boolean enabled) {}

    default void onRemoteHold() {}

    default void onRemoteResume() {}

    default void onRemoteInSystemCall() {}

    default void onRemoteSystemCallEnd() {}

    default void onMicDataAllZero(boolean reset) {}

    default void onRemoteMicDataAllZero(boolean allZero) {}

    default void onPrivateLineSwitchStart() {}

    default void onPrivateLineSwitchSuccess() {}

    default void onPrivateLineSwitchFailed() {}

    default void onBalanceNotEnough() {}
}
