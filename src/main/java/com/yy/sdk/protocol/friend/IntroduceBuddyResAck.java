package com.yy.sdk.protocol.friend;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoCodec;

/**
 * A request packet: the fields its callers read and write, in this order on the wire.
 */
public class IntroduceBuddyResAck implements Marshallable {

    public int result;
    public int seqId;
    public int peerUid;

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(result);
        out.putInt(seqId);
        out.putInt(peerUid);
        return out;
    }

    @Override
    public int size() {
        return 12;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            result = in.getInt();
            seqId = in.getInt();
            peerUid = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "IntroduceBuddyResAck{" + "result=" + result + ", " + "seqId=" + seqId + ", " + "peerUid=" + (peerUid & 0xFFFFFFFFL) + "}";
    }
}
