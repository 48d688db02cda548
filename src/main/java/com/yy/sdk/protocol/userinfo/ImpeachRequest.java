/*
 * Builds a request of four ints, a remarks string, a list of ResultCodeMessage items and a
 * trailing int, which marshall() writes in that order. size() adds 4 bytes for each of the five
 * ints to ProtoCodec's sizes for the string and the list. unmarshall() has an empty body and
 * leaves every field as it was.
 */
package com.yy.sdk.protocol.userinfo;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoCodec;

public class ImpeachRequest implements Marshallable {

    public int seqId;
    public int myUid;
    public int type;
    public int reason;
    public String remarks;
    public List<ResultCodeMessage> extraMsg;
    public int tail;

    public ImpeachRequest() {
        // The list exists from construction so size() and toString() can use it; callers add items
        // to it.
        extraMsg = new ArrayList<ResultCodeMessage>();
    }

    @Override
    public int size() {
        return 4 + 4 + 4 + 4 + ProtoCodec.calcStringSize(remarks) + ProtoCodec.calcCollectionSize(extraMsg) + 4;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(seqId);
        out.putInt(myUid);
        out.putInt(type);
        out.putInt(reason);
        ProtoCodec.marshallString(out, remarks);
        // Elements go through ProtoCodec as ResultCodeMessage, after remarks and before tail.
        ProtoCodec.marshallCollection(out, extraMsg, ResultCodeMessage.class);
        out.putInt(tail);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
    }

    @Override
    public String toString() {
        String desc = "PCS_ImpeachReq ";
        desc = desc + "seqId=";
        desc = desc + seqId;
        desc = desc + " myUid=";
        // Masking into a long prints myUid as unsigned; for example, -1 shows as 4294967295.
        desc = desc + (myUid & 0x0ffffffffl);
        desc = desc + " type=";
        desc = desc + type;
        desc = desc + " reason=";
        desc = desc + reason;
        desc = desc + " remarks=";
        desc = desc + remarks;
        desc = desc + " extraMsg=";
        desc = desc + extraMsg.size();

        return desc;
    }
};
