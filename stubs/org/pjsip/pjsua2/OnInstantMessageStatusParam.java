// Stand-in for the pjsua2 SIP library (native, not served): plain Java objects that let the
// project's SIP code run. REGISTER and calls go as plain SIP text over UDP (SipUdp) to the SIP
// server the app is given; its answers are reported through Account.onRegState and
// Call.onCallState. There is no audio.
package org.pjsip.pjsua2;

public class OnInstantMessageStatusParam {
    private final pjsip_status_code code;
    private final String reason;
    private final String toUri;
    private final String msgBody;

    public OnInstantMessageStatusParam(pjsip_status_code code, String reason, String toUri, String msgBody) {
        this.code = code;
        this.reason = reason;
        this.toUri = toUri;
        this.msgBody = msgBody;
    }

    public pjsip_status_code getCode() {
        return code;
    }

    public String getReason() {
        return reason;
    }

    public String getToUri() {
        return toUri;
    }

    public String getMsgBody() {
        return msgBody;
    }
}
