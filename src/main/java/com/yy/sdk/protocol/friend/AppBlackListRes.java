package com.yy.sdk.protocol.friend;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.Vector;

import com.yy.sdk.protocol.contacts.ENUM_ADD_BUDDY_SERVER_OP;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoCodec;

/**
 * A response packet: the fields its callers read and write, in this order on the wire.
 */
public class AppBlackListRes implements Marshallable {

    public ENUM_ADD_BUDDY_SERVER_OP result;
    public Vector<Integer> uids = new Vector<Integer>();
    public byte op;
    public int seqId;

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.put(result == null ? 0 : result.byteValue());
        ProtoCodec.marshall(out, uids, Integer.class);
        out.put(op);
        out.putInt(seqId);
        return out;
    }

    @Override
    public int size() {
        return 6 + ProtoCodec.calcMarshallSize(uids);
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            result = ENUM_ADD_BUDDY_SERVER_OP.fromByte(in.get());
            ProtoCodec.unMarshall(in, uids, Integer.class);
            op = in.get();
            seqId = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "AppBlackListRes{" + "result=" + result + ", " + "uids=" + uids + ", " + "op=" + op + ", " + "seqId=" + seqId + "}";
    }
}
