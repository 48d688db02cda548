package com.yy.sdk.protocol.friend;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoCodec;

/**
 * A request packet: the fields its callers read and write, in this order on the wire.
 */
public class AddBuddyReq implements Marshallable {

    public int appId;
    public int uid;
    public int peerUid;
    public int seqId;
    public String phoneNumber;
    public String nickName;
    public String greetings;
    public byte flag;

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(appId);
        out.putInt(uid);
        out.putInt(peerUid);
        out.putInt(seqId);
        ProtoCodec.marshall(out, phoneNumber);
        ProtoCodec.marshall(out, nickName);
        ProtoCodec.marshall(out, greetings);
        out.put(flag);
        return out;
    }

    @Override
    public int size() {
        return 17 + ProtoCodec.calcMarshallSize(phoneNumber) + ProtoCodec.calcMarshallSize(nickName) + ProtoCodec.calcMarshallSize(greetings);
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            appId = in.getInt();
            uid = in.getInt();
            peerUid = in.getInt();
            seqId = in.getInt();
            phoneNumber = ProtoCodec.unMarshallString(in);
            nickName = ProtoCodec.unMarshallString(in);
            greetings = ProtoCodec.unMarshallString(in);
            flag = in.get();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "AddBuddyReq{" + "appId=" + appId + ", " + "uid=" + (uid & 0xFFFFFFFFL) + ", " + "peerUid=" + (peerUid & 0xFFFFFFFFL) + ", " + "seqId=" + seqId + ", " + "phoneNumber=" + phoneNumber + ", " + "nickName=" + nickName + ", " + "greetings=" + greetings + ", " + "flag=" + flag + "}";
    }
}
