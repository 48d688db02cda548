/*
 * Encodes a query for a single order by its long orderId. The orderId follows the header and the
 * version and clientType shorts, which default to 1. Decoding throws.
 */
package com.yy.sdk.protocol.purchase;

import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;

public class OrderQueryRequest extends BasePurchasePacket implements Marshallable {
    public short clientType = (short) 1;
    public long orderId;
    public short version = (short) 1;

    @Override
    public int size() {
        // 12 = version (2) + clientType (2) + orderId (8).
        return super.size() + 12;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        super.marshall(out);
        out.putShort(this.version);
        out.putShort(this.clientType);
        out.putLong(this.orderId);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        throw new UnsupportedOperationException();
    }
}
