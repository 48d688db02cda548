/*
 * Encodes a fixed 12-byte request of three ints into a caller-supplied ByteBuffer. Decoding is not
 * supported and throws.
 */
package com.yy.sdk.proto.dialback;

import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;

public class AppUidSeqRequest implements Marshallable {
	public static int uri = 793288;
	public int appId;
	public int uid;
	public int seqId;

	@Override
	public int size() {
		// This counts three 4-byte ints and must change whenever marshall writes more or fewer
		// fields.
		return 12;
	}

	@Override
	public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
		throw new UnsupportedOperationException();
	}

	@Override
	public ByteBuffer marshall(ByteBuffer out) {
		// The order appId, uid, seqId is the wire layout. Int byte order follows whatever order
		// the caller's buffer is set to.
		out.putInt(this.appId);
		out.putInt(this.uid);
		out.putInt(this.seqId);
		return out;
	}

	@Override
	public String toString() {
		String msg = "";
		String leader = "";

		leader = "appId(";
		msg += leader + (this.appId & 0xFFFFFFFFL) + ") ";
		leader = "uid(";
		msg += leader + (this.uid & 0xFFFFFFFFL) + ") ";
		leader = "seqId(";
		msg += leader + (this.seqId & 0xFFFFFFFFL) + ")";
		return msg;
	}
}
