package com.yy.sdk.protocol.friend;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoCodec;

/**
 * A protocol packet: the fields its callers read and write, in this order on the wire.
 */
public class ContactEntry implements Marshallable {

    public HashMap<String, String> infos = new HashMap<String, String>();
    public int uid;
    public long relation;

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        ProtoCodec.marshall(out, infos, String.class);
        out.putInt(uid);
        out.putLong(relation);
        return out;
    }

    @Override
    public int size() {
        return 12 + ProtoCodec.calcMarshallSize(infos);
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            ProtoCodec.unMarshallMap(in, infos, String.class, String.class);
            uid = in.getInt();
            relation = in.getLong();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "ContactEntry{" + "infos=" + infos + ", " + "uid=" + (uid & 0xFFFFFFFFL) + ", " + "relation=" + relation + "}";
    }
}
