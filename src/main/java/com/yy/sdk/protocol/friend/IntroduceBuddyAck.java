package com.yy.sdk.protocol.friend;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoCodec;

/**
 * A request packet: the fields its callers read and write, in this order on the wire.
 */
public class IntroduceBuddyAck implements Marshallable {

    public byte result;
    public int seqId;
    public int peerUid;
    public int targetUid;

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.put(result);
        out.putInt(seqId);
        out.putInt(peerUid);
        out.putInt(targetUid);
        return out;
    }

    @Override
    public int size() {
        return 13;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            result = in.get();
            seqId = in.getInt();
            peerUid = in.getInt();
            targetUid = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "IntroduceBuddyAck{" + "result=" + result + ", " + "seqId=" + seqId + ", " + "peerUid=" + (peerUid & 0xFFFFFFFFL) + ", " + "targetUid=" + (targetUid & 0xFFFFFFFFL) + "}";
    }
}
