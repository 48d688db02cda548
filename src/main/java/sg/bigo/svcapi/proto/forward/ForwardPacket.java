package sg.bigo.svcapi.proto.forward;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoCodec;

/** A packet forwarded to another client: the routing header, the inner uri and its body. */
public class ForwardPacket implements Marshallable {

    public ForwardHeader header = new ForwardHeader();
    public int uri;
    public byte[] payload;

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        header.marshall(out);
        out.putInt(uri);
        return ProtoCodec.marshall(out, payload);
    }

    @Override
    public int size() {
        return header.size() + 4 + ProtoCodec.calcMarshallSize(payload);
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            header.unmarshall(in);
            uri = in.getInt();
            payload = ProtoCodec.unMarshallByteArray(in);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "ForwardPacket{header=" + header + ", uri=" + uri + ", payload.len="
                + (payload == null ? 0 : payload.length) + "}";
    }
}
