/*
 * Decodes a reply made of the header, a result code and, when the result is 200, a ProtoCodec list
 * of strings. Each string is stored in extras as both key and value. Encoding throws.
 */
package com.yy.sdk.protocol.purchase;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoCodec;

public class StringMapResponse extends BasePurchasePacket implements Marshallable {
    public HashMap<String, String> extras = new HashMap<>();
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
            List<String> stringList = new ArrayList<>();
            // the list is only present on a successful result
            if (this.resultCode == (short) 200) {
                ProtoCodec.unmarshallList(in, stringList, String.class);
                for (String key : stringList) {
                    // Repeated strings collapse to one entry, so the map behaves like a set.
                    if (!this.extras.containsKey(key)) {
                        this.extras.put(key, key);
                    }
                }
            }
        } catch (BufferUnderflowException e) {
            // Underflow, including inside the list, is rethrown as InvalidProtocolData. Entries
            // added before the failure remain in extras.
            e.printStackTrace();
            throw new InvalidProtocolData(e);
        }
    }
}
