/*
 * Describes one share record: uid, who shared, share time and status. It is decoded from the
 * network buffer and passed as a Parcelable, with unmarshall and the parcel methods using the same
 * order. Equality depends only on shareby.
 */
package com.yy.sdk.proto.dialback;

import android.os.Parcel;
import android.os.Parcelable;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoCodec;

public class UserSharedDetail implements Parcelable, Marshallable {
    public static final int SHARE_STATUS_ERR = 0;
    public static final int SHARE_STATUS_SUS = 1;

    public int uid;
    public String shareby;
    public int sharetime;
    public int status;

    /**
     * Three 4-byte ints: uid, sharetime and status.
     */
    static final int FIXSIZE = 12;

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            uid = in.getInt();
            // shareby follows uid, so sharetime and status sit after its variable-length encoding.
            shareby = ProtoCodec.unMarshallString(in);
            sharetime = in.getInt();
            status = in.getInt();
        } catch (BufferUnderflowException e) {
            e.printStackTrace();
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public int size() {
        // For example, a shareby encoded in 9 bytes gives a size of 21.
        return FIXSIZE + ProtoCodec.calcMarshallSize(shareby);
    }

    @Override
    public String toString() {
        String ret = "";
        ret += " uid=" + uid;
        ret += " shareby=" + shareby;
        ret += " sharetime=" + sharetime;
        ret += " status=" + status;
        return ret;
    }

    @Override public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        if (getClass() != obj.getClass()) return false;
        UserSharedDetail other = (UserSharedDetail) obj;
        // The check is null-safe: two records with null shareby are equal, and null never equals
        // non-null. uid, sharetime and status are ignored.
        if (shareby == null ? other.shareby != null : !shareby.equals(other.shareby)) return false;
        return true;
    }

    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(uid);
        dest.writeString(shareby);
        dest.writeInt(sharetime);
        dest.writeInt(status);
    }

    public static final Parcelable.Creator<UserSharedDetail> CREATOR = new Parcelable.Creator() {
        public UserSharedDetail createInfo(Parcel source) {
            // Delegates to the private Parcel constructor, which calls readFromParcel.
            return new UserSharedDetail(source);
        }

        @Override public Object createFromParcel(Parcel source) {
            return createInfo(source);
        }

        @Override public Object[] newArray(int size) {
            return createArray(size);
        }

        public UserSharedDetail[] createArray(int size) {
            return new UserSharedDetail[size];
        }
    };

    /**
     * Mirrors writeToParcel field for field, so reordering one side misreads everything after the
     * change.
     */
    public void readFromParcel(Parcel source) {
        uid = source.readInt();
        shareby = source.readString();
        sharetime = source.readInt();
        status = source.readInt();
    }

    /**
     * Declared explicitly because the private Parcel constructor removes the implicit no-argument
     * one.
     */
    public UserSharedDetail() {
    }

    private UserSharedDetail(Parcel source) {
        this.readFromParcel(source);
    }

}
