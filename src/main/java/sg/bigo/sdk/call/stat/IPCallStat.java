package sg.bigo.sdk.call.stat;

import java.io.Serializable;

/**
 * Raw quality record of one app-to-app call, filled by the call controller and the media layer and
 * packed by CallStatPacket.fillFrom. Times are in ms, byte counts in bytes. Serializable so an
 * unsent record can be kept on disk (CallUtils.saveLastUnsentStat).
 */
public class IPCallStat implements Serializable {
    private static final long serialVersionUID = 1L;

    public long timestamp = System.currentTimeMillis();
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

    @Override
    public String toString() {
        return "IPCallStat uid=" + (uid & 0xFFFFFFFFL) + " peer=" + (peerUid & 0xFFFFFFFFL) + " sid=" + sid
                + " caller=" + isCaller + " mediaType=" + mediaType + " stopReason=" + stopReason
                + " alerting=" + palertingTs + " startCallRes=" + startCallResTs + " firstVoice=" + recvFirstVoiceTs
                + " accept/reject=" + callPressAcceptOrReject;
    }
}
