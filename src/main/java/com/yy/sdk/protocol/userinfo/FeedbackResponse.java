/*
 * Holds a sequence id and a response code that are decoded as two consecutive ints; size() and
 * marshall() throw UnsupportedOperationException.
 */
package com.yy.sdk.protocol.userinfo;

import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.Marshallable;

public class FeedbackResponse implements Marshallable {
    public int seqId;
    public int responseCode;

    @Override
    public int size() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void unmarshall(ByteBuffer in) {
        // With no try block here, fewer than 8 remaining bytes throw BufferUnderflowException
        // straight to the caller.
        seqId = in.getInt();
        responseCode = in.getInt();
    }

    @Override
    public String toString() {
        String text = "PCS_PostFeedBackRes";
        text += " responseCode=";
        text += responseCode;

        return text;
    }
}
