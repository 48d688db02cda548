/*
 * Decodes a receive-only account-details response. Eight ints and an int-to-int map are required.
 * After them, a chain of optional trailing sections is read only while bytes remain, so shorter
 * packets still parse and leave later fields at their defaults. size and marshall throw.
 */
package com.yy.sdk.proto.dialback;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoCodec;

public class PAccountDetailsRes implements Marshallable {
	public static int uri = 773064;
	public int appId;
	public int uid;
	public int total;
	public int quota;
	public int used;
	public int remain;
	public int forever;
	public int seqId;
	public Map<Integer, Integer> accountDetails = new HashMap<Integer, Integer>();

	public int type;
	public int freeBase;
	public int freeExtra;
	public int lastingBase;
	public int lastingExtra;
	public int purchasedBase;
	public int purchasedExtra;
	public Vector<CallCostInfo> accountListItems = new Vector<CallCostInfo>();
	public Vector<PointsInfo> usageListItems = new Vector<PointsInfo>();
	public String purchaseFeeType;
	public int purchasedFeePower;

	@Override
	public int size() {
		throw new UnsupportedOperationException();
	}

	@Override
	public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
		try {
			this.appId = in.getInt();
			this.uid = in.getInt();
			// quota comes before total on the wire, even though the fields are declared the other
			// way round. Keep this read order.
			this.quota = in.getInt();
			this.total = in.getInt();
			this.used = in.getInt();
			this.remain = in.getInt();
			this.forever = in.getInt();
			this.seqId = in.getInt();
			ProtoCodec.readMap(in, accountDetails, Integer.class, Integer.class);
			// Each optional section is gated on the bytes remaining, in this fixed order. A packet
			// that stops right after the map leaves type and every later field at 0, null or
			// empty.
			if (in.remaining() >= 4) {
				this.type = in.getInt();
			}
			// 8 * 3 = 24 bytes, which is exactly the six ints below. With 23 or fewer bytes left,
			// the whole group is skipped rather than read in part.
			if (in.remaining() >= 8 * 3) {
				this.freeBase = in.getInt();
				this.freeExtra = in.getInt();
				this.lastingBase = in.getInt();
				this.lastingExtra = in.getInt();
				this.purchasedBase = in.getInt();
				this.purchasedExtra = in.getInt();
			}
			// A remaining() > 0 test only proves that one byte exists. How much the list then
			// consumes is up to ProtoCodec.
			if (in.remaining() > 0) {
				ProtoCodec.readList(in, this.accountListItems, CallCostInfo.class);
			}
			if (in.remaining() > 0) {
				ProtoCodec.readList(in, this.usageListItems, PointsInfo.class);
			}
			// purchaseFeeType and purchasedFeePower are read as a pair. If bytes remain for the
			// string but not for the 4-byte int, getInt underflows and the whole decode fails with
			// InvalidProtocolData.
			if (in.remaining() > 0) {
				this.purchaseFeeType = ProtoCodec.readString(in);
				this.purchasedFeePower = in.getInt();
			}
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

		leader = "appId(";
		msg += leader + (this.appId & 0xFFFFFFFFL) + ") ";
		leader = "uid(";
		msg += leader + (this.uid & 0xFFFFFFFFL) + ") ";
		leader = "total(";
		msg += leader + (this.total & 0xFFFFFFFFL) + ") ";
		leader = "used(";
		msg += leader + (this.used & 0xFFFFFFFFL) + ") ";
		leader = "remain(";
		msg += leader + (this.remain & 0xFFFFFFFFL) + ") ";
		leader = "forever(";
		msg += leader + (this.forever & 0xFFFFFFFFL) + ") ";
		leader = "seqId(";
		msg += leader + (this.seqId & 0xFFFFFFFFL) + ")";
		leader = "accountDetails{";
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<Integer, Integer> info : accountDetails.entrySet()) {
			sb.append("(" + info.getKey() + ":" + info.getValue() + ")");
		}
		msg += leader + sb.toString() + "}";
		// type and the base+extra pairs print signed. For example, freeBase 30 and freeExtra 5
		// print as free(30+5).
		msg += " type(" + type + ")";
		msg += " free(" + freeBase + "+" + freeExtra + ")";
		msg += " lasting(" + lastingBase + "+" + lastingExtra + ")";
		msg += " purchased(" + purchasedBase + "+" + purchasedExtra + ")";
		msg += " purchaseFeeType(" + purchaseFeeType + ")";
		msg += " purchasedFeePower(" + purchasedFeePower + ")";
		return msg;
	}
}
