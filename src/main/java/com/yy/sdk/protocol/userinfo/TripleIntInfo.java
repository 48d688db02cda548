/*
 * Fixed 12-byte record of three ints, seqNo, resCode and appId, written and read in that order.
 */
package com.yy.sdk.protocol.userinfo;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;

public class TripleIntInfo implements Marshallable {
    public int seqNo;
    public int resCode;
    public int appId;
    @Override
    public int size() {
        // 3 ints × 4 bytes; no field has variable length.
        return 12;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(seqNo);
        out.putInt(resCode);
        out.putInt(appId);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            seqNo = in.getInt();
            resCode = in.getInt();
            appId = in.getInt();
        }catch (BufferUnderflowException e){
            // Fewer than 12 bytes left yields InvalidProtocolData rather than the raw underflow.
            throw new InvalidProtocolData(e);
        }
    }
}
