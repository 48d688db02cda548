package com.yy.sdk.protocol.publicaccount;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoCodec;

/**
 * A response packet: the fields its callers read and write, in this order on the wire.
 */
public class SyncPublicAccountMsgRes implements Marshallable {

    public List<PublicAccountMsgData> msgDataMap = new ArrayList<PublicAccountMsgData>();

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        ProtoCodec.marshall(out, msgDataMap, PublicAccountMsgData.class);
        return out;
    }

    @Override
    public int size() {
        return 0 + ProtoCodec.calcMarshallSize(msgDataMap);
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            ProtoCodec.unMarshall(in, msgDataMap, PublicAccountMsgData.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "SyncPublicAccountMsgRes{" + "msgDataMap=" + msgDataMap + "}";
    }
}
