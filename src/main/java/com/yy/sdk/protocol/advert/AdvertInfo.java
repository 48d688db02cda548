package com.yy.sdk.protocol.advert;

import android.os.Parcel;
import android.os.Parcelable;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoCodec;

/**
 * One advert the server hands out: text, link and picture, the time it runs (ms), its type,
 * the device type it is for (2 Android, 255 any) and extra attributes such as
 * "min_ver_android".
 */
public class AdvertInfo implements Marshallable, Parcelable {

    public int id;
    public String text;
    public String linkUrl;
    public long beginTime;
    public long endTime;
    public int ad_type;
    public String pic;
    public int device_type;
    public Map<String, String> attrs = new HashMap<String, String>();

    public AdvertInfo() {
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(id);
        ProtoCodec.marshall(out, text);
        ProtoCodec.marshall(out, linkUrl);
        out.putLong(beginTime);
        out.putLong(endTime);
        out.putInt(ad_type);
        ProtoCodec.marshall(out, pic);
        out.putInt(device_type);
        return ProtoCodec.marshall(out, attrs, String.class);
    }

    @Override
    public int size() {
        return 28 + ProtoCodec.calcMarshallSize(text) + ProtoCodec.calcMarshallSize(linkUrl)
                + ProtoCodec.calcMarshallSize(pic) + ProtoCodec.calcMarshallSize(attrs);
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            id = in.getInt();
            text = ProtoCodec.unMarshallString(in);
            linkUrl = ProtoCodec.unMarshallString(in);
            beginTime = in.getLong();
            endTime = in.getLong();
            ad_type = in.getInt();
            pic = ProtoCodec.unMarshallString(in);
            device_type = in.getInt();
            ProtoCodec.unMarshallMap(in, attrs, String.class, String.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(text);
        dest.writeString(linkUrl);
        dest.writeLong(beginTime);
        dest.writeLong(endTime);
        dest.writeInt(ad_type);
        dest.writeString(pic);
        dest.writeInt(device_type);
        dest.writeInt(attrs.size());
        for (Map.Entry<String, String> e : attrs.entrySet()) {
            dest.writeString(e.getKey());
            dest.writeString(e.getValue());
        }
    }

    private AdvertInfo(Parcel in) {
        id = in.readInt();
        text = in.readString();
        linkUrl = in.readString();
        beginTime = in.readLong();
        endTime = in.readLong();
        ad_type = in.readInt();
        pic = in.readString();
        device_type = in.readInt();
        int n = in.readInt();
        for (int i = 0; i < n; i++) {
            attrs.put(in.readString(), in.readString());
        }
    }

    public static final Parcelable.Creator<AdvertInfo> CREATOR = new Parcelable.Creator<AdvertInfo>() {
        @Override
        public AdvertInfo createFromParcel(Parcel in) {
            return new AdvertInfo(in);
        }

        @Override
        public AdvertInfo[] newArray(int size) {
            return new AdvertInfo[size];
        }
    };

    @Override
    public String toString() {
        return "AdvertInfo{id=" + id + ", text=" + text + ", link=" + linkUrl + ", begin=" + beginTime
                + ", end=" + endTime + ", type=" + ad_type + ", pic=" + pic + ", device=" + device_type
                + ", attrs=" + attrs + "}";
    }
}
