/*
 * Describes a user referenced in a message: uid, start and end positions, the shown name and a
 * flag for whether that name is correct. Parcel and protocol formats both use the order uid,
 * start, end, displayName, flag, and each reader must follow the writer's order.
 */
package com.yy.yymeet.message;

import android.os.Parcel;
import android.os.Parcelable;

import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoCodec;

/**
 * 被@的人enity
 */
public class MessageUserEntity implements Parcelable, Marshallable {

    public static final String TAG = "MessageUserEntity";

    /**
     * Plain ints copied unchanged through both formats; this class does not check that start is
     * not after end.
     */
    public int start, end;
    public int uid;
    public String displayName;
    public boolean displayNameCorrect;

    public MessageUserEntity() {
    }

    public MessageUserEntity(Parcel source) {
        uid = source.readInt();
        start = source.readInt();
        end = source.readInt();
        displayName = source.readString();
        // Only the stored value 1 reads back as true; any other int gives false.
        displayNameCorrect = source.readInt() == 1 ? true : false;
    }

    @Override public int describeContents() {return 0;}

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(uid);
        dest.writeInt(start);
        dest.writeInt(end);
        dest.writeString(displayName);
        dest.writeInt(displayNameCorrect ? 1 : 0);
    }

    @Override
    public int size() {
        // 16 bytes cover the four 4-byte ints uid, start, end and the flag; the string adds
        // whatever ProtoCodec reports for it.
        return 16 + ProtoCodec.calcStringSize(displayName);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(uid);
        out.putInt(start);
        out.putInt(end);
        ProtoCodec.marshallString(out, displayName);
        out.putInt(displayNameCorrect ? 1 : 0);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        uid = in.getInt();
        start = in.getInt();
        end = in.getInt();
        displayName = ProtoCodec.unmarshallString(in);
        // As with the Parcel form, the flag is true only when the stored int is exactly 1.
        displayNameCorrect = in.getInt() == 1 ? true : false;
    }

    @Override
    public String toString() {
        return "uid:" + uid + ", start:" + start+ ", end:" + end + ", displayName:" + displayName+ ", correct:" + displayNameCorrect;
    }

    public static final Creator<MessageUserEntity> CREATOR = new Creator<MessageUserEntity> () {
        @Override
        public MessageUserEntity[] newArray(int size) {
            return new MessageUserEntity[size];
        }

        @Override
        public MessageUserEntity createFromParcel(Parcel source) {
            return new MessageUserEntity(source);
        }
    };
}
