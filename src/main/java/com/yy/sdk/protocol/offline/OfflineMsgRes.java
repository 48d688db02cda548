package com.yy.sdk.protocol.offline;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoCodec;

/**
 * A response packet: the fields its callers read and write, in this order on the wire.
 */
public class OfflineMsgRes implements Marshallable {

    public Map<Integer, OfflineMsgGroup> groups = new HashMap<Integer, OfflineMsgGroup>();

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        ProtoCodec.marshall(out, groups, OfflineMsgGroup.class);
        return out;
    }

    @Override
    public int size() {
        return 0 + ProtoCodec.calcMarshallSize(groups);
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            ProtoCodec.unMarshallMap(in, groups, Integer.class, OfflineMsgGroup.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "OfflineMsgRes{" + "groups=" + groups + "}";
    }
}
