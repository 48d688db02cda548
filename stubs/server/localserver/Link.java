package localserver;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.RSAPublicKeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoCodec;

/**
 * LBS and linkd over TCP: each connection starts with the app's key exchange (the client's RSA
 * key, a fresh RC4 session key), then carries ProtoCodec packets (little-endian, 10-byte header)
 * RC4-encrypted both ways. Packets are routed by uri to the registered handlers.
 */
public final class Link {

    private static final int KEY_REQUEST = 0x1104;
    private static final int KEY_REPLY = 0x1504;

    /** Handles one packet; the body is positioned after the header. */
    public interface Handler {
        void handle(Session session, int uri, ByteBuffer body) throws Exception;
    }

    /** One client connection and, after its login, the account on it. */
    public final class Session {
        private final Socket socket;
        private final OutputStream out;
        private Cipher toClient;
        /** The signed-in account's uid, 0 until a login on this connection. */
        public volatile int uid;
        /** Values an area keeps for this connection. */
        public final Map<String, Object> values = new ConcurrentHashMap<>();

        Session(Socket socket) throws IOException {
            this.socket = socket;
            this.out = socket.getOutputStream();
        }

        /** Sends a packet of the given uri to this client. */
        public void send(int uri, Marshallable proto) {
            sendPacket(ProtoCodec.encode(uri, proto));
        }

        /** Sends a whole packet (header included) to this client. */
        public synchronized void sendPacket(ByteBuffer packet) {
            try {
                byte[] plain = new byte[packet.remaining()];
                packet.duplicate().get(plain);
                out.write(toClient.update(plain));
                out.flush();
            } catch (IOException e) {
                close();
            }
        }

        /** Marks this connection as the given account's (after its login). */
        public void signIn(int uid) {
            this.uid = uid;
            sessions.computeIfAbsent(uid, k -> new CopyOnWriteArrayList<>()).add(this);
        }

        public void close() {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }

        public boolean isOpen() {
            return !socket.isClosed();
        }
    }

    private final ServerSocket server;
    private final Map<Integer, Handler> handlers = new ConcurrentHashMap<>();
    private final Map<Integer, List<Session>> sessions = new ConcurrentHashMap<>();
    private final List<Handler> closeListeners = new CopyOnWriteArrayList<>();
    private volatile boolean running = true;

