package com.yy.sdk.proto.dialback;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoCodec;

/**
 * A request packet: the fields its callers read and write, in this order on the wire.
 */
public class AppShareGiftFeeReq implements Marshallable {

    public static final int uri = 794824;

    public int seqId;
    public int uid;
    public int bigoUid;
    public int appId;
    public String shareId;

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(seqId);
        out.putInt(uid);
        out.putInt(bigoUid);
        out.putInt(appId);
        ProtoCodec.marshall(out, shareId);
        return out;
    }

    @Override
    public int size() {
        return 16 + ProtoCodec.calcMarshallSize(shareId);
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            seqId = in.getInt();
            uid = in.getInt();
            bigoUid = in.getInt();
            appId = in.getInt();
            shareId = ProtoCodec.unMarshallString(in);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "AppShareGiftFeeReq{" + "seqId=" + seqId + ", " + "uid=" + (uid & 0xFFFFFFFFL) + ", " + "bigoUid=" + (bigoUid & 0xFFFFFFFFL) + ", " + "appId=" + appId + ", " + "shareId=" + shareId + "}";
    }
}
