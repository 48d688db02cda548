package com.yy.sdk.protocol.friend;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import com.yy.sdk.protocol.contacts.ENUM_ADD_BUDDY_OP;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoCodec;

/**
 * A request packet: the fields its callers read and write, in this order on the wire.
 */
public class AddBuddyResAck implements Marshallable {

    public int appId;
    public int uid;
    public int seqId;
    public int fromUid;
    public String remark;
    public ENUM_ADD_BUDDY_OP op;

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(appId);
        out.putInt(uid);
        out.putInt(seqId);
        out.putInt(fromUid);
        ProtoCodec.marshall(out, remark);
        out.put(op == null ? 0 : op.byteValue());
        return out;
    }

    @Override
    public int size() {
        return 17 + ProtoCodec.calcMarshallSize(remark);
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            appId = in.getInt();
            uid = in.getInt();
            seqId = in.getInt();
            fromUid = in.getInt();
            remark = ProtoCodec.unMarshallString(in);
            op = ENUM_ADD_BUDDY_OP.fromByte(in.get());
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "AddBuddyResAck{" + "appId=" + appId + ", " + "uid=" + (uid & 0xFFFFFFFFL) + ", " + "seqId=" + seqId + ", " + "fromUid=" + (fromUid & 0xFFFFFFFFL) + ", " + "remark=" + remark + ", " + "op=" + op + "}";
    }
}
