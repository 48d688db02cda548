/*
 * Writes appId, seqId and reqUid as three 4-byte ints, 12 bytes in all; unmarshall() throws
 * UnsupportedOperationException.
 */
package com.yy.sdk.protocol.userinfo;

import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;

public class SeqUidRequest implements Marshallable {
    public static int uri = 155165;
    public int appId;
    public int seqId;
    public int reqUid;
    @Override
    public int size() {
        return 4 + 4 + 4;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(appId);
        out.putInt(seqId);
        out.putInt(reqUid);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        throw new UnsupportedOperationException();
    }

    @Override
    public String toString() {
        // Only seqId and reqUid are printed; appId is left out.
        String desc = "";
        desc += "mSeqId : " + seqId;
        desc += " mReqUid : " + reqUid;
        return desc;
    }
}
