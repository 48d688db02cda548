/*
 * Describes one downloadable library entry (version number, name, checksum string, URL) that can
 * travel over the wire through ProtoCodec and between Android components as a Parcel. Both forms
 * use the same field order: libVer first, then name, md5 and url. Each reader must consume them in
 * exactly the order its writer produced them.
 */
package com.yy.sdk.protocol.update;

import android.os.Parcel;
import android.os.Parcelable;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoCodec;

public class SDKUpdateLibInfo implements Parcelable, Marshallable {
	public String name;
	public String md5;
	public String url;
	public int libVer;
	
	/**
	 * Strings start empty rather than null, so a freshly built instance has no null fields.
	 */
	public SDKUpdateLibInfo() {
		libVer = 0;
		name = "";
		md5 = "";
		url = "";
	}
	
	/**
	 * Reads in the same order writeToParcel writes; reordering either side shifts every later
	 * field.
	 */
	public SDKUpdateLibInfo(Parcel parcel) {
		libVer = parcel.readInt();
		name = parcel.readString();
		md5 = parcel.readString();
		url = parcel.readString();
	}
	
	@Override
	public int size() {
		int size = 0;
		// Four bytes for the libVer int, then each string's encoded size as ProtoCodec reports it.
		size += 4;
		size += ProtoCodec.sizeOf(name);
		size += ProtoCodec.sizeOf(md5);
		size += ProtoCodec.sizeOf(url);
		return size;
	}

	@Override
	public ByteBuffer marshall(ByteBuffer out) {
		out.putInt(libVer);
		ProtoCodec.writeString(out, name);
		ProtoCodec.writeString(out, md5);
		ProtoCodec.writeString(out, url);
		return out;
	}

	@Override
	public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
		try {
			libVer = in.getInt();
			name = ProtoCodec.readString(in);
			md5 = ProtoCodec.readString(in);
			url = ProtoCodec.readString(in);
		} catch (BufferUnderflowException e) {
			throw new InvalidProtocolData(e);
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeInt(libVer);
		parcel.writeString(name);
		parcel.writeString(md5);
		parcel.writeString(url);
	}
	
	public static final Parcelable.Creator<SDKUpdateLibInfo> CREATOR
			= new Parcelable.Creator<SDKUpdateLibInfo>() {
		public SDKUpdateLibInfo createFromParcel(Parcel in) {
			return new SDKUpdateLibInfo(in);
		}

		public SDKUpdateLibInfo[] newArray(int size) {
			return new SDKUpdateLibInfo[size];
		}
	};
}
