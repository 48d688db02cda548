package com.yy.sdk.protocol.imchat;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoCodec;

/**
 * A request packet: the fields its callers read and write, in this order on the wire.
 */
public class ChatSendAck implements Marshallable {

    public int chatId;
    public int seq;
    public int prevSeq;
    public long ackStatus;
    public int serverSeq;

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(chatId);
        out.putInt(seq);
        out.putInt(prevSeq);
        out.putLong(ackStatus);
        out.putInt(serverSeq);
        return out;
    }

    @Override
    public int size() {
        return 24;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            chatId = in.getInt();
            seq = in.getInt();
            prevSeq = in.getInt();
            ackStatus = in.getLong();
            serverSeq = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "ChatSendAck{" + "chatId=" + chatId + ", " + "seq=" + seq + ", " + "prevSeq=" + prevSeq + ", " + "ackStatus=" + ackStatus + ", " + "serverSeq=" + serverSeq + "}";
    }
}
