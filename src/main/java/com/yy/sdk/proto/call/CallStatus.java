package com.yy.sdk.proto.call;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoCodec;

/**
 * A protocol packet: the fields its callers read and write, in this order on the wire.
 */
public class CallStatus implements Marshallable {

    public int msgId;

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(msgId);
        return out;
    }

    @Override
    public int size() {
        return 4;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            msgId = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "CallStatus{" + "msgId=" + msgId + "}";
    }
}
