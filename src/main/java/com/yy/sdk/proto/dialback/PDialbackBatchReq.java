/*
 * Encodes a send-only batch request: appId, uid and flag, then a set of phone numbers and the
 * inviteBy and channel strings, with ProtoCodec writing every non-int part. unmarshall throws.
 */
package com.yy.sdk.proto.dialback;

import java.nio.ByteBuffer;
import java.util.HashSet;
import java.util.Set;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoCodec;

public class PDialbackBatchReq implements Marshallable {
    public static int uri = 773832;
    public int appId;
    public int uid;
    public int flag;
    /**
     * The set's iteration order decides the order in which numbers are written, and a duplicate
     * number is sent only once.
     */
    public Set<String> telephones = new HashSet<>();
    public String inviteBy;
    public String channel;

    @Override
    public int size() {
        // This must follow marshall field for field: 12 bytes for the three ints plus ProtoCodec's
        // sizes for the set and both strings.
        return 12 + ProtoCodec.sizeOf(this.telephones) + ProtoCodec.sizeOf(this.inviteBy) + ProtoCodec.sizeOf(this.channel);
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        throw new UnsupportedOperationException();
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.appId);
        out.putInt(this.uid);
        out.putInt(this.flag);
        ProtoCodec.writeList(out, this.telephones, String.class);
        ProtoCodec.writeString(out, this.inviteBy);
        ProtoCodec.writeString(out, this.channel);
        return out;
    }
}
