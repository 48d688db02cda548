package com.yy.sdk.protocol.publicaccount;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoCodec;

/**
 * A request packet: the fields its callers read and write, in this order on the wire.
 */
public class SyncPublicAccountMsgReq implements Marshallable {

    public int appId;
    public int uid;
    public int seqId;
    public Map<Integer, Integer> maxMsgIds = new HashMap<Integer, Integer>();

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(appId);
        out.putInt(uid);
        out.putInt(seqId);
        ProtoCodec.marshall(out, maxMsgIds, Integer.class);
        return out;
    }

    @Override
    public int size() {
        return 12 + ProtoCodec.calcMarshallSize(maxMsgIds);
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            appId = in.getInt();
            uid = in.getInt();
            seqId = in.getInt();
            ProtoCodec.unMarshallMap(in, maxMsgIds, Integer.class, Integer.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "SyncPublicAccountMsgReq{" + "appId=" + appId + ", " + "uid=" + (uid & 0xFFFFFFFFL) + ", " + "seqId=" + seqId + ", " + "maxMsgIds=" + maxMsgIds + "}";
    }
}
