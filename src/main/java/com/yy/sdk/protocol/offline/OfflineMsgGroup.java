package com.yy.sdk.protocol.offline;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoCodec;

/**
 * A protocol packet: the fields its callers read and write, in this order on the wire.
 */
public class OfflineMsgGroup implements Marshallable {

    public List<OfflineMessage> msgs = new ArrayList<OfflineMessage>();

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        ProtoCodec.marshall(out, msgs, OfflineMessage.class);
        return out;
    }

    @Override
    public int size() {
        return 0 + ProtoCodec.calcMarshallSize(msgs);
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            ProtoCodec.unMarshall(in, msgs, OfflineMessage.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "OfflineMsgGroup{" + "msgs=" + msgs + "}";
    }
}
