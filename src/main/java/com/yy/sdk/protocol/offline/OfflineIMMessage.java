package com.yy.sdk.protocol.offline;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoCodec;

/**
 * A protocol packet: the fields its callers read and write, in this order on the wire.
 */
public class OfflineIMMessage implements Marshallable {

    public byte[] data;
    public int seq;
    public int uid;
    public int time;

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        ProtoCodec.marshall(out, data);
        out.putInt(seq);
        out.putInt(uid);
        out.putInt(time);
        return out;
    }

    @Override
    public int size() {
        return 12 + ProtoCodec.calcMarshallSize(data);
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            data = ProtoCodec.unMarshallByteArray(in);
            seq = in.getInt();
            uid = in.getInt();
            time = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "OfflineIMMessage{" + "data.len=" + (data == null ? 0 : data.length) + ", " + "seq=" + seq + ", " + "uid=" + (uid & 0xFFFFFFFFL) + ", " + "time=" + time + "}";
    }
}
