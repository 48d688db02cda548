/*
 * Decodes a push carrying seqId, reqUid and an offline time; size() and marshall() throw
 * UnsupportedOperationException, and toString() labels all three values.
 */
package com.yy.sdk.protocol.userinfo;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;

public class OfflineNotifyPush implements Marshallable {
    public static int uri = 155421;
    public int seqId;
    public int reqUid;
    public long notOnlineTime;
    public OfflineNotifyPush() {

    }

    @Override
    public int size() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            seqId = in.getInt();
            reqUid = in.getInt();
            // The time is read with getInt and widened to long, so the body is three 4-byte ints,
            // 12 bytes in all.
            notOnlineTime = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }

    }

    @Override
    public String toString() {
        String text = "";
        text += "mSeqId : " + seqId;
        text += " mReqUid : " + reqUid;
        text += " mNotOnLineTime : " + notOnlineTime;
        return text;
    }
}
