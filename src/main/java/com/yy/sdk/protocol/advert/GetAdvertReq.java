package com.yy.sdk.protocol.advert;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;

/**
 * A request packet for the adverts of this account: the fields its callers read and write, in
 * this order on the wire.
 */
public class GetAdvertReq implements Marshallable {

    public static final int uri = 589085;

    public int uid;
    public int appId;
    public int seqId;

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(uid);
        out.putInt(appId);
        out.putInt(seqId);
        return out;
    }

    @Override
    public int size() {
        return 12;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            uid = in.getInt();
            appId = in.getInt();
            seqId = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "GetAdvertReq{" + "uid=" + (uid & 0xFFFFFFFFL) + ", " + "appId=" + appId + ", " + "seqId=" + seqId + "}";
    }
}
