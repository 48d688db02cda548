package com.yy.sdk.proto.account;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoCodec;

/**
 * A request packet: the fields its callers read and write, in this order on the wire.
 */
public class GetInviteCodeRequest implements Marshallable {

    public long telNo;
    public int myUid;
    public int seqId;

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putLong(telNo);
        out.putInt(myUid);
        out.putInt(seqId);
        return out;
    }

    @Override
    public int size() {
        return 16;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            telNo = in.getLong();
            myUid = in.getInt();
            seqId = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "GetInviteCodeRequest{" + "telNo=" + telNo + ", " + "myUid=" + (myUid & 0xFFFFFFFFL) + ", " + "seqId=" + seqId + "}";
    }
}
