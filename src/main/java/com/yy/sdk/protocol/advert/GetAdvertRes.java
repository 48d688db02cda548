package com.yy.sdk.protocol.advert;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoCodec;

/**
 * The server's answer to GetAdvertReq: the fields its callers read and write, in this order on
 * the wire.
 */
public class GetAdvertRes implements Marshallable {

    public static final int uri = 589341;

    public int seqId;
    public int resCode;
    public List<AdvertInfo> adverts = new ArrayList<AdvertInfo>();

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(seqId);
        out.putInt(resCode);
        return ProtoCodec.marshall(out, adverts, AdvertInfo.class);
    }

    @Override
    public int size() {
        return 8 + ProtoCodec.calcMarshallSize(adverts);
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            seqId = in.getInt();
            resCode = in.getInt();
            ProtoCodec.unMarshall(in, adverts, AdvertInfo.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "GetAdvertRes{" + "seqId=" + seqId + ", " + "resCode=" + resCode + ", " + "adverts=" + adverts + "}";
    }
}
