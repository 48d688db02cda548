// Stand-in for the pjsua2 SIP library (native, not served): plain Java objects that let the
// project's SIP code run. REGISTER and calls go as plain SIP text over UDP (SipUdp) to the SIP
// server the app is given; its answers are reported through Account.onRegState and
// Call.onCallState. There is no audio.
package org.pjsip.pjsua2;

public class AccountInfo {
    private final String uri;
    private final pjsip_status_code regStatus;
    private final String regStatusText;
    private final int regExpiresSec;

    AccountInfo(String uri, pjsip_status_code regStatus, String regStatusText, int regExpiresSec) {
        this.uri = uri;
        this.regStatus = regStatus;
        this.regStatusText = regStatusText;
        this.regExpiresSec = regExpiresSec;
    }

    public String getUri() {
        return uri;
    }

    public pjsip_status_code getRegStatus() {
        return regStatus;
    }

    public String getRegStatusText() {
        return regStatusText;
    }

    public int getRegExpiresSec() {
        return regExpiresSec;
    }

    public boolean getRegIsActive() {
        return regStatus.swigValue() / 100 == 2 && regExpiresSec > 0;
    }
}
