package com.yy.iheima.chat.call;

/**
 * No-op implementation of every CallUiListener method, so subclasses such as the listener in
 * CallStateManager override only what they use. A method added to the interface needs an empty
 * body here too.
 */
public class CallUiAdapter implements CallUiListener {
    @Override
    public void onBubbleBounds(int left, int right, int top, int bottom) {}

    @Override
    public void onItemSelected(int itemId) {}

    @Override
    public void onCallEnded(boolean disconnected) {}

    @Override
    public void setHoldState(boolean holding) {}

    @Override
    public void onCallConnected(boolean callEstablished) {}

    @Override
    public void onCallConnecting() {

    }

    @Override
    public void onCallReady() {}

    @Override
    public void setBubbleVisible(boolean visible) {}

    @Override
    public void setCallMode(int mode) {}

    @Override
    public void setMicMuted(boolean muted) {}

    @Override
    public void onCallDisconnected() {}

    @Override
    public void onCallStarted() {}

    @Override
    public void onRingStart() {}

    @Override
    public void onRingStop() {}

    @Override
    public void setSpeakerOn(boolean speaker) {}

    @Override
    public void onCallPaused() {}

    @Override
    public void onDialing() {}

    @Override
    public void onReject() {}

    @Override
    public void onAnswer() {}

    @Override
    public void onHangUp() {}

    @Override
    public void setMuted(boolean mute) {}

}
