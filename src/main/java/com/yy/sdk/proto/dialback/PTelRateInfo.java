/*
 * Decodes a receive-only rate response: uid and reqId, a map from strings to integer rates, then
 * an optional telephone string and an optional map of RateInfo, each read only while bytes remain.
 * size and marshall throw, and underflow becomes InvalidProtocolData.
 */
package com.yy.sdk.proto.dialback;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoCodec;

public class PTelRateInfo implements Marshallable {
    public static int uri = 774088;
    public int uid;
    public int reqId;
    public Map<String, Integer> tel2Rate = new HashMap<String, Integer>();
    /**
     * This stays null if the packet ends right after tel2Rate, and rateInfos is then left as it
     * was.
     */
    public String telephone;
    public Map<String, RateInfo> rateInfos = new HashMap<String, RateInfo>();

    @Override
    public int size() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.uid = in.getInt();
            this.reqId = in.getInt();
            ProtoCodec.readMap(in, tel2Rate, String.class, Integer.class);
            // hasRemaining() only checks for at least one byte. A partial section is not skipped
            // but handed to ProtoCodec to read.
            if (in.hasRemaining())
                this.telephone = ProtoCodec.readString(in);
            if(in.hasRemaining())
                ProtoCodec.readMap(in,rateInfos,String.class,RateInfo.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String toString() {
        String msg = "";
        String leader = "";
        // The summary covers only uid, reqId and tel2Rate. For example, a single entry "86" mapped
        // to 5 prints as tel2Rate{(86:5)}.
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Integer> info : this.tel2Rate.entrySet()) {
            sb.append("(" + info.getKey() + ":" + info.getValue()+")");
        }
        leader = "uid(";
        msg += leader + (this.uid & 0xFFFFFFFFL) + ") ";
        leader = "reqId(";
        msg += leader + (this.reqId & 0xFFFFFFFFL) + ")";
        leader = "tel2Rate{";
        msg += leader + sb + "}";
        return msg;
    }
}
