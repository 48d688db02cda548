package sg.bigo.sdk.network.keyexchange.proto;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoCodec;

/**
 * The inner packet of a UDP L1 datagram before encryption: sequence, uri and body.
 */
public class UdpRouter implements Marshallable {

    public int seq;
    public int uri;
    public byte[] payload;

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(seq);
        out.putInt(uri);
        ProtoCodec.marshall(out, payload);
        return out;
    }

    @Override
    public int size() {
        return 8 + ProtoCodec.calcMarshallSize(payload);
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            seq = in.getInt();
            uri = in.getInt();
            payload = ProtoCodec.unMarshallByteArray(in);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "UdpRouter{" + "seq=" + seq + ", " + "uri=" + uri + ", " + "payload.len=" + (payload == null ? 0 : payload.length) + "}";
    }
}
