// Stand-in for the pjsua2 SIP library (native, not served): plain Java objects that let the
// project's SIP code run. There is no network or audio: a registration request is answered
// 200 OK by the stand-in registrar and reported through Account.onRegState; an outgoing call
// rings (180) and is answered (200) by the stand-in peer, reported through Call.onCallState;
// hangup / decline end the call with the given code.
package org.pjsip.pjsua2;

public final class pj_log_decoration {
    public static final pj_log_decoration PJ_LOG_HAS_NEWLINE = new pj_log_decoration(1);
    public static final pj_log_decoration PJ_LOG_HAS_CR = new pj_log_decoration(2);

    private final int value;

    private pj_log_decoration(int value) {
        this.value = value;
    }

    public int swigValue() {
        return value;
    }
}
