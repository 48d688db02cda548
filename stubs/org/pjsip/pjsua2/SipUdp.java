// Stand-in for the pjsua2 SIP library (native, not served): its SIP transport in plain Java.
// REGISTER and INVITE go as plain SIP text over UDP to the server the account is given
// (registrar / outbound proxy); what comes back is reported through the project's callbacks.
// There is no audio.
package org.pjsip.pjsua2;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class SipUdp {

    /** One SIP message: start line, headers in order, body. */
    public static final class Msg {
        public String start;
        public final List<String[]> headers = new ArrayList<String[]>();
        public String body = "";

        public static Msg parse(String text) {
            Msg m = new Msg();
            int split = text.indexOf("\r\n\r\n");
            String head = split < 0 ? text : text.substring(0, split);
            m.body = split < 0 ? "" : text.substring(split + 4);
            String[] lines = head.split("\r\n");
            m.start = lines[0];
            for (int i = 1; i < lines.length; i++) {
                int colon = lines[i].indexOf(':');
                if (colon > 0) {
                    m.headers.add(new String[]{lines[i].substring(0, colon).trim(), lines[i].substring(colon + 1).trim()});
                }
            }
            return m;
        }

        public boolean isRequest() {
            return !start.startsWith("SIP/2.0");
        }

        public String method() {
            return isRequest() ? start.substring(0, start.indexOf(' ')) : header("CSeq").split(" ")[1];
        }

        public int status() {
            return isRequest() ? 0 : Integer.parseInt(start.split(" ")[1]);
        }

        String reason() {
            String[] parts = start.split(" ", 3);
            return parts.length > 2 ? parts[2] : "";
        }

        public String header(String name) {
            for (String[] h : headers) {
                if (h[0].equalsIgnoreCase(name)) {
                    return h[1];
                }
            }
            return null;
        }

        public Msg set(String name, String value) {
            for (String[] h : headers) {
                if (h[0].equalsIgnoreCase(name)) {
                    h[1] = value;
                    return this;
                }
            }
            headers.add(new String[]{name, value});
            return this;
        }

        /** A response to this request, with its Via, From, To, Call-ID and CSeq. */
        Msg response(int code, String reason, String toTag) {
            Msg r = new Msg();
            r.start = "SIP/2.0 " + code + " " + reason;
            for (String h : new String[]{"Via", "From", "To", "Call-ID", "CSeq"}) {
                if (header(h) != null) {
                    r.set(h, header(h));
                }
            }
            if (toTag != null && r.header("To") != null && !r.header("To").contains(";tag=")) {
                r.set("To", r.header("To") + ";tag=" + toTag);
            }
            return r;
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder(start).append("\r\n");
            for (String[] h : headers) {
                if (!h[0].equalsIgnoreCase("Content-Length")) {
                    sb.append(h[0]).append(": ").append(h[1]).append("\r\n");
                }
            }
            sb.append("Content-Length: ").append(body.getBytes(StandardCharsets.UTF_8).length).append("\r\n\r\n");
            return sb.append(body).toString();
        }
    }

    /** Hears the messages of one Call-ID. */
    interface Listener {
        void onMessage(Msg m, SocketAddress from);
    }

    private static SipUdp instance;

    private final DatagramSocket socket;
    private final Map<String, Listener> listeners = new ConcurrentHashMap<String, Listener>();
    /** Accounts that sent REGISTER, asked in turn for an incoming INVITE. */
    final List<Account> accounts = new CopyOnWriteArrayList<Account>();

    private SipUdp() throws Exception {
        socket = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
        Thread reader = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] buf = new byte[65535];
                while (!socket.isClosed()) {
                    try {
                        DatagramPacket p = new DatagramPacket(buf, buf.length);
                        socket.receive(p);
                        final Msg m = Msg.parse(new String(p.getData(), 0, p.getLength(), StandardCharsets.UTF_8));
                        final SocketAddress from = p.getSocketAddress();
                        Endpoint.post(new Runnable() {
                            @Override
                            public void run() {
                                dispatch(m, from);
                            }
                        }, 0);
                    } catch (Exception e) {
                        Endpoint.log(2, "SIP receive: " + e);
                    }
                }
            }
        }, "pjsua2-udp");
        reader.setDaemon(true);
        reader.start();
    }

    static synchronized SipUdp get() throws Exception {
        if (instance == null) {
            instance = new SipUdp();
        }
        return instance;
    }

    /** This transport's host:port, for Via and Contact. */
    String local() {
        return socket.getLocalAddress().getHostAddress() + ":" + socket.getLocalPort();
    }

    void listen(String callId, Listener l) {
        listeners.put(callId, l);
    }

    void forget(String callId) {
        listeners.remove(callId);
    }

    void send(Msg m, SocketAddress to) {
        try {
            byte[] b = m.toString().getBytes(StandardCharsets.UTF_8);
            socket.send(new DatagramPacket(b, b.length, to));
            Endpoint.log(5, "SIP sent to " + to + ": " + m.start);
        } catch (Exception e) {
            Endpoint.log(2, "SIP send to " + to + " failed: " + e);
        }
    }

    /** A new request of this transport, with its own Via branch. */
    Msg request(String method, String uri, String from, String to, String callId, int cseq) {
        Msg m = new Msg();
        m.start = method + " " + uri + " SIP/2.0";
        m.set("Via", "SIP/2.0/UDP " + local() + ";rport;branch=z9hG4bK" + token());
        m.set("Max-Forwards", "70");
        m.set("From", from);
        m.set("To", to);
        m.set("Call-ID", callId);
        m.set("CSeq", cseq + " " + method);
        return m;
    }

    private void dispatch(Msg m, SocketAddress from) {
        String callId = m.header("Call-ID");
        Listener l = callId == null ? null : listeners.get(callId);
        if (l != null) {
            l.onMessage(m, from);
        } else if (m.isRequest() && "INVITE".equals(m.method())) {
            String user = user(m.start.split(" ")[1]);
            Account target = null;
            for (Account a : accounts) {
                if (a.isValid() && user.equals(a.username())) {
                    target = a;
                    break;
                }
            }
            if (target == null) {
                send(m.response(404, "Not Found", token()), from);
            } else {
                target.incoming(m, from);
            }
        } else if (m.isRequest() && !"ACK".equals(m.method())) {
            send(m.response(481, "Call/Transaction Does Not Exist", null), from);
        }
    }

    /** "sip:host:port;params" (or host:port) as an address; the port is 5060 when not given. */
    static InetSocketAddress address(String uri) throws Exception {
        String s = uri.startsWith("sip:") ? uri.substring(4) : uri;
        int semi = s.indexOf(';');
        if (semi >= 0) {
            s = s.substring(0, semi);
        }
        int at = s.indexOf('@');
        if (at >= 0) {
            s = s.substring(at + 1);
        }
        int colon = s.lastIndexOf(':');
        String host = colon > 0 ? s.substring(0, colon) : s;
        int port = colon > 0 ? Integer.parseInt(s.substring(colon + 1)) : 5060;
        return new InetSocketAddress(InetAddress.getByName(host), port);
    }

    /** The user part of a SIP uri or name-addr ("Name <sip:user@host>;tag=x" gives "user"). */
    public static String user(String uri) {
        if (uri == null) {
            return "";
        }
        int lt = uri.indexOf('<');
        String u = lt >= 0 ? uri.substring(lt + 1, uri.indexOf('>', lt)) : uri;
        if (u.startsWith("sip:")) {
            u = u.substring(4);
        }
        int at = u.indexOf('@');
        return at >= 0 ? u.substring(0, at) : "";
    }

    /** A parameter of a Digest challenge (name="value" or name=value). */
    public static String param(String header, String name) {
        for (String part : header.replaceFirst("^Digest\\s+", "").split(",")) {
            String[] kv = part.trim().split("=", 2);
            if (kv.length == 2 && kv[0].trim().equalsIgnoreCase(name)) {
                return kv[1].trim().replace("\"", "");
            }
        }
        return null;
    }

    /** The Authorization answer to a digest challenge (RFC 2617 without qop). */
    static String digest(String challenge, String method, String uri, String user, String password) {
        String realm = param(challenge, "realm");
        String nonce = param(challenge, "nonce");
        String response = md5(md5(user + ":" + realm + ":" + password) + ":" + nonce + ":" + md5(method + ":" + uri));
        return "Digest username=\"" + user + "\", realm=\"" + realm + "\", nonce=\"" + nonce + "\", uri=\"" + uri
                + "\", response=\"" + response + "\", algorithm=MD5";
    }

    public static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String token() {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 12);
    }
}
