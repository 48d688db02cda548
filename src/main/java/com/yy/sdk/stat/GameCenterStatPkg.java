package com.yy.sdk.stat;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoCodec;

/**
 * One game-center event of this client (type, status, time spent, red-dot count), sent by StatManager.reportGameCenterStat.
 */
public class GameCenterStatPkg implements Marshallable {
    public int appId;
    public int uid;
    public int seqId;
    public short type;
    public short status;
    public int time;
    public int red;
    public String subtype;
    public String deviceInfo;
    public int clientVersion;

    @Override
    public int size() {
        return 0
                + 4
                + 4
                + 4
                + 2
                + 2
                + 4
                + 4
                + ProtoCodec.calcStringSize(subtype)
                + ProtoCodec.calcStringSize(deviceInfo)
                + 4;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(appId);
        out.putInt(uid);
        out.putInt(seqId);
        out.putShort(type);
        out.putShort(status);
        out.putInt(time);
        out.putInt(red);
        ProtoCodec.marshall(out, subtype);
        ProtoCodec.marshall(out, deviceInfo);
        out.putInt(clientVersion);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            appId = in.getInt();
            uid = in.getInt();
            seqId = in.getInt();
            type = in.getShort();
            status = in.getShort();
            time = in.getInt();
            red = in.getInt();
            subtype = ProtoCodec.unMarshallString(in);
            deviceInfo = ProtoCodec.unMarshallString(in);
            clientVersion = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "GameCenterStatPkg{"
                + "appId=" + appId
                + ", uid=" + uid
                + ", seqId=" + seqId
                + ", type=" + type
                + ", status=" + status
                + ", time=" + time
                + ", red=" + red
                + ", subtype=" + subtype
                + ", deviceInfo=" + deviceInfo
                + ", clientVersion=" + clientVersion
                + "}";
    }
}
