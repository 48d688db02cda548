package com.yy.sdk.proto.forward;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoCodec;

/**
 * A protocol packet: the fields its callers read and write, in this order on the wire.
 */
public class ForwardHeader implements Marshallable {

    public int appId;
    public int fromUid;
    public int toUid;
    public int seqId;
    public byte srcType;
    public byte dstType;

    /** The kind of endpoint that sends (1 is a user). */
    public void setSrcType(int type) {
        this.srcType = (byte) type;
    }

    /** The kind of endpoint that receives (1 is a user). */
    public void setDstType(int type) {
        this.dstType = (byte) type;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(appId);
        out.putInt(fromUid);
        out.putInt(toUid);
        out.putInt(seqId);
        out.put(srcType);
        out.put(dstType);
        return out;
    }

    @Override
    public int size() {
        return 18;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            appId = in.getInt();
            fromUid = in.getInt();
            toUid = in.getInt();
            seqId = in.getInt();
            srcType = in.get();
            dstType = in.get();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "ForwardHeader{" + "appId=" + appId + ", " + "fromUid=" + (fromUid & 0xFFFFFFFFL) + ", " + "toUid=" + (toUid & 0xFFFFFFFFL) + ", " + "seqId=" + seqId + ", " + "srcType=" + srcType + ", " + "dstType=" + dstType + "}";
    }
}
