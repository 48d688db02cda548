package com.yy.sdk.protocol.userinfo;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoCodec;

/**
 * A request packet: the fields its callers read and write, in this order on the wire.
 */
public class PCS_ImpeachReq implements Marshallable {

    public int seqId;
    public int myUid;
    public int type;
    public int reason;
    public String remarks;
    public int tail;
    public List<ResultCodeMessage> extraMsg = new ArrayList<ResultCodeMessage>();

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(seqId);
        out.putInt(myUid);
        out.putInt(type);
        out.putInt(reason);
        ProtoCodec.marshall(out, remarks);
        out.putInt(tail);
        ProtoCodec.marshall(out, extraMsg, ResultCodeMessage.class);
        return out;
    }

    @Override
    public int size() {
        return 20 + ProtoCodec.calcMarshallSize(remarks) + ProtoCodec.calcMarshallSize(extraMsg);
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            seqId = in.getInt();
            myUid = in.getInt();
            type = in.getInt();
            reason = in.getInt();
            remarks = ProtoCodec.unMarshallString(in);
            tail = in.getInt();
            ProtoCodec.unMarshall(in, extraMsg, ResultCodeMessage.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "PCS_ImpeachReq{" + "seqId=" + seqId + ", " + "myUid=" + (myUid & 0xFFFFFFFFL) + ", " + "type=" + type + ", " + "reason=" + reason + ", " + "remarks=" + remarks + ", " + "tail=" + tail + ", " + "extraMsg=" + extraMsg + "}";
    }
}
