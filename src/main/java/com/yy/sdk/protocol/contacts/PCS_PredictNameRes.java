package com.yy.sdk.protocol.contacts;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoCodec;

/**
 * A response packet: the fields its callers read and write, in this order on the wire.
 */
public class PCS_PredictNameRes implements Marshallable {

    public int resCode;
    public String name;
    public int seqId;

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(resCode);
        ProtoCodec.marshall(out, name);
        out.putInt(seqId);
        return out;
    }

    @Override
    public int size() {
        return 8 + ProtoCodec.calcMarshallSize(name);
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            resCode = in.getInt();
            name = ProtoCodec.unMarshallString(in);
            seqId = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "PCS_PredictNameRes{" + "resCode=" + resCode + ", " + "name=" + name + ", " + "seqId=" + seqId + "}";
    }
}
