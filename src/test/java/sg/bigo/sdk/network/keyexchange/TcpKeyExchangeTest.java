package sg.bigo.sdk.network.keyexchange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import java.math.BigInteger;
import java.nio.ByteBuffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import sg.bigo.sdk.network.keyexchange.proto.UdpL2ExchangeKeyRes;
import sg.bigo.svcapi.proto.ProtoCodec;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TcpKeyExchangeTest {

    @Test
    public void answerWithAnUnknownUriIsRefused() {
        UdpL2ExchangeKeyRes other = new UdpL2ExchangeKeyRes();
        other.payload = new byte[] {1, 2, 3};
        ByteBuffer answer = ProtoCodec.encode(0x1505, other);

        TcpKeyExchange exchange = new TcpKeyExchange();

        assertFalse(exchange.handleResponse(answer));
        assertEquals(4, exchange.getStatus());
    }

    @Test
    public void answerWithTheKeyUriButABadBodyIsRefused() {
        // Uri 0x1504 with a key length that runs past the end of the packet.
        ByteBuffer answer = ByteBuffer.allocate(12).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        answer.putInt(12).putInt(0x1504).putShort((short) 200).putShort((short) 300);
        answer.flip();

        TcpKeyExchange exchange = new TcpKeyExchange();

        assertFalse(exchange.handleResponse(answer));
        assertEquals(1, exchange.getStatus());
    }

    @Test
    public void requestOffersA2048BitKey() throws Exception {
        ByteBuffer request = new TcpKeyExchange().createRequest();
        ProtoCodec.skipHeader(request);
        assertEquals(2048, new BigInteger(ProtoCodec.unMarshallByteArray(request)).bitLength());
    }
}
