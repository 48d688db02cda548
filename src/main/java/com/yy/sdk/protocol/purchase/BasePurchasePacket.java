/*
 * Provides the 12-byte header shared by the purchase packets: appId, senderUid and sendSeqId as
 * four-byte ints. Subclasses call super.marshall or super.unmarshall before handling their own
 * fields, and add their byte counts to super.size().
 */
package com.yy.sdk.protocol.purchase;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;

public class BasePurchasePacket implements Marshallable {
    public int appId;
    // appId, senderUid and sendSeqId, four bytes each
    protected int headerSize = 12;
    public int senderUid;
    public int sendSeqId;

    @Override
    public int size() {
        // Returns headerSize, which each subclass size() builds on through super.size().
        return this.headerSize;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.appId);
        out.putInt(this.senderUid);
        out.putInt(this.sendSeqId);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.appId = in.getInt();
            this.senderUid = in.getInt();
            this.sendSeqId = in.getInt();
        } catch (BufferUnderflowException e) {
            e.printStackTrace();
            throw new InvalidProtocolData(e);
        }
    }
}
