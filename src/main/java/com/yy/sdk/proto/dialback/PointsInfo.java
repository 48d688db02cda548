/*
 * Decodes a points change: a type int, a nation string, an account type, the points added and the
 * points total. size reports 16 bytes of ints plus the encoded nation.
 */
package com.yy.sdk.proto.dialback;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoCodec;

/**
 * 积分相關信息
 * 
 */
public class PointsInfo implements Marshallable {
	
	public int type;
	public String nation;
	public int acctType;
	public int ptsAdd;
	public int ptsTotal;

	@Override
	public ByteBuffer marshall(ByteBuffer out) {
		return out;
	}

	@Override
	public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
		try {
		    type = in.getInt();
            // The string sits between the first and second int, so the later ints start at an
            // offset that depends on its length.
            nation = ProtoCodec.unMarshallString(in);
            acctType = in.getInt();
            ptsAdd = in.getInt();
            ptsTotal = in.getInt();
		} catch (BufferUnderflowException e) {
		    // The underflow is logged and then rethrown as InvalidProtocolData.
		    e.printStackTrace();
		    throw new InvalidProtocolData(e);
		}
	}

	@Override
	public int size() {
		// 16 is the four 4-byte ints: type, acctType, ptsAdd and ptsTotal.
		return 16 + ProtoCodec.calcMarshallSize(nation);
	}

	@Override
    public String toString() {
		String tmp = " mType=" + type;
		tmp += " mNation=" + nation;
		tmp += " mAcctType=" + acctType;
		tmp += " mPtsAdd=" + ptsAdd;
		tmp += " mPtsTotal=" + ptsTotal;
		return tmp;
	}
}
