/*
 * Describes one invited user: uid, telephone, invite status, invite time, who invited and
 * nickname. It is decoded from the network buffer and passed around as a Parcelable. unmarshall,
 * writeToParcel and readFromParcel all use the same field order. Two details count as equal when
 * their uid matches, whatever the other fields hold.
 */
package com.yy.sdk.proto.dialback;

import android.os.Parcel;
import android.os.Parcelable;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoCodec;

public class UserInvitedDetail implements Parcelable, Marshallable {
    public static final int INVITE_STATUS_UNFINSH = 0;
    public static final int INVITE_STATUS_SUS = 1;

    public int uid;
    public String telephone;
    public int status;
    public int invitetime;
    public String inviteBy;
    public String nickName;

    /**
     * Three 4-byte ints: uid, status and invitetime.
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
            // telephone sits between uid and status, so the offset of status depends on the
            // telephone's encoded length.
            telephone = ProtoCodec.unMarshallString(in);
            status = in.getInt();
            invitetime = in.getInt();
            inviteBy = ProtoCodec.unMarshallString(in);
            nickName = ProtoCodec.unMarshallString(in);
        } catch (BufferUnderflowException e) {
            e.printStackTrace();
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public int size() {
        // For example, if the three strings encode to 10, 6 and 8 bytes, size is 12 + 24 = 36.
        int size = FIXSIZE + ProtoCodec.calcMarshallSize(telephone) + ProtoCodec.calcMarshallSize(inviteBy)
            + ProtoCodec.calcMarshallSize(nickName);
        return size;
    }

    @Override
    public String toString() {
        String ret = "";
        ret += " uid=" + uid;
        ret += " telephone=" + telephone;
        ret += " status=" + status;
        ret += " invitetime=" + invitetime;
        ret += " inviteBy=" + inviteBy;
        ret += " nickName=" + nickName;
        return ret;
    }

    @Override
    public boolean equals(Object obj) {
        // Only uid is compared, so the same user with a changed nickname or status still matches.
        if (this == obj) return true;
        if (obj == null) return false;
        if (getClass() != obj.getClass()) return false;
        UserInvitedDetail other = (UserInvitedDetail) obj;
        if (uid != other.uid) return false;
        return true;
    }

    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(uid);
        dest.writeString(telephone);
        dest.writeInt(status);
        dest.writeInt(invitetime);
        dest.writeString(inviteBy);
        dest.writeString(nickName);
    }

    public static final Parcelable.Creator<UserInvitedDetail> CREATOR = new Parcelable.Creator() {
        public UserInvitedDetail createInfo(Parcel source) {
            // The private Parcel constructor reads every field through readFromParcel.
            return new UserInvitedDetail(source);
        }

        @Override public Object createFromParcel(Parcel source) {
            return createInfo(source);
        }

        @Override public Object[] newArray(int size) {
            return createArray(size);
        }

        public UserInvitedDetail[] createArray(int size) {
            return new UserInvitedDetail[size];
        }
    };

    /**
     * Uses the same order as writeToParcel, so the two must change together.
     */
    public void readFromParcel(Parcel source) {
        uid = source.readInt();
        telephone = source.readString();
        status = source.readInt();
        invitetime = source.readInt();
        inviteBy = source.readString();
        nickName = source.readString();
    }

    /**
     * Declared explicitly because the private Parcel constructor removes the implicit no-argument
     * one.
     */
    public UserInvitedDetail() {
    }

    private UserInvitedDetail(Parcel source) {
        this.readFromParcel(source);
    }
}
