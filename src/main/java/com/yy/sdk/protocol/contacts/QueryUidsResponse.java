package com.yy.sdk.protocol.contacts;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoCodec;

/**
 * A response packet: the fields its callers read and write, in this order on the wire.
 */
public class QueryUidsResponse implements Marshallable {

    public int seqId;
    /** The uid found for each asked phone number. */
    public Map<String, Integer> uidByPhone = new HashMap<String, Integer>();

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(seqId);
        out.putInt(uidByPhone.size());
        for (Map.Entry<String, Integer> e : uidByPhone.entrySet()) {
            ProtoCodec.marshall(out, e.getKey());
            out.putInt(e.getValue());
        }
        return out;
    }

    @Override
    public int size() {
        int size = 8;
        for (String phone : uidByPhone.keySet()) {
            size += ProtoCodec.calcStringSize(phone) + 4;
        }
        return size;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            seqId = in.getInt();
            int count = in.getInt();
            for (int i = 0; i < count; i++) {
                String phone = ProtoCodec.unMarshallString(in);
                uidByPhone.put(phone, in.getInt());
            }
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "QueryUidsResponse{" + "seqId=" + seqId + ", " + "uidByPhone=" + uidByPhone + "}";
    }
}
