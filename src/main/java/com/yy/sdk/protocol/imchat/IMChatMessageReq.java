package com.yy.sdk.protocol.imchat;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoCodec;

/**
 * A request packet: the fields its callers read and write, in this order on the wire.
 */
public class IMChatMessageReq implements Marshallable {

    public int appId;
    public int seqId;
    public int msgSeq;
    public int uid;
    public int msgType;
    public short flag;
    public long timestamp;

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(appId);
        out.putInt(seqId);
        out.putInt(msgSeq);
        out.putInt(uid);
        out.putInt(msgType);
        out.putShort(flag);
        out.putLong(timestamp);
        return out;
    }

    @Override
    public int size() {
        return 30;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            appId = in.getInt();
            seqId = in.getInt();
            msgSeq = in.getInt();
            uid = in.getInt();
            msgType = in.getInt();
            flag = in.getShort();
            timestamp = in.getLong();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "IMChatMessageReq{" + "appId=" + appId + ", " + "seqId=" + seqId + ", " + "msgSeq=" + msgSeq + ", " + "uid=" + (uid & 0xFFFFFFFFL) + ", " + "msgType=" + msgType + ", " + "flag=" + flag + ", " + "timestamp=" + timestamp + "}";
    }
}
