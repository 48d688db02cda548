package sg.bigo.sdk.network.keyexchange.protocol;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoCodec;

/**
 * Answer to the UDP key request (uri 3095): the result, the server's L1 key (16 bytes, four little-endian ints) and the sequence to start from.
 */
public class PrepareUdpLoginRes implements Marshallable {

    public int resCode;
    public byte[] cookie;
    public int seq;

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(resCode);
        ProtoCodec.marshall(out, cookie);
        out.putInt(seq);
        return out;
    }

    @Override
    public int size() {
        return 8 + ProtoCodec.calcMarshallSize(cookie);
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            resCode = in.getInt();
            cookie = ProtoCodec.unMarshallByteArray(in);
            seq = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "PrepareUdpLoginRes{" + "resCode=" + resCode + ", " + "cookie.len=" + (cookie == null ? 0 : cookie.length) + ", " + "seq=" + seq + "}";
    }
}
