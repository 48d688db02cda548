/*
 * Turns a CallStat for one finished one-to-one call into a single flat record and writes it;
 * unmarshall throws, so it cannot be read back here. fillFrom must run first. It copies the ids
 * and ORs the boolean outcomes into the byte callFlags. It also narrows counters to bytes and
 * shorts after scaling times and byte counts to coarser units, and packs the callee's version info
 * into one short via encodeUVersion. marshall writes 163 fixed bytes plus two ProtoCodec strings
 * in an order a reader must follow. toString prints the same values for logs.
 */
package com.yy.sdk.stat;

import java.nio.ByteBuffer;

import com.yy.sdk.protocol.UVersionUtils;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoCodec;

public class OneToOneCallStatPkg implements Marshallable {
    public static byte KIND_FIRST = 1;
    public static byte KIND_SECOND = 2;
    public static byte KIND_THIRD = 3;
    public static int SERVICE_TAG = 515016;
    /**
     * The flag bits run from 1 to 64. All seven ORed together make 127, which still fits in a
     * signed byte, so the combined value stays non-negative.
     */
    public static byte FLAG_DEBUG = 1;
    public static byte FLAG_NETWORK_AVAILABLE = 2;
    public static byte FLAG_LINKD_CONNECTED = 4;
    public static byte FLAG_CALLER = 8;
    public static byte FLAG_BACKGROUND_REPORT = 16;
    public static byte FLAG_VIP = 32;
    public static byte FLAG_VIP_TRIAL = 64;
    public static short STAT_SLOT_0 = (short) 0;
    public static short STAT_SLOT_1 = (short) 1;
    public static short STAT_SLOT_2 = (short) 2;
    public static short STAT_SLOT_3 = (short) 3;
    public static short STAT_SLOT_4 = (short) 4;
    public static short STAT_SLOT_5 = (short) 5;

    public byte locNetType;
    public byte remoteNetType;
    public int stopReason;
    public short reqChannelTs;
    public short alertingTs;
    public short startCallResTs;
    public short joinChannelTs;
    public short loginMsTs;
    public short recvFirstVoiceTs;
    public short brokenVoiceTotalTs;
    public byte brokenVoiceTimes;
    public short connectedVoiceTs;
    public short callAllTs;
    public short callVideoDuring;
    public short msDisconnectTs;
    public short msPlayVoiceTs;
    public short msPlaySilentTs;
    public short msSendVoiceTs;
    public short msSendSilentTs;
    public short recorderBytes;
    public int msSendPkgs;
    public short msSendBytes;
    public short recorderDiscardBytes;
    public short jitterAvg;
    public short jitterMax;
    public short jitterMin;
    public int msRecvPkgs;
    public int msRecvLossPkgs;
    public int playPkgs;
    public short msRecvBytes;
    public short playBytes;
    public short msRttAvg;
    public short msRttMax;
    public short msRttMin;
    public int msIp;
    public long callerPhone;
    public long calleePhone;
    public int clientVersionCode;
    public String clientChannel;
    public String model;
    public long callUidPlatformUuid;
    public byte callPressAcceptOrReject;
    public int proxyIp;
    public short calleeOnlineState;
    public short calleeUVersion;
    public short recvStopCallTs;
    public short pullPhone2UidErrCode;
    public short pullCallOptionTs;
    public short pullCallOptionErrCode;
    public short pullCalleeWifiVoiceSetTs;
    public short pullCalleeWifiVoiceSetErrCode;
    public int serviceId;
    public byte pushStatusType;
    public short pushTs;
    public int pushSwitchFailedCode;
    public int uid;
    public int appId;
    public byte protoVersion;
    public int sequenceId;
    public int sid;
    public int peerUid;
    public byte callFlags;
    public byte platform;
    public byte mediaType;

