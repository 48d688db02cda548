package com.yy.sdk.protocol.friend;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoCodec;

/**
 * A response packet: the fields its callers read and write, in this order on the wire.
 */
public class SyncContactsResV4 implements Marshallable {

    public int resCode;
    public short seqId;
    public List<Integer> buddies = new ArrayList<Integer>();

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(resCode);
        out.putShort(seqId);
        ProtoCodec.marshall(out, buddies, Integer.class);
        return out;
    }

    @Override
    public int size() {
        return 6 + ProtoCodec.calcMarshallSize(buddies);
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            resCode = in.getInt();
            seqId = in.getShort();
            ProtoCodec.unMarshall(in, buddies, Integer.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "SyncContactsResV4{" + "resCode=" + resCode + ", " + "seqId=" + seqId + ", " + "buddies=" + buddies + "}";
    }
}
