/*
 * Carries a user chat message whose wire form is only the content byte array. size, marshall and
 * unmarshall all go through ProtoCodec's byte-array helpers. The header fields, from appId through
 * msgType, are neither written nor read here and appear only in toString.
 */
package com.yy.sdk.protocol.imchat.message;

import com.yy.sdk.util.SdkLog;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoCodec;

public class ChatMessageFromUser implements Marshallable {
    public int appId;
    public int senderUid;
    public long sessionId;
    public short retryTimes;
    public long sendSeqId;
    public byte chatType;
    public byte serviceType;
    public byte msgType;
    public byte[] content;

    @Override
    public int size() {
        return ProtoCodec.calcByteArraySize(this.content);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        ProtoCodec.marshallByteArray(out, this.content);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.content = ProtoCodec.unmarshallByteArray(in);
            // A null result is logged at verbose level but not rejected, so content can still be
            // null after unmarshall returns normally.
            if (this.content == null) {
                SdkLog.verbose("textone-chat", "PCS_MessageFromUser unmarshall content == null.");
            }
        } catch (BufferUnderflowException e) {
            // Underflow is rethrown as InvalidProtocolData, keeping one failure type for callers.
            e.printStackTrace();
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        // senderUid is widened to long and masked with 4294967295L so it prints as unsigned: -1
        // shows as 4294967295.
        return "appId=" + this.appId + ", senderUid=" + (((long) this.senderUid) & 4294967295L) + ", sendSeqId=" + this.sendSeqId + ", sessionId=" + this.sessionId + ", retryTimes=" + this.retryTimes + ", chatType=" + this.chatType + ", msgType=" + this.msgType + ", serviceType=" + ((int) this.serviceType);
    }
}
