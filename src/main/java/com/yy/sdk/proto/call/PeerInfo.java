package com.yy.sdk.proto.call;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoCodec;

/**
 * A protocol packet: the fields its callers read and write, in this order on the wire.
 */
public class PeerInfo implements Marshallable {

    public int msgId;
    public int fromUid;
    public String content;

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(msgId);
        out.putInt(fromUid);
        ProtoCodec.marshall(out, content);
        return out;
    }

    @Override
    public int size() {
        return 8 + ProtoCodec.calcMarshallSize(content);
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            msgId = in.getInt();
            fromUid = in.getInt();
            content = ProtoCodec.unMarshallString(in);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "PeerInfo{" + "msgId=" + msgId + ", " + "fromUid=" + (fromUid & 0xFFFFFFFFL) + ", " + "content=" + content + "}";
    }
}
