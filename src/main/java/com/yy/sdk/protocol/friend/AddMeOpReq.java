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
public class AddMeOpReq implements Marshallable {

    public int appId;
    public int uid;
    public int peerUid;
    public ENUM_ADD_BUDDY_OP op;
    public int seqId;
    public String msg;
    public int replyType;
    public byte group;

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(appId);
        out.putInt(uid);
        out.putInt(peerUid);
        out.put(op == null ? 0 : op.byteValue());
        out.putInt(seqId);
        ProtoCodec.marshall(out, msg);
        out.putInt(replyType);
        out.put(group);
        return out;
    }

    @Override
    public int size() {
        return 22 + ProtoCodec.calcMarshallSize(msg);
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            appId = in.getInt();
            uid = in.getInt();
            peerUid = in.getInt();
            op = ENUM_ADD_BUDDY_OP.fromByte(in.get());
            seqId = in.getInt();
            msg = ProtoCodec.unMarshallString(in);
            replyType = in.getInt();
            group = in.get();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "AddMeOpReq{" + "appId=" + appId + ", " + "uid=" + (uid & 0xFFFFFFFFL) + ", " + "peerUid=" + (peerUid & 0xFFFFFFFFL) + ", " + "op=" + op + ", " + "seqId=" + seqId + ", " + "msg=" + msg + ", " + "replyType=" + replyType + ", " + "group=" + group + "}";
    }
}
