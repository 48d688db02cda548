/*
 * Decodes a receive-only call-billing result whose wire order is seqId, a byte-array billCallId,
 * sec, then rescode. size and marshall throw. The static CODE_ZERO to CODE_SIX fields are plain
 * numbers 0 to 6 that this class never compares against.
 */
package com.yy.sdk.proto.dialback;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoCodec;

public class PBillCallResult implements Marshallable {
    public static int uri = 1024541;
    public static int CODE_ZERO = 0;
    public static int CODE_ONE = 1;
    public static int CODE_TWO = 2;
    public static int CODE_THREE = 3;
    public static int CODE_FOUR = 4;
    public static int CODE_FIVE = 5;
    public static int CODE_SIX = 6;
    public int seqId;
    public int rescode;
    public int sec;
    public byte[] billCallId;

    @Override
    public int size() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void unmarshall(ByteBuffer buffer) throws InvalidProtocolData {
        try {
            this.seqId = buffer.getInt();
            this.billCallId = ProtoCodec.readBytes(buffer);
            this.sec = buffer.getInt();
            this.rescode = buffer.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String toString() {
        // sec is printed unsigned, so -1 shows as 4294967295, while rescode prints signed.
        String s = "seqId(" + (seqId & 0xFFFFFFFFL) + ") rescode(" + rescode + ") sec(" + (sec & 0xFFFFFFFFL) + ")";
        // billCallId is null until unmarshall runs, and this guard keeps toString usable on a
        // fresh object. The bytes become text using the platform default charset.
        if (billCallId != null) {
            s += " billCallId(" + new String(billCallId) + ")";
        }
        return s;
    }
}
