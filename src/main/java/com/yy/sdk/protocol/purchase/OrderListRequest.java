/*
 * Encodes a request for one page of orders. It writes the header, the appVersion and clientType
 * shorts (both defaulting to 1), then pageIndex and pageSize. Decoding throws.
 */
package com.yy.sdk.protocol.purchase;

import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;

public class OrderListRequest extends BasePurchasePacket implements Marshallable {
    public short appVersion = (short) 1;
    public short clientType = (short) 1;
    public int pageIndex;
    public int pageSize;

    @Override
    public int size() {
        // 12 = two shorts (2 + 2) plus two ints (4 + 4), giving 24 bytes with the header.
        return super.size() + 12;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        super.marshall(out);
        out.putShort(this.appVersion);
        out.putShort(this.clientType);
        out.putInt(this.pageIndex);
        out.putInt(this.pageSize);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        throw new UnsupportedOperationException();
    }
}
