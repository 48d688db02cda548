/*
 * Decodes billing information: a nation string followed by eight ints, read in declaration order.
 * size reports the length of that same layout.
 */
package com.yy.sdk.proto.dialback;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoCodec;

/* 计费信息 */
public class CallCostInfo implements Marshallable {
	/**
	 * nation is read first as a string, so its encoded length shifts the position of every int
	 * after it.
	 */
	public String nation;
	public int    res;
	public int    add;
	public int    firstUsed;
	public int    firstSp;
	public int    lastUsed;
	public int    lastSp;
	public int    pUsed;
	public int    pSp;
	
	@Override
	public ByteBuffer marshall(ByteBuffer out) {
	    return out;
	}

	@Override
	public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
		try {
			nation = ProtoCodec.unMarshallString(in);
			// Each int is 4 bytes, and the eight of them make up the 32 in size.
			res = in.getInt();
			add = in.getInt();
			firstUsed = in.getInt();
			firstSp = in.getInt();
			lastUsed = in.getInt();
			lastSp = in.getInt();
			pUsed = in.getInt();
			pSp = in.getInt();
        } catch (BufferUnderflowException e) {
            e.printStackTrace();
            // The stack trace is printed before the underflow is rethrown as InvalidProtocolData.
            throw new InvalidProtocolData(e);
		}
	}

	@Override
	public int size() {
	    // 32 is eight 4-byte ints. For example, if ProtoCodec sizes nation at 6 bytes, the total
	    // is 38.
	    return 32 + ProtoCodec.calcMarshallSize(nation);
	}
	
    @Override
    public String toString() {
        StringBuilder tmp = new StringBuilder();
        // Field names are shortened in the output, so firstUsed prints as f_used and pSp as p_sp.
        tmp.append("(Nation:").append(nation).append(", res:")
            .append(res).append(", add:").append(add)
            .append(", f_used:").append(firstUsed)
            .append(", f_sp:").append(firstSp)
            .append(", l_used:").append(lastUsed)
            .append(", l_sp:").append(lastSp)
            .append(", p_used:").append(pUsed)
            .append(", p_sp:").append(pSp)
            .append(")");
        return tmp.toString();
    }
}
