/*
 * Fixed-size record of a long uid, four ints and a single flag byte, written and read in that
 * order.
 */
package com.yy.sdk.protocol.userinfo;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;

public class LongByteIntInfo implements Marshallable {
    public long uid;
    public int seqNo;
    public int platform;
    public int appId;
    public int extra;
    public byte flag;
    @Override
    public int size() {
        // 8 for the long + 4 × 4 for the ints + 1 for the byte = 25.
        return 25;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putLong(uid);
        out.putInt(seqNo);
        out.putInt(platform);
        out.putInt(appId);
        out.putInt(extra);
        out.put(flag);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            uid = in.getLong();
            seqNo = in.getInt();
            platform = in.getInt();
            appId = in.getInt();
            extra = in.getInt();
            // flag occupies one byte at the end; moving it in one method but not the other breaks
            // the pairing of fields and the 25-byte size.
            flag = in.get();
        }catch (BufferUnderflowException e){
            throw new InvalidProtocolData(e);
        }
    }
}
