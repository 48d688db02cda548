package com.yy.sdk.protocol.friend;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import com.yy.sdk.protocol.contacts.ENUM_ADD_BUDDY_SERVER_OP;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoCodec;

/**
 * A response packet: the fields its callers read and write, in this order on the wire.
 */
public class DelBuddyRes implements Marshallable {

    public int peerUid;
    public ENUM_ADD_BUDDY_SERVER_OP result;
    public int seqId;

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(peerUid);
        out.put(result == null ? 0 : result.byteValue());
        out.putInt(seqId);
        return out;
    }

    @Override
    public int size() {
        return 9;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            peerUid = in.getInt();
            result = ENUM_ADD_BUDDY_SERVER_OP.fromByte(in.get());
            seqId = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "DelBuddyRes{" + "peerUid=" + (peerUid & 0xFFFFFFFFL) + ", " + "result=" + result + ", " + "seqId=" + seqId + "}";
    }
}
