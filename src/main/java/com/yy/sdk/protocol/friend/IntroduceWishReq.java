package com.yy.sdk.protocol.friend;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoCodec;

/**
 * A request packet: the fields its callers read and write, in this order on the wire.
 */
public class IntroduceWishReq implements Marshallable {

    public int fromUid;
    public int targetUid;
    public int peerUid;
    public int seqId;

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(fromUid);
        out.putInt(targetUid);
        out.putInt(peerUid);
        out.putInt(seqId);
        return out;
    }

    @Override
    public int size() {
        return 16;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            fromUid = in.getInt();
            targetUid = in.getInt();
            peerUid = in.getInt();
            seqId = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "IntroduceWishReq{" + "fromUid=" + (fromUid & 0xFFFFFFFFL) + ", " + "targetUid=" + (targetUid & 0xFFFFFFFFL) + ", " + "peerUid=" + (peerUid & 0xFFFFFFFFL) + ", " + "seqId=" + seqId + "}";
    }
}
