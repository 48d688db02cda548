/*
 * Encodes a response of two ints, a long telNo, an int pin and an optional trailing extra string.
 */
package com.yy.sdk.protocol.userinfo;

import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoCodec;

public class TelPinRes implements Marshallable {
    public int resCode;
    public int seqNo;
    public long telNo;
    public int pin;
    public String extra;
    @Override
    public int size() {
        // 20 = resCode 4 + seqNo 4 + telNo 8 + pin 4, plus extra's ProtoCodec size.
        return ProtoCodec.sizeOf(extra) + 20;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(resCode);
        out.putInt(seqNo);
        out.putLong(telNo);
        out.putInt(pin);
        ProtoCodec.writeString(out, extra);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        resCode = in.getInt();
        seqNo = in.getInt();
        telNo = in.getLong();
        pin = in.getInt();
        // extra is decoded only if bytes remain after pin; otherwise it keeps its current value,
        // which is null on a fresh instance.
        if (in.remaining() > 0) {
            extra = ProtoCodec.readString(in);
        }
    }

    @Override
    public String toString() {
        return "PUpdateTelGetPINRes resCode=" + resCode + ", telNo=" + telNo + ", pin=" + pin;
    }
}
