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
public class AppBlackListRes implements Marshallable {

    public ENUM_ADD_BUDDY_SERVER_OP result;
    public int uids;
    public int op;
    public int seqId;

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.put(result == null ? 0 : result.byteValue());
        out.putInt(uids);
        out.putInt(op);
        out.putInt(seqId);
        return out;
    }

    @Override
    public int size() {
        return 13;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            result = ENUM_ADD_BUDDY_SERVER_OP.fromByte(in.get());
            uids = in.getInt();
            op = in.getInt();
            seqId = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "AppBlackListRes{" + "result=" + result + ", " + "uids=" + (uids & 0xFFFFFFFFL) + ", " + "op=" + op + ", " + "seqId=" + seqId + "}";
    }
}
