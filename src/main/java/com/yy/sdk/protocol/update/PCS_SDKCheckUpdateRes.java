package com.yy.sdk.protocol.update;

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
public class PCS_SDKCheckUpdateRes implements Marshallable {

    public int seqId;
    public int clientVersion;
    public List<SDKUpdateLibInfo> libs = new ArrayList<SDKUpdateLibInfo>();
    public int uid;

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(seqId);
        out.putInt(clientVersion);
        ProtoCodec.marshall(out, libs, SDKUpdateLibInfo.class);
        out.putInt(uid);
        return out;
    }

    @Override
    public int size() {
        return 12 + ProtoCodec.calcMarshallSize(libs);
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            seqId = in.getInt();
            clientVersion = in.getInt();
            ProtoCodec.unMarshall(in, libs, SDKUpdateLibInfo.class);
            uid = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "PCS_SDKCheckUpdateRes{" + "seqId=" + seqId + ", " + "clientVersion=" + clientVersion + ", " + "libs=" + libs + ", " + "uid=" + (uid & 0xFFFFFFFFL) + "}";
    }
}
