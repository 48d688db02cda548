/*
 * Encodes uid, appId and seqId followed by a list of Long uids, and decodes the same layout,
 * passing the existing uids list to ProtoCodec to fill.
 */
package com.yy.sdk.protocol.userinfo;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoCodec;

public class UidListRequest implements Marshallable {
    public int uid;
    public int appId;
    public int seqId;
    public ArrayList<Long> uids;
    public UidListRequest() {
        // The list must exist before unmarshall(), which fills it rather than replacing it.
        uids = new ArrayList<Long>();
    }

    @Override
    public int size() {
        // 12 bytes for the three ints, plus ProtoCodec's size for the list.
        return 4 * 3 + ProtoCodec.calcCollectionSize(uids);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(uid);
        out.putInt(appId);
        out.putInt(seqId);
        ProtoCodec.marshallCollection(out, uids, Long.class);
        return out;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            uid = in.getInt();
            appId = in.getInt();
            seqId = in.getInt();
            // Long.class here matches the element type marshall() writes, so each entry is read
            // with the same width it was written with.
            ProtoCodec.unmarshallCollection(in, uids, Long.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
