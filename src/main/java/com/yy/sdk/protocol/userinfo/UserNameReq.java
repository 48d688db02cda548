/*
 * Encodes a request of three ints, uid, seqNo and appId, followed by a nickName string, all
 * written and read in that order.
 */
package com.yy.sdk.protocol.userinfo;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoCodec;

public class UserNameReq implements Marshallable {
    public int uid;
    public int seqNo;
    public int appId;
    public String nickName;
    @Override
    public int size() {
        // 12 for the three ints plus nickName's ProtoCodec size; unlike UserNameInfo, nothing
        // trims nickName here.
        return 12 + ProtoCodec.sizeOf(nickName);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(uid);
        out.putInt(seqNo);
        out.putInt(appId);
        ProtoCodec.writeString(out, nickName);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            uid = in.getInt();
            seqNo = in.getInt();
            appId = in.getInt();
            nickName = ProtoCodec.readString(in);
        }catch (BufferUnderflowException e){
                // Underflow while reading becomes InvalidProtocolData.
                throw new InvalidProtocolData(e);
        }
    }
}
