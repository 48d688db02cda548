package com.yy.iheima.chat.call;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPublicKey;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import sg.bigo.sdk.call.proto.CallExtraKeys;
import sg.bigo.sdk.call.proto.PAlerting;
import sg.bigo.sdk.call.proto.PAnswerCall;
import sg.bigo.sdk.call.proto.PChannelRes;
import sg.bigo.sdk.call.proto.PCheckConnectionAck;
import sg.bigo.sdk.call.proto.PRequestChannel;
import sg.bigo.sdk.call.proto.PStartCall;
import sg.bigo.sdk.call.proto.PStartCallConfirm;
import sg.bigo.sdk.call.proto.PStartCallConfirmAck;
import sg.bigo.sdk.call.proto.PStartCallResAck;
import sg.bigo.sdk.call.proto.PStopCall;
import sg.bigo.sdk.call.proto.PStopCallAck;
import sg.bigo.sdk.network.keyexchange.ExchangeKeyReq;
import sg.bigo.sdk.network.keyexchange.protocol.CallRecord;
import sg.bigo.sdk.network.keyexchange.protocol.LoginLinkd;
import sg.bigo.sdk.network.lbs.proto.messages.LinkdRequest;
import sg.bigo.sdk.network.lbs.proto.messages.LinkdResponse;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoCodec;
import sg.bigo.svcapi.proto.forward.ForwardHeader;
import sg.bigo.svcapi.proto.forward.ForwardPacket;

/**
 * The second user of a call test: in one JVM there is one app, so user B is a link client made of
 * the app's own protocol classes. It signs in to the servers' replacement as the app does (LBS
 * token login, then the linkd prepare-login and login) and answers the call signalling the way the
 * peer's call service would: it rings on a start call, confirms, answers connection checks and
 * acknowledges a stop; answer, hangUp and call are B's user actions.
 */
final class CallPeer implements AutoCloseable {
    private static final int SSRC = 424242;

    private final Socket socket;
    private final DataInputStream in;
    private final OutputStream out;
    private final Cipher toServer;
    private final Cipher fromServer;
    private final BlockingQueue<ByteBuffer> answers = new LinkedBlockingQueue<>();
    /** The call messages B received, by inner uri, in order. */
    final List<Integer> received = new CopyOnWriteArrayList<>();
    int uid;
    volatile int peerUid;
    volatile int sid;
    volatile int peerSsrc;

