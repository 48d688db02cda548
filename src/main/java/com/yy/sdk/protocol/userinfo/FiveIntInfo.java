/*
 * Fixed 20-byte record of five ints (5 × 4) whose last field, extra, is optional when decoding.
 */
package com.yy.sdk.protocol.userinfo;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;

public class FiveIntInfo implements Marshallable {
    public int seqNo;
    public int resCode;
    public int platform;
    public int appId;
    public int extra;
    @Override
    public int size() {
        return 20;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(seqNo);
        out.putInt(resCode);
        out.putInt(platform);
        out.putInt(appId);
        out.putInt(extra);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            seqNo = in.getInt();
            resCode = in.getInt();
            platform = in.getInt();
            appId = in.getInt();
            // extra is read only if bytes remain; with none left it keeps its current value, which
            // is 0 on a fresh instance. If 1 to 3 bytes remain, getInt underflows and the catch
            // turns that into InvalidProtocolData.
            if ( in.remaining() > 0 ){
                extra = in.getInt();
            }
        }catch (BufferUnderflowException e){
            throw new InvalidProtocolData(e);
        }
    }
}
