package com.yy.sdk.protocol.friend;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoCodec;

/**
 * A request packet: the fields its callers read and write, in this order on the wire.
 */
public class AddMeAck implements Marshallable {

    public int appId;
    public int fromUid;
    public String nickName;
    public String msg;
    public int group;

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(appId);
        out.putInt(fromUid);
        ProtoCodec.marshall(out, nickName);
        ProtoCodec.marshall(out, msg);
        out.putInt(group);
        return out;
    }

    @Override
    public int size() {
        return 12 + ProtoCodec.calcMarshallSize(nickName) + ProtoCodec.calcMarshallSize(msg);
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            appId = in.getInt();
            fromUid = in.getInt();
            nickName = ProtoCodec.unMarshallString(in);
            msg = ProtoCodec.unMarshallString(in);
            group = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "AddMeAck{" + "appId=" + appId + ", " + "fromUid=" + (fromUid & 0xFFFFFFFFL) + ", " + "nickName=" + nickName + ", " + "msg=" + msg + ", " + "group=" + group + "}";
    }
}
