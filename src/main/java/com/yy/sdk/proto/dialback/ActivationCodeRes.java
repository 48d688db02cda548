package com.yy.sdk.proto.dialback;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoCodec;

/**
 * A response packet: the fields its callers read and write, in this order on the wire.
 */
public class ActivationCodeRes implements Marshallable {

    public static final int uri = 794568;

    public int seqId;
    public byte fee;
    public int resCode;
    public byte flag;

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(seqId);
        out.put(fee);
        out.putInt(resCode);
        out.put(flag);
        return out;
    }

    @Override
    public int size() {
        return 10;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            seqId = in.getInt();
            fee = in.get();
            resCode = in.getInt();
            flag = in.get();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "ActivationCodeRes{" + "seqId=" + seqId + ", " + "fee=" + fee + ", " + "resCode=" + resCode + ", " + "flag=" + flag + "}";
    }
}
