package com.yy.sdk.protocol.friend;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoCodec;

/**
 * A request packet: the fields its callers read and write, in this order on the wire.
 */
public class DelBuddyReq implements Marshallable {

    public int uid;
    public int appId;
    public int seqId;
    public int peerUid;
    public byte flag;

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(uid);
        out.putInt(appId);
        out.putInt(seqId);
        out.putInt(peerUid);
        out.put(flag);
        return out;
    }

    @Override
    public int size() {
        return 17;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            uid = in.getInt();
            appId = in.getInt();
            seqId = in.getInt();
            peerUid = in.getInt();
            flag = in.get();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "DelBuddyReq{" + "uid=" + (uid & 0xFFFFFFFFL) + ", " + "appId=" + appId + ", " + "seqId=" + seqId + ", " + "peerUid=" + (peerUid & 0xFFFFFFFFL) + ", " + "flag=" + flag + "}";
    }
}
