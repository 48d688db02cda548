/*
 * Encodes two ints, seqNo and sessionId, followed by two byte arrays, key then value, each written
 * and read through ProtoCodec.
 */
package com.yy.sdk.protocol.userinfo;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoCodec;

public class BytesPairInfo implements Marshallable {
    public int seqNo;
    public int sessionId;
    public byte[] key;
    public byte[] value;
    @Override
    public int size() {
        // 8 bytes for the two ints plus each array's encoded size from ProtoCodec.
        return 8 + ProtoCodec.sizeOf(key) + ProtoCodec.sizeOf(value);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(seqNo);
        out.putInt(sessionId);
        ProtoCodec.writeBytes(out, key);
        ProtoCodec.writeBytes(out, value);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            seqNo = in.getInt();
            sessionId = in.getInt();
            // key is read before value to mirror marshall; swapping them would silently exchange
            // the two arrays.
            key = ProtoCodec.readBytes(in);
            value = ProtoCodec.readBytes(in);
        }catch (BufferUnderflowException e){
            throw new InvalidProtocolData(e);
        }
    }
}
