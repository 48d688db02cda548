package com.yy.sdk.stat;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * The figures of one app-to-app call, filled in by the call code and sent as a OneToOneCallStatPkg. Durations are in ms.
 */
public class CallStat implements Parcelable, Serializable {
    private static final long serialVersionUID = 1L;

    public int uid;
    public int appId;
    public int protoVersion;
    public int sequenceId;
    public int sid;
    public int peerUid;
    public boolean isDebug;
    public boolean isCaller;
    public boolean isLinkdConnected;
    public boolean isNetworkAvailable;
    public boolean isBackGroundProcReport;
    public boolean isVip;
    public boolean isVipTrial;
    public int platform;
    public int mediaType;
    public int locNetType;
    public int remoteNetType;
    public int stopReason;
    public int reqChannelTs;
    public int palertingTs;
    public int startCallResTs;
    public int joinChannelTs;
    public int loginMsTs;
    public int recvFirstVoiceTs;
    public int brokenVoiceTotalTs;
    public int brokenVoiceTimes;
    public int connectedVoiceTs;
    public int callAllTs;
    public int callVideoDuring;
    public int msDisconnectTs;
    public int msPlayVoiceTs;
    public int msPlaySilentTs;
    public int msSendVoiceTs;
    public int msSendSilentTs;
    public int recorderBytes;
    public int msSendPkgs;
    public int msSendBytes;
    public int recorderDiscardBytes;
    public int jitterAvg;
    public int jitterMax;
    public int jitterMin;
    public int msRecvPkgs;
    public int msRecvLossPkgs;
    public int playPkgs;
    public int msRecvBytes;
    public int playBytes;
    public int msRTTAvg;
    public int msRTTMax;
    public int msRTTMin;
    public int msIp;
    public int proxyIp;
    public long callerPhone;
    public long calleePhone;
    public long callUidPlatformUuid;
    public int clientVersionCode;
    public String clientChannel;
    public String model;
    public int callPressAcceptOrReject;
    public int mCalleeOnlineState;
    public int mCalleeOnlineUVersion;
    public int mRecvPStopCallTs;
    public int pullPhone2UidErrCode;
    public int pullCallOptionTs;
    public int pullCallOptionErrCode;
    public int pullCalleeWifiVoiceSetTs;
    public int pullCalleeWifiVoiceSetErrCode;
    public int serviceId;
    public byte pushStatusType;
    public int pushTs;
    public int pushSwitchFailedCode;
    public long timestamp;

    public CallStat() {
    }

