package sg.bigo.sdk.network.keyexchange.proto;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoCodec;

/**
 * A UDP L2 datagram (uri 0x10217): uid, inner uri and the encrypted UdpRouterCommon.
 */
public class EncryptUdpRouterCommon implements Marshallable {

    public int uid;
    public int uri;
    public byte[] data;

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(uid);
        out.putInt(uri);
        ProtoCodec.marshall(out, data);
        return out;
    }

    @Override
    public int size() {
        return 8 + ProtoCodec.calcMarshallSize(data);
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            uid = in.getInt();
            uri = in.getInt();
            data = ProtoCodec.unMarshallByteArray(in);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "EncryptUdpRouterCommon{" + "uid=" + (uid & 0xFFFFFFFFL) + ", " + "uri=" + uri + ", " + "data.len=" + (data == null ? 0 : data.length) + "}";
    }
}
