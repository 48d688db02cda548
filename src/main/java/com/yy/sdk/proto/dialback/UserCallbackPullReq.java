/*
 * Encodes a send-only fixed 12-byte request of appId, uid and seqId, in that order. unmarshall
 * throws.
 */
package com.yy.sdk.proto.dialback;

import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;

public class UserCallbackPullReq implements Marshallable {
	public static int uri = 772808;
	public int appId;
	public int uid;
	public int seqId;

	@Override
	public int size() {
		return 12;
	}

	@Override
	public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
		throw new UnsupportedOperationException();
	}

	@Override
	public ByteBuffer marshall(ByteBuffer out) {
		out.putInt(this.appId);
		out.putInt(this.uid);
		out.putInt(this.seqId);
		return out;
	}

	@Override
	public String toString() {
		// Unlike AppUidSeqRequest, these ints print signed, so a uid of -1 shows as -1.
		return "PUserCallbackPull{" + "appId=" + appId + ", uid=" + uid + ", seqId=" + seqId + '}';
	}
}
