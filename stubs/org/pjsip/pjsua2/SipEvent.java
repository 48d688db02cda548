// Stand-in for the pjsua2 SIP library (native, not served): plain Java objects that let the
// project's SIP code run. REGISTER and calls go as plain SIP text over UDP (SipUdp) to the SIP
// server the app is given; its answers are reported through Account.onRegState and
// Call.onCallState. There is no audio.
package org.pjsip.pjsua2;

public class SipEvent {
    private final SipEventBody body;

    SipEvent(SipEventBody body) {
        this.body = body;
    }

    public SipEventBody getBody() {
        return body;
    }
}
