package com.yy.sdk.protocol.friend;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoCodec;

/**
 * A request packet: the fields its callers read and write, in this order on the wire.
 */
public class FindNeighborReq implements Marshallable {

    public int appId;
    public int uid;
    public String token;
    public int gender;
    public int range;
    public int limit;
    public int seqId;

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(appId);
        out.putInt(uid);
        ProtoCodec.marshall(out, token);
        out.putInt(gender);
        out.putInt(range);
        out.putInt(limit);
        out.putInt(seqId);
        return out;
    }

    @Override
    public int size() {
        return 24 + ProtoCodec.calcMarshallSize(token);
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            appId = in.getInt();
            uid = in.getInt();
            token = ProtoCodec.unMarshallString(in);
            gender = in.getInt();
            range = in.getInt();
            limit = in.getInt();
            seqId = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "FindNeighborReq{" + "appId=" + appId + ", " + "uid=" + (uid & 0xFFFFFFFFL) + ", " + "token=" + token + ", " + "gender=" + gender + ", " + "range=" + range + ", " + "limit=" + limit + ", " + "seqId=" + seqId + "}";
    }
}