    CallPeer(String host, int port) throws Exception {
        socket = new Socket(host, port);
        socket.setSoTimeout(0);
        in = new DataInputStream(socket.getInputStream());
        out = socket.getOutputStream();
        KeyPair keys = KeyPairGenerator.getInstance("RSA").genKeyPair();
        RSAPublicKey pub = (RSAPublicKey) keys.getPublic();
        out.write(toArray(ProtoCodec.encode(0x1104,
                new ExchangeKeyReq(pub.getPublicExponent().toByteArray(), pub.getModulus().toByteArray()))));
        out.flush();
        ByteBuffer reply = ByteBuffer.wrap(readFrame(null)).order(ByteOrder.LITTLE_ENDIAN);
        ProtoCodec.skipHeader(reply);
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.DECRYPT_MODE, keys.getPrivate());
        byte[] sessionKey = rsa.doFinal(ProtoCodec.unMarshallByteArray(reply));
        toServer = Cipher.getInstance("ARCFOUR");
        toServer.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(sessionKey, "ARCFOUR"));
        fromServer = Cipher.getInstance("ARCFOUR");
        fromServer.init(Cipher.DECRYPT_MODE, new SecretKeySpec(sessionKey, "ARCFOUR"));
        Thread reader = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (true) {
                        ByteBuffer packet = ByteBuffer.wrap(readFrame(fromServer)).order(ByteOrder.LITTLE_ENDIAN);
                        if (ProtoCodec.readUri(packet) == 2340) {
                            ProtoCodec.skipHeader(packet);
                            onForward(packet);
                        } else {
                            answers.add(packet);
                        }
                    }
                } catch (Exception e) {
                    // the link closed
                }
            }
        }, "call-peer");
        reader.setDaemon(true);
        reader.start();
    }

    /** Signs in with the account server's token of the account (as the app's LBS login does). */
    void signIn(String cmUid, String token) throws Exception {
        LinkdRequest req = new LinkdRequest();
        req.appId = "1";
        req.appKey = "";
        req.loginType = 2;
        req.token = token;
        req.signature = "";
        req.netInfo = "";
        req.deviceId = new byte[0];
        req.model = "peer";
        req.loginInfo = new byte[0];
        req.extraData = "";
        req.payload = cmUid.getBytes("UTF-8");
        send(LinkdRequest.URI, req);
        LinkdResponse res = new LinkdResponse();
        res.unmarshall(answer(LinkdResponse.URI));
        if (res.resCode != 200) {
            throw new IllegalStateException("LBS login refused: " + res.resCode);
        }
        uid = res.uid;
        CallRecord prepare = new CallRecord();
        prepare.appKey = "";
        prepare.appName = res.userName;
        prepare.networkInfo = "";
        prepare.deviceInfo = "peer";
        send(512279, prepare);
        answer(512535);
        send(512791, new LoginLinkd());
        answer(513047);
    }

    /** B's user calls: a channel first, then the start call to the callee. */
    void call(int toUid, String callerNumber) throws Exception {
        PRequestChannel req = new PRequestChannel();
        req.seqId = 77;
        req.role = 1;
        req.callerUid = uid;
        req.calleeUid = toUid;
        req.callerAccount = callerNumber;
        req.calleeAccount = "";
        send(PRequestChannel.URI, req);
        PChannelRes res = new PChannelRes();
        res.unmarshall(answer(PChannelRes.URI));
        peerUid = toUid;
        sid = res.sid;
        PStartCall start = new PStartCall();
        start.fromUid = uid;
        start.toUid = toUid;
        start.sid = sid;
        start.flags = 17;
        start.callInfo.ssrcId = SSRC;
        start.callInfo.statusCode = 5632;
        start.callInfo.protoVersion = 1;
        start.callInfo.clientType = 1;
        start.callInfo.callMode = 2;
        start.callInfo.extras.put(CallExtraKeys.CALLER_EXTRAS,
                ("{\"number\":\"+" + callerNumber + "\"}").getBytes("UTF-8"));
        forward(6088, start);
    }

    /** B's user answers the ringing call. */
    void answer() throws Exception {
        PAnswerCall ans = new PAnswerCall();
        ans.accept = true;
        ans.sid = sid;
        ans.fromUid = uid;
        ans.callInfo.ssrcId = peerSsrc;
        ans.callInfo.statusCode = 5632;
        ans.callInfo.protoVersion = 1;
        forward(6600, ans);
    }

    /** B's user hangs up. */
    void hangUp() throws Exception {
        PStopCall stop = new PStopCall();
        stop.sid = sid;
        stop.fromUid = uid;
        stop.reason = 5632;
        stop.dsrcId = peerSsrc;
        forward(6344, stop);
    }

    /** The peer's call service: what it answers to each call message. */
    private void onForward(ByteBuffer packet) throws Exception {
        ForwardPacket fw = new ForwardPacket();
        fw.unmarshall(packet);
        received.add(fw.uri);
        ByteBuffer body = ByteBuffer.wrap(fw.payload == null ? new byte[0] : fw.payload).order(ByteOrder.LITTLE_ENDIAN);
        switch (fw.uri) {
            case 6088: {
                PStartCall start = new PStartCall();
                start.unmarshall(body);
                peerUid = start.fromUid;
                sid = start.sid;
                peerSsrc = start.callInfo.ssrcId;
                PAlerting alerting = new PAlerting();
                alerting.sid = sid;
                alerting.fromUid = uid;
                alerting.ssrcId = SSRC;
                alerting.dsrcId = peerSsrc;
                alerting.protoVersion = 1;
                forward(7112, alerting);
                break;
            }
            case 8648: {
                PStartCallConfirmAck ack = new PStartCallConfirmAck();
                ack.sid = sid;
                ack.fromUid = uid;
                ack.dsrcId = peerSsrc;
                forward(8904, ack);
                break;
            }
            case 7112: {
                PAlerting alerting = new PAlerting();
                alerting.unmarshall(body);
                peerSsrc = alerting.ssrcId;
                PStartCallConfirm confirm = new PStartCallConfirm();
                confirm.sid = sid;
                confirm.fromUid = uid;
                confirm.dsrcId = peerSsrc;
                forward(8648, confirm);
                break;
            }
            case 6600: {
                // the callee answered B's call: B confirms it, so both sides start media
                PStartCallResAck ack = new PStartCallResAck();
                ack.ackUri = 6600;
                ack.sid = sid;
                ack.fromUid = uid;
                ack.dsrcId = peerSsrc;
                forward(7368, ack);
                break;
            }
            case 9416: {
                PCheckConnectionAck ack = new PCheckConnectionAck();
                ack.fromUid = uid;
                ack.sid = sid;
                ack.dsrcId = peerSsrc;
                forward(9672, ack);
                break;
            }
            case 6344: {
                PStopCallAck ack = new PStopCallAck();
                ack.sid = sid;
                ack.dsrcId = peerSsrc;
                forward(9160, ack);
                break;
            }
            default:
                break;
        }
    }

    /** Whether B received a call message of this uri within the wait. */
    boolean hasReceived(int uri) {
        return received.contains(uri);
    }

    private void forward(int uri, Marshallable body) throws Exception {
        ByteBuffer data = ByteBuffer.allocate(body.size()).order(ByteOrder.LITTLE_ENDIAN);
        body.marshall(data);
        ForwardPacket fw = new ForwardPacket();
        fw.uri = uri;
        fw.payload = data.array();
        fw.header = new ForwardHeader();
        fw.header.setVersion(1);
        fw.header.setFlag(1);
        fw.header.serviceType = 36;
        fw.header.fromUid = uid;
        fw.header.toUid = peerUid;
        send(2340, fw);
    }

    private synchronized void send(int uri, Marshallable proto) throws Exception {
        out.write(toServer.update(toArray(ProtoCodec.encode(uri, proto))));
        out.flush();
    }

    /** The next answer of the uri (others are dropped), its body positioned after the header. */
    private ByteBuffer answer(int uri) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            ByteBuffer packet = answers.poll(200, TimeUnit.MILLISECONDS);
            if (packet != null && ProtoCodec.readUri(packet) == uri) {
                ProtoCodec.skipHeader(packet);
                return packet;
            }
        }
        throw new IllegalStateException("no answer " + uri);
    }

    private byte[] readFrame(Cipher cipher) throws Exception {
        byte[] head = new byte[4];
        in.readFully(head);
        byte[] plainHead = cipher == null ? head : cipher.update(head);
        int len = ByteBuffer.wrap(plainHead).order(ByteOrder.LITTLE_ENDIAN).getInt();
        byte[] rest = new byte[len - 4];
        in.readFully(rest);
        byte[] packet = Arrays.copyOf(plainHead, len);
        System.arraycopy(cipher == null ? rest : cipher.update(rest), 0, packet, 4, len - 4);
        return packet;
    }

    private static byte[] toArray(ByteBuffer bb) {
        byte[] b = new byte[bb.remaining()];
        bb.duplicate().get(b);
        return b;
    }

    @Override
    public void close() throws Exception {
        socket.close();
    }
}
