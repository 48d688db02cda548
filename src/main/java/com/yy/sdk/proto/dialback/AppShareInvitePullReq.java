package com.yy.sdk.proto.dialback;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoCodec;

/**
 * A request packet: the fields its callers read and write, in this order on the wire.
 */
public class AppShareInvitePullReq implements Marshallable {

    public static final int uri = 795336;

    public int seqId;
    public int uid;
    public int bigoUid;
    public int appId;

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(seqId);
        out.putInt(uid);
        out.putInt(bigoUid);
        out.putInt(appId);
        return out;
    }

    @Override
    public int size() {
        return 16;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            seqId = in.getInt();
            uid = in.getInt();
            bigoUid = in.getInt();
            appId = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "AppShareInvitePullReq{" + "seqId=" + seqId + ", " + "uid=" + (uid & 0xFFFFFFFFL) + ", " + "bigoUid=" + (bigoUid & 0xFFFFFFFFL) + ", " + "appId=" + appId + "}";
    }
}
