/*
 * Encodes a send-only request of four ints, appId, uid, flag and seqId, followed by the inviteBy
 * and channel strings written by ProtoCodec. unmarshall throws.
 */
package com.yy.sdk.proto.dialback;

import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoCodec;

public class PInviteChannelReq implements Marshallable {
	public static int uri = 771272;
	public int appId;
	public int uid;
	public int flag;
	public int seqId;
	public String inviteBy;
	public String channel;

	@Override
	public int size() {
		// 16 covers the four ints. The strings add whatever ProtoCodec counts for them, which has
		// to match what writeString emits in marshall.
		return 16 + ProtoCodec.sizeOf(this.inviteBy) + ProtoCodec.sizeOf(this.channel);
	}

	@Override
	public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
		throw new UnsupportedOperationException();
	}

	@Override
	public ByteBuffer marshall(ByteBuffer out) {
		// The field order here is the wire layout and must stay in step with size().
		out.putInt(this.appId);
		out.putInt(this.uid);
		out.putInt(this.flag);
		out.putInt(this.seqId);
		ProtoCodec.writeString(out, this.inviteBy);
		ProtoCodec.writeString(out, this.channel);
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
		leader = "flag(";
		// All four ints print unsigned, so a flag of -2 shows as 4294967294.
		msg += leader + (this.flag & 0xFFFFFFFFL) + ") ";
		leader = "seqId(";
		msg += leader + (this.seqId & 0xFFFFFFFFL) + ") ";
		leader = "inviteBy(";
		msg += leader + this.inviteBy + ") ";
		leader = "channel (";
		msg += leader + this.channel + ")";
		return msg;
	}
}
