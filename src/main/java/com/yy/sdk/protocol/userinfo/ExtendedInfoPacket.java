/*
 * Packs four ints (uid, appId, seqId and timestamp) and a one-byte mode into a fixed 17-byte
 * record, and reads the same layout back.
 */
package com.yy.sdk.protocol.userinfo;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;

public class ExtendedInfoPacket implements Marshallable {
    public int uid;
    public int appId;
    public int seqId;
    public int timestamp;
    public byte mode;

    public ExtendedInfoPacket() {

    }

    /**
     * @see sg.bigo.svcapi.proto.Marshallable#size()
     */
    @Override
    public int size() {
        // Four 4-byte ints and one byte: 4+4+4+4+1 = 17, one term per put in marshall().
        return 4 + 4 + 4 + 4 + 1;
    }

    /**
     * @see sg.bigo.svcapi.proto.Marshallable#marshall(java.nio.ByteBuffer)
     */
    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(uid);
        out.putInt(appId);
        out.putInt(seqId);
        out.putInt(timestamp);
        out.put(mode);
        return out;
    }

    /**
     * @see sg.bigo.svcapi.proto.Marshallable#unmarshall(java.nio.ByteBuffer)
     */
    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            uid = in.getInt();
            appId = in.getInt();
            seqId = in.getInt();
            timestamp = in.getInt();
            // mode is read last as one signed byte; with fewer than 17 bytes remaining, whichever
            // get runs short throws, and that is rethrown as InvalidProtocolData.
            mode = in.get();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
