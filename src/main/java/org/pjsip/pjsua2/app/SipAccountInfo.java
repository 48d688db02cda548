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
        String user = main ? SyncSettings.getSip() : SyncSettings.getWhatscallSip();
        String host = null;
        int at = user == null ? -1 : user.indexOf('@');
        if (at >= 0) {
            host = user.substring(at + 1);
            user = user.substring(0, at);
        }
        this.username = user;
        this.pwd = main ? SyncSettings.getSipPass() : SyncSettings.getWhatscallSipPass();
        this.displayName = SyncSettings.getNumber();
        String ipList = main ? null : SyncSettings.getWhatscallSipIplist();
        this.ips = TextUtils.isEmpty(ipList) ? new String[0] : ipList.split(",");
        this.domain = !TextUtils.isEmpty(host) ? host : (ips.length > 0 ? ips[0].trim() : "");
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
        return ips.length == 0 ? null : ips[retry % ips.length].trim();
    }

    public int getPort() {
        return 5060;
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
