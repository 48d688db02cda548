/*
 * Decodes a receive-only paged detail list: appId, seqId and pageIndex, then an optional
 * UserSharedDetail list and an optional UserInvitedDetail list, in that order. size and marshall
 * throw. The CODE_ fields are plain numbers 0 to 3 that this class never reads.
 */
package com.yy.sdk.proto.dialback;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.Vector;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoCodec;

public class UserDetailListRes implements Marshallable {
	public static int uri = 793544;
	public static int CODE_ZERO = 0;
	public static int CODE_ONE = 1;
	public static int CODE_TWO = 2;
	public static int CODE_THREE = 3;

	public int appId;
	public int seqId;
	public int pageIndex;
	public Vector<UserInvitedDetail> invitedDetails = new Vector<UserInvitedDetail>();
	public Vector<UserSharedDetail> sharedDetails = new Vector<UserSharedDetail>();

	@Override
	public int size() {
		throw new UnsupportedOperationException();
	}

	@Override
	public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
		try {
			this.appId = in.getInt();
			this.seqId = in.getInt();
			this.pageIndex = in.getInt();
			// Both vectors are cleared first, so reusing an instance for another page replaces
			// earlier results instead of appending to them. If the packet ends after pageIndex,
			// both vectors stay empty.
			sharedDetails.clear();
			invitedDetails.clear();
			if (in.remaining() > 0) {
				// Shared details come before invited ones on the wire, which is the reverse of the
				// field declaration order.
				ProtoCodec.readList(in, this.sharedDetails, UserSharedDetail.class);
			}
			if (in.remaining() > 0) {
				ProtoCodec.readList(in, this.invitedDetails, UserInvitedDetail.class);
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
		// The size( label reports only how many shared details were read.
		leader = "size(";
		msg += leader + sharedDetails.size() + ")";
		leader = "seqId(";
		msg += leader + (this.seqId & 0xFFFFFFFFL) + ")";
		return msg;
	}
}
