package sg.bigo.sdk.network.keyexchange.proto;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoCodec;

/**
 * The UDP L2 key request (uri 0x10017): uid, our RSA public key and the cookie that proves it.
 */
public class UdpL2ExchangeKeyReq implements Marshallable {

    public int uid;
    public byte[] exponent;
    public byte[] modulus;
    public byte[] cookie;

    public UdpL2ExchangeKeyReq() {
    }

    public UdpL2ExchangeKeyReq(int uid, byte[] exponent, byte[] modulus, byte[] cookie) {
        this.uid = uid;
        this.exponent = exponent;
        this.modulus = modulus;
        this.cookie = cookie;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(uid);
        ProtoCodec.marshall(out, exponent);
        ProtoCodec.marshall(out, modulus);
        ProtoCodec.marshall(out, cookie);
        return out;
    }

    @Override
    public int size() {
        return 4 + ProtoCodec.calcMarshallSize(exponent) + ProtoCodec.calcMarshallSize(modulus) + ProtoCodec.calcMarshallSize(cookie);
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            uid = in.getInt();
            exponent = ProtoCodec.unMarshallByteArray(in);
            modulus = ProtoCodec.unMarshallByteArray(in);
            cookie = ProtoCodec.unMarshallByteArray(in);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "UdpL2ExchangeKeyReq{" + "uid=" + (uid & 0xFFFFFFFFL) + ", " + "exponent.len=" + (exponent == null ? 0 : exponent.length) + ", " + "modulus.len=" + (modulus == null ? 0 : modulus.length) + ", " + "cookie.len=" + (cookie == null ? 0 : cookie.length) + "}";
    }
}
