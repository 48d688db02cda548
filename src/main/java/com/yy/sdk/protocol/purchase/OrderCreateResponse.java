/*
 * Decodes the reply to an order creation. The reply holds the header, then timestamp, version,
 * resultCode, errorCode and a ProtoCodec string message. Encoding throws.
 */
package com.yy.sdk.protocol.purchase;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoCodec;

public class OrderCreateResponse extends BasePurchasePacket implements Marshallable {
    public int errorCode;
    public String message;
    public short resultCode;
    public long timestamp;
    public short version;

    @Override
    public int size() {
        // 16 = timestamp (8) + version (2) + resultCode (2) + errorCode (4), plus the encoded
        // message.
        return ((super.size() + 16) + ProtoCodec.calcStringSize(this.message)) + 0;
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
            this.version = (short) in.getShort();
            this.resultCode = (short) in.getShort();
            this.errorCode = in.getInt();
            this.message = ProtoCodec.unmarshallString(in);
        } catch (BufferUnderflowException e) {
            e.printStackTrace();
            throw new InvalidProtocolData(e);
        }
    }
}
