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
public class AddBuddyRes implements Marshallable {

    public int appId;
    public int uid;
    public int fromUid;
    public String remark;
    public ENUM_ADD_BUDDY_OP op;
    public String msg;

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(appId);
        out.putInt(uid);
        out.putInt(fromUid);
        ProtoCodec.marshall(out, remark);
        out.put(op == null ? 0 : op.byteValue());
        ProtoCodec.marshall(out, msg);
        return out;
    }

    @Override
    public int size() {
        return 13 + ProtoCodec.calcMarshallSize(remark) + ProtoCodec.calcMarshallSize(msg);
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            appId = in.getInt();
            uid = in.getInt();
            fromUid = in.getInt();
            remark = ProtoCodec.unMarshallString(in);
            op = ENUM_ADD_BUDDY_OP.fromByte(in.get());
            msg = ProtoCodec.unMarshallString(in);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "AddBuddyRes{" + "appId=" + appId + ", " + "uid=" + (uid & 0xFFFFFFFFL) + ", " + "fromUid=" + (fromUid & 0xFFFFFFFFL) + ", " + "remark=" + remark + ", " + "op=" + op + ", " + "msg=" + msg + "}";
    }
}
