package com.yy.sdk.protocol.friend;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoCodec;

/**
 * A request packet: the fields its callers read and write, in this order on the wire.
 */
public class RecommendBuddyAck implements Marshallable {

    public int msgId;
    public int uid;
    public long peerUid;
    public int result;

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(msgId);
        out.putInt(uid);
        out.putLong(peerUid);
        out.putInt(result);
        return out;
    }

    @Override
    public int size() {
        return 20;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            msgId = in.getInt();
            uid = in.getInt();
            peerUid = in.getLong();
            result = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "RecommendBuddyAck{" + "msgId=" + msgId + ", " + "uid=" + (uid & 0xFFFFFFFFL) + ", " + "peerUid=" + peerUid + ", " + "result=" + result + "}";
    }
}
