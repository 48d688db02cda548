package com.lorlator.mobile.call.config;

/**
 * The media engine's call settings kept on the Java side, so they can be handed to the engine
 * again when one of them changes.
 */
public class CallConfig {
    private static final CallConfig INSTANCE = new CallConfig();

    private boolean peerAliveCheckEnabled;
    private int peerAliveInterval;
    private int callMode;
    private int callLevel;
    private boolean groupCall;

    public static CallConfig getInstance() {
        return INSTANCE;
    }

    public boolean isPeerAliveCheckEnabled() {
        return peerAliveCheckEnabled;
    }

    public void setPeerAliveCheckEnabled(boolean enabled) {
        this.peerAliveCheckEnabled = enabled;
    }

    public int getPeerAliveInterval() {
        return peerAliveInterval;
    }

    public void setPeerAliveInterval(int interval) {
        this.peerAliveInterval = interval;
    }

    public void setCallMode(int callMode) {
        this.callMode = callMode;
    }

    public void setCallLevel(int callLevel) {
        this.callLevel = callLevel;
    }

    public void setGroupCall(boolean groupCall) {
        this.groupCall = groupCall;
    }
}
