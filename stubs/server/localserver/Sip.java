package localserver;

import static org.pjsip.pjsua2.SipUdp.md5;
import static org.pjsip.pjsua2.SipUdp.param;
import static org.pjsip.pjsua2.SipUdp.user;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.pjsip.pjsua2.SipUdp.Msg;

/**
 * The numbers' SIP server, plain SIP text over UDP. REGISTER is checked with a digest challenge
 * against the SIP account and password given with the number. An INVITE from a registered
 * account to a number that an app user holds rings that user's registered app (the server stands
 * between the two legs and passes responses, ACK, BYE and CANCEL across); a number no user holds
 * can't be reached, as there is no telephone network here: 404. A held number whose app is not
 * registered gets 480, a caller on the callee's block list 603.
 */
final class Sip {

    static final String REALM = "localserver";

    /** A call between two legs: the caller's INVITE and the leg the server opened to the callee. */
    private static final class Bridge {
        Msg callerInvite;
        SocketAddress caller;
        String calleeUser;
        String calleeCallId;
        Msg calleeInvite;
        SocketAddress callee;
        String toTag;
        boolean answered;
    }

    private final Numbers numbers;
    private final DatagramSocket socket;
    private final SecureRandom random = new SecureRandom();
    private final Set<String> nonces = ConcurrentHashMap.newKeySet();
    /** SIP user -> where its app is registered. */
    private final Map<String, SocketAddress> bindings = new ConcurrentHashMap<>();
    /** Call-ID of either leg -> the bridge. */
    private final Map<String, Bridge> bridges = new ConcurrentHashMap<>();
    private Thread reader;

    Sip(Numbers numbers, String host) throws Exception {
        this.numbers = numbers;
        this.socket = new DatagramSocket(new InetSocketAddress(InetAddress.getByName(host), 0));
    }

    String host() {
        return socket.getLocalAddress().getHostAddress();
    }

    /** host:port, as the app is given it in its SIP server list. */
    String address() {
        return host() + ":" + socket.getLocalPort();
    }

    void start() {
        reader = new Thread(() -> {
            byte[] buf = new byte[65535];
            while (!socket.isClosed()) {
                try {
                    DatagramPacket p = new DatagramPacket(buf, buf.length);
                    socket.receive(p);
                    Msg m = Msg.parse(new String(p.getData(), 0, p.getLength(), StandardCharsets.UTF_8));
                    handle(m, p.getSocketAddress());
                } catch (Exception e) {
                    if (!socket.isClosed()) {
                        Main.log("SIP: " + e);
                    }
                }
            }
        }, "sip-server");
        reader.setDaemon(true);
        reader.start();
    }

    void stop() {
        socket.close();
    }

    /** Drops the registration of a SIP account that is gone with its number. */
    void forget(String user) {
        if (user != null) {
            bindings.remove(user);
        }
    }

    private void send(Msg m, SocketAddress to) {
        try {
            byte[] b = m.toString().getBytes(StandardCharsets.UTF_8);
            socket.send(new DatagramPacket(b, b.length, to));
        } catch (Exception e) {
            Main.log("SIP send failed: " + e);
        }
    }

    /** A response to the request, with its Via, From, To, Call-ID and CSeq. */
    private static Msg response(Msg req, int code, String reason) {
        Msg r = new Msg();
        r.start = "SIP/2.0 " + code + " " + reason;
        for (String h : new String[]{"Via", "From", "To", "Call-ID", "CSeq"}) {
            if (req.header(h) != null) {
                r.set(h, req.header(h));
            }
        }
        return r;
    }

    private void reply(Msg req, SocketAddress to, int code, String reason) {
        send(response(req, code, reason), to);
    }

    private void handle(Msg m, SocketAddress from) {
        if (!m.isRequest()) {
            fromCallee(m, from);
            return;
        }
        switch (m.method()) {
            case "REGISTER":
                register(m, from);
                break;
            case "INVITE":
                invite(m, from);
                break;
            case "ACK":
                Bridge b = bridges.get(m.header("Call-ID"));
                if (b != null && b.answered && from.equals(b.caller)) {
                    send(toCallee(b, "ACK"), b.callee);
                }
                break;
            case "BYE":
            case "CANCEL":
                end(m, from);
                break;
            default:
                reply(m, from, 405, "Method Not Allowed");
        }
    }

    private void register(Msg m, SocketAddress from) {
        String auth = m.header("Authorization");
        if (auth == null) {
            String nonce = Long.toHexString(random.nextLong());
            nonces.add(nonce);
            send(response(m, 401, "Unauthorized").set("WWW-Authenticate",
                    "Digest realm=\"" + REALM + "\", nonce=\"" + nonce + "\", algorithm=MD5"), from);
            return;
        }
        String user = param(auth, "username");
        String nonce = param(auth, "nonce");
        Numbers.Line line = numbers.bySipUser(user);
        String expected = line == null || nonce == null ? null : md5(md5(user + ":" + REALM + ":" + line.sipPass)
                + ":" + nonce + ":" + md5("REGISTER:" + param(auth, "uri")));
        if (expected == null || !nonces.remove(nonce) || !expected.equals(param(auth, "response"))) {
            Main.log("SIP REGISTER refused for " + user);
            reply(m, from, 403, "Forbidden");
            return;
        }
        String exp = m.header("Expires");
        int expires = exp == null ? 300 : Integer.parseInt(exp.trim());
        if (expires == 0) {
            bindings.remove(user);
        } else {
            bindings.put(user, from);
        }
        Main.log("SIP " + user + (expires == 0 ? " unregistered" : " registered from " + from));
        Msg ok = response(m, 200, "OK").set("Expires", String.valueOf(expires));
        if (m.header("Contact") != null && expires > 0) {
            ok.set("Contact", m.header("Contact") + ";expires=" + expires);
        }
        send(ok, from);
    }

