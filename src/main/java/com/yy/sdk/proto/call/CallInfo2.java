/*
 * Holds call settings that travel both ways on the wire. marshall and unmarshall use the same
 * order: two shorts, an int, the callee phone string, then the identity list. size must agree with
 * what marshall writes. Decoding hands the existing identities list to ProtoCodec to fill.
 */
package com.yy.sdk.proto.call;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoCodec;

public class CallInfo2 implements Marshallable {
    /**
     * 最大RTT 
     */
    public short maxRTT;

    /**
     * 是否开启voip
     */
    public short openVoip;


    /**
     * 呼叫原因
     */
    public int reason;

    /**
     * 被呼叫的电话号
     */
    public String calleePhone;

    /*
     * 呼叫身份列表
     */
    public ArrayList<CallIdentity> identities = new ArrayList<CallIdentity>();

    @Override
    public int size() {
        // The fixed part is 4 bytes for reason plus 2 each for maxRTT and openVoip. The phone and
        // the list add their own encoded sizes.
        int size = 4 + 2 + 2;
        size += ProtoCodec.calcMarshallSize(calleePhone);
        size += ProtoCodec.calcMarshallSize(identities);
        return size;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putShort(maxRTT); // 2
        out.putShort(openVoip); // 2
        out.putInt(reason);
        ProtoCodec.marshall(out, calleePhone);
        // The phone must come before the list here and in unmarshall; otherwise the peer would
        // read the list from the string's bytes.
        return ProtoCodec.marshall(out, identities, CallIdentity.class);
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            maxRTT = in.getShort(); // 2
            openVoip = in.getShort(); // 2
            reason = in.getInt(); // 4
            calleePhone = ProtoCodec.unMarshallString(in);
            // CallIdentity.class tells ProtoCodec which type to build for each decoded element.
            ProtoCodec.unMarshall(in, identities, CallIdentity.class);
        } catch (BufferUnderflowException e) {
            e.printStackTrace();
            // The underflow is logged and then rethrown as InvalidProtocolData, so callers see one
            // exception type for short input.
            throw new InvalidProtocolData(e);
        }
    }
    
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(" maxRTT:").append(maxRTT);
        builder.append(" calleePhone:").append(calleePhone);
        builder.append(" openVoip:").append(openVoip);
        builder.append(" reason:").append(reason);
        // Each identity is wrapped in parentheses after the scalar fields.
        for(CallIdentity id : identities) {
            builder.append("(").append(id.toString() + ") ");
        }
        return builder.toString();
    }
}
