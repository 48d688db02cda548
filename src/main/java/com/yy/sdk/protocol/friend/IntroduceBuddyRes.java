package com.yy.sdk.protocol.friend;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import com.yy.sdk.protocol.contacts.ENUM_ADD_BUDDY_OP;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoCodec;

/**
 * A response packet: the fields its callers read and write, in this order on the wire.
 */
public class IntroduceBuddyRes implements Marshallable {

    public int fromUid;
    public int peerUid;
    public int seqId;
    public ENUM_ADD_BUDDY_OP op;

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(fromUid);
        out.putInt(peerUid);
        out.putInt(seqId);
        out.put(op == null ? 0 : op.byteValue());
        return out;
    }

    @Override
    public int size() {
        return 13;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            fromUid = in.getInt();
            peerUid = in.getInt();
            seqId = in.getInt();
            op = ENUM_ADD_BUDDY_OP.fromByte(in.get());
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "IntroduceBuddyRes{" + "fromUid=" + (fromUid & 0xFFFFFFFFL) + ", " + "peerUid=" + (peerUid & 0xFFFFFFFFL) + ", " + "seqId=" + seqId + ", " + "op=" + op + "}";
    }
}
