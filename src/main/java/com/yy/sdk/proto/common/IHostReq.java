package com.yy.sdk.proto.common;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoCodec;

/**
 * A request packet: the fields its callers read and write, in this order on the wire.
 */
public class IHostReq implements Marshallable {

    public static final int uri = 793800;

    public int seqId;
    public int appId;
    public String host;
    public int cmUid;

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(seqId);
        out.putInt(appId);
        ProtoCodec.marshall(out, host);
        out.putInt(cmUid);
        return out;
    }

    @Override
    public int size() {
        return 12 + ProtoCodec.calcMarshallSize(host);
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            seqId = in.getInt();
            appId = in.getInt();
            host = ProtoCodec.unMarshallString(in);
            cmUid = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "IHostReq{" + "seqId=" + seqId + ", " + "appId=" + appId + ", " + "host=" + host + ", " + "cmUid=" + (cmUid & 0xFFFFFFFFL) + "}";
    }
}
