package sg.bigo.sdk.network.keyexchange.proto;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoCodec;

/**
 * A UDP L1 datagram (uri 3351): the sender's uid and the encrypted UdpRouter.
 */
public class EncryptUdpRouter implements Marshallable {

    public int uid;
    public byte[] data;

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(uid);
        ProtoCodec.marshall(out, data);
        return out;
    }

    @Override
    public int size() {
        return 4 + ProtoCodec.calcMarshallSize(data);
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            uid = in.getInt();
            data = ProtoCodec.unMarshallByteArray(in);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "EncryptUdpRouter{" + "uid=" + (uid & 0xFFFFFFFFL) + ", " + "data.len=" + (data == null ? 0 : data.length) + "}";
    }
}
