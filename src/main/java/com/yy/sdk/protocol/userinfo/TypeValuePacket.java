/*
 * Holds a 2-byte type and a 4-byte value, 6 bytes in all, written and read in that order; a short
 * buffer is reported as InvalidProtocolData.
 */
package com.yy.sdk.protocol.userinfo;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;

public class TypeValuePacket implements Marshallable {
    public short type;
    public int value;

    @Override
    public int size() {
        // 2 bytes for the short type plus 4 for the int value.
        return 2 + 4;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer inBuf) {
        inBuf.putShort(type);
        inBuf.putInt(value);
        return inBuf;
    }

    @Override
    public void unmarshall(ByteBuffer outBuf) throws InvalidProtocolData {
        try {
            type = outBuf.getShort();
            value = outBuf.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
