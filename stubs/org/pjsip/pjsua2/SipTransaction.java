// Stand-in for the pjsua2 SIP library (native, not served): plain Java objects that let the
// project's SIP code run. REGISTER and calls go as plain SIP text over UDP (SipUdp) to the SIP
// server the app is given; its answers are reported through Account.onRegState and
// Call.onCallState. There is no audio.
package org.pjsip.pjsua2;

public class SipTransaction {
    private final String method;
    private final int statusCode;
    private final String statusText;

    SipTransaction(String method, int statusCode, String statusText) {
        this.method = method;
        this.statusCode = statusCode;
        this.statusText = statusText;
    }

    public String getMethod() {
        return method;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getStatusText() {
        return statusText;
    }
}
