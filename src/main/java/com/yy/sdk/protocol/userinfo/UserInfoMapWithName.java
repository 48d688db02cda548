/*
 * Encodes a response carrying three ints, a name string, a flag int and a map from Integer keys to
 * AppUserInfoMap entries, all through ProtoCodec.
 */
package com.yy.sdk.protocol.userinfo;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoCodec;

public class UserInfoMapWithName implements Marshallable {
    public int resCode;
    public int seqNo;
    public int appId;
    public String name;
    public int flag;
    public HashMap<Integer,AppUserInfoMap> userInfos = new HashMap<Integer, AppUserInfoMap>();

    @Override
    public int size() {
        // 16 bytes for the four ints resCode, seqNo, appId and flag, plus the encoded sizes of
        // name and the map.
        return 16 + ProtoCodec.sizeOf(name) + ProtoCodec.sizeOf(userInfos);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(resCode);
        out.putInt(seqNo);
        out.putInt(appId);
        // name sits between appId and flag on the wire, so the fixed ints are not contiguous;
        // unmarshall must read the string before flag.
        ProtoCodec.writeString(out,name);
        out.putInt(flag);
        ProtoCodec.writeMap(out,userInfos,AppUserInfoMap.class);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            resCode = in.getInt();
            seqNo = in.getInt();
            appId = in.getInt();
            name = ProtoCodec.readString(in);
            flag = in.getInt();
            ProtoCodec.readMap(in, userInfos, Integer.class, AppUserInfoMap.class);
        }catch (BufferUnderflowException e){
            throw new InvalidProtocolData(e);
        }
    }
}