    /**
     * As in the dial record, flags are only added with OR and never cleared, so a second fill on
     * the same instance keeps the earlier bits.
     */
    public void fillFrom(CallStat stat) {
        this.uid = stat.uid;
        this.appId = stat.appId;
        this.protoVersion = (byte) stat.protoVersion;
        this.sequenceId = stat.sequenceId;
        this.sid = stat.sid;
        this.peerUid = stat.peerUid;
        if (stat.isDebug) {
            this.callFlags |= FLAG_DEBUG;
        }
        if (stat.isCaller) {
            this.callFlags |= FLAG_CALLER;
        }
        if (stat.isLinkdConnected) {
            this.callFlags |= FLAG_LINKD_CONNECTED;
        }
        if (stat.isNetworkAvailable) {
            this.callFlags |= FLAG_NETWORK_AVAILABLE;
        }
        if (stat.isBackGroundProcReport) {
            this.callFlags |= FLAG_BACKGROUND_REPORT;
        }
        if (stat.isVip) {
            this.callFlags |= FLAG_VIP;
        }
        if (stat.isVipTrial) {
            this.callFlags |= FLAG_VIP_TRIAL;
        }
        this.platform = (byte) stat.platform;
        this.mediaType = (byte) stat.mediaType;
        this.locNetType = (byte) stat.locNetType;
        this.remoteNetType = (byte) stat.remoteNetType;
        this.stopReason = stat.stopReason;
        // Stage timestamps from reqChannelTs through recvFirstVoiceTs are divided by 10 and
        // narrowed to a short. For example, 4567 becomes 456, and any quotient above 32767 wraps
        // negative.
        this.reqChannelTs = (short) (stat.reqChannelTs / 10);
        this.alertingTs = (short) (stat.palertingTs / 10);
        this.startCallResTs = (short) (stat.startCallResTs / 10);
        this.joinChannelTs = (short) (stat.joinChannelTs / 10);
        this.loginMsTs = (short) (stat.loginMsTs / 10);
        this.recvFirstVoiceTs = (short) (stat.recvFirstVoiceTs / 10);
        // Durations from here down to msSendSilentTs are divided by 1000 instead, so 125,999
        // becomes 125. They are narrowed to a short the same way.
        this.brokenVoiceTotalTs = (short) (stat.brokenVoiceTotalTs / 1000);
        // Narrowed to a byte with no scaling, so counts above 127 wrap; for example, 130 becomes
        // -126.
        this.brokenVoiceTimes = (byte) stat.brokenVoiceTimes;
        this.connectedVoiceTs = (short) (stat.connectedVoiceTs / 1000);
        this.callAllTs = (short) (stat.callAllTs / 1000);
        this.callVideoDuring = (short) (stat.callVideoDuring / 1000);
        this.msDisconnectTs = (short) (stat.msDisconnectTs / 1000);
        this.msPlayVoiceTs = (short) (stat.msPlayVoiceTs / 1000);
        this.msPlaySilentTs = (short) (stat.msPlaySilentTs / 1000);
        this.msSendVoiceTs = (short) (stat.msSendVoiceTs / 1000);
        this.msSendSilentTs = (short) (stat.msSendSilentTs / 1000);
        // recorderBytes uses 10240 as its divisor, unlike the byte counts below, which use 1024.
        // The same 1,048,576 therefore becomes 102 here but 1024 in msSendBytes.
        this.recorderBytes = (short) (stat.recorderBytes / 10240);
        // Packet counts stay full ints and are not scaled.
        this.msSendPkgs = stat.msSendPkgs;
        this.msSendBytes = (short) (stat.msSendBytes / 1024);
        this.recorderDiscardBytes = (short) (stat.recorderDiscardBytes / 1024);
        // Jitter values, and the RTT values further down, are narrowed to a short without scaling,
        // so anything above 32767 wraps.
        this.jitterAvg = (short) stat.jitterAvg;
        this.jitterMax = (short) stat.jitterMax;
        this.jitterMin = (short) stat.jitterMin;
        this.msRecvPkgs = stat.msRecvPkgs;
        this.msRecvLossPkgs = stat.msRecvLossPkgs;
        this.playPkgs = stat.playPkgs;
        this.msRecvBytes = (short) (stat.msRecvBytes / 1024);
        this.playBytes = (short) (stat.playBytes / 1024);
        this.msRttAvg = (short) stat.msRTTAvg;
        this.msRttMax = (short) stat.msRTTMax;
        this.msRttMin = (short) stat.msRTTMin;
        this.msIp = stat.msIp;
        this.proxyIp = stat.proxyIp;
        this.callerPhone = stat.callerPhone;
        this.calleePhone = stat.calleePhone;
        this.callUidPlatformUuid = stat.callUidPlatformUuid;
        this.clientVersionCode = stat.clientVersionCode;
        this.clientChannel = stat.clientChannel;
        this.model = stat.model;
        this.callPressAcceptOrReject = (byte) stat.callPressAcceptOrReject;
        // The online state is only narrowed. The callee's version, however, is not copied raw but
        // re-encoded by encodeUVersion into a value that fits in one byte.
        this.calleeOnlineState = (short) stat.mCalleeOnlineState;
        this.calleeUVersion = encodeUVersion(stat.mCalleeOnlineUVersion);
        // The stop-call time and the pull and push timestamps go back to division by 10. The error
        // codes beside them are only narrowed to shorts.
        this.recvStopCallTs = (short) (stat.mRecvPStopCallTs / 10);
        this.pullPhone2UidErrCode = (short) stat.pullPhone2UidErrCode;
        this.pullCallOptionTs = (short) (stat.pullCallOptionTs / 10);
        this.pullCallOptionErrCode = (short) stat.pullCallOptionErrCode;
        this.pullCalleeWifiVoiceSetTs = (short) (stat.pullCalleeWifiVoiceSetTs / 10);
        this.pullCalleeWifiVoiceSetErrCode = (short) stat.pullCalleeWifiVoiceSetErrCode;
        this.serviceId = stat.serviceId;
        this.pushStatusType = stat.pushStatusType;
        this.pushTs = (short) (stat.pushTs / 10);
        this.pushSwitchFailedCode = stat.pushSwitchFailedCode;
    }

