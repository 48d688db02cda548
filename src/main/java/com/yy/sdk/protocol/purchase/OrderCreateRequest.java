/*
 * Encodes a request to create an order. It writes the header, then version, clientType, payType
 * and amount, then productId, currency and priceText as ProtoCodec strings. Decoding throws.
 */
package com.yy.sdk.protocol.purchase;

import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoCodec;

public class OrderCreateRequest extends BasePurchasePacket implements Marshallable {
    public long amount;
    public String currency;
    public short clientType = (short) 1;
    public int payType;
    public String priceText;
    public String productId;
    public short version = (short) 1;

    @Override
    public int size() {
        // 16 = version (2) + clientType (2) + payType (4) + amount (8). Each string then adds its
        // ProtoCodec encoded size.
        return ((super.size() + 16) + ProtoCodec.calcStringSize(this.productId)) + ProtoCodec.calcStringSize(this.currency) + ProtoCodec.calcStringSize(this.priceText);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        super.marshall(out);
        out.putShort(this.version);
        out.putShort(this.clientType);
        out.putInt(this.payType);
        out.putLong(this.amount);
        // This is the wire order of the strings. size() only sums their lengths, so reordering
        // them changes the bytes but not the reported size.
        ProtoCodec.marshallString(out, this.productId);
        ProtoCodec.marshallString(out, this.currency);
        ProtoCodec.marshallString(out, this.priceText);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        throw new UnsupportedOperationException();
    }
}
