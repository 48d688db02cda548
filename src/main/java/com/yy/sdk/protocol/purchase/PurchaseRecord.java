/*
 * Decodes a purchase record: header, timestamp, status, then productId as a ProtoCodec string.
 * Encoding throws.
 */
package com.yy.sdk.protocol.purchase;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoCodec;

public class PurchaseRecord extends BasePurchasePacket implements Marshallable {
    public String productId;
    public short status;
    /**
     * Stays 0 until unmarshall reads a value.
     */
    public long timestamp = 0;

    @Override
    public int size() {
        // 10 = timestamp (8) + status (2), added to the 12-byte header, plus the encoded
        // productId.
        return ProtoCodec.calcStringSize(this.productId) + (super.size() + 10);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            super.unmarshall(in);
            this.timestamp = in.getLong();
            this.status = (short) in.getShort();
            this.productId = ProtoCodec.unmarshallString(in);
        } catch (BufferUnderflowException e) {
            e.printStackTrace();
            throw new InvalidProtocolData(e);
        }
    }
}
