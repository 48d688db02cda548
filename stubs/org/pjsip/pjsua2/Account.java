// Stand-in for the pjsua2 SIP library (native, not served): plain Java objects that let the
// project's SIP code run. REGISTER goes as plain SIP text over UDP to the configured registrar
// (answering a digest challenge with the account's credentials), and the registrar's answer is
// reported through Account.onRegState; no answer in 5 s is reported as 408. An INVITE that
// reaches the transport for this account's user is handed on through onIncomingCall.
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

    /** REGISTER times out after this long without a final answer. */
    static final long TIMEOUT_MS = 5000;

    private final String regCallId = "reg-" + SipUdp.token();
    private final String fromTag = SipUdp.token();
    private int cseq;
    private boolean challenged;
    private int registerSeq;

    /** The user name the account registers with (its first credentials'). */
    String username() {
        return config == null || config.getSipConfig().getAuthCreds().isEmpty() ? ""
                : config.getSipConfig().getAuthCreds().get(0).getUsername();
    }

    /** The host of the account's id uri (its domain). */
    String domain() {
        String uri = config.getIdUri();
        int lt = uri.indexOf('<');
        if (lt >= 0) {
            uri = uri.substring(lt + 1, uri.lastIndexOf('>'));
        }
        return uri.substring(uri.indexOf('@') + 1);
    }

    /** Where the account's requests go: its outbound proxy, else its registrar. */
    java.net.InetSocketAddress server() throws Exception {
        java.util.List<String> proxies = config.getSipConfig().getProxies();
        return SipUdp.address(proxies.isEmpty() ? config.getRegConfig().getRegistrarUri() : proxies.get(0));
    }

    /**
     * Sends REGISTER to the configured registrar (an unregister when renew is false) and reports
     * the registrar's final answer through onRegState.
     */
    private void register(final boolean renew) {
        final String registrar = config.getRegConfig().getRegistrarUri();
        if (registrar == null) {
            return;
        }
        regStatus = pjsip_status_code.PJSIP_SC_TRYING;
        regStatusText = "Trying";
        Endpoint.log(4, "REGISTER " + registrar + " for " + config.getIdUri());
        final int expires = renew ? (int) config.getRegConfig().getTimeoutSec() : 0;
        final int seq = ++registerSeq;
        try {
            final SipUdp udp = SipUdp.get();
            if (!udp.accounts.contains(this)) {
                udp.accounts.add(this);
            }
            final java.net.InetSocketAddress to = server();
            challenged = false;
            udp.listen(regCallId, new SipUdp.Listener() {
                @Override
                public void onMessage(SipUdp.Msg m, java.net.SocketAddress from) {
                    int code = m.status();
                    if (m.isRequest() || code < 200) {
                        return;
                    }
                    String challenge = m.header("WWW-Authenticate");
                    if (code == 401 && challenge != null && !challenged && !config.getSipConfig().getAuthCreds().isEmpty()) {
                        challenged = true;
                        AuthCredInfo cred = config.getSipConfig().getAuthCreds().get(0);
                        SipUdp.Msg again = registerRequest(udp, registrar, expires);
                        again.set("Authorization", SipUdp.digest(challenge, "REGISTER", registrar,
                                cred.getUsername(), cred.getData()));
                        udp.send(again, to);
                        return;
                    }
                    if (seq == registerSeq) {
                        registered(pjsip_status_code.swigToEnum(code), m.reason(), code / 100 == 2 ? expires : 0);
                    }
                }
            });
            udp.send(registerRequest(udp, registrar, expires), to);
            Endpoint.post(new Runnable() {
                @Override
                public void run() {
                    if (seq == registerSeq && regStatus == pjsip_status_code.PJSIP_SC_TRYING) {
                        registered(pjsip_status_code.PJSIP_SC_REQUEST_TIMEOUT, "Request Timeout", 0);
                    }
                }
            }, TIMEOUT_MS);
        } catch (final Exception e) {
            Endpoint.post(new Runnable() {
                @Override
                public void run() {
                    registered(pjsip_status_code.PJSIP_SC_SERVICE_UNAVAILABLE, "Cannot reach " + registrar + ": " + e, 0);
                }
            }, 0);
        }
    }

    private SipUdp.Msg registerRequest(SipUdp udp, String registrar, int expires) {
        String aor = "<sip:" + username() + "@" + domain() + ">";
        SipUdp.Msg m = udp.request("REGISTER", registrar, aor + ";tag=" + fromTag, aor, regCallId, ++cseq);
        m.set("Contact", "<sip:" + username() + "@" + udp.local() + ">");
        m.set("Expires", String.valueOf(expires));
        return m;
    }

    private void registered(pjsip_status_code code, String reason, int expires) {
        regStatus = code;
        regStatusText = reason;
        regExpires = expires;
        onRegState(new OnRegStateParam(code, reason, expires));
    }

    /** Incoming INVITEs waiting for the project's Call object, by call id. */
    static final java.util.Map<Integer, Object[]> PENDING = new java.util.concurrent.ConcurrentHashMap<Integer, Object[]>();

    /** An INVITE for this account: handed on through onIncomingCall with a new call id. */
    void incoming(SipUdp.Msg invite, java.net.SocketAddress from) {
        int id = Call.nextId();
        PENDING.put(id, new Object[]{invite, from});
        onIncomingCall(new OnIncomingCallParam(id, new SipRxData(invite.toString())));
        PENDING.remove(id);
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
        try {
            SipUdp.get().accounts.remove(this);
            SipUdp.get().forget(regCallId);
        } catch (Exception ignored) {
        }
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
