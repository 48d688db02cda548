package com.yy.sdk.stat;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.HashMap;

/**
 * The figures of one group call, sent as a GroupCallStatPkg; extras and infoMap carry further keyed values.
 */
public class GroupCallStat implements Parcelable, Serializable {
    private static final long serialVersionUID = 1L;

    public int uid;
    public int sid;
    public int appType;
    public short mediaType;
    public short netType;
    public int endReason;
    public int loginStartTs;
    public int loginRoomTs;
    public int joinGroupCallTs;
    public int joinGroupChannelTs;
    public int loginMsTs;
    public int firstVoiceTime;
    public int brokenCount;
    public int brokenTime;
    public int allTime;
    public boolean isNetworkAvailable;
    public boolean isLinkdConnected;
    public int appVersion;
    public boolean isDebug;
    public HashMap<Short, Integer> extras = new HashMap<>();
    public HashMap<Short, byte[]> infoMap = new HashMap<>();
    public int mSequence;

    public GroupCallStat() {
    }

    protected GroupCallStat(Parcel in) {
        uid = in.readInt();
        sid = in.readInt();
        appType = in.readInt();
        mediaType = (short) in.readInt();
        netType = (short) in.readInt();
        endReason = in.readInt();
        loginStartTs = in.readInt();
        loginRoomTs = in.readInt();
        joinGroupCallTs = in.readInt();
        joinGroupChannelTs = in.readInt();
        loginMsTs = in.readInt();
        firstVoiceTime = in.readInt();
        brokenCount = in.readInt();
        brokenTime = in.readInt();
        allTime = in.readInt();
        isNetworkAvailable = in.readInt() != 0;
        isLinkdConnected = in.readInt() != 0;
        appVersion = in.readInt();
        isDebug = in.readInt() != 0;
        extras = (HashMap<Short, Integer>) in.readSerializable();
        infoMap = (HashMap<Short, byte[]>) in.readSerializable();
        mSequence = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(uid);
        dest.writeInt(sid);
        dest.writeInt(appType);
        dest.writeInt(mediaType);
        dest.writeInt(netType);
        dest.writeInt(endReason);
        dest.writeInt(loginStartTs);
        dest.writeInt(loginRoomTs);
        dest.writeInt(joinGroupCallTs);
        dest.writeInt(joinGroupChannelTs);
        dest.writeInt(loginMsTs);
        dest.writeInt(firstVoiceTime);
        dest.writeInt(brokenCount);
        dest.writeInt(brokenTime);
        dest.writeInt(allTime);
        dest.writeInt(isNetworkAvailable ? 1 : 0);
        dest.writeInt(isLinkdConnected ? 1 : 0);
        dest.writeInt(appVersion);
        dest.writeInt(isDebug ? 1 : 0);
        dest.writeSerializable(extras);
        dest.writeSerializable(infoMap);
        dest.writeInt(mSequence);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GroupCallStat> CREATOR = new Creator<GroupCallStat>() {
        @Override
        public GroupCallStat createFromParcel(Parcel in) {
            return new GroupCallStat(in);
        }

        @Override
        public GroupCallStat[] newArray(int size) {
            return new GroupCallStat[size];
        }
    };

    @Override
    public String toString() {
        return "GroupCallStat{"
                + "uid=" + uid
                + ", sid=" + sid
                + ", appType=" + appType
                + ", mediaType=" + mediaType
                + ", netType=" + netType
                + ", endReason=" + endReason
                + ", loginStartTs=" + loginStartTs
                + ", loginRoomTs=" + loginRoomTs
                + ", joinGroupCallTs=" + joinGroupCallTs
                + ", joinGroupChannelTs=" + joinGroupChannelTs
                + ", loginMsTs=" + loginMsTs
                + ", firstVoiceTime=" + firstVoiceTime
                + ", brokenCount=" + brokenCount
                + ", brokenTime=" + brokenTime
                + ", allTime=" + allTime
                + ", isNetworkAvailable=" + isNetworkAvailable
                + ", isLinkdConnected=" + isLinkdConnected
                + ", appVersion=" + appVersion
                + ", isDebug=" + isDebug
                + ", extras=" + extras
                + ", infoMap=" + infoMap
                + ", mSequence=" + mSequence
                + "}";
    }
}
