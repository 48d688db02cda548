/*
 * Fixed 22-byte record: long uid, int seqNo, short platform, int appId, int extra.
 */
package com.yy.sdk.protocol.userinfo;

import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;

public class UserLongInfo implements Marshallable {
    public long uid;
    public int seqNo;
    public short platform;
    public int appId;
    public int extra;
    @Override
    public int size() {
        // 8 + 4 + 2 + 4 + 4 = 22; platform takes only two bytes.
        return 22;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putLong(uid);
        out.putInt(seqNo);
        out.putShort(platform);
        out.putInt(appId);
        out.putInt(extra);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        uid = in.getLong();
        seqNo = in.getInt();
        platform = in.getShort();
        appId = in.getInt();
        // extra is optional on decode and keeps its current value when no bytes remain. A short
        // buffer here surfaces as BufferUnderflowException, since nothing converts it.
        if ( in.remaining() > 0 ){
            extra = in.getInt();
        }
    }
}
