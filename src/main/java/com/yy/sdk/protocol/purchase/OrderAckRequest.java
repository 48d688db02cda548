/*
 * Encodes an order acknowledgement: the shared header followed by the version and clientType
 * shorts, both defaulting to 1. Only sending is supported, and unmarshall throws.
 */
package com.yy.sdk.protocol.purchase;

import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;

public class OrderAckRequest extends BasePurchasePacket implements Marshallable {
    public short clientType = (short) 1;
    public short version = (short) 1;

    @Override
    public int size() {
        // Two two-byte shorts add 4 to the 12-byte header, for 16 bytes in all.
        return super.size() + 4;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        super.marshall(out);
        out.putShort(this.version);
        out.putShort(this.clientType);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        throw new UnsupportedOperationException();
    }
}
