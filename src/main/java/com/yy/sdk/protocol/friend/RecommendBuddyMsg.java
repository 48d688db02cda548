package com.yy.sdk.protocol.friend;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import com.yy.sdk.protocol.userinfo.AppUserInfoMap;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoCodec;

/**
 * A request packet: the fields its callers read and write, in this order on the wire.
 */
public class RecommendBuddyMsg implements Marshallable {

    public int peerUid;
    public String nickName;
    public int recomType;
    public int weight;
    public String prompt;
    public String extraInfo;
    public int msgId;
    public AppUserInfoMap info = new AppUserInfoMap();

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(peerUid);
        ProtoCodec.marshall(out, nickName);
        out.putInt(recomType);
        out.putInt(weight);
        ProtoCodec.marshall(out, prompt);
        ProtoCodec.marshall(out, extraInfo);
        out.putInt(msgId);
        info.marshall(out);
        return out;
    }

    @Override
    public int size() {
        return 16 + info.size() + ProtoCodec.calcMarshallSize(nickName) + ProtoCodec.calcMarshallSize(prompt) + ProtoCodec.calcMarshallSize(extraInfo);
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            peerUid = in.getInt();
            nickName = ProtoCodec.unMarshallString(in);
            recomType = in.getInt();
            weight = in.getInt();
            prompt = ProtoCodec.unMarshallString(in);
            extraInfo = ProtoCodec.unMarshallString(in);
            msgId = in.getInt();
            info.unmarshall(in);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "RecommendBuddyMsg{" + "peerUid=" + (peerUid & 0xFFFFFFFFL) + ", " + "nickName=" + nickName + ", " + "recomType=" + recomType + ", " + "weight=" + weight + ", " + "prompt=" + prompt + ", " + "extraInfo=" + extraInfo + ", " + "msgId=" + msgId + ", " + "info=" + info + "}";
    }
}
