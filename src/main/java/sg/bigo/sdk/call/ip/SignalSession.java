package sg.bigo.sdk.call.ip;

import sg.bigo.sdk.call.data.CallDirection;
import sg.bigo.svcapi.log.LogHelper;

/**
 * One call as the call service runs it (CallSession is the app side's view of it). Its state is a
 * number: 1 idle, 4 calling (channel and paging), 6 the peer rings, 8 ringing here, 9 talking,
 * 10 ended. The record holds the call's data, the resender the messages awaiting an answer.
 */
class SignalSession {
    static final int STATE_IDLE = 1;
    static final int STATE_CALLING = 4;
    static final int STATE_ALERTING = 6;
    static final int STATE_INCOMING = 8;
    static final int STATE_TALKING = 9;
    static final int STATE_ENDED = 10;

    final CallRecord record = new CallRecord();
    final PacketResender resender;
    final CallManager callManager;
    CallSignaling signaling;
    long channelResTime;
    long joinChannelTime;
    private final CallDirection direction;
    private final boolean callByAccount;
    private volatile int state = STATE_IDLE;
    private int requestSeq;

    SignalSession(CallManager callManager, PacketResender resender, CallDirection direction, boolean callByAccount) {
        this.callManager = callManager;
        this.resender = resender;
        this.direction = direction;
        this.callByAccount = callByAccount;
    }

    int getState() {
        return state;
    }

    void setState(int state) {
        LogHelper.verbose("sdk-call", "session " + (record.ssrcId & 0xFFFFFFFFL) + " state " + this.state + " -> " + state);
        this.state = state;
    }

    int getSsrcId() {
        return record.ssrcId;
    }

    CallDirection getDirection() {
        return direction;
    }

    /** A call placed to an account whose uid the server finds. */
    boolean isCallByAccount() {
        return callByAccount;
    }

    void setRequestSeq(int seq) {
        requestSeq = seq;
    }

    int getRequestSeq() {
        return requestSeq;
    }

    void onChannelRequested() {
        LogHelper.info("sdk-call", "channel granted sid:" + (record.sid & 0xFFFFFFFFL) + " seq:" + requestSeq);
    }

    void startMedia() {
        callManager.startMedia(this);
    }

    void failCall(int error) {
        LogHelper.warn("sdk-call", "failCall error:" + error);
        stopCall(error, false);
    }

    /**
     * Tells the peer (when one is known), leaves the channel and ends the session; later calls do
     * nothing.
     */
    void stopCall(int reason, boolean isIdle) {
        if (state == STATE_ENDED) {
            return;
        }
        if (record.remoteUid != 0) {
            signaling.sendStopCall(reason, 0);
        }
        signaling.sendPLeaveChannel();
        setState(STATE_ENDED);
        callManager.onSessionEnded(this, reason, isIdle, false);
    }
}
