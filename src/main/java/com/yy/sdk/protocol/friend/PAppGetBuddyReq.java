package com.yy.sdk.protocol.friend;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoCodec;

/**
 * A request packet: the fields its callers read and write, in this order on the wire.
 */
public class PAppGetBuddyReq implements Marshallable {

    public int myUid;
    public int groupType;
    public int seqId;
    public ArrayList<String> infoColumns = new ArrayList<String>();
    public int startIndex;
    public int count;

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(myUid);
        out.putInt(groupType);
        out.putInt(seqId);
        ProtoCodec.marshall(out, infoColumns, String.class);
        out.putInt(startIndex);
        out.putInt(count);
        return out;
    }

    @Override
    public int size() {
        return 20 + ProtoCodec.calcMarshallSize(infoColumns);
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            myUid = in.getInt();
            groupType = in.getInt();
            seqId = in.getInt();
            ProtoCodec.unMarshall(in, infoColumns, String.class);
            startIndex = in.getInt();
            count = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "PAppGetBuddyReq{" + "myUid=" + (myUid & 0xFFFFFFFFL) + ", " + "groupType=" + groupType + ", " + "seqId=" + seqId + ", " + "infoColumns=" + infoColumns + ", " + "startIndex=" + startIndex + ", " + "count=" + count + "}";
    }
}
