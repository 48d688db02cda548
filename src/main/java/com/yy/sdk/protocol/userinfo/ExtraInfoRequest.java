/*
 * Encodes uid, a short platform, phone and token strings, and a status int into a ByteBuffer, and
 * decodes them back in the same order.
 */
package com.yy.sdk.protocol.userinfo;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoCodec;

public class ExtraInfoRequest implements Marshallable {
    public int uid;
    public short platform;
    public String phone;
    public String token;
    public int status;

    public ExtraInfoRequest() {
    }

    @Override
    public int size() {
        // phone is stored back after passing through ProtoCodec.limitLength with 256, so
        // marshall() sends that value only if size() ran first.
        phone = ProtoCodec.limitLength(phone, 256);
        // 4 for uid, 2 for platform, the phone string, 4 for status and the token string; status
        // is counted here even though it is written last.
        return 4 + 2 + ProtoCodec.calcStringSize(phone) + 4 + ProtoCodec.calcStringSize(token);
    }
    @Override
    public ByteBuffer marshall(ByteBuffer inBuf) {
        inBuf.putInt(uid);
        inBuf.putShort(platform);
        ProtoCodec.marshallString(inBuf, phone);
        ProtoCodec.marshallString(inBuf, token);
        inBuf.putInt(status);
        return inBuf;
    }
    @Override

    public void unmarshall(ByteBuffer outBuf) throws InvalidProtocolData {
        
        try {
            uid = outBuf.getInt();
            // platform takes two bytes via getShort, matching the putShort in marshall().
            platform = outBuf.getShort();
            phone = ProtoCodec.unmarshallString(outBuf);
            token = ProtoCodec.unmarshallString(outBuf);
            status = outBuf.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

}
