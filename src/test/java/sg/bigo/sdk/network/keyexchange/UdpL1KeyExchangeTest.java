package sg.bigo.sdk.network.keyexchange;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;

import java.nio.ByteBuffer;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import sg.bigo.svcapi.proto.ProtoCodec;
import sg.bigo.sdk.network.keyexchange.proto.UdpRouter;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UdpL1KeyExchangeTest {

    private static final int[] KEY = {0x01234567, 0x89abcdef, 0xfedcba98, 0x76543210};

    private static ByteBuffer packet(int uri, byte[] body) {
        UdpRouter inner = new UdpRouter();
        inner.payload = body;
        inner.seq = 99;
        inner.uri = 1;
        // The body is a UdpRouter only because it is a handy Marshallable.
        return ProtoCodec.encode(uri, inner);
    }

    @Test
    public void packetEncryptedWithTheSessionKeyDecryptsBackOnThePeer() {
        UdpL1KeyExchange client = new UdpL1KeyExchange(42);
        client.setEncryptKey(KEY);
        client.setSeq(7);
        UdpL1KeyExchange server = new UdpL1KeyExchange(0);
        server.setDecryptKey(KEY);

        ByteBuffer plain = packet(3863, new byte[] {1, 2, 3, 4, 5});
        byte[] plainBody = Arrays.copyOfRange(plain.array(), 10, plain.limit());

        ByteBuffer wire = client.encrypt(plain);
        // The datagram is the encrypted router packet, not the plain one.
        assertEquals(3351, ProtoCodec.readUri(wire));
        assertFalse(Arrays.equals(plain.array(), Arrays.copyOf(wire.array(), plain.limit())));

        ByteBuffer back = server.decrypt(wire);

        assertEquals(3863, ProtoCodec.readUri(back));
        assertEquals(back.limit(), ProtoCodec.readLength(back));
        assertArrayEquals(plainBody, Arrays.copyOfRange(back.array(), 10, back.limit()));
    }

    @Test
    public void wrongKeyDoesNotGiveTheSamePacket() {
        UdpL1KeyExchange client = new UdpL1KeyExchange(42);
        client.setEncryptKey(KEY);
        UdpL1KeyExchange server = new UdpL1KeyExchange(0);
        server.setDecryptKey(new int[] {1, 2, 3, 4});

        ByteBuffer plain = packet(3863, new byte[] {9, 8, 7});
        ByteBuffer back = server.decrypt(client.encrypt(plain));

        // Garbage either fails to parse (null) or carries another uri/body.
        if (back != null) {
            assertNotEquals(Arrays.toString(Arrays.copyOf(plain.array(), plain.limit())),
                    Arrays.toString(Arrays.copyOf(back.array(), back.limit())));
        }
    }
}
