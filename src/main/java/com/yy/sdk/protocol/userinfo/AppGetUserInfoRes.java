/*
 * Holds a response made of three header ints and a map from Integer keys to AppUserInfoMap
 * entries, encoded through ProtoCodec.
 */
package com.yy.sdk.protocol.userinfo;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoCodec;

public class AppGetUserInfoRes implements Marshallable {
	public int seqNo;
	public int resCode;
	public int myUid;
	public HashMap<Integer, AppUserInfoMap> userInfos = new HashMap<Integer, AppUserInfoMap>();
	
	@Override
	public int size() {
		int size = 0;
		// 12 bytes for myUid, seqNo and resCode; ProtoCodec sizes the map part.
		size += 12;
		size += ProtoCodec.sizeOf(userInfos);
		return size;
	}

	@Override
	public ByteBuffer marshall(ByteBuffer out) {
		// Wire order is myUid, seqNo, resCode, which differs from the field declaration order;
		// unmarshall reads the same sequence.
		out.putInt(myUid);
		out.putInt(seqNo);
		out.putInt(resCode);
		ProtoCodec.writeMap(out, userInfos, AppUserInfoMap.class);
		return out;
	}

	@Override
	public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
		try {
			myUid = in.getInt();
			seqNo = in.getInt();
			resCode = in.getInt();
			ProtoCodec.readMap(in, userInfos, Integer.class, AppUserInfoMap.class);
		} catch (BufferUnderflowException e) {
			throw new InvalidProtocolData(e);
		}
	}
	
	@Override
	public String toString() {
		// The map is printed through HashMap.toString, which calls each AppUserInfoMap.toString.
		return "PCS_AppGetUserInfoRes" + " myUid:" + myUid + ",size:" + userInfos.size() + ",infos:" + userInfos;
	}
}