    protected CallStat(Parcel in) {
        uid = in.readInt();
        appId = in.readInt();
        protoVersion = in.readInt();
        sequenceId = in.readInt();
        sid = in.readInt();
        peerUid = in.readInt();
        isDebug = in.readInt() != 0;
        isCaller = in.readInt() != 0;
        isLinkdConnected = in.readInt() != 0;
        isNetworkAvailable = in.readInt() != 0;
        isBackGroundProcReport = in.readInt() != 0;
        isVip = in.readInt() != 0;
        isVipTrial = in.readInt() != 0;
        platform = in.readInt();
        mediaType = in.readInt();
        locNetType = in.readInt();
        remoteNetType = in.readInt();
        stopReason = in.readInt();
        reqChannelTs = in.readInt();
        palertingTs = in.readInt();
        startCallResTs = in.readInt();
        joinChannelTs = in.readInt();
        loginMsTs = in.readInt();
        recvFirstVoiceTs = in.readInt();
        brokenVoiceTotalTs = in.readInt();
        brokenVoiceTimes = in.readInt();
        connectedVoiceTs = in.readInt();
        callAllTs = in.readInt();
        callVideoDuring = in.readInt();
        msDisconnectTs = in.readInt();
        msPlayVoiceTs = in.readInt();
        msPlaySilentTs = in.readInt();
        msSendVoiceTs = in.readInt();
        msSendSilentTs = in.readInt();
        recorderBytes = in.readInt();
        msSendPkgs = in.readInt();
        msSendBytes = in.readInt();
        recorderDiscardBytes = in.readInt();
        jitterAvg = in.readInt();
        jitterMax = in.readInt();
        jitterMin = in.readInt();
        msRecvPkgs = in.readInt();
        msRecvLossPkgs = in.readInt();
        playPkgs = in.readInt();
        msRecvBytes = in.readInt();
        playBytes = in.readInt();
        msRTTAvg = in.readInt();
        msRTTMax = in.readInt();
        msRTTMin = in.readInt();
        msIp = in.readInt();
        proxyIp = in.readInt();
        callerPhone = in.readLong();
        calleePhone = in.readLong();
        callUidPlatformUuid = in.readLong();
        clientVersionCode = in.readInt();
        clientChannel = in.readString();
        model = in.readString();
        callPressAcceptOrReject = in.readInt();
        mCalleeOnlineState = in.readInt();
        mCalleeOnlineUVersion = in.readInt();
        mRecvPStopCallTs = in.readInt();
        pullPhone2UidErrCode = in.readInt();
        pullCallOptionTs = in.readInt();
        pullCallOptionErrCode = in.readInt();
        pullCalleeWifiVoiceSetTs = in.readInt();
        pullCalleeWifiVoiceSetErrCode = in.readInt();
        serviceId = in.readInt();
        pushStatusType = in.readByte();
        pushTs = in.readInt();
        pushSwitchFailedCode = in.readInt();
        timestamp = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(uid);
        dest.writeInt(appId);
        dest.writeInt(protoVersion);
        dest.writeInt(sequenceId);
        dest.writeInt(sid);
        dest.writeInt(peerUid);
        dest.writeInt(isDebug ? 1 : 0);
        dest.writeInt(isCaller ? 1 : 0);
        dest.writeInt(isLinkdConnected ? 1 : 0);
        dest.writeInt(isNetworkAvailable ? 1 : 0);
        dest.writeInt(isBackGroundProcReport ? 1 : 0);
        dest.writeInt(isVip ? 1 : 0);
        dest.writeInt(isVipTrial ? 1 : 0);
        dest.writeInt(platform);
        dest.writeInt(mediaType);
        dest.writeInt(locNetType);
        dest.writeInt(remoteNetType);
        dest.writeInt(stopReason);
        dest.writeInt(reqChannelTs);
        dest.writeInt(palertingTs);
        dest.writeInt(startCallResTs);
        dest.writeInt(joinChannelTs);
        dest.writeInt(loginMsTs);
        dest.writeInt(recvFirstVoiceTs);
        dest.writeInt(brokenVoiceTotalTs);
        dest.writeInt(brokenVoiceTimes);
        dest.writeInt(connectedVoiceTs);
        dest.writeInt(callAllTs);
        dest.writeInt(callVideoDuring);
        dest.writeInt(msDisconnectTs);
        dest.writeInt(msPlayVoiceTs);
        dest.writeInt(msPlaySilentTs);
        dest.writeInt(msSendVoiceTs);
        dest.writeInt(msSendSilentTs);
        dest.writeInt(recorderBytes);
        dest.writeInt(msSendPkgs);
        dest.writeInt(msSendBytes);
        dest.writeInt(recorderDiscardBytes);
        dest.writeInt(jitterAvg);
        dest.writeInt(jitterMax);
        dest.writeInt(jitterMin);
        dest.writeInt(msRecvPkgs);
        dest.writeInt(msRecvLossPkgs);
        dest.writeInt(playPkgs);
        dest.writeInt(msRecvBytes);
        dest.writeInt(playBytes);
        dest.writeInt(msRTTAvg);
        dest.writeInt(msRTTMax);
        dest.writeInt(msRTTMin);
        dest.writeInt(msIp);
        dest.writeInt(proxyIp);
        dest.writeLong(callerPhone);
        dest.writeLong(calleePhone);
        dest.writeLong(callUidPlatformUuid);
        dest.writeInt(clientVersionCode);
        dest.writeString(clientChannel);
        dest.writeString(model);
        dest.writeInt(callPressAcceptOrReject);
        dest.writeInt(mCalleeOnlineState);
        dest.writeInt(mCalleeOnlineUVersion);
        dest.writeInt(mRecvPStopCallTs);
        dest.writeInt(pullPhone2UidErrCode);
        dest.writeInt(pullCallOptionTs);
        dest.writeInt(pullCallOptionErrCode);
        dest.writeInt(pullCalleeWifiVoiceSetTs);
        dest.writeInt(pullCalleeWifiVoiceSetErrCode);
        dest.writeInt(serviceId);
        dest.writeByte(pushStatusType);
        dest.writeInt(pushTs);
        dest.writeInt(pushSwitchFailedCode);
        dest.writeLong(timestamp);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CallStat> CREATOR = new Creator<CallStat>() {
        @Override
        public CallStat createFromParcel(Parcel in) {
            return new CallStat(in);
        }

        @Override
        public CallStat[] newArray(int size) {
            return new CallStat[size];
        }
    };

    @Override
    public String toString() {
        return "CallStat{"
                + "uid=" + uid
                + ", appId=" + appId
                + ", protoVersion=" + protoVersion
                + ", sequenceId=" + sequenceId
                + ", sid=" + sid
                + ", peerUid=" + peerUid
                + ", isDebug=" + isDebug
                + ", isCaller=" + isCaller
                + ", isLinkdConnected=" + isLinkdConnected
                + ", isNetworkAvailable=" + isNetworkAvailable
                + ", isBackGroundProcReport=" + isBackGroundProcReport
                + ", isVip=" + isVip
                + ", isVipTrial=" + isVipTrial
                + ", platform=" + platform
                + ", mediaType=" + mediaType
                + ", locNetType=" + locNetType
                + ", remoteNetType=" + remoteNetType
                + ", stopReason=" + stopReason
                + ", reqChannelTs=" + reqChannelTs
                + ", palertingTs=" + palertingTs
                + ", startCallResTs=" + startCallResTs
                + ", joinChannelTs=" + joinChannelTs
                + ", loginMsTs=" + loginMsTs
                + ", recvFirstVoiceTs=" + recvFirstVoiceTs
                + ", brokenVoiceTotalTs=" + brokenVoiceTotalTs
                + ", brokenVoiceTimes=" + brokenVoiceTimes
                + ", connectedVoiceTs=" + connectedVoiceTs
                + ", callAllTs=" + callAllTs
                + ", callVideoDuring=" + callVideoDuring
                + ", msDisconnectTs=" + msDisconnectTs
                + ", msPlayVoiceTs=" + msPlayVoiceTs
                + ", msPlaySilentTs=" + msPlaySilentTs
                + ", msSendVoiceTs=" + msSendVoiceTs
                + ", msSendSilentTs=" + msSendSilentTs
                + ", recorderBytes=" + recorderBytes
                + ", msSendPkgs=" + msSendPkgs
                + ", msSendBytes=" + msSendBytes
                + ", recorderDiscardBytes=" + recorderDiscardBytes
                + ", jitterAvg=" + jitterAvg
                + ", jitterMax=" + jitterMax
                + ", jitterMin=" + jitterMin
                + ", msRecvPkgs=" + msRecvPkgs
                + ", msRecvLossPkgs=" + msRecvLossPkgs
                + ", playPkgs=" + playPkgs
                + ", msRecvBytes=" + msRecvBytes
                + ", playBytes=" + playBytes
                + ", msRTTAvg=" + msRTTAvg
                + ", msRTTMax=" + msRTTMax
                + ", msRTTMin=" + msRTTMin
                + ", msIp=" + msIp
                + ", proxyIp=" + proxyIp
                + ", callerPhone=" + callerPhone
                + ", calleePhone=" + calleePhone
                + ", callUidPlatformUuid=" + callUidPlatformUuid
                + ", clientVersionCode=" + clientVersionCode
                + ", clientChannel=" + clientChannel
                + ", model=" + model
                + ", callPressAcceptOrReject=" + callPressAcceptOrReject
                + ", mCalleeOnlineState=" + mCalleeOnlineState
                + ", mCalleeOnlineUVersion=" + mCalleeOnlineUVersion
                + ", mRecvPStopCallTs=" + mRecvPStopCallTs
                + ", pullPhone2UidErrCode=" + pullPhone2UidErrCode
                + ", pullCallOptionTs=" + pullCallOptionTs
                + ", pullCallOptionErrCode=" + pullCallOptionErrCode
                + ", pullCalleeWifiVoiceSetTs=" + pullCalleeWifiVoiceSetTs
                + ", pullCalleeWifiVoiceSetErrCode=" + pullCalleeWifiVoiceSetErrCode
                + ", serviceId=" + serviceId
                + ", pushStatusType=" + pushStatusType
                + ", pushTs=" + pushTs
                + ", pushSwitchFailedCode=" + pushSwitchFailedCode
                + ", timestamp=" + timestamp
                + "}";
    }
}
