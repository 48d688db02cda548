/*
 * Encodes an order submission. It writes the header, the version and clientType shorts (both
 * defaulting to 1), the payType short and the amount int. Then come orderId, productId, currency
 * and receipt as ProtoCodec strings. Decoding throws.
 */
package com.yy.sdk.protocol.purchase;

import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoCodec;

public class OrderSubmitRequest extends BasePurchasePacket implements Marshallable {
    public int amount;
    public short clientType = (short) 1;
    public String currency;
    public String orderId;
    public short payType;
    public String productId;
    public String receipt;
    public short version = (short) 1;

    @Override
    public int size() {
        // 10 = version (2) + clientType (2) + payType (2) + amount (4). The four strings add their
        // encoded sizes on top.
        return ((((super.size() + 10) + ProtoCodec.calcStringSize(this.orderId)) + ProtoCodec.calcStringSize(this.productId)) + ProtoCodec.calcStringSize(this.currency)) + ProtoCodec.calcStringSize(this.receipt);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        super.marshall(out);
        out.putShort(this.version);
        out.putShort(this.clientType);
        // payType is a short here but an int in OrderCreateRequest, so the two layouts differ by
        // two bytes from this point on.
        out.putShort(this.payType);
        out.putInt(this.amount);
        ProtoCodec.marshallString(out, this.orderId);
        ProtoCodec.marshallString(out, this.productId);
        ProtoCodec.marshallString(out, this.currency);
        ProtoCodec.marshallString(out, this.receipt);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        throw new UnsupportedOperationException();
    }
}
