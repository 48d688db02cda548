/*
 * Decodes a 4-byte seqId and a one-byte result flag, 5 bytes in all; a short buffer is reported as
 * InvalidProtocolData.
 */
package com.yy.sdk.protocol.userinfo;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;

public class ResultFlagResponse implements Marshallable {
    public int seqId;
    public byte resultFlag;

    public ResultFlagResponse() {

    }

    @Override
    public int size() {
        // 4 bytes for seqId plus 1 for the flag.
        return 4 + 1;
    }
    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        return out;
    }
    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            seqId = in.getInt();
            // The flag is read as one signed byte.
            resultFlag = in.get();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

}
