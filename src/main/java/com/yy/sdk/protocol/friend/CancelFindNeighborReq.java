package com.yy.sdk.protocol.friend;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoCodec;

/**
 * A request packet: the fields its callers read and write, in this order on the wire.
 */
public class CancelFindNeighborReq implements Marshallable {

    public int appId;
    public String token;
    public int uid;
    public int seqId;

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(appId);
        ProtoCodec.marshall(out, token);
        out.putInt(uid);
        out.putInt(seqId);
        return out;
    }

    @Override
    public int size() {
        return 12 + ProtoCodec.calcMarshallSize(token);
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            appId = in.getInt();
            token = ProtoCodec.unMarshallString(in);
            uid = in.getInt();
            seqId = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "CancelFindNeighborReq{" + "appId=" + appId + ", " + "token=" + token + ", " + "uid=" + (uid & 0xFFFFFFFFL) + ", " + "seqId=" + seqId + "}";
    }
}
