/*
 * Decodes a purchase history list reply. The reply holds the shared header, a result code, and
 * then a count followed by that many HistoryOrderInfo records. The records are collected into a
 * map keyed by the decimal string of each order id. Encoding is not supported.
 */
package com.yy.sdk.protocol.purchase;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;

public class HistoryOrderListResponse extends BasePurchasePacket implements Marshallable {
    public HashMap<String, HistoryOrderInfo> orders = new HashMap<>();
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
            this.resultCode = (short) in.getShort();
            // The count is read as an int. A zero or negative count reads no records.
            int len = in.getInt();
            for (int i = 0; i < len; i++) {
                HistoryOrderInfo order = new HistoryOrderInfo();
                order.unmarshall(in);
                String key = String.valueOf(order.mBigosvr_orderid);
                // When an order id repeats, the first record is kept and the later ones are
                // dropped. They are still fully read, so the buffer position stays correct.
                if (!this.orders.containsKey(key)) {
                    this.orders.put(key, order);
                }
            }
        } catch (BufferUnderflowException e) {
            e.printStackTrace();
            throw new InvalidProtocolData(e);
        }
    }
}
