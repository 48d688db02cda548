// Stand-in for the pjsua2 SIP library (native, not served): plain Java objects that let the
// project's SIP code run. REGISTER and calls go as plain SIP text over UDP (SipUdp) to the SIP
// server the app is given; its answers are reported through Account.onRegState and
// Call.onCallState. There is no audio.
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
