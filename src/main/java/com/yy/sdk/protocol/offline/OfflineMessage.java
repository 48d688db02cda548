package com.yy.sdk.protocol.offline;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoCodec;

/**
 * A protocol packet: the fields its callers read and write, in this order on the wire.
 */
public class OfflineMessage implements Marshallable {

    public byte[] payload;
    public int uri;
    public int seqId;
    public int uid;
    public int msgType;

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        ProtoCodec.marshall(out, payload);
        out.putInt(uri);
        out.putInt(seqId);
        out.putInt(uid);
        out.putInt(msgType);
        return out;
    }

    @Override
    public int size() {
        return 16 + ProtoCodec.calcMarshallSize(payload);
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            payload = ProtoCodec.unMarshallByteArray(in);
            uri = in.getInt();
            seqId = in.getInt();
            uid = in.getInt();
            msgType = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "OfflineMessage{" + "payload.len=" + (payload == null ? 0 : payload.length) + ", " + "uri=" + uri + ", " + "seqId=" + seqId + ", " + "uid=" + (uid & 0xFFFFFFFFL) + ", " + "msgType=" + msgType + "}";
    }
}
