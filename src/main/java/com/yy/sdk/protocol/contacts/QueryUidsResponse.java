package com.yy.sdk.protocol.contacts;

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
public class QueryUidsResponse implements Marshallable {

    public int seqId;
    public List<Integer> uidByPhone = new ArrayList<Integer>();

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(seqId);
        ProtoCodec.marshall(out, uidByPhone, Integer.class);
        return out;
    }

    @Override
    public int size() {
        return 4 + ProtoCodec.calcMarshallSize(uidByPhone);
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            seqId = in.getInt();
            ProtoCodec.unMarshall(in, uidByPhone, Integer.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "QueryUidsResponse{" + "seqId=" + seqId + ", " + "uidByPhone=" + uidByPhone + "}";
    }
}
