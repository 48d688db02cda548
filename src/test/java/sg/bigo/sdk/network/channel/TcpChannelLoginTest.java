package sg.bigo.sdk.network.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.io.DataInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.RSAPublicKeySpec;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import sg.bigo.sdk.network.keyexchange.TcpKeyExchange;
import sg.bigo.sdk.network.keyexchange.protocol.CallRecord;
import sg.bigo.sdk.network.keyexchange.protocol.PrepareLoginRes;
import sg.bigo.svcapi.proto.ProtoCodec;

/**
 * A TCP channel with the RSA/RC4 key exchange against a loopback server the test plays: the
 * session key travels RSA-encrypted, then the prepare-login (uri 512279) goes out RC4-encrypted
 * and reads back equal on the server, and the server's answer comes back decrypted.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TcpChannelLoginTest {

    private ServerSocket server;
    private BaseChannel channel;
    private final CountDownLatch connected = new CountDownLatch(1);
    private final CountDownLatch failed = new CountDownLatch(1);
    private final BlockingQueue<ByteBuffer> received = new LinkedBlockingQueue<>();

    private final NetworkLink link = new NetworkLink() {
        @Override
        public void onConnected() {
            connected.countDown();
        }

        @Override
        public void onData(ByteBuffer data) {
            received.add(data);
        }

        @Override
        public void onConnectFailed() {
            failed.countDown();
        }
    };

    @Before
    public void setUp() throws Exception {
        server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        server.setSoTimeout(10000);
        channel = BaseChannel.createChannel(new InetSocketAddress("127.0.0.1", server.getLocalPort()),
                null, link, new TcpKeyExchange());
    }

    @After
    public void tearDown() throws Exception {
        channel.close();
        server.close();
    }

    private static byte[] readPacket(DataInputStream in) throws Exception {
        byte[] head = new byte[4];
        in.readFully(head);
        int len = ByteBuffer.wrap(head).order(ByteOrder.LITTLE_ENDIAN).getInt();
        byte[] packet = Arrays.copyOf(head, len);
        in.readFully(packet, 4, len - 4);
        return packet;
    }

    /** Reads the key request and answers with the given payload as the key reply (uri 0x1504). */
    private static PublicKey answerKeyRequest(DataInputStream in, OutputStream out, byte[][] payload)
            throws Exception {
        ByteBuffer request = ByteBuffer.wrap(readPacket(in)).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals(0x1104, ProtoCodec.readUri(request));
        ProtoCodec.skipHeader(request);
        byte[] modulus = ProtoCodec.unMarshallByteArray(request);
        byte[] exponent = ProtoCodec.unMarshallByteArray(request);
        PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
                new RSAPublicKeySpec(new BigInteger(modulus), new BigInteger(exponent)));
        byte[] body = payload[0] != null ? payload[0] : payload[1];
        if (payload[0] == null) {
            Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            rsa.init(Cipher.ENCRYPT_MODE, key);
            body = rsa.doFinal(payload[1]);
        }
        ByteBuffer reply = ByteBuffer.allocate(ProtoCodec.HEADER_LENGTH + 2 + body.length)
                .order(ByteOrder.LITTLE_ENDIAN);
        reply.putInt(reply.capacity()).putInt(0x1504).putShort(ProtoCodec.RES_CODE_OK);
        ProtoCodec.putBytes(reply, body);
        out.write(reply.array());
        out.flush();
        return key;
    }

    @Test
    public void loginTravelsUnderTheExchangedKeyAndTheAnswerComesBack() throws Exception {
        assertTrue(channel.connect());
        Socket peer = server.accept();
        DataInputStream in = new DataInputStream(peer.getInputStream());
        OutputStream out = peer.getOutputStream();

        byte[] sessionKey = new byte[16];
        new SecureRandom().nextBytes(sessionKey);
        answerKeyRequest(in, out, new byte[][] {null, sessionKey});
        assertTrue("the channel must be ready after a valid key reply", connected.await(10, TimeUnit.SECONDS));

        CallRecord login = new CallRecord();
        login.appId = 18;
        login.appKey = "key-\u00e9";
        login.platform = 1;
        login.appName = "caller";
        login.version = 3021;
        login.netType = 2;
        login.sleepMode = 7;
        login.clientType = 5;
        login.networkInfo = "46001";
        login.flags = 0;
        login.deviceInfo = "Pixel/35";
        ByteBuffer plain = ProtoCodec.encode(512279, login);
        byte[] plainBytes = Arrays.copyOf(plain.array(), plain.limit());
        assertTrue(channel.write(plain));

        // The peer reads RC4 under the exchanged key (one keystream per direction).
        Cipher fromClient = Cipher.getInstance("ARCFOUR");
        fromClient.init(Cipher.DECRYPT_MODE, new SecretKeySpec(sessionKey, "ARCFOUR"));
        byte[] wire = new byte[plainBytes.length];
        in.readFully(wire);
        assertTrue("the login must not travel in the clear", !Arrays.equals(plainBytes, wire));
        ByteBuffer got = ByteBuffer.wrap(fromClient.update(wire)).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals(512279, ProtoCodec.readUri(got));
        assertEquals(plainBytes.length, ProtoCodec.readLength(got));
        ProtoCodec.skipHeader(got);
        CallRecord back = new CallRecord();
        back.unmarshall(got);
        assertEquals(login.toString(), back.toString());
        assertEquals(0, got.remaining());

        PrepareLoginRes answer = new PrepareLoginRes();
        answer.resCode = 200;
        ByteBuffer answerPacket = ProtoCodec.encode(512535, answer);
        Cipher toClient = Cipher.getInstance("ARCFOUR");
        toClient.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(sessionKey, "ARCFOUR"));
        out.write(toClient.update(Arrays.copyOf(answerPacket.array(), answerPacket.limit())));
        out.flush();

        ByteBuffer data = received.poll(10, TimeUnit.SECONDS);
        assertNotNull("the answer must reach the listener", data);
        assertEquals(512535, ProtoCodec.readUri(data));
        ProtoCodec.skipHeader(data);
        PrepareLoginRes res = new PrepareLoginRes();
        res.unmarshall(data);
        assertEquals(200, res.resCode);
        peer.close();
    }

    @Test
    public void keyReplyTheClientCannotDecryptFailsTheChannelAndTheNextExchangeStillWorks() throws Exception {
        assertTrue(channel.connect());
        Socket peer = server.accept();
        answerKeyRequest(new DataInputStream(peer.getInputStream()), peer.getOutputStream(),
                new byte[][] {new byte[64], null});

        assertTrue(failed.await(10, TimeUnit.SECONDS));
        assertEquals(1, connected.getCount());
        TcpChannel.ConnState state = ((TcpChannel) channel).getConnState();
        assertEquals(55, state.code);
        // 2: the RSA decryption of the session key failed.
        assertEquals(2, state.detail);
        peer.close();

        // The RSA key pair is shared by every channel of the process: a reconnect must still
        // take a valid key.
        channel = BaseChannel.createChannel(new InetSocketAddress("127.0.0.1", server.getLocalPort()),
                null, link, new TcpKeyExchange());
        assertTrue(channel.connect());
        Socket again = server.accept();
        byte[] sessionKey = new byte[16];
        new SecureRandom().nextBytes(sessionKey);
        answerKeyRequest(new DataInputStream(again.getInputStream()), again.getOutputStream(),
                new byte[][] {null, sessionKey});
        assertTrue(connected.await(10, TimeUnit.SECONDS));
        again.close();
    }
}
