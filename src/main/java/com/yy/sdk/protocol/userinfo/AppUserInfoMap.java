/*
 * Holds a version number and a string-to-string map, with two encodings: ProtoCodec for the wire
 * and a Parcel for Android IPC. The Parcel form is version, then entry count, then alternating key
 * and value strings. The Parcel constructor reads exactly that layout back.
 */
package com.yy.sdk.protocol.userinfo;

import android.os.Parcel;
import android.os.Parcelable;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoCodec;

public class AppUserInfoMap implements Parcelable, Marshallable {
	public int version;
	public HashMap<String, String> infos = new HashMap<String, String>();
	
	public AppUserInfoMap() {}

	public AppUserInfoMap(Parcel parcel) {
		this.version = parcel.readInt();
		// The count written by writeToParcel sets how many key/value pairs follow. A repeated key
		// overwrites the earlier value, leaving fewer entries than len.
		int len = parcel.readInt();
		for (int i = 0; i < len; ++i) {
			String key = parcel.readString();
			String value = parcel.readString();
			this.infos.put(key, value);
		}
	}
	
	@Override
	public int size() {
		int size = 0;
		// Four bytes for version plus ProtoCodec's size of the map.
		size += 4;
		size += ProtoCodec.sizeOf(infos);
		return size;
	}

	@Override
	public ByteBuffer marshall(ByteBuffer out) {
		out.putInt(version);
		ProtoCodec.writeMap(out, infos, String.class);
		return out;
	}

	@Override
	public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
		try {
			version = in.getInt();
			ProtoCodec.readMap(in, infos, String.class, String.class);
		} catch (BufferUnderflowException e) {
			throw new InvalidProtocolData(e);
		}
	}

	@Override
	public String toString() {
		StringBuilder s = new StringBuilder();
		s.append("[version:" + version + ",");
		s.append("infos:[");
		// HashMap iteration order is unspecified, so entry order in the text can vary. For
		// example, version 3 with {a=b} gives [version:3,infos:[a:b, ]], with a separator after
		// the last entry too.
		for (Map.Entry<String, String> entry : infos.entrySet()) {
			s.append(entry.getKey()).append(":").append(entry.getValue()).append(", ");
		}
		s.append("]]");
		return s.toString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int arg) {
		parcel.writeInt(this.version);
		parcel.writeInt(this.infos.size());
		for (Map.Entry<String, String> entry : this.infos.entrySet()) {
			parcel.writeString(entry.getKey());
			parcel.writeString(entry.getValue());
		}
	}

	public static final Parcelable.Creator<AppUserInfoMap> CREATOR
			= new Parcelable.Creator<AppUserInfoMap>() {
		public AppUserInfoMap createFromParcel(Parcel in) {
			return new AppUserInfoMap(in);
		}

		public AppUserInfoMap[] newArray(int size) {
			return new AppUserInfoMap[size];
		}		
	};
}
