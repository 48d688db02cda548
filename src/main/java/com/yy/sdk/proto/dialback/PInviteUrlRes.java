/*
 * Decodes a receive-only response holding appId, uid, an invite URL as raw bytes, and seqId. size
 * and marshall throw, and a short read becomes InvalidProtocolData.
 */
package com.yy.sdk.proto.dialback;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoCodec;

public class PInviteUrlRes implements Marshallable {
	public static int uri = 771528;
	public int appId;
	public int uid;
	public byte[] inviteUrl;
	public int seqId;

	@Override
	public int size() {
		throw new UnsupportedOperationException();
	}

	@Override
	public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
		try {
			this.appId = in.getInt();
			this.uid = in.getInt();
			// The URL is kept as bytes and sits between uid and seqId. seqId can only be read
			// after ProtoCodec has consumed this byte field.
			this.inviteUrl = ProtoCodec.readBytes(in);
			this.seqId = in.getInt();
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
		leader = "inviteUrl(";
		// The URL bytes are turned into text using the platform default charset.
		msg += leader + new String(this.inviteUrl) + ") ";
		leader = "seqId(";
		msg += leader + (this.seqId & 0xFFFFFFFFL) + ")";
		return msg;
	}
}
