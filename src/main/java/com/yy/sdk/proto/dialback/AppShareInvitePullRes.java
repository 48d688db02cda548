package com.yy.sdk.proto.dialback;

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
public class AppShareInvitePullRes implements Marshallable {

    public static final int uri = 795592;

    public int seqId;
    public List<Integer> invitedList = new ArrayList<Integer>();
    public List<Integer> sharedList = new ArrayList<Integer>();

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(seqId);
        ProtoCodec.marshall(out, invitedList, Integer.class);
        ProtoCodec.marshall(out, sharedList, Integer.class);
        return out;
    }

    @Override
    public int size() {
        return 4 + ProtoCodec.calcMarshallSize(invitedList) + ProtoCodec.calcMarshallSize(sharedList);
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            seqId = in.getInt();
            ProtoCodec.unMarshall(in, invitedList, Integer.class);
            ProtoCodec.unMarshall(in, sharedList, Integer.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "AppShareInvitePullRes{" + "seqId=" + seqId + ", " + "invitedList=" + invitedList + ", " + "sharedList=" + sharedList + "}";
    }
}
