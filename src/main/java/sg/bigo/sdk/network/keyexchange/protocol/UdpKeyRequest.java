package sg.bigo.sdk.network.keyexchange.protocol;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoCodec;

/**
 * Hands the UDP L1 key (16 random bytes) to the server over TCP (uri 2839).
 */
public class UdpKeyRequest implements Marshallable {

    public byte[] key;

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        ProtoCodec.marshall(out, key);
        return out;
    }

    @Override
    public int size() {
        return 0 + ProtoCodec.calcMarshallSize(key);
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            key = ProtoCodec.unMarshallByteArray(in);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "UdpKeyRequest{" + "key.len=" + (key == null ? 0 : key.length) + "}";
    }
}
