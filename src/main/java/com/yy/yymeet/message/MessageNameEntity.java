/*
 * Carries the display name and group name attached to a message, both across processes through
 * Parcel and in the binary protocol through ProtoCodec. Both formats write displayName before
 * groupName, and each reader takes them in that same order, so reordering one side breaks the
 * other.
 */
package com.yy.yymeet.message;

import android.os.Parcel;
import android.os.Parcelable;

import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoCodec;

public class MessageNameEntity implements Parcelable, Marshallable {
    public static final String TAG = "MessageNameEntity";

    public String displayName;
    public String groupName;


    public MessageNameEntity(){

    }

    public MessageNameEntity(Parcel source) {
        this.displayName = source.readString();
        this.groupName = source.readString();
    }

    @Override public int describeContents() {return 0;}

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(displayName);
        dest.writeString(groupName);
    }

    @Override
    public int size() {
        // Matches exactly what marshall writes, letting callers size the buffer before
        // marshalling.
        return ProtoCodec.calcStringSize(displayName) + ProtoCodec.calcStringSize(groupName);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        ProtoCodec.marshallString(out, displayName);
        ProtoCodec.marshallString(out, groupName);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        displayName = ProtoCodec.unmarshallString(in);
        groupName = ProtoCodec.unmarshallString(in);
    }

    public static final Creator<MessageNameEntity> CREATOR = new Creator<MessageNameEntity> () {
        @Override
        public MessageNameEntity[] newArray(int size) {
            return new MessageNameEntity[size];
        }

        @Override
        public MessageNameEntity createFromParcel(Parcel source) {
            return new MessageNameEntity(source);
        }
    };
}
