package com.yy.sdk.protocol.friend;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;

import com.yy.sdk.protocol.userinfo.AppUserInfoMap;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoCodec;

/**
 * A response packet: the fields its callers read and write, in this order on the wire.
 */
public class PAppGetBuddyRes implements Marshallable {

    public int seqId;
    public int resCode;
    public HashMap<Integer, AppUserInfoMap> buddyList = new HashMap<Integer, AppUserInfoMap>();
    public int mode;
    public int total;

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(seqId);
        out.putInt(resCode);
        ProtoCodec.marshall(out, buddyList, AppUserInfoMap.class);
        out.putInt(mode);
        out.putInt(total);
        return out;
    }

    @Override
    public int size() {
        return 16 + ProtoCodec.calcMarshallSize(buddyList);
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            seqId = in.getInt();
            resCode = in.getInt();
            ProtoCodec.unMarshallMap(in, buddyList, Integer.class, AppUserInfoMap.class);
            mode = in.getInt();
            total = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "PAppGetBuddyRes{" + "seqId=" + seqId + ", " + "resCode=" + resCode + ", " + "buddyList=" + buddyList + ", " + "mode=" + mode + ", " + "total=" + total + "}";
    }
}
