package com.yy.sdk.module.sipcall;

/**
 * Told the events of the current SIP call.
 */
public interface PjSipEventListener {
    void onCallIncoming(String callId, boolean mustCheck);

    void onCallOutRing(String callId);

    /** The remote side sent 183 Session Progress while ringing. */
    void onCallReleased2();

    void onCallEstablished2();

    /** Called about once a second while the call is up, after its quality figures were read. */
    void onCallStateChanged(int state);

    void onCallMissed(int code);

    void onCallOutFailed(int code);

    void onCallEnd(int code);
}
