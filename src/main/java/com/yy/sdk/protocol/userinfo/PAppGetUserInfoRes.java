package com.yy.sdk.protocol.userinfo;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoCodec;

/**
 * A response packet: the fields its callers read and write, in this order on the wire.
 */
public class PAppGetUserInfoRes implements Marshallable {

    public int resCode;
    public HashMap<Integer, AppUserInfoMap> userInfos = new HashMap<Integer, AppUserInfoMap>();

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(resCode);
        ProtoCodec.marshall(out, userInfos, AppUserInfoMap.class);
        return out;
    }

    @Override
    public int size() {
        return 4 + ProtoCodec.calcMarshallSize(userInfos);
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            resCode = in.getInt();
            ProtoCodec.unMarshallMap(in, userInfos, Integer.class, AppUserInfoMap.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "PAppGetUserInfoRes{" + "resCode=" + resCode + ", " + "userInfos=" + userInfos + "}";
    }
}
