// Stand-in for the pjsua2 SIP library (native, not served): plain Java objects that let the
// project's SIP code run. An outgoing call sends INVITE as plain SIP text over UDP to the
// account's SIP server and reports each answer through Call.onCallState (no answer in 5 s: 408);
// an incoming call answers the INVITE the transport received; hangup sends CANCEL, BYE or the
// final answer. There is no audio.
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
            incomingCall = true;
            Object[] pending = Account.PENDING.get(callId);
            if (pending != null) {
                invite = (SipUdp.Msg) pending[0];
                peer = (java.net.SocketAddress) pending[1];
                sipCallId = invite.header("Call-ID");
                remoteUri = uriOf(invite.header("From"));
                localUri = uriOf(invite.header("To"));
                listen();
            }
        }
    }

    private static String reasonOf(int code) {
        switch (code) {
            case 180: return "Ringing";
            case 200: return "OK";
            case 486: return "Busy Here";
            case 603: return "Decline";
            default: return pjsip_status_code.swigToEnum(code).toString();
        }
    }

    static int nextId() {
        return NEXT_ID.incrementAndGet();
    }

    /** The uri of a name-addr ("Name <sip:a@b>;tag=x" gives "sip:a@b"). */
    private static String uriOf(String nameAddr) {
        if (nameAddr == null) {
            return "";
        }
        int lt = nameAddr.indexOf('<');
        return lt >= 0 ? nameAddr.substring(lt + 1, nameAddr.indexOf('>', lt)) : nameAddr.split(";")[0];
    }

    /** The INVITE of this call (sent, or received for an incoming call), and where it went. */
    private SipUdp.Msg invite;
    private java.net.SocketAddress peer;
    private String sipCallId;
    private final String localTag = SipUdp.token();
    private String remoteTag;
    private int byeSeq = 1;

    private static final String SDP = "v=0\r\no=- 0 0 IN IP4 127.0.0.1\r\ns=pjsua2\r\nc=IN IP4 127.0.0.1\r\n"
            + "t=0 0\r\nm=audio 4000 RTP/AVP 8\r\na=rtpmap:8 PCMA/8000\r\n";

    private void listen() {
        try {
            SipUdp.get().listen(sipCallId, new SipUdp.Listener() {
                @Override
                public void onMessage(SipUdp.Msg m, java.net.SocketAddress from) {
                    received(m, from);
                }
            });
        } catch (Exception e) {
            Endpoint.log(2, "call " + id + ": " + e);
        }
    }

    private void send(SipUdp.Msg m) {
        try {
            SipUdp.get().send(m, peer);
        } catch (Exception e) {
            Endpoint.log(2, "call " + id + ": " + e);
        }
    }

    /** A request within this call's dialog. */
    private SipUdp.Msg inDialog(String method, int cseq) throws Exception {
        boolean outgoing = !incomingCall;
        String from = outgoing ? invite.header("From") : invite.header("To") + ";tag=" + localTag;
        String to = outgoing ? invite.header("To") + (remoteTag == null ? "" : ";tag=" + remoteTag) : invite.header("From");
        return SipUdp.get().request(method, remoteUri, from, to, sipCallId, cseq);
    }

    private boolean incomingCall;

    /** When the INVITE went out, and what came back sooner than a network round trip after it. */
    private long sentAt;
    private final java.util.List<SipUdp.Msg> early = new java.util.ArrayList<SipUdp.Msg>();

    /**
     * What the server sends on this call. Like answers over a network, none is reported sooner
     * than Endpoint.ROUND_TRIP_MS after the INVITE went out (the caller is still setting up the
     * call it made); they keep their order. Runs on the worker thread.
     */
    private void received(SipUdp.Msg m, java.net.SocketAddress from) {
        long wait = sentAt + Endpoint.ROUND_TRIP_MS - System.currentTimeMillis();
        if (wait > 0 || !early.isEmpty()) {
            early.add(m);
            if (early.size() == 1) {
                Endpoint.post(new Runnable() {
                    @Override
                    public void run() {
                        for (SipUdp.Msg e : new java.util.ArrayList<SipUdp.Msg>(early)) {
                            handle(e);
                        }
                        early.clear();
                    }
                }, Math.max(wait, 0));
            }
            return;
        }
        handle(m);
    }

    /** An answer to the INVITE, or a BYE or CANCEL from the peer. */
    private void handle(SipUdp.Msg m) {
        if (deleted) {
            return;
        }
        if (m.isRequest()) {
            String method = m.method();
            if ("BYE".equals(method) || "CANCEL".equals(method)) {
                send(m.response(200, "OK", null));
                if ("CANCEL".equals(method)) {
                    send(invite.response(487, "Request Terminated", localTag));
                }
                if (state != pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED) {
                    change(pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED,
                            "BYE".equals(method) ? pjsip_status_code.PJSIP_SC_OK : pjsip_status_code.PJSIP_SC_REQUEST_TERMINATED,
                            "BYE".equals(method) ? "Normal call clearing" : "Request Terminated", method);
                }
            }
            return;
        }
        if (!"INVITE".equals(m.method()) || incomingCall) {
            return;
        }
        int code = m.status();
        String to = m.header("To");
        if (to != null && to.contains(";tag=")) {
            remoteTag = to.substring(to.indexOf(";tag=") + 5);
        }
        answered = code >= 200;
        pjsip_status_code status = pjsip_status_code.swigToEnum(code);
        if (code == 100) {
            return;
        }
        if (code < 200) {
            if (state == pjsip_inv_state.PJSIP_INV_STATE_CALLING || state == pjsip_inv_state.PJSIP_INV_STATE_EARLY) {
                change(pjsip_inv_state.PJSIP_INV_STATE_EARLY, status, m.reason(), "INVITE");
            }
            return;
        }
        try {
            SipUdp.Msg ack = inDialog("ACK", 1);
            send(ack);
        } catch (Exception e) {
            Endpoint.log(2, "call " + id + ": " + e);
        }
        if (state == pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED) {
            return;
        }
        if (code < 300) {
            change(pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED, status, m.reason(), "INVITE");
        } else {
            change(pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED, status, m.reason(), "INVITE");
        }
    }

    private volatile boolean answered;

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

    /** Calls dstUri: INVITE to the account's SIP server; its answers are reported as they come. */
    public void makeCall(String dstUri, CallOpParam prm) throws Exception {
        if (state != pjsip_inv_state.PJSIP_INV_STATE_NULL) {
            throw new Exception("makeCall: call already in progress");
        }
        if (account == null || !account.isValid()) {
            throw new Exception("makeCall: account not valid");
        }
        remoteUri = dstUri;
        localUri = account.getInfo().getUri();
        peer = account.server();
        SipUdp udp = SipUdp.get();
        sipCallId = callIdString;
        invite = udp.request("INVITE", dstUri, "<" + localUri + ">;tag=" + localTag, "<" + dstUri + ">", sipCallId, 1);
        invite.set("Contact", "<sip:" + account.username() + "@" + udp.local() + ">");
        for (SipHeader h : prm.getTxOption().getHeaders()) {
            invite.set(h.getHName(), h.getHValue());
        }
        invite.set("Content-Type", "application/sdp");
        invite.body = SDP;
        state = pjsip_inv_state.PJSIP_INV_STATE_CALLING;
        listen();
        sentAt = System.currentTimeMillis();
        udp.send(invite, peer);
        Endpoint.post(new Runnable() {
            @Override
            public void run() {
                if (!deleted && !answered && state == pjsip_inv_state.PJSIP_INV_STATE_CALLING) {
                    change(pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED, pjsip_status_code.PJSIP_SC_REQUEST_TIMEOUT,
                            "Request Timeout", "INVITE");
                }
            }
        }, Account.TIMEOUT_MS);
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
        if (invite != null) {
            SipUdp.Msg r = invite.response(v, prm.getReason() == null ? reasonOf(v) : prm.getReason(), localTag);
            if (v >= 200 && v < 300) {
                r.set("Contact", "<sip:" + account.username() + "@" + SipUdp.get().local() + ">");
                r.set("Content-Type", "application/sdp");
                r.body = SDP;
            }
            send(r);
        }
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
        if (invite != null) {
            if (state == pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED) {
                send(inDialog("BYE", ++byeSeq));
            } else if (incomingCall) {
                int v = code.swigValue() >= 300 ? code.swigValue() : 603;
                send(invite.response(v, prm.getReason() == null ? reasonOf(v) : prm.getReason(), localTag));
            } else {
                SipUdp.Msg cancel = SipUdp.get().request("CANCEL", remoteUri, invite.header("From"), invite.header("To"), sipCallId, 1);
                cancel.set("Via", invite.header("Via"));
                send(cancel);
            }
        }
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
        if (sipCallId != null) {
            try {
                SipUdp.get().forget(sipCallId);
            } catch (Exception ignored) {
            }
        }
    }

    public void onCallState(OnCallStateParam prm) {
    }

    public void onCallMediaState(OnCallMediaStateParam prm) {
    }
}
