package com.yy.sdk.module.sipcall;

import com.yy.sdk.module.sipcall.SipCallListener;

interface ISipCall {
    void registerCallback(SipCallListener listener);
    String getCallId();
    boolean isCalling();
    void makeCall(String number, boolean sipOnly);
    void onCallAnswered();
    boolean onCallReleased();
    void onRegisterSuccessful();
    boolean onCallOutRing();
    long getDuration();
    float getVolume();
    boolean onRegisterFailed(String remoteCallId);
    boolean isMuted();
    void setMuted(boolean mute);
    boolean isSpeakerOn();
    void setVideoEnabled(boolean enabled);
    boolean isVideoEnabled();
}
