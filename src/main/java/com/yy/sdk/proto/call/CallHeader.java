/*
 * Decodes a fixed 16-byte call header made of four ints: app ID, call ID, user ID and result code,
 * read in that order. It only decodes, because size and marshall throw, so this header is never
 * sent from here.
 */
package com.yy.sdk.proto.call;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;

public class CallHeader implements Marshallable {
    /**
     * 应用ID<br>
     */
    public int appId;

    /**
     * 呼叫ID <br>
     */
    public int sid;

    /**
     * 用户ID <br>
     */
    public int uid;

    /**
     * 返回码 <br>
     */
    public int resCode;

    @Override public String toString() {
        String ret = "mAppId:" + appId;
        // Masking into a long prints the int as unsigned, so a value of -1 shows as 4294967295.
        ret += " mSid:" + (sid & 0xffffffffL);
        ret += " mUid:" + (uid & 0xffffffffL);
        ret += " mResCode:" + resCode;
        return ret;
    }

    @Override
    public int size() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            appId = in.getInt(); // 4
            sid = in.getInt(); // 4
            uid = in.getInt(); // 4
            resCode = in.getInt(); // 4
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
