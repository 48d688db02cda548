/*
 * Encodes resCode, seqNo, a nickName string and a timestamp int, with the string placed between
 * the ints.
 */
package com.yy.sdk.protocol.userinfo;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoCodec;

public class UserNameInfo implements Marshallable {
    public int resCode;
    public int seqNo;
    public String nickName;
    public int timestamp;
    @Override
    public int size() {
        // nickName is cut to at most 256 before sizing
        nickName = ProtoCodec.truncate(nickName, 256);
        // size trims nickName in place, so calling size before marshall makes the trimmed value
        // the one that gets written. The 12 covers resCode, seqNo and timestamp.
        return 12 + ProtoCodec.sizeOf(nickName);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(resCode);
        out.putInt(seqNo);
        ProtoCodec.writeString(out, nickName);
        // timestamp follows the string, so unmarshall must read nickName before it.
        out.putInt(timestamp);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            resCode = in.getInt();
            seqNo = in.getInt();
            nickName = ProtoCodec.readString(in);
            timestamp = in.getInt();
        }catch (BufferUnderflowException e){
            throw new InvalidProtocolData(e);
        }
    }
}
