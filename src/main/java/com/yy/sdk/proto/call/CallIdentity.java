package com.yy.sdk.proto.call;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoCodec;

/**
 * One identity a call may be placed under: the uid and the phone number shown to the callee.
 */
public class CallIdentity implements Marshallable {

    public int uid;
    public String phone;

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(uid);
        return ProtoCodec.marshall(out, phone);
    }

    @Override
    public int size() {
        return 4 + ProtoCodec.calcMarshallSize(phone);
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            uid = in.getInt();
            phone = ProtoCodec.unMarshallString(in);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "uid:" + (uid & 0xFFFFFFFFL) + " phone:" + phone;
    }
}
