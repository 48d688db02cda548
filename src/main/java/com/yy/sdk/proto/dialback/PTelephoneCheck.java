/*
 * Encodes a send-only phone-number check request: three ints followed by a telephone string
 * written through ProtoCodec. unmarshall throws.
 */
package com.yy.sdk.proto.dialback;

import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoCodec;

public class PTelephoneCheck implements Marshallable {
    public static int uri = 777416;
    public int seqId;
    public int appId;
    public int uid;
    public String telephone;

    @Override
    public int size() {
        // This is 12 bytes for the three ints plus ProtoCodec's size for the telephone string,
        // matching what marshall writes.
        return 12 + ProtoCodec.sizeOf(this.telephone);
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        throw new UnsupportedOperationException();
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        // The wire order is appId, seqId, uid, which differs from the order the fields are
        // declared in. Keep this order when editing.
        out.putInt(this.appId);
        out.putInt(this.seqId);
        out.putInt(this.uid);
        ProtoCodec.writeString(out, this.telephone);
        return out;
    }

    @Override
    public String toString() {
        String msg = "";
        String leader = "";

        // The ints print unsigned. The text order seqId, telephone, uid, appId is for display only
        // and is unrelated to the wire layout.
        leader = "seqId(";
        msg += leader + (this.seqId & 0xFFFFFFFFL) + ") ";
        leader = "telephone(";
        msg += leader + this.telephone + ") ";
        leader = "uid(";
        msg += leader + (this.uid & 0xFFFFFFFFL) + ") ";
        leader = "appId(";
        msg += leader + (this.appId & 0xFFFFFFFFL) + ") ";
        return msg;
    }

}
