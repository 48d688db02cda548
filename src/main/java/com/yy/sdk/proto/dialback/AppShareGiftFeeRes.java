package com.yy.sdk.proto.dialback;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoCodec;

/**
 * A response packet: the fields its callers read and write, in this order on the wire.
 */
public class AppShareGiftFeeRes implements Marshallable {

    public static final int uri = 795080;

    public int seqId;
    public int resCode;
    public int fee;
    public String errmsg;
    public byte flag;

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(seqId);
        out.putInt(resCode);
        out.putInt(fee);
        ProtoCodec.marshall(out, errmsg);
        out.put(flag);
        return out;
    }

    @Override
    public int size() {
        return 13 + ProtoCodec.calcMarshallSize(errmsg);
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            seqId = in.getInt();
            resCode = in.getInt();
            fee = in.getInt();
            errmsg = ProtoCodec.unMarshallString(in);
            flag = in.get();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "AppShareGiftFeeRes{" + "seqId=" + seqId + ", " + "resCode=" + resCode + ", " + "fee=" + fee + ", " + "errmsg=" + errmsg + ", " + "flag=" + flag + "}";
    }
}
