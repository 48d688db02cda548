// Stand-in for the pjsua2 SIP library (native, not served): plain Java objects that let the
// project's SIP code run. There is no network or audio: a registration request is answered
// 200 OK by the stand-in registrar and reported through Account.onRegState; an outgoing call
// rings (180) and is answered (200) by the stand-in peer, reported through Call.onCallState;
// hangup / decline end the call with the given code.
package org.pjsip.pjsua2;

public class AuthCredInfo {
    private final String scheme;
    private final String realm;
    private final String username;
    private final int dataType;
    private final String data;

    public AuthCredInfo(String scheme, String realm, String username, int dataType, String data) {
        this.scheme = scheme;
        this.realm = realm;
        this.username = username;
        this.dataType = dataType;
        this.data = data;
    }

    public String getUsername() {
        return username;
    }

    public String getData() {
        return data;
    }

    public String getRealm() {
        return realm;
    }
}