    private void invite(Msg m, SocketAddress from) {
        String callId = m.header("Call-ID");
        if (bridges.containsKey(callId)) {
            return;
        }
        String caller = user(m.header("From"));
        if (!from.equals(bindings.get(caller))) {
            reply(m, from, 403, "Forbidden");
            return;
        }
        reply(m, from, 100, "Trying");
        Numbers.Line callerLine = numbers.bySipUser(caller);
        String dialled = user(m.start.split(" ")[1]);
        Numbers.Line target = numbers.holderOf(dialled);
        if (target == null || target.status != 0) {
            Main.log("SIP call from " + caller + " to " + dialled + ": no user holds it, no telephone network here");
            reply(m, from, 404, "Not Found");
            return;
        }
        if (callerLine != null && target.blacklist.contains(callerLine.number)) {
            Main.log("SIP call from " + caller + " to " + dialled + ": caller blocked");
            reply(m, from, 603, "Decline");
            return;
        }
        SocketAddress callee = bindings.get(target.sipUser);
        if (callee == null) {
            reply(m, from, 480, "Temporarily Unavailable");
            return;
        }
        Bridge b = new Bridge();
        b.callerInvite = m;
        b.caller = from;
        b.callee = callee;
        b.calleeUser = target.sipUser;
        b.calleeCallId = "b-" + callId;
        Msg out = new Msg();
        out.start = "INVITE sip:" + target.sipUser + "@" + address() + " SIP/2.0";
        out.set("Via", "SIP/2.0/UDP " + address() + ";branch=z9hG4bK" + Long.toHexString(random.nextLong()));
        out.set("From", "<sip:" + (callerLine == null ? caller : callerLine.number) + "@" + host() + ">;tag="
                + Long.toHexString(random.nextLong()));
        out.set("To", "<sip:" + target.number + "@" + host() + ">");
        out.set("Call-ID", b.calleeCallId);
        out.set("CSeq", "1 INVITE");
        out.set("Contact", "<sip:" + address() + ">");
        out.set("X-CallId", callId);
        if (m.header("Content-Type") != null) {
            out.set("Content-Type", m.header("Content-Type"));
        }
        out.body = m.body;
        b.calleeInvite = out;
        bridges.put(callId, b);
        bridges.put(b.calleeCallId, b);
        Main.log("SIP call from " + caller + " to " + target.number + " rings uid " + target.uid);
        send(out, callee);
    }

    /** A request on the callee's leg (ACK, BYE, CANCEL), made from the INVITE sent there. */
    private Msg toCallee(Bridge b, String method) {
        Msg r = new Msg();
        r.start = method + " sip:" + b.calleeUser + "@" + address() + " SIP/2.0";
        r.set("Via", b.calleeInvite.header("Via"));
        r.set("From", b.calleeInvite.header("From"));
        r.set("To", b.calleeInvite.header("To") + (b.toTag == null ? "" : ";tag=" + b.toTag));
        r.set("Call-ID", b.calleeCallId);
        r.set("CSeq", ("BYE".equals(method) ? "2 " : "1 ") + method);
        return r;
    }

    /** A response from the callee's leg, passed to the caller. */
    private void fromCallee(Msg m, SocketAddress from) {
        Bridge b = bridges.get(m.header("Call-ID"));
        if (b == null || !m.header("Call-ID").equals(b.calleeCallId) || !"INVITE".equals(m.method())) {
            return;
        }
        String to = m.header("To");
        int tag = to == null ? -1 : to.indexOf(";tag=");
        if (tag >= 0) {
            b.toTag = to.substring(tag + 5);
        }
        int code = m.status();
        if (code != 100) {
            Msg r = response(b.callerInvite, code, m.start.substring(m.start.indexOf(' ', 8) + 1));
            r.set("To", b.callerInvite.header("To") + ";tag=" + (b.toTag == null ? "srv" : b.toTag));
            if (code >= 200 && code < 300) {
                b.answered = true;
                r.set("Contact", "<sip:" + address() + ">");
                if (m.header("Content-Type") != null) {
                    r.set("Content-Type", m.header("Content-Type"));
                }
                r.body = m.body;
            }
            send(r, b.caller);
        }
        if (code >= 300) {
            send(toCallee(b, "ACK"), from);
            drop(b);
        }
    }

    private void end(Msg m, SocketAddress from) {
        Bridge b = bridges.get(m.header("Call-ID"));
        reply(m, from, 200, "OK");
        if (b == null) {
            return;
        }
        boolean fromCaller = m.header("Call-ID").equals(b.callerInvite.header("Call-ID"));
        if (fromCaller) {
            send(toCallee(b, m.method()), b.callee);
            if ("CANCEL".equals(m.method())) {
                reply(b.callerInvite, b.caller, 487, "Request Terminated");
            }
        } else {
            Msg bye = new Msg();
            bye.start = "BYE sip:" + user(b.callerInvite.header("From")) + "@" + host() + " SIP/2.0";
            bye.set("Via", "SIP/2.0/UDP " + address() + ";branch=z9hG4bK" + Long.toHexString(random.nextLong()));
            bye.set("From", b.callerInvite.header("To") + ";tag=" + (b.toTag == null ? "srv" : b.toTag));
            bye.set("To", b.callerInvite.header("From"));
            bye.set("Call-ID", b.callerInvite.header("Call-ID"));
            bye.set("CSeq", "2 BYE");
            send(bye, b.caller);
        }
        drop(b);
    }

    private void drop(Bridge b) {
        bridges.remove(b.callerInvite.header("Call-ID"));
        bridges.remove(b.calleeCallId);
    }
}
