package com.yy.sdk.protocol.friend;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoCodec;

/**
 * A request packet: the fields its callers read and write, in this order on the wire.
 */
public class UpdateBlacklistReq implements Marshallable {

    public int uid;
    public int appId;
    public int seqId;
    public List<Integer> uids = new ArrayList<Integer>();
    public byte op;

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(uid);
        out.putInt(appId);
        out.putInt(seqId);
        ProtoCodec.marshall(out, uids, Integer.class);
        out.put(op);
        return out;
    }

    @Override
    public int size() {
        return 13 + ProtoCodec.calcMarshallSize(uids);
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            uid = in.getInt();
            appId = in.getInt();
            seqId = in.getInt();
            ProtoCodec.unMarshall(in, uids, Integer.class);
            op = in.get();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "UpdateBlacklistReq{" + "uid=" + (uid & 0xFFFFFFFFL) + ", " + "appId=" + appId + ", " + "seqId=" + seqId + ", " + "uids=" + uids + ", " + "op=" + op + "}";
    }
}
