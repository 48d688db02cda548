// Stand-in for the pjsua2 SIP library (native, not served): plain Java objects that let the
// project's SIP code run. There is no network or audio: a registration request is answered
// 200 OK by the stand-in registrar and reported through Account.onRegState; an outgoing call
// rings (180) and is answered (200) by the stand-in peer, reported through Call.onCallState;
// hangup / decline end the call with the given code.
package org.pjsip.pjsua2;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public class Call {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();

    private final Account account;
    private final int id;
    private final String callIdString = UUID.randomUUID().toString();
    private final AudioMedia audioMedia = new AudioMedia();
    private final StreamStat streamStat = new StreamStat();
    private String remoteUri = "";
    private String localUri = "";
    private volatile pjsip_inv_state state = pjsip_inv_state.PJSIP_INV_STATE_NULL;
    private volatile pjsip_status_code lastStatusCode = pjsip_status_code.PJSIP_SC_TRYING;
    private volatile String lastReason = "";
    private boolean deleted;
    private final StringBuilder dtmf = new StringBuilder();

    /** callId -1 makes a new outgoing call; another value is an incoming call of that id. */
    public Call(Account account, int callId) {
        this.account = account;
        this.id = callId >= 0 ? callId : NEXT_ID.incrementAndGet();
        if (callId >= 0) {
            state = pjsip_inv_state.PJSIP_INV_STATE_INCOMING;
        }
    }

    public int getId() {
        return id;
    }

    private void change(pjsip_inv_state newState, pjsip_status_code code, String reason, String method) {
        state = newState;
        lastStatusCode = code;
        lastReason = reason;
        Endpoint.log(4, "call " + id + " " + newState + " (" + code.swigValue() + " " + reason + ")");
        onCallState(new OnCallStateParam(method, code.swigValue(), reason));
        if (newState == pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED) {
            onCallMediaState(new OnCallMediaStateParam());
        }
    }

    private void later(final pjsip_inv_state from, final pjsip_inv_state to, final pjsip_status_code code,
                       final String reason, long delay) {
        Endpoint.post(new Runnable() {
            @Override
            public void run() {
                if (!deleted && state == from) {
                    change(to, code, reason, "INVITE");
                }
            }
        }, delay);
    }

    /** Calls dstUri; the stand-in peer rings, then answers. */
    public void makeCall(String dstUri, CallOpParam prm) throws Exception {
        if (state != pjsip_inv_state.PJSIP_INV_STATE_NULL) {
            throw new Exception("makeCall: call already in progress");
        }
        if (account == null || !account.isValid()) {
            throw new Exception("makeCall: account not valid");
        }
        remoteUri = dstUri;
        localUri = account.getInfo().getUri();
        state = pjsip_inv_state.PJSIP_INV_STATE_CALLING;
        later(pjsip_inv_state.PJSIP_INV_STATE_CALLING, pjsip_inv_state.PJSIP_INV_STATE_EARLY,
                pjsip_status_code.PJSIP_SC_RINGING, "Ringing", Endpoint.ROUND_TRIP_MS);
        later(pjsip_inv_state.PJSIP_INV_STATE_EARLY, pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED,
                pjsip_status_code.PJSIP_SC_OK, "OK", 2 * Endpoint.ROUND_TRIP_MS);
    }

    /** Answers an incoming call with prm's code: 1xx rings, 2xx connects, others reject. */
    public void answer(CallOpParam prm) throws Exception {
        if (state != pjsip_inv_state.PJSIP_INV_STATE_INCOMING && state != pjsip_inv_state.PJSIP_INV_STATE_EARLY) {
            throw new Exception("answer: not an incoming call in progress");
        }
        final pjsip_status_code code = prm.getStatusCode() == null ? pjsip_status_code.PJSIP_SC_OK : prm.getStatusCode();
        final int v = code.swigValue();
        final pjsip_inv_state to = v < 200 ? pjsip_inv_state.PJSIP_INV_STATE_EARLY
                : v < 300 ? pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED : pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED;
        Endpoint.post(new Runnable() {
            @Override
            public void run() {
                if (!deleted) {
                    change(to, code, prm.getReason() == null ? code.toString() : prm.getReason(), "INVITE");
                }
            }
        }, 0);
    }

    /** Ends the call; the last status is prm's code (200 when none is given). */
    public void hangup(CallOpParam prm) throws Exception {
        if (state == pjsip_inv_state.PJSIP_INV_STATE_NULL || state == pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED) {
            throw new Exception("hangup: no call");
        }
        final pjsip_status_code code = prm.getStatusCode() == null ? pjsip_status_code.PJSIP_SC_OK : prm.getStatusCode();
        final String method = state == pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED ? "BYE" : "INVITE";
        Endpoint.post(new Runnable() {
            @Override
            public void run() {
                if (!deleted) {
                    change(pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED, code,
                            prm.getReason() == null ? code.toString() : prm.getReason(), method);
                }
            }
        }, 0);
    }

    public CallInfo getInfo() throws Exception {
        if (deleted) {
            throw new Exception("getInfo: call deleted");
        }
        return new CallInfo(id, callIdString, localUri, remoteUri, state, lastStatusCode, lastReason);
    }

    public boolean isActive() {
        return !deleted && state != pjsip_inv_state.PJSIP_INV_STATE_NULL
                && state != pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED;
    }

    public void dialDtmf(String digits) throws Exception {
        if (state != pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED) {
            throw new Exception("dialDtmf: call not confirmed");
        }
        dtmf.append(digits);
    }

    public String getDialedDtmf() {
        return dtmf.toString();
    }

    public AudioMedia getAudioMedia(int medIdx) throws Exception {
        if (state != pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED) {
            throw new Exception("getAudioMedia: no active media");
        }
        return audioMedia;
    }

    public StreamStat getStreamStat(long medIdx) throws Exception {
        if (state != pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED) {
            throw new Exception("getStreamStat: no active media");
        }
        return streamStat;
    }

    /** A call report in the layout of pjsua's dump; the stand-in carries no media, so all zero. */
    public String dump(boolean withMedia, String indent) throws Exception {
        if (deleted) {
            throw new Exception("dump: call deleted");
        }
        StringBuilder sb = new StringBuilder();
        sb.append(indent).append("[").append(state).append("] To: ").append(remoteUri).append('\n');
        if (withMedia && state == pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED) {
            sb.append(indent).append("  RX pt=8\n");
            sb.append(indent).append("     total 0pkt 0B @avg=0bps\n");
            sb.append(indent).append("     pkt loss=0 (0.0%)\n");
            sb.append(indent).append("     jitter     :   0.000   0.000   0.000\n");
            sb.append(indent).append("  TX pt=8\n");
            sb.append(indent).append("     total 0pkt 0B @avg=0bps\n");
            sb.append(indent).append("     pkt loss=0 (0.0%)\n");
            sb.append(indent).append("     jitter     :   0.000   0.000   0.000\n");
            sb.append(indent).append(" RTT msec      :   0.000   0.000   0.000\n");
        }
        return sb.toString();
    }

    public void delete() {
        deleted = true;
    }

    public void onCallState(OnCallStateParam prm) {
    }

    public void onCallMediaState(OnCallMediaStateParam prm) {
    }
}
