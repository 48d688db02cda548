// Stand-in for the pjsua2 SIP library (native, not served): plain Java objects that let the
// project's SIP code run. There is no network or audio: a registration request is answered
// 200 OK by the stand-in registrar and reported through Account.onRegState; an outgoing call
// rings (180) and is answered (200) by the stand-in peer, reported through Call.onCallState;
// hangup / decline end the call with the given code.
package org.pjsip.pjsua2;

public class Buddy {
    private Account account;
    private String uri;

    public void create(Account account, BuddyConfig cfg) throws Exception {
        this.account = account;
        this.uri = cfg.getUri();
    }

    /** The stand-in server takes every message: the account is told 200 OK. */
    public void sendInstantMessage(final SendInstantMessageParam prm) throws Exception {
        if (account == null) {
            throw new Exception("sendInstantMessage: buddy not created");
        }
        final Account acc = account;
        final String to = uri;
        Endpoint.post(new Runnable() {
            @Override
            public void run() {
                acc.onInstantMessageStatus(new OnInstantMessageStatusParam(pjsip_status_code.PJSIP_SC_OK, "OK", to, prm.getContent()));
            }
        }, Endpoint.ROUND_TRIP_MS);
    }

    public void delete() {
        account = null;
    }
}
