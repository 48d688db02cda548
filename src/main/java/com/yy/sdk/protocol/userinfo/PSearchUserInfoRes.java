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
public class PSearchUserInfoRes implements Marshallable {

    public String name;
    public HashMap<Integer, AppUserInfoMap> userInfos = new HashMap<Integer, AppUserInfoMap>();
    public int appId;

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        ProtoCodec.marshall(out, name);
        ProtoCodec.marshall(out, userInfos, AppUserInfoMap.class);
        out.putInt(appId);
        return out;
    }

    @Override
    public int size() {
        return 4 + ProtoCodec.calcMarshallSize(name) + ProtoCodec.calcMarshallSize(userInfos);
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            name = ProtoCodec.unMarshallString(in);
            ProtoCodec.unMarshallMap(in, userInfos, Integer.class, AppUserInfoMap.class);
            appId = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "PSearchUserInfoRes{" + "name=" + name + ", " + "userInfos=" + userInfos + ", " + "appId=" + appId + "}";
    }
}
