package org.pjsip.pjsua2.app;

import android.text.TextUtils;

import com.yy.sdk.synconfig.SyncSettings;

/**
 * Credentials and server of one SIP account, read from the synced settings when made. The main
 * account uses the number's own SIP login; the other one the app's SIP servers, tried one ip
 * after another.
 */
public class SipAccountInfo {

    private final boolean main;
    private final String username;
    private final String pwd;
    private final String displayName;
    private final String domain;
    private final String[] ips;
    private int retry;

    public SipAccountInfo(boolean main) {
        this.main = main;
        // The number's login is "user@host[:port]"; the app's own is kept as a uri,
        // "sip:user@host;transport=udp" (NumberManager).
        String user = main ? SyncSettings.getSip() : SyncSettings.getWhatscallSip();
        if (user != null && user.startsWith("sip:")) {
            user = user.substring(4);
        }
        if (user != null && user.indexOf(';') >= 0) {
            user = user.substring(0, user.indexOf(';'));
        }
        String host = null;
        int at = user == null ? -1 : user.indexOf('@');
        if (at >= 0) {
            host = user.substring(at + 1);
            user = user.substring(0, at);
        }
        this.username = user;
        this.pwd = main ? SyncSettings.getSipPass() : SyncSettings.getWhatscallSipPass();
        this.displayName = SyncSettings.getNumber();
        // NumberManager keeps the list as "a;b;", each entry host or host:port.
        String ipList = main ? null : SyncSettings.getWhatscallSipIplist();
        this.ips = TextUtils.isEmpty(ipList) ? new String[0] : ipList.replaceAll("^;+|;+$", "").split(";+");
        String server = !TextUtils.isEmpty(host) ? host : (ips.length > 0 ? ips[0].trim() : "");
        this.domain = hostOf(server);
        this.domainPort = portOf(server);
    }

    private final int domainPort;

    private static String hostOf(String server) {
        int colon = server.lastIndexOf(':');
        return colon > 0 ? server.substring(0, colon) : server;
    }

    private static int portOf(String server) {
        int colon = server.lastIndexOf(':');
        return colon > 0 ? Integer.parseInt(server.substring(colon + 1).trim()) : 5060;
    }

    public boolean isMain() {
        return main;
    }

    public String getUsername() {
        return username;
    }

    public String getPwd() {
        return pwd;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getDomain() {
        return domain;
    }

    /** The server ip now in use, or null when the account goes by its domain. */
    public String getIp() {
        return ips.length == 0 ? null : hostOf(ips[retry % ips.length].trim());
    }

    public int getPort() {
        return ips.length == 0 ? domainPort : portOf(ips[retry % ips.length].trim());
    }

    public String getTransport() {
        return "udp";
    }

    public int getRetry() {
        return retry;
    }

    /** True while an ip not yet tried is left. */
    public boolean hasNextIp() {
        return retry + 1 < ips.length;
    }

    public void nextIp() {
        retry++;
    }

    public void resetRetry() {
        retry = 0;
    }

    @Override
    public String toString() {
        return "SipAccountInfo main=" + main + ", user=" + username + ", domain=" + domain + ", ip=" + getIp();
    }
}
