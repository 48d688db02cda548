// Stand-in for the pjsua2 SIP library (native, not served): plain Java objects that let the
// project's SIP code run. There is no network or audio: a registration request is answered
// 200 OK by the stand-in registrar and reported through Account.onRegState; an outgoing call
// rings (180) and is answered (200) by the stand-in peer, reported through Call.onCallState;
// hangup / decline end the call with the given code.
package org.pjsip.pjsua2;

public class Account {
    private AccountConfig config;
    private boolean valid;
    private pjsip_status_code regStatus = pjsip_status_code.PJSIP_SC_NOT_FOUND;
    private String regStatusText = "Not registered";
    private int regExpires;

    public void create(AccountConfig cfg) throws Exception {
        create(cfg, false);
    }

    public void create(AccountConfig cfg, boolean makeDefault) throws Exception {
        if (cfg == null || cfg.getIdUri() == null) {
            throw new Exception("create: no id uri");
        }
        this.config = cfg;
        this.valid = true;
        register(true);
    }

    public void modify(AccountConfig cfg) throws Exception {
        if (!valid) {
            throw new Exception("modify: account not created");
        }
        this.config = cfg;
        register(true);
    }

    public void setRegistration(boolean renew) throws Exception {
        if (!valid) {
            throw new Exception("setRegistration: account not created");
        }
        register(renew);
    }

    /**
     * Sends REGISTER to the configured registrar. The stand-in registrar accepts any request that
     * has a registrar and credentials (200, with the configured expiry; 0 for an unregister) and
     * answers 503 otherwise.
     */
    private void register(final boolean renew) {
        final String registrar = config.getRegConfig().getRegistrarUri();
        if (registrar == null) {
            return;
        }
        regStatus = pjsip_status_code.PJSIP_SC_TRYING;
        regStatusText = "Trying";
        Endpoint.log(4, "REGISTER " + registrar + " for " + config.getIdUri());
        Endpoint.post(new Runnable() {
            @Override
            public void run() {
                pjsip_status_code code;
                String reason;
                int expires;
                if (config.getSipConfig().getAuthCreds().isEmpty()) {
                    code = pjsip_status_code.PJSIP_SC_SERVICE_UNAVAILABLE;
                    reason = "Service Unavailable";
                    expires = 0;
                } else {
                    code = pjsip_status_code.PJSIP_SC_OK;
                    reason = "OK";
                    expires = renew ? (int) config.getRegConfig().getTimeoutSec() : 0;
                }
                regStatus = code;
                regStatusText = reason;
                regExpires = expires;
                onRegState(new OnRegStateParam(code, reason, expires));
            }
        }, Endpoint.ROUND_TRIP_MS);
    }

    public AccountInfo getInfo() throws Exception {
        if (!valid) {
            throw new Exception("getInfo: account not created");
        }
        String id = config.getIdUri();
        int lt = id.indexOf('<');
        String uri = lt >= 0 ? id.substring(lt + 1, id.lastIndexOf('>')) : id;
        return new AccountInfo(uri, regStatus, regStatusText, regExpires);
    }

    public boolean isValid() {
        return valid;
    }

    public void delete() {
        valid = false;
    }

    public void onRegState(OnRegStateParam prm) {
    }

    public void onIncomingCall(OnIncomingCallParam prm) {
    }

    public void onInstantMessage(OnInstantMessageParam prm) {
    }

    public void onInstantMessageStatus(OnInstantMessageStatusParam prm) {
    }
}
