/*
 * Carries a header of four ints followed by a list of SDKUpdateLibInfo entries, encoded through
 * ProtoCodec. size, marshall and unmarshall all follow the order appId, uid, platform,
 * clientVersion, then libs.
 */
package com.yy.sdk.protocol.update;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.LinkedList;
import java.util.List;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoCodec;

public class SDKUpdateLibList implements Marshallable {
	public int appId = 0;
	public int uid = 0;
	public int platform = 0;
	public int clientVersion = 0;
	public List<SDKUpdateLibInfo> libs = new LinkedList<SDKUpdateLibInfo>();
	
	@Override
	public int size() {
		int size = 0;
		// 16 bytes for the four header ints (4 × 4); ProtoCodec sizes the list part.
		size += 16;
		size += ProtoCodec.sizeOf(libs);
		return size;
	}

	@Override
	public ByteBuffer marshall(ByteBuffer out) {
		out.putInt(appId);
		out.putInt(uid);
		out.putInt(platform);
		out.putInt(clientVersion);
		ProtoCodec.writeList(out, libs, SDKUpdateLibInfo.class);
		return out;
	}

	@Override
	public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
		try {
			appId = in.getInt();
			uid = in.getInt();
			platform = in.getInt();
			clientVersion = in.getInt();
			// Entries are decoded into the existing libs list object, with SDKUpdateLibInfo given
			// as the element type.
			ProtoCodec.readList(in, libs, SDKUpdateLibInfo.class);
		} catch (BufferUnderflowException e) {
			throw new InvalidProtocolData(e);
		}
	}
}
