package com.yy.sdk.protocol.imchat;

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
public class GetMissedMessageResult implements Marshallable {

    public int uid;
    public int requestId;
    public List<MessageItem> items = new ArrayList<MessageItem>();

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(uid);
        out.putInt(requestId);
        ProtoCodec.marshall(out, items, MessageItem.class);
        return out;
    }

    @Override
    public int size() {
        return 8 + ProtoCodec.calcMarshallSize(items);
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            uid = in.getInt();
            requestId = in.getInt();
            ProtoCodec.unMarshall(in, items, MessageItem.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "GetMissedMessageResult{" + "uid=" + (uid & 0xFFFFFFFFL) + ", " + "requestId=" + requestId + ", " + "items=" + items + "}";
    }
}
