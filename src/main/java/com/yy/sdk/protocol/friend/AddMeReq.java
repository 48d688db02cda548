package com.yy.sdk.protocol.friend;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoCodec;

/**
 * A request packet: the fields its callers read and write, in this order on the wire.
 */
public class AddMeReq implements Marshallable {

    public int fromUid;
    public byte[] nickName;
    public byte[] msg;
    public int group;

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(fromUid);
        ProtoCodec.marshall(out, nickName);
        ProtoCodec.marshall(out, msg);
        out.putInt(group);
        return out;
    }

    @Override
    public int size() {
        return 8 + ProtoCodec.calcMarshallSize(nickName) + ProtoCodec.calcMarshallSize(msg);
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            fromUid = in.getInt();
            nickName = ProtoCodec.unMarshallByteArray(in);
            msg = ProtoCodec.unMarshallByteArray(in);
            group = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "AddMeReq{" + "fromUid=" + (fromUid & 0xFFFFFFFFL) + ", " + "nickName.len=" + (nickName == null ? 0 : nickName.length) + ", " + "msg.len=" + (msg == null ? 0 : msg.length) + ", " + "group=" + group + "}";
    }
}
