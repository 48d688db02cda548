/*
 * Decodes a status reply made of the shared header and a two-byte result code. Encoding throws.
 */
package com.yy.sdk.protocol.purchase;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;

public class OrderStatusResponse extends BasePurchasePacket implements Marshallable {
    public short resultCode;

    @Override
    public int size() {
        return super.size() + 2;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            super.unmarshall(in);
            // 14 bytes are read in all, and a shorter buffer ends in InvalidProtocolData.
            this.resultCode = (short) in.getShort();
        } catch (BufferUnderflowException e) {
            e.printStackTrace();
            throw new InvalidProtocolData(e);
        }
    }
}
