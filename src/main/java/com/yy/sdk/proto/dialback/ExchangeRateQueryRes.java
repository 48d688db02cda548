/*
 * Decodes a receive-only response holding uid and reqId, then a map from string keys to
 * PExchangeRateInfo values read by ProtoCodec. size and marshall throw. Running short of bytes
 * while reading either int surfaces as InvalidProtocolData.
 */
package com.yy.sdk.proto.dialback;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoCodec;

public class ExchangeRateQueryRes implements Marshallable {
    public static int uri = 776904;
    public int uid;
    public int reqId;
    public Map<String, PExchangeRateInfo> currencyRate = new HashMap<>();

    @Override
    public int size() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.uid = in.getInt();
            this.reqId = in.getInt();
            // ProtoCodec decides the map layout and how each PExchangeRateInfo value is read. The
            // results go into the currencyRate instance already held by this object.
            ProtoCodec.readMap(in, this.currencyRate, String.class, PExchangeRateInfo.class);
        } catch (BufferUnderflowException e) {
            // Wrapping BufferUnderflowException turns a truncated packet into the checked
            // InvalidProtocolData declared by unmarshall.
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String toString() {
        return "PCS_QueryExchangeRateInfoRes{" + "uid=" + (uid & 0xFFFFFFFFL) + ", reqId=" + reqId
                + ", currencyRate=" + currencyRate + '}';
    }
}
