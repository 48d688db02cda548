package com.yy.sdk.protocol.friend;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import com.yy.sdk.protocol.contacts.ENUM_ADD_BUDDY_SERVER_OP;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoCodec;

/**
 * A request packet: the fields its callers read and write, in this order on the wire.
 */
public class AddBuddyReqAckV2 implements Marshallable {

    public int seqId;
    public String nickName;
    public int peerUid;
    public ENUM_ADD_BUDDY_SERVER_OP result;

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(seqId);
        ProtoCodec.marshall(out, nickName);
        out.putInt(peerUid);
        out.put(result == null ? 0 : result.byteValue());
        return out;
    }

    @Override
    public int size() {
        return 9 + ProtoCodec.calcMarshallSize(nickName);
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            seqId = in.getInt();
            nickName = ProtoCodec.unMarshallString(in);
            peerUid = in.getInt();
            result = ENUM_ADD_BUDDY_SERVER_OP.fromByte(in.get());
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "AddBuddyReqAckV2{" + "seqId=" + seqId + ", " + "nickName=" + nickName + ", " + "peerUid=" + (peerUid & 0xFFFFFFFFL) + ", " + "result=" + result + "}";
    }
}
