package com.yy.sdk.proto.forward;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoCodec;

/**
 * A protocol packet: the fields its callers read and write, in this order on the wire.
 */
public class WrappedPacket implements Marshallable {

    public byte[] payload;
    public int uri;
    public ForwardHeader header = new ForwardHeader();

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        ProtoCodec.marshall(out, payload);
        out.putInt(uri);
        header.marshall(out);
        return out;
    }

    @Override
    public int size() {
        return 4 + ProtoCodec.calcMarshallSize(payload) + header.size();
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            payload = ProtoCodec.unMarshallByteArray(in);
            uri = in.getInt();
            header.unmarshall(in);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "WrappedPacket{" + "payload.len=" + (payload == null ? 0 : payload.length) + ", " + "uri=" + uri + ", " + "header=" + header + "}";
    }
}
