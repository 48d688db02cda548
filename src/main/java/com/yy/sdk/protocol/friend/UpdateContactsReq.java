package com.yy.sdk.protocol.friend;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoCodec;

/**
 * A request packet: the fields its callers read and write, in this order on the wire.
 */
public class UpdateContactsReq implements Marshallable {

    public int appId;
    public long version;
    public int uid;
    public int seqId;
    public List<Long> deletes = new ArrayList<Long>();
    public Map<Integer, Integer> adds = new HashMap<Integer, Integer>();

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(appId);
        out.putLong(version);
        out.putInt(uid);
        out.putInt(seqId);
        ProtoCodec.marshall(out, deletes, Long.class);
        ProtoCodec.marshall(out, adds, Integer.class);
        return out;
    }

    @Override
    public int size() {
        return 20 + ProtoCodec.calcMarshallSize(deletes) + ProtoCodec.calcMarshallSize(adds);
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            appId = in.getInt();
            version = in.getLong();
            uid = in.getInt();
            seqId = in.getInt();
            ProtoCodec.unMarshall(in, deletes, Long.class);
            ProtoCodec.unMarshallMap(in, adds, Integer.class, Integer.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "UpdateContactsReq{" + "appId=" + appId + ", " + "version=" + version + ", " + "uid=" + (uid & 0xFFFFFFFFL) + ", " + "seqId=" + seqId + ", " + "deletes=" + deletes + ", " + "adds=" + adds + "}";
    }
}