    // Packs the kind into the low nibble and the net type into the high nibble.
    private short encodeUVersion(int uVersion) {
        int netType;
        short info = (short) 0;
        // The kind read from the version is remapped: 2 becomes 1, 1 becomes 2, and any other
        // value becomes 0. The stored kind is therefore always 0, 1 or 2.
        int kind = UVersionUtils.getKind(uVersion);
        if (kind == 2) {
            kind = 1;
        } else if (kind == 1) {
            kind = 2;
        } else {
            kind = 0;
        }
        // Masking with 15 keeps the kind inside the low four bits, so it cannot spill into the
        // net-type bits.
        info = (short) (info | (((short) kind) & 15));
        // The net type is remapped: 1 stays 1, 2 becomes 3, 3 becomes 2, and anything else becomes
        // 5. Every result fits in four bits.
        switch (UVersionUtils.getNetType(uVersion)) {
            case 1:
                netType = 1;
                break;
            case 2:
                netType = 3;
                break;
            case 3:
                netType = 2;
                break;
            default:
                netType = 5;
                break;
        }
        // Example: kind 2 with net type 3 becomes kind 1 and net type 2, giving 1 | (2 << 4) = 33.
        // The final mask with 255 keeps the result within one byte even though it is stored in a
        // short.
        return (short) ((info | (((short) (netType << 4)) & 240)) & 255);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("===== PClient1V1CallStaticPkg =====\n");
        // Ids are masked with 4294967295L so that they print as unsigned; -1 shows as 4294967295.
        builder.append("# uid:").append(((long) this.uid) & 4294967295L).append("\n");
        builder.append("# peerUid:").append(((long) this.peerUid) & 4294967295L).append("\n");
        // mediaType is printed under the label callType.
        builder.append("# appId:").append(this.appId).append(", callType:").append(this.mediaType).append("\n");
        builder.append("# sid:").append(((long) this.sid) & 4294967295L).append("\n");
        builder.append("# protoVersion:").append(this.protoVersion).append(", clientVersionCode:").append(this.clientVersionCode).append(", platform:").append(this.platform).append("\n");
        builder.append("# locNetType:").append(this.locNetType).append(", remoteNetType:").append(this.remoteNetType).append("\n");
        builder.append("# stopReason:").append(this.stopReason).append("\n");
        builder.append("# callPressAcceptOrReject:").append(this.callPressAcceptOrReject).append("\n");
        builder.append("# request channel time:").append(this.reqChannelTs).append("\n");
        builder.append("# recv alerting time:").append(this.alertingTs).append("\n");
        builder.append("# recv startcall res time:").append(this.startCallResTs).append("\n");
        builder.append("# recv stopcall time:").append(this.recvStopCallTs).append("\n");
        builder.append("# join channel time:").append(this.joinChannelTs).append("\n");
        builder.append("# login ms time:").append(this.loginMsTs).append("\n");
        builder.append("# recv first voice time:").append(this.recvFirstVoiceTs).append("\n");
        builder.append("# broken time:").append(this.brokenVoiceTotalTs).append("\n");
        builder.append("# broken times:").append(this.brokenVoiceTimes).append("\n");
        builder.append("# connected voice time:").append(this.connectedVoiceTs).append("\n");
        builder.append("# disconnected voice time:").append(this.msDisconnectTs).append("\n");
        builder.append("# video during time:").append(this.callVideoDuring).append("\n");
        builder.append("# all call time:").append(this.callAllTs).append("\n");
        builder.append("# play voice time:").append(this.msPlayVoiceTs).append("\n");
        builder.append("# play siclient time:").append(this.msPlaySilentTs).append("\n");
        builder.append("# send voice time:").append(this.msSendVoiceTs).append("\n");
        builder.append("# send silent time:").append(this.msSendSilentTs).append("\n");
        builder.append("# recorder bytes:").append(this.recorderBytes).append("\n");
        builder.append("# send pkgs:").append(this.msSendPkgs).append("\n");
        builder.append("# send bytes:").append(this.msSendBytes).append("\n");
        builder.append("# send discard bytes:").append(this.recorderDiscardBytes).append("\n");
        builder.append("# jitter:").append("avg(").append(this.jitterAvg).append(")max(").append(this.jitterMax).append(")min(").append(this.jitterMin).append(")").append("\n");
        builder.append("# msg recv pkgs:").append(this.msRecvPkgs).append("\n");
        builder.append("# msg recv loss pkgs:").append(this.msRecvLossPkgs).append("\n");
        builder.append("# msg play pkgs:").append(this.playPkgs).append("\n");
        builder.append("# msg recv bytes:").append(this.msRecvBytes).append("\n");
        builder.append("# msg play bytes:").append(this.playBytes).append("\n");
        builder.append("# rtt:").append("avg(").append(this.msRttAvg).append(")max(").append(this.msRttMax).append(")min(").append(this.msRttMin).append(")").append("\n");
        builder.append("# ip:").append("ms(").append(this.msIp).append(")").append("proxyIp(").append(this.proxyIp).append(")\n");
        builder.append("# phone:").append("caller(").append(this.callerPhone).append(")").append("callee(").append(this.calleePhone).append(")\n");
        builder.append("# clientChannel:").append(this.clientChannel).append("\n");
        builder.append("# model:").append(this.model).append("\n");
        builder.append("# callUidPlatformUuid:").append(this.callUidPlatformUuid).append("\n");
        builder.append("# callee online state:(").append(this.calleeOnlineState).append(")callee uversion(").append(this.calleeUVersion).append(")\n");
        builder.append("# serviceId:").append(this.serviceId).append("\n");
        builder.append("# push info:").append("type(").append(this.pushStatusType).append(")ts(").append(this.pushTs).append(")failcode(").append(this.pushSwitchFailedCode).append(")\n");
        builder.append("@ call flag:").append(this.callFlags).append("\n");
        builder.append("@ sequenceId:").append(((long) this.sequenceId) & 4294967295L).append("\n");
        return builder.toString();
    }

