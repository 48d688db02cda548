package com.yy.sdk.module.sipcall;

interface SipCallListener {
    void onRegisterSuccessful();
    void onRegisterFailed(String callId);
    void onRegisterFailed2(String callId);
    void onCallEstablished();
    void onCallEnd(int endReason);
    void onCallMissed(int reason);
    void onCallOutRing();
    void onCallOutFailed(int reason);
    void onCallStateChanged(int state);
    void onCallAnswered();
    void onCallReleased();
}
