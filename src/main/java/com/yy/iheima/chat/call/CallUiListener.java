package com.yy.iheima.chat.call;

/**
 * Call UI events. Extend CallUiAdapter to handle only the events needed instead of implementing
 * all of them.
 */
public interface CallUiListener {
    void onBubbleBounds(int left, int right, int top, int bottom);
    void onItemSelected(int itemId);
    void onCallEnded(boolean disconnected);
    void setHoldState(boolean holding);
    void onCallConnected(boolean callEstablished);
    void onCallConnecting();
    void onCallReady();
    void setBubbleVisible(boolean visible);
    void setCallMode(int mode);
    void setMicMuted(boolean muted);
    void onCallDisconnected();
    void onCallStarted();
    void onRingStart();
    void onRingStop();
    void setSpeakerOn(boolean mode);

    void onCallPaused();

    void onDialing();

    void onReject();
    void onAnswer();

    void onHangUp();

    void setMuted(boolean mute);
}
