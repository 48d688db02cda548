package sg.bigo.sdk.network.keyexchange.proto;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoCodec;

/**
 * The UDP L2 key answer (uri 0x10117): the session key encrypted with our RSA key, and its version.
 */
public class UdpL2ExchangeKeyRes implements Marshallable {

    public byte[] payload;
    public int keyVersion;

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        ProtoCodec.marshall(out, payload);
        out.putInt(keyVersion);
        return out;
    }

    @Override
    public int size() {
        return 4 + ProtoCodec.calcMarshallSize(payload);
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            payload = ProtoCodec.unMarshallByteArray(in);
            keyVersion = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "UdpL2ExchangeKeyRes{" + "payload.len=" + (payload == null ? 0 : payload.length) + ", " + "keyVersion=" + keyVersion + "}";
    }
}
