package com.yy.sdk.protocol.imchat;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoCodec;

/**
 * A request packet: the fields its callers read and write, in this order on the wire.
 */
public class IMChatPushAck implements Marshallable {

    public int uid;
    public int seq;
    public int appId;
    public byte flag;

    public void setFlag(byte flag) {
        this.flag = flag;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(uid);
        out.putInt(seq);
        out.putInt(appId);
        out.put(flag);
        return out;
    }

    @Override
    public int size() {
        return 13;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            uid = in.getInt();
            seq = in.getInt();
            appId = in.getInt();
            flag = in.get();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "IMChatPushAck{" + "uid=" + (uid & 0xFFFFFFFFL) + ", " + "seq=" + seq + ", " + "appId=" + appId + ", " + "flag=" + flag + "}";
    }
}
