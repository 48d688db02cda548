package com.yy.sdk.proto.dialback;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoCodec;

/**
 * A request packet: the fields its callers read and write, in this order on the wire.
 */
public class ActivationCodeReq implements Marshallable {

    public static final int uri = 794312;

    public int seqId;
    public int uid;
    public String code;
    public int bigoUid;
    public int appId;
    public String deviceId;
    public int type;

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(seqId);
        out.putInt(uid);
        ProtoCodec.marshall(out, code);
        out.putInt(bigoUid);
        out.putInt(appId);
        ProtoCodec.marshall(out, deviceId);
        out.putInt(type);
        return out;
    }

    @Override
    public int size() {
        return 20 + ProtoCodec.calcMarshallSize(code) + ProtoCodec.calcMarshallSize(deviceId);
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            seqId = in.getInt();
            uid = in.getInt();
            code = ProtoCodec.unMarshallString(in);
            bigoUid = in.getInt();
            appId = in.getInt();
            deviceId = ProtoCodec.unMarshallString(in);
            type = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "ActivationCodeReq{" + "seqId=" + seqId + ", " + "uid=" + (uid & 0xFFFFFFFFL) + ", " + "code=" + code + ", " + "bigoUid=" + (bigoUid & 0xFFFFFFFFL) + ", " + "appId=" + appId + ", " + "deviceId=" + deviceId + ", " + "type=" + type + "}";
    }
}
