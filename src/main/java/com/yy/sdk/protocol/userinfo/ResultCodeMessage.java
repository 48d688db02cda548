/*
 * Wire message pairing an integer result code with a text message, written as the four-byte code
 * followed by the codec's string encoding; unmarshall reads them back in the same order.
 */
package com.yy.sdk.protocol.userinfo;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoCodec;

public class ResultCodeMessage implements Marshallable {

    public int resultCode;
    public String message;

    public ResultCodeMessage(int code, String msg) {
        resultCode = code;
        message = msg;
    }

    @Override
    public int size() {
        // Four bytes for resultCode plus the size the codec needs for message.
        return 4 + ProtoCodec.calcMarshallSize(message);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(resultCode);
        ProtoCodec.marshall(out, message);

        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            resultCode = in.getInt();
            message = ProtoCodec.unMarshallString(in);
        } catch (BufferUnderflowException e) {
            // Running out of bytes partway through the message becomes InvalidProtocolData.
            throw new InvalidProtocolData(e);
        }
    }
}
