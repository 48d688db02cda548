package com.yy.sdk.protocol.imchat;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoCodec;

/**
 * A protocol packet: the fields its callers read and write, in this order on the wire.
 */
public class IMChatPush implements Marshallable {

    public int fromUid;
    public int uid;
    public int seq;
    public int prevSeq;
    public byte[] text;
    public int sendTime;

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(fromUid);
        out.putInt(uid);
        out.putInt(seq);
        out.putInt(prevSeq);
        ProtoCodec.marshall(out, text);
        out.putInt(sendTime);
        return out;
    }

    @Override
    public int size() {
        return 20 + ProtoCodec.calcMarshallSize(text);
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            fromUid = in.getInt();
            uid = in.getInt();
            seq = in.getInt();
            prevSeq = in.getInt();
            text = ProtoCodec.unMarshallByteArray(in);
            sendTime = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "IMChatPush{" + "fromUid=" + (fromUid & 0xFFFFFFFFL) + ", " + "uid=" + (uid & 0xFFFFFFFFL) + ", " + "seq=" + seq + ", " + "prevSeq=" + prevSeq + ", " + "text.len=" + (text == null ? 0 : text.length) + ", " + "sendTime=" + sendTime + "}";
    }
}
