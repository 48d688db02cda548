/*
 * Serializes a send-only request of three ints followed by a set of currency strings written
 * through ProtoCodec. size() reports the byte count that marshall writes: 12 for the ints plus
 * whatever ProtoCodec counts for the set. unmarshall throws.
 */
package com.yy.sdk.proto.dialback;

import java.nio.ByteBuffer;
import java.util.HashSet;
import java.util.Set;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoCodec;

public class ExchangeRateQuery implements Marshallable {
    public static int uri = 776648;
    public int uid;
    public int appId;
    public int reqId;
    /**
     * Because this is a HashSet, duplicate codes collapse to one entry, and the set's iteration
     * order, not insertion order, decides the write order.
     */
    public Set<String> requestCurrency = new HashSet<>();

    @Override
    public int size() {
        return 12 + ProtoCodec.sizeOf(requestCurrency);
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        throw new UnsupportedOperationException();
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.uid);
        out.putInt(this.appId);
        out.putInt(this.reqId);
        ProtoCodec.writeList(out, this.requestCurrency, String.class);
        return out;
    }

    @Override
    public String toString() {
        // uid is printed unsigned, while appId and reqId print signed, so a reqId of -1 shows as
        // -1.
        return "PCS_QueryExchangeRateInfo{" + "uid=" + (uid & 0xFFFFFFFFL) + ", appId=" + appId + ", reqId=" + reqId
                + ", request_currency=" + requestCurrency + '}';
    }
}
