/*
 * Encodes and decodes a fixed-length chat sync record. The fields go in this order: uid, chatType,
 * sessionId, sendTs, recvTs, flag, lastSeqId, direction, count, seq, serviceType. marshall and
 * unmarshall must keep the same order, and size() must stay equal to the byte total they produce.
 */
package com.yy.sdk.protocol.imchat.message;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;

public class ChatMessageSyncInfo implements Marshallable {
    public byte chatType;
    public byte count;
    public byte direction;
    public byte flag;
    public long lastSeqId;
    public long recvTs;
    public long sendTs;
    public long sessionId;
    public int seq;
    public byte serviceType;
    public int uid;

    /**
     * Two ints, four longs and five bytes give 2 * 4 + 4 * 8 + 5 = 45. Adding or resizing a field
     * means changing this constant by hand.
     */
    @Override
    public int size() {
        // fixed size: two ints, four longs and five bytes
        return 45;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.uid);
        out.put(this.chatType);
        out.putLong(this.sessionId);
        out.putLong(this.sendTs);
        out.putLong(this.recvTs);
        out.put(this.flag);
        out.putLong(this.lastSeqId);
        out.put(this.direction);
        out.put(this.count);
        out.putInt(this.seq);
        out.put(this.serviceType);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.uid = in.getInt();
            // The stored byte is signed, so a wire value of 200 is held as -56, and toString
            // prints it that way.
            this.chatType = (byte) (in.get() & 255);
            this.sessionId = in.getLong();
            this.sendTs = in.getLong();
            this.recvTs = in.getLong();
            this.flag = (byte) (in.get() & 255);
            this.lastSeqId = in.getLong();
            this.direction = (byte) (in.get() & 255);
            this.count = (byte) (in.get() & 255);
            this.seq = in.getInt();
            this.serviceType = (byte) (in.get() & 255);
        } catch (BufferUnderflowException e) {
            e.printStackTrace();
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        // uid is masked with 4294967295L so a negative int prints as its unsigned value.
        return "uid=" + (((long) this.uid) & 4294967295L) + ", chatType=" + this.chatType + ", sessionId=" + this.sessionId + ", sendTs=" + this.sendTs + ", recvTs=" + this.recvTs + ", flag=" + this.flag + ", lastSeqId=" + this.lastSeqId + ", direction=" + this.direction + ", count=" + this.count + ", seq=" + this.seq + ", serviceType=" + this.serviceType;
    }
}
