/*
 * Decodes a reply, identified by uri 1026845, that reports on a callback: a sequence ID, the bill
 * call ID bytes, the caller phone bytes and a status int. Encoding is not supported.
 */
package com.yy.sdk.proto.dialback;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoCodec;

public class CallBackResult implements Marshallable {
	public static int uri = 1026845;

	/**
	 * 本次呼叫的SeqID
	 */
	public int seqId;

	/**
	 * 主叫号码
	 */
	public byte[] callerPhone;
	public byte[] billCallId;

	public int status;

	@Override
	public int size() {
		throw new UnsupportedOperationException();
	}

	@Override
	public ByteBuffer marshall(ByteBuffer out) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
		try {
			seqId = in.getInt(); // 4
			// On the wire the bill call ID comes before the caller phone, the reverse of the field
			// declarations, so swapping these two reads would mix them up.
			billCallId = ProtoCodec.unMarshallByteArray(in);
			callerPhone = ProtoCodec.unMarshallByteArray(in);
			status = in.getInt(); // 4
		} catch (BufferUnderflowException e) {
			throw new InvalidProtocolData(e);
		}
	}

	@Override
	public String toString() {
		String ret;
		// seqId is shown as unsigned, and the byte arrays are turned into text with the platform
		// default charset.
		ret = "seqId(" + (seqId & 0xFFFFFFFFL) + ") ";
		ret += "billCallId(" + (new String(billCallId)) + ") ";
		ret += "callerPhone(" + (new String(callerPhone) + ") ");
		return ret;
	}
}
