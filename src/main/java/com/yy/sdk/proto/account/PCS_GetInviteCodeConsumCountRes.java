package com.yy.sdk.proto.account;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoCodec;

/**
 * A response packet: the fields its callers read and write, in this order on the wire.
 */
public class PCS_GetInviteCodeConsumCountRes implements Marshallable {

    public String inviteCode;
    public int remain;
    public int resCode;
    public int seqId;
    public String telNo;

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        ProtoCodec.marshall(out, inviteCode);
        out.putInt(remain);
        out.putInt(resCode);
        out.putInt(seqId);
        ProtoCodec.marshall(out, telNo);
        return out;
    }

    @Override
    public int size() {
        return 12 + ProtoCodec.calcMarshallSize(inviteCode) + ProtoCodec.calcMarshallSize(telNo);
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            inviteCode = ProtoCodec.unMarshallString(in);
            remain = in.getInt();
            resCode = in.getInt();
            seqId = in.getInt();
            telNo = ProtoCodec.unMarshallString(in);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "PCS_GetInviteCodeConsumCountRes{" + "inviteCode=" + inviteCode + ", " + "remain=" + remain + ", " + "resCode=" + resCode + ", " + "seqId=" + seqId + ", " + "telNo=" + telNo + "}";
    }
}
