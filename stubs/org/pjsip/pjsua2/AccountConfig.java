// Stand-in for the pjsua2 SIP library (native, not served): plain Java objects that let the
// project's SIP code run. REGISTER and calls go as plain SIP text over UDP (SipUdp) to the SIP
// server the app is given; its answers are reported through Account.onRegState and
// Call.onCallState. There is no audio.
package org.pjsip.pjsua2;

import java.util.ArrayList;
import java.util.List;

public class AccountConfig {
    private String idUri;
    private final RegConfig regConfig = new RegConfig();
    private final SipConfig sipConfig = new SipConfig();
    private final NatConfig natConfig = new NatConfig();

    public void setIdUri(String idUri) {
        this.idUri = idUri;
    }

    public String getIdUri() {
        return idUri;
    }

    public RegConfig getRegConfig() {
        return regConfig;
    }

    public SipConfig getSipConfig() {
        return sipConfig;
    }

    public NatConfig getNatConfig() {
        return natConfig;
    }

    public static class RegConfig {
        private String registrarUri;
        private long timeoutSec = 300;

        public void setRegistrarUri(String registrarUri) {
            this.registrarUri = registrarUri;
        }

        public String getRegistrarUri() {
            return registrarUri;
        }

        public void setTimeoutSec(long timeoutSec) {
            this.timeoutSec = timeoutSec;
        }

        public long getTimeoutSec() {
            return timeoutSec;
        }
    }

    public static class SipConfig {
        private final List<AuthCredInfo> authCreds = new ArrayList<AuthCredInfo>();
        private final List<String> proxies = new ArrayList<String>();

        public List<AuthCredInfo> getAuthCreds() {
            return authCreds;
        }

        public List<String> getProxies() {
            return proxies;
        }
    }

    public static class NatConfig {
        private int viaRewriteUse = 1;

        public void setViaRewriteUse(int use) {
            this.viaRewriteUse = use;
        }
    }
}