    Link(String host, int port) throws IOException {
        server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(host, port));
    }

    public int port() {
        return server.getLocalPort();
    }

    public String host() {
        return server.getInetAddress().getHostAddress();
    }

    public void on(int uri, Handler handler) {
        handlers.put(uri, handler);
    }

    /** Called with uri 0 when a connection closes (its uid still set). */
    public void onClose(Handler listener) {
        closeListeners.add(listener);
    }

    /** The open, signed-in connections of a user. */
    public List<Session> sessionsOf(int uid) {
        List<Session> out = new ArrayList<>();
        for (Session s : sessions.getOrDefault(uid, new ArrayList<>())) {
            if (s.isOpen()) {
                out.add(s);
            }
        }
        return out;
    }

    public boolean isOnline(int uid) {
        return !sessionsOf(uid).isEmpty();
    }

    /** Sends to every open connection of a user; false when the user has none. */
    public boolean sendTo(int uid, int uri, Marshallable proto) {
        return sendPacketTo(uid, ProtoCodec.encode(uri, proto));
    }

    public boolean sendPacketTo(int uid, ByteBuffer packet) {
        List<Session> open = sessionsOf(uid);
        for (Session s : open) {
            s.sendPacket(packet.duplicate());
        }
        return !open.isEmpty();
    }

    void start() {
        Thread accept = new Thread(() -> {
            while (running) {
                try {
                    Socket socket = server.accept();
                    Thread t = new Thread(() -> serve(socket), "link-" + socket.getPort());
                    t.setDaemon(true);
                    t.start();
                } catch (IOException e) {
                    if (running) {
                        Main.log("link accept failed: " + e);
                    }
                }
            }
        }, "link-accept");
        accept.setDaemon(true);
        accept.start();
    }

    void stop() {
        running = false;
        try {
            server.close();
        } catch (IOException ignored) {
        }
        for (List<Session> list : sessions.values()) {
            for (Session s : list) {
                s.close();
            }
        }
    }

    private void serve(Socket socket) {
        Session session = null;
        try {
            socket.setTcpNoDelay(true);
            DataInputStream in = new DataInputStream(socket.getInputStream());
            session = new Session(socket);
            byte[] sessionKey = exchangeKey(in, session.out);
            Cipher fromClient = Cipher.getInstance("ARCFOUR");
            fromClient.init(Cipher.DECRYPT_MODE, new SecretKeySpec(sessionKey, "ARCFOUR"));
            session.toClient = Cipher.getInstance("ARCFOUR");
            session.toClient.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(sessionKey, "ARCFOUR"));
            byte[] head = new byte[4];
            while (running) {
                in.readFully(head);
                byte[] plainHead = fromClient.update(head);
                int len = ByteBuffer.wrap(plainHead).order(ByteOrder.LITTLE_ENDIAN).getInt();
                if (len < ProtoCodec.HEADER_LENGTH || len > (4 << 20)) {
                    throw new IOException("bad frame length " + len);
                }
                byte[] rest = new byte[len - 4];
                in.readFully(rest);
                byte[] packet = Arrays.copyOf(plainHead, len);
                System.arraycopy(fromClient.update(rest), 0, packet, 4, len - 4);
                ByteBuffer bb = ByteBuffer.wrap(packet).order(ByteOrder.LITTLE_ENDIAN);
                int uri = ProtoCodec.readUri(bb);
                Handler handler = handlers.get(uri);
                if (handler == null) {
                    Main.log("link: no handler for uri " + uri + " (uid " + session.uid + ")");
                    continue;
                }
                ProtoCodec.skipHeader(bb);
                try {
                    handler.handle(session, uri, bb);
                } catch (Exception e) {
                    Main.log("link: uri " + uri + " failed: " + e);
                }
            }
        } catch (Exception e) {
            // the client went away
        } finally {
            if (session != null) {
                session.close();
                for (Handler l : closeListeners) {
                    try {
                        l.handle(session, 0, null);
                    } catch (Exception ignored) {
                    }
                }
                List<Session> list = sessions.get(session.uid);
                if (list != null) {
                    list.remove(session);
                }
            }
        }
    }

    /** Reads the client's RSA key and answers with a new RC4 session key encrypted under it. */
    private static byte[] exchangeKey(DataInputStream in, OutputStream out) throws Exception {
        byte[] head = new byte[4];
        in.readFully(head);
        int len = ByteBuffer.wrap(head).order(ByteOrder.LITTLE_ENDIAN).getInt();
        byte[] packet = Arrays.copyOf(head, len);
        in.readFully(packet, 4, len - 4);
        ByteBuffer request = ByteBuffer.wrap(packet).order(ByteOrder.LITTLE_ENDIAN);
        if (ProtoCodec.readUri(request) != KEY_REQUEST) {
            throw new IOException("expected a key request");
        }
        ProtoCodec.skipHeader(request);
        byte[] modulus = ProtoCodec.unMarshallByteArray(request);
        byte[] exponent = ProtoCodec.unMarshallByteArray(request);
        PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
                new RSAPublicKeySpec(new BigInteger(modulus), new BigInteger(exponent)));
        byte[] sessionKey = new byte[16];
        new SecureRandom().nextBytes(sessionKey);
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.ENCRYPT_MODE, key);
        byte[] body = rsa.doFinal(sessionKey);
        ByteBuffer reply = ByteBuffer.allocate(ProtoCodec.HEADER_LENGTH + 2 + body.length)
                .order(ByteOrder.LITTLE_ENDIAN);
        reply.putInt(reply.capacity()).putInt(KEY_REPLY).putShort(ProtoCodec.RES_CODE_OK);
        ProtoCodec.putBytes(reply, body);
        out.write(reply.array());
        out.flush();
        return sessionKey;
    }
}