    @Override
    public int size() {
        // The 163 fixed bytes are fifteen ints (60), three longs (24), thirty-five shorts (70) and
        // nine single bytes (9); the 121 + 14 + 28 here sum to the same 163. The two strings add
        // ProtoCodec.calcStringSize of each. Any field added to marshall must be counted here too,
        // or the two will disagree.
        return ProtoCodec.calcStringSize(this.model) + (((ProtoCodec.calcStringSize(this.clientChannel) + 121) + 14) + 28);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer buffer) {
        // The header order is uid, appId, the version byte, sequenceId, sid and peerUid. The five
        // one-byte fields come right after.
        buffer.putInt(this.uid);
        buffer.putInt(this.appId);
        buffer.put(this.protoVersion);
        buffer.putInt(this.sequenceId);
        buffer.putInt(this.sid);
        buffer.putInt(this.peerUid);
        buffer.put(this.callFlags);
        buffer.put(this.platform);
        buffer.put(this.mediaType);
        buffer.put(this.locNetType);
        buffer.put(this.remoteNetType);
        buffer.putInt(this.stopReason);
        buffer.putShort(this.reqChannelTs);
        buffer.putShort(this.alertingTs);
        buffer.putShort(this.startCallResTs);
        buffer.putShort(this.joinChannelTs);
        buffer.putShort(this.loginMsTs);
        buffer.putShort(this.recvFirstVoiceTs);
        buffer.putShort(this.brokenVoiceTotalTs);
        // brokenVoiceTimes is a single byte between two shorts, so a reader has to take exactly
        // one byte here or every later field shifts.
        buffer.put(this.brokenVoiceTimes);
        buffer.putShort(this.connectedVoiceTs);
        buffer.putShort(this.callAllTs);
        buffer.putShort(this.callVideoDuring);
        buffer.putShort(this.msDisconnectTs);
        buffer.putShort(this.msPlayVoiceTs);
        buffer.putShort(this.msPlaySilentTs);
        buffer.putShort(this.msSendVoiceTs);
        buffer.putShort(this.msSendSilentTs);
        buffer.putShort(this.recorderBytes);
        buffer.putInt(this.msSendPkgs);
        buffer.putShort(this.msSendBytes);
        buffer.putShort(this.recorderDiscardBytes);
        buffer.putShort(this.jitterAvg);
        buffer.putShort(this.jitterMax);
        buffer.putShort(this.jitterMin);
        buffer.putInt(this.msRecvPkgs);
        buffer.putInt(this.msRecvLossPkgs);
        buffer.putInt(this.playPkgs);
        buffer.putShort(this.msRecvBytes);
        buffer.putShort(this.playBytes);
        buffer.putShort(this.msRttAvg);
        buffer.putShort(this.msRttMax);
        buffer.putShort(this.msRttMin);
        buffer.putInt(this.msIp);
        buffer.putLong(this.callerPhone);
        buffer.putLong(this.calleePhone);
        buffer.putInt(this.clientVersionCode);
        // The strings sit in the middle of the record, so every field from callUidPlatformUuid
        // onward has an offset that depends on their encoded lengths.
        ProtoCodec.marshallString(buffer, this.clientChannel);
        ProtoCodec.marshallString(buffer, this.model);
        buffer.putLong(this.callUidPlatformUuid);
        buffer.put(this.callPressAcceptOrReject);
        buffer.putInt(this.proxyIp);
        buffer.putShort(this.calleeOnlineState);
        buffer.putShort(this.calleeUVersion);
        buffer.putShort(this.recvStopCallTs);
        buffer.putShort(this.pullPhone2UidErrCode);
        buffer.putShort(this.pullCallOptionTs);
        buffer.putShort(this.pullCallOptionErrCode);
        buffer.putShort(this.pullCalleeWifiVoiceSetTs);
        buffer.putShort(this.pullCalleeWifiVoiceSetErrCode);
        buffer.putInt(this.serviceId);
        buffer.put(this.pushStatusType);
        buffer.putShort(this.pushTs);
        buffer.putInt(this.pushSwitchFailedCode);
        return buffer;
    }

    @Override
    public void unmarshall(ByteBuffer bb) throws InvalidProtocolData {
        // Decoding is not supported, so every call throws.
        throw new UnsupportedOperationException();
    }
}
