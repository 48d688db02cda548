/*
 * Encodes a chat message into a ByteBuffer and decodes it back. The fields go in a fixed order:
 * appId, content, sendSeqId, sessionId, extraInfo, chatType, msgType. Each string is a four-byte
 * length prefix followed by its bytes. size() must equal what marshall writes so callers can size
 * the buffer, and unmarshall must read the fields in the same order that marshall writes them.
 */
package com.yy.sdk.protocol.imchat;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;

public class ChatMessage implements Marshallable {
    public String content;
    public String extraInfo;
    public int appId;
    public int sendSeqId;
    public int sessionId;
    public int chatType;
    public int msgType;

    /**
     * A null value writes only a zero length prefix, and readString turns that back into null, so
     * an empty string also comes back as null.
     */
    private void writeString(ByteBuffer out, String value) {
        if (value != null) {
            // getBytes and the matching new String in readString both use the platform default
            // charset, so sender and receiver must share it.
            byte[] valueByteArray = value.getBytes();
            out.putInt(valueByteArray.length);
            out.put(valueByteArray);
            return;
        }
        out.putInt(0);
    }

    /**
     * A length of zero or less returns null after consuming only the prefix. A length larger than
     * the bytes left throws InvalidProtocolData before any array is allocated.
     */
    private String readString(ByteBuffer in) throws InvalidProtocolData {
        int len = in.getInt();
        if (len <= 0) {
            return null;
        }
        if (len > in.remaining()) {
            throw new InvalidProtocolData("ERROR_LEN");
        }
        byte[] valueByteArray = new byte[len];
        in.get(valueByteArray);
        return new String(valueByteArray);
    }

    @Override
    public int size() {
        int i;
        // five ints plus the length prefix of content
        if (this.content != null) {
            // For content "hi" and a null extraInfo, this gives 2 + 24 = 26, then 26 + 4 = 30,
            // which matches the 30 bytes marshall writes.
            i = this.content.getBytes().length + 24;
        } else {
            i = 24;
        }
        i += 4;
        if (this.extraInfo != null) {
            return i + this.extraInfo.getBytes().length;
        }
        return i + 0;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.appId);
        writeString(out, this.content);
        out.putInt(this.sendSeqId);
        out.putInt(this.sessionId);
        writeString(out, this.extraInfo);
        out.putInt(this.chatType);
        out.putInt(this.msgType);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.appId = in.getInt();
            this.content = readString(in);
            this.sendSeqId = in.getInt();
            this.sessionId = in.getInt();
            this.extraInfo = readString(in);
            this.chatType = in.getInt();
            this.msgType = in.getInt();
        } catch (BufferUnderflowException e) {
            e.printStackTrace();
            throw new InvalidProtocolData(e);
        }
    }
}
