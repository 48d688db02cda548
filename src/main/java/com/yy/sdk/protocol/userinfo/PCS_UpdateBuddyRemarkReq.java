package com.yy.sdk.protocol.userinfo;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoCodec;

/**
 * A request packet: the fields its callers read and write, in this order on the wire.
 */
public class PCS_UpdateBuddyRemarkReq implements Marshallable {

    public int appId;
    public int uid;
    public long seqNo;
    public String nickName;

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(appId);
        out.putInt(uid);
        out.putLong(seqNo);
        ProtoCodec.marshall(out, nickName);
        return out;
    }

    @Override
    public int size() {
        return 16 + ProtoCodec.calcMarshallSize(nickName);
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            appId = in.getInt();
            uid = in.getInt();
            seqNo = in.getLong();
            nickName = ProtoCodec.unMarshallString(in);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "PCS_UpdateBuddyRemarkReq{" + "appId=" + appId + ", " + "uid=" + (uid & 0xFFFFFFFFL) + ", " + "seqNo=" + seqNo + ", " + "nickName=" + nickName + "}";
    }
}
