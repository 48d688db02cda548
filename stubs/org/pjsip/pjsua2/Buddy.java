// Stand-in for the pjsua2 SIP library (native, not served): plain Java objects that let the
// project's SIP code run. REGISTER and calls go as plain SIP text over UDP (SipUdp) to the SIP
// server the app is given; its answers are reported through Account.onRegState and
// Call.onCallState. There is no audio.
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
