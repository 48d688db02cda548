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
public class SyncContactsReq implements Marshallable {

    public int appId;
    public int uid;
    public int seqId;
    public long version;
    public Map<Integer, Integer> contacts = new HashMap<Integer, Integer>();
    public List<String> columns = new ArrayList<String>();

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(appId);
        out.putInt(uid);
        out.putInt(seqId);
        out.putLong(version);
        ProtoCodec.marshall(out, contacts, Integer.class);
        ProtoCodec.marshall(out, columns, String.class);
        return out;
    }

    @Override
    public int size() {
        return 20 + ProtoCodec.calcMarshallSize(contacts) + ProtoCodec.calcMarshallSize(columns);
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            appId = in.getInt();
            uid = in.getInt();
            seqId = in.getInt();
            version = in.getLong();
            ProtoCodec.unMarshallMap(in, contacts, Integer.class, Integer.class);
            ProtoCodec.unMarshall(in, columns, String.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "SyncContactsReq{" + "appId=" + appId + ", " + "uid=" + (uid & 0xFFFFFFFFL) + ", " + "seqId=" + seqId + ", " + "version=" + version + ", " + "contacts=" + contacts + ", " + "columns=" + columns + "}";
    }
}
