package com.yy.sdk.proto.common;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoCodec;

/**
 * A protocol packet: the fields its callers read and write, in this order on the wire.
 */
public class WrappedPacket implements Marshallable {

    public int innerUri;
    public byte[] payload;

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(innerUri);
        ProtoCodec.marshall(out, payload);
        return out;
    }

    @Override
    public int size() {
        return 4 + ProtoCodec.calcMarshallSize(payload);
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            innerUri = in.getInt();
            payload = ProtoCodec.unMarshallByteArray(in);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "WrappedPacket{" + "innerUri=" + innerUri + ", " + "payload.len=" + (payload == null ? 0 : payload.length) + "}";
    }
}
