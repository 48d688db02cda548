package com.yy.sdk.protocol.friend;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoCodec;

/**
 * A response packet: the fields its callers read and write, in this order on the wire.
 */
public class AppCallBlockListOpRes implements Marshallable {

    public long type;
    public int resCode;
    public int seqId;

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putLong(type);
        out.putInt(resCode);
        out.putInt(seqId);
        return out;
    }

    @Override
    public int size() {
        return 16;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            type = in.getLong();
            resCode = in.getInt();
            seqId = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "AppCallBlockListOpRes{" + "type=" + type + ", " + "resCode=" + resCode + ", " + "seqId=" + seqId + "}";
    }
}
