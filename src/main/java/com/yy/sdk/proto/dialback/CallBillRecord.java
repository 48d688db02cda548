/*
 * Decodes one call bill record under uri 1024797: a bill ID, the caller and callee IDs and phones,
 * start, answer and end times, a total duration, a state, a flag and an optional total used.
 * Reading is strictly sequential, so the order in unmarshall is the wire format. size and marshall
 * throw, so the record can only be received.
 */
package com.yy.sdk.proto.dialback;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoCodec;

public class CallBillRecord implements Marshallable {
    public static int uri = 1024797;
    // 主叫用户id
    public int callerUid;
    public byte[] callerPhone;
    // 被叫用户id
    public int calleeUid;
    public byte[] calleePhone;
    // 通话开始时间
    public int startTs;
    // 接通开始时间
    public int answerTs;
    // 通话结束时间
    public int endTs;
    // 通话总时长
    public int duringTs;
    // 该次通话状态
    public int state;
    public int flag;
    // 可选字段，仅在缓冲区还有剩余数据时读取
    public int totalUsed;
    public static int typeFirst = 1;
    public static int typeSecond = 2;
    public static int typeThird  = 3;
    public static int typeFourth = 4;
    public static int typeFifth = 5;
    // 订单id
    public byte[] billCallId;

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
            // The bill ID comes first on the wire even though its field is declared last.
            billCallId = ProtoCodec.unMarshallByteArray(in);
            callerUid = in.getInt();
            callerPhone = ProtoCodec.unMarshallByteArray(in);
            calleeUid = in.getInt();
            calleePhone = ProtoCodec.unMarshallByteArray(in);
            startTs = in.getInt();
            answerTs = in.getInt();
            endTs = in.getInt();
            duringTs = in.getInt();
            state = in.getInt();
            flag = in.getInt();
            // totalUsed is read only when bytes remain. Without them it keeps its prior value,
            // which is 0 for a new record. If only 1 to 3 bytes remain, getInt underflows and the
            // whole record fails as InvalidProtocolData.
            if(in.remaining()>0) {
                totalUsed = in.getInt();
            }
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        String ret;
        // Int fields are printed as unsigned, so a startTs of -1 prints as 4294967295. Null phone
        // and bill arrays print as empty text.
        ret = "callerUid(" + (callerUid & 0xFFFFFFFFL) + ") ";
        ret += "callerPhone(" + (callerPhone == null ? "" : new String(callerPhone) + ") ");
        ret += "calleeUid(" + (calleeUid & 0xFFFFFFFFL) + ") ";
        ret += "calleePhone(" + (calleePhone == null ? "" : new String(calleePhone) + ") ");
        ret += "startTs(" + (startTs & 0xFFFFFFFFL) + ") ";
        ret += "answerTs(" + (answerTs & 0xFFFFFFFFL) + ") ";
        ret += "endTs(" + (endTs & 0xFFFFFFFFL) + ") ";
        ret += "duringTs(" + (duringTs & 0xFFFFFFFFL) + ") ";
        ret += "state(" + (state & 0xFFFFFFFFL) + ") ";
        ret += "billCallId(" + (billCallId == null ? "" : new String(billCallId)) + ") ";
        ret += "totalUsed(" + totalUsed + ")";
        return ret;
    }
}
