package sg.bigo.sdk.network.keyexchange.protocol;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoCodec;

/**
 * A new login cookie from the server (uri 516119).
 */
public class CookieRes implements Marshallable {

    public short resCode;
    public byte[] cookie;

    public static final short RES_CODE_OK = 200;

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putShort(resCode);
        ProtoCodec.marshall(out, cookie);
        return out;
    }

    @Override
    public int size() {
        return 2 + ProtoCodec.calcMarshallSize(cookie);
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            resCode = in.getShort();
            cookie = ProtoCodec.unMarshallByteArray(in);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "CookieRes{" + "resCode=" + resCode + ", " + "cookie.len=" + (cookie == null ? 0 : cookie.length) + "}";
    }
}
