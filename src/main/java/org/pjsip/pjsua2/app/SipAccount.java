package org.pjsip.pjsua2.app;

import com.yy.sdk.util.SdkLog;

import org.pjsip.pjsua2.Account;
import org.pjsip.pjsua2.Buddy;
import org.pjsip.pjsua2.BuddyConfig;
import org.pjsip.pjsua2.OnIncomingCallParam;
import org.pjsip.pjsua2.OnInstantMessageParam;
import org.pjsip.pjsua2.OnInstantMessageStatusParam;
import org.pjsip.pjsua2.OnRegStateParam;
import org.pjsip.pjsua2.SendInstantMessageParam;

import java.util.UUID;

/**
 * A SIP account of PjSipManager: its registration, calls coming in and instant messages go to the
 * manager. Messages to the server go through a buddy at the server's ip.
 */
public class SipAccount extends Account {

    private static final String TAG = "SipAccount";

    private final PjSipManager manager;
    private SipAccountInfo sipAccountInfo;
    private Buddy serverBuddy;
    private String buddyIp = "";
    private int buddyUpdates;
    private final String callId = "c-" + UUID.randomUUID().toString();

    /** Set when missed messages should be pulled after the next successful registration. */
    public boolean shouldSyncMsg = true;

    public SipAccount(PjSipManager manager) {
        this.manager = manager;
    }

    public SipAccountInfo getSipAccountInfo() {
        return sipAccountInfo;
    }

    public void setSipAccountInfo(SipAccountInfo info) {
        this.sipAccountInfo = info;
        this.buddyUpdates = 0;
    }

    public boolean couldRetry() {
        return sipAccountInfo != null && sipAccountInfo.hasNextIp();
    }

    public void updateIp() {
        if (sipAccountInfo != null) {
            sipAccountInfo.nextIp();
        }
    }

    /** The id the sync messages of this account carry. */
    public String getCallId() {
        return callId;
    }

    public String getBuddyIp() {
        return buddyIp;
    }

    /** A failed server buddy is moved to the next ip at most as many times as there are ips. */
    public boolean couldUpdateBuddy() {
        return sipAccountInfo != null && sipAccountInfo.hasNextIp() && buddyUpdates < 3;
    }

    public void updateBuddy() {
        buddyUpdates++;
        updateIp();
        if (serverBuddy != null) {
            serverBuddy.delete();
            serverBuddy = null;
        }
    }

    /** Sends text to the SIP server as a MESSAGE. */
    public void sendIMServer(String text) {
        if (sipAccountInfo == null) {
            return;
        }
        try {
            String ip = sipAccountInfo.getIp() == null ? sipAccountInfo.getDomain() : sipAccountInfo.getIp();
            if (serverBuddy == null || !ip.equals(buddyIp)) {
                BuddyConfig cfg = new BuddyConfig();
                cfg.setUri("sip:" + sipAccountInfo.getUsername() + "@" + ip);
                serverBuddy = new Buddy();
                serverBuddy.create(this, cfg);
                buddyIp = ip;
            }
            SendInstantMessageParam prm = new SendInstantMessageParam();
            prm.setContent(text);
            serverBuddy.sendInstantMessage(prm);
        } catch (Exception e) {
            SdkLog.warn(TAG, "sendIMServer failed", e);
        }
    }

    @Override
    public void onRegState(OnRegStateParam prm) {
        manager.notifyRegState(this, prm.getCode(), prm.getReason(), prm.getExpiration());
    }

    @Override
    public void onIncomingCall(OnIncomingCallParam prm) {
        manager.onIncomingCall(new SipCall(this, prm.getCallId()), prm);
    }

    @Override
    public void onInstantMessage(OnInstantMessageParam prm) {
        manager.onInstantMessage(prm);
    }

    @Override
    public void onInstantMessageStatus(OnInstantMessageStatusParam prm) {
        manager.onInstantMessageStatus(this, prm);
    }
}
