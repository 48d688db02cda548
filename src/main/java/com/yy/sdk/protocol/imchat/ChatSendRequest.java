package com.yy.sdk.protocol.imchat;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoCodec;

/**
 * A request packet: the fields its callers read and write, in this order on the wire.
 */
public class ChatSendRequest implements Marshallable {

    public boolean needAck;
    public int msgType;
    public int uid;
    public long sendTime;
    public int seq;
    public int prevSeq;
    public byte[] content;
    public int chatId;
    public int clientVersion;
    public long lang;

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.put((byte) (needAck ? 1 : 0));
        out.putInt(msgType);
        out.putInt(uid);
        out.putLong(sendTime);
        out.putInt(seq);
        out.putInt(prevSeq);
        ProtoCodec.marshall(out, content);
        out.putInt(chatId);
        out.putInt(clientVersion);
        out.putLong(lang);
        return out;
    }

    @Override
    public int size() {
        return 41 + ProtoCodec.calcMarshallSize(content);
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            needAck = in.get() != 0;
            msgType = in.getInt();
            uid = in.getInt();
            sendTime = in.getLong();
            seq = in.getInt();
            prevSeq = in.getInt();
            content = ProtoCodec.unMarshallByteArray(in);
            chatId = in.getInt();
            clientVersion = in.getInt();
            lang = in.getLong();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "ChatSendRequest{" + "needAck=" + needAck + ", " + "msgType=" + msgType + ", " + "uid=" + (uid & 0xFFFFFFFFL) + ", " + "sendTime=" + sendTime + ", " + "seq=" + seq + ", " + "prevSeq=" + prevSeq + ", " + "content.len=" + (content == null ? 0 : content.length) + ", " + "chatId=" + chatId + ", " + "clientVersion=" + clientVersion + ", " + "lang=" + lang + "}";
    }
}
