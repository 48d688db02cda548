/*
 * Fixed 16-byte record of four ints (4 × 4).
 */
package com.yy.sdk.protocol.userinfo;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;

public class QuadIntInfo implements Marshallable {
    public int appId;
    public int extra;
    public int resCode;
    public int seqNo;
    @Override
    public int size() {
        return 16;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        // Wire order is seqNo, resCode, appId, extra, which differs from declaration order.
        // unmarshall reads the same sequence, so the two methods must change together.
        out.putInt(seqNo);
        out.putInt(resCode);
        out.putInt(appId);
        out.putInt(extra);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            seqNo = in.getInt();
            resCode = in.getInt();
            appId = in.getInt();
            extra = in.getInt();
        }catch (BufferUnderflowException e){
            // A buffer shorter than 16 bytes becomes InvalidProtocolData.
            throw new InvalidProtocolData(e);
        }
    }
}
