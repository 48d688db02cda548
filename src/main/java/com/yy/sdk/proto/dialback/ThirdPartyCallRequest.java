/*
 * Encodes an outbound third-party call request under uri 776136. marshall writes the app ID,
 * packet ID, sequence ID, user ID, a 64-bit showPhone, the channel bytes, the third-party user ID
 * and a one-byte flag, and size must match that layout. Decoding throws.
 */
package com.yy.sdk.proto.dialback;

import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoCodec;

public class ThirdPartyCallRequest implements Marshallable {
	public static int uri = 776136;

	public int seqId;
	public int uid;

	public String packetId;
	public byte[] channel; // 渠道号
	public String thirdPartyUserId; // 第三方应用程序用户id
    /**
     * Defaults to 1 and is sent as the last byte.
     */
    public byte mFlag = 1;

	public int appId;
	public long showPhone;

	@Override
	public int size() {
		// 20 is appId, seqId and uid at 4 bytes each plus 8 for showPhone. The trailing 1 is
		// mFlag.
		int size = ProtoCodec.calcMarshallSize(channel) + 20 + ProtoCodec.calcMarshallSize(thirdPartyUserId)
				+ ProtoCodec.calcMarshallSize(packetId) + 1;
		return size;
	}

	@Override
	public ByteBuffer marshall(ByteBuffer out) {
		out.putInt(appId);
		ProtoCodec.marshall(out, packetId);

		out.putInt(seqId);
		out.putInt(uid);
		out.putLong(showPhone);

		ProtoCodec.marshall(out, channel);
		ProtoCodec.marshall(out, thirdPartyUserId);

        out.put(mFlag);

		return out;
	}

	@Override
	public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
		throw new UnsupportedOperationException();
	}

	@Override
	public String toString() {
		StringBuilder tmp = new StringBuilder();
		tmp.append("seqId(" + (seqId & 0xFFFFFFFFL) + ") ");
		tmp.append("packetId(" + packetId + ") ");
		tmp.append("uid(" + (uid & 0xFFFFFFFFL) + ") ");
		tmp.append("appId(" + (appId & 0xFFFFFFFFL) + ") ");
		// channel is left out of the text when null. The int IDs are printed as unsigned.
		if (channel != null) {
			tmp.append("channel(" + (new String(channel)) + ") ");
		}
		tmp.append("showPhone(" + showPhone + ") ");
		tmp.append("thirdPartyUserId(" + (thirdPartyUserId) + ") ");
        tmp.append("mFlag(" + mFlag + ") ");
		return tmp.toString();
	}
}
