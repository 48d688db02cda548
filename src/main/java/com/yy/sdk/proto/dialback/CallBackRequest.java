/*
 * Encodes an outbound request under uri 1025053 that carries the caller phone bytes, the user ID
 * and the app ID. It cannot be decoded, because unmarshall throws.
 */
package com.yy.sdk.proto.dialback;

import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoCodec;

public class CallBackRequest implements Marshallable {
	public static int uri = 1025053;

	/**
	 * 主叫号码
	 */
	public byte[] callerPhone;
	public int uid;
	public int appId;

	@Override
	public int size() {
		// The 8 covers the two ints written after the encoded phone bytes.
		return ProtoCodec.calcMarshallSize(callerPhone) + 8;
	}

	@Override
	public ByteBuffer marshall(ByteBuffer out) {
		ProtoCodec.marshall(out, callerPhone);
		out.putInt(uid);
		out.putInt(appId);
		return out;
	}

	@Override
	public void unmarshall(ByteBuffer in) {
		throw new UnsupportedOperationException();
	}
}
