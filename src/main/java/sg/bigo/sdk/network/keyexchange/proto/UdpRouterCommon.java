package sg.bigo.sdk.network.keyexchange.proto;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoCodec;

/**
 * The inner packet of a UDP L2 datagram before encryption: key version, uri, packet sequence and body.
 */
public class UdpRouterCommon implements Marshallable {

    public int keyVersion;
    public int uri;
    public int packetSeq;
    public byte[] payload;

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(keyVersion);
        out.putInt(uri);
        out.putInt(packetSeq);
        ProtoCodec.marshall(out, payload);
        return out;
    }

    @Override
    public int size() {
        return 12 + ProtoCodec.calcMarshallSize(payload);
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            keyVersion = in.getInt();
            uri = in.getInt();
            packetSeq = in.getInt();
            payload = ProtoCodec.unMarshallByteArray(in);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "UdpRouterCommon{" + "keyVersion=" + keyVersion + ", " + "uri=" + uri + ", " + "packetSeq=" + packetSeq + ", " + "payload.len=" + (payload == null ? 0 : payload.length) + "}";
    }
}
