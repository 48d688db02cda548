/*
 * Flattens an IPCallStat into a fixed binary call-statistics record for upload. fillFrom copies
 * the fields, packs boolean flags into callFlag, and scales timings and byte counts down into
 * short or byte fields. marshall writes the fields in a fixed wire order, size reports the
 * matching length, and toString renders a log dump. The record can only be encoded, since
 * unmarshall throws. fillFrom has to run before marshall, because every field starts at zero.
 */
package sg.bigo.sdk.call.stat;

import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoCodec;
import sg.bigo.svcapi.CryptoUtil;

public class CallStatPacket
  implements Marshallable
{
  /**
   * Packet type codes, kept alongside the record.
   */
  public static byte TYPE_DIAL = 1;
  public static byte TYPE_ANSWER = 2;
  public static byte TYPE_HANGUP = 3;
  public static int PROTO_VERSION = 515016;

  /**
   * Each flag is a distinct bit within the one-byte callFlag; fillFrom ORs them in.
   */
  public static byte flagDebug = 1;
  public static byte flagNetworkAvailable = 2;
  public static byte flagLinkdConnected = 4;
  public static byte flagCaller = 8;
  public static byte flagBackground = 16;
  public static byte flagVip = 32;
  public static byte flagVipTrial = 64;

  public static short STATE_0 = 0;
  public static short STATE_1 = 1;
  public static short STATE_2 = 2;
  public static short STATE_3 = 3;
  public static short STATE_4 = 4;
  public static short STATE_5 = 5;

  public int uid;
  public int appId;
  public byte protoVersion;
  public byte callFlag;
  public byte platform;
  public byte callType;
  public int sequenceId;
  public int sid;
  public int peerUid;
  public int clientVersionCode;
  public String clientChannel;
  public String model;
  public byte callPressAcceptOrReject;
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
  public short msDisconnectTs;
  public short callVideoDuring;
  public short callAllTs;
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
  public int proxyIp;
  public long callerPhone;
  public long calleePhone;
  public long callUidPlatformUuid;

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

  /**
   * Copies and converts every field; any value that is still too large after scaling keeps only
   * its low 16 or 8 bits when cast to short or byte.
   */
  public void fillFrom(IPCallStat data)
  {
    this.uid = data.uid;
    this.appId = data.appId;
    this.protoVersion = ((byte)data.protoVersion);
    this.sequenceId = data.sequenceId;
    this.sid = data.sid;
    this.peerUid = data.peerUid;

    // Bits are only ever added here, never cleared, so filling the same instance twice keeps flags
    // from the first fill.
    if (data.isDebug) {
      this.callFlag = ((byte)(this.callFlag | flagDebug));
    }
    if (data.isCaller) {
      this.callFlag = ((byte)(this.callFlag | flagCaller));
    }
    if (data.isLinkdConnected) {
      this.callFlag = ((byte)(this.callFlag | flagLinkdConnected));
    }
    if (data.isNetworkAvailable) {
      this.callFlag = ((byte)(this.callFlag | flagNetworkAvailable));
    }
    if (data.isBackGroundProcReport) {
      this.callFlag = ((byte)(this.callFlag | flagBackground));
    }
    if (data.isVip) {
      this.callFlag = ((byte)(this.callFlag | flagVip));
    }
    if (data.isVipTrial) {
      this.callFlag = ((byte)(this.callFlag | flagVipTrial));
    }

    this.platform = ((byte)data.platform);
    this.callType = ((byte)data.mediaType);

    this.locNetType = ((byte)data.locNetType);
    this.remoteNetType = ((byte)data.remoteNetType);
    this.stopReason = data.stopReason;

    // These setup timings are divided by 10 with integer division, so 1234 becomes 123.
    this.reqChannelTs = ((short)(data.reqChannelTs / 10));
    this.alertingTs = ((short)(data.palertingTs / 10));
    this.startCallResTs = ((short)(data.startCallResTs / 10));
    this.joinChannelTs = ((short)(data.joinChannelTs / 10));
    this.loginMsTs = ((short)(data.loginMsTs / 10));
    this.recvFirstVoiceTs = ((short)(data.recvFirstVoiceTs / 10));
    // These durations are divided by 1000, so 65432 becomes 65; any value under 1000 becomes 0.
    this.brokenVoiceTotalTs = ((short)(data.brokenVoiceTotalTs / 1000));
    this.brokenVoiceTimes = ((byte)data.brokenVoiceTimes);
    this.connectedVoiceTs = ((short)(data.connectedVoiceTs / 1000));
    this.callAllTs = (short)(data.callAllTs / 1000);
    this.callVideoDuring = (short)(data.callVideoDuring / 1000);
    this.msDisconnectTs = ((short)(data.msDisconnectTs / 1000));
    this.msPlayVoiceTs = ((short)(data.msPlayVoiceTs / 1000));
    this.msPlaySilentTs = ((short)(data.msPlaySilentTs / 1000));
    this.msSendVoiceTs = ((short)(data.msSendVoiceTs / 1000));
    this.msSendSilentTs = ((short)(data.msSendSilentTs / 1000));

    // Recorder bytes are counted in units of 10240, so 204800 becomes 20. The other byte counts
    // below are divided by 1024.
    this.recorderBytes = ((short)(data.recorderBytes / 10240));
    this.msSendPkgs = data.msSendPkgs;
    this.msSendBytes = ((short)(data.msSendBytes / 1024));
    this.recorderDiscardBytes = ((short)(data.recorderDiscardBytes / 1024));
    // Jitter and RTT are cast without scaling, so only their low 16 bits are kept.
    this.jitterAvg = ((short)data.jitterAvg);
    this.jitterMax = ((short)data.jitterMax);
    this.jitterMin = ((short)data.jitterMin);
    this.msRecvPkgs = data.msRecvPkgs;
    this.msRecvLossPkgs = data.msRecvLossPkgs;
    this.playPkgs = data.playPkgs;
    this.msRecvBytes = ((short)(data.msRecvBytes / 1024));
    this.playBytes = ((short)(data.playBytes / 1024));
    this.msRttAvg = ((short)data.msRTTAvg);
    this.msRttMax = ((short)data.msRTTMax);
    this.msRttMin = ((short)data.msRTTMin);
    this.msIp = data.msIp;
    this.proxyIp = data.proxyIp;
    this.callerPhone = data.callerPhone;
    this.calleePhone = data.calleePhone;
    this.callUidPlatformUuid = data.callUidPlatformUuid;
    this.clientVersionCode = data.clientVersionCode;
    this.clientChannel = data.clientChannel;
    this.model = data.model;
    this.callPressAcceptOrReject = ((byte)data.callPressAcceptOrReject);

    this.calleeOnlineState = ((short)data.mCalleeOnlineState);
    // Packs the callee's version word into one byte instead of truncating it.
    this.calleeUVersion = encodeUVersion(data.mCalleeOnlineUVersion);
    this.recvStopCallTs = ((short)(data.mRecvPStopCallTs / 10));
    this.pullPhone2UidErrCode = ((short)data.pullPhone2UidErrCode);
    this.pullCallOptionTs = ((short)(data.pullCallOptionTs / 10));
    this.pullCallOptionErrCode = ((short)data.pullCallOptionErrCode);
    this.pullCalleeWifiVoiceSetTs = ((short)(data.pullCalleeWifiVoiceSetTs / 10));
    this.pullCalleeWifiVoiceSetErrCode = ((short)data.pullCalleeWifiVoiceSetErrCode);
    this.serviceId = data.serviceId;
    this.pushStatusType = data.pushStatusType;
    this.pushTs = (short)(data.pushTs / 10);
    this.pushSwitchFailedCode = data.pushSwitchFailedCode;
  }

  /**
   * Builds one byte: a network code in the low nibble and an app-version code in the high nibble.
   * Example: a net type of 1 and an app version of 2 map to 2 and 3, giving 0x32 (50).
   */
  private short encodeUVersion(int uVersion) {
    int NetTypeCode, AppVersionCode, netType;
    short _uVersionCode = 0;

    // encode net type
    netType = CryptoUtil.getNetType(uVersion);
    // Net types 2 and 1 are swapped to codes 1 and 2; any other value becomes 0.
    if (netType == 2) {
      NetTypeCode = 1;
    } else if (netType == 1) {
      NetTypeCode = 2;
    } else {
      NetTypeCode = 0; // other
    }
    _uVersionCode |= (short)(NetTypeCode & 0x0F); // 0x0F:00001111

    // encode 8 bits: 4bits net-type + 4bits uversion
    AppVersionCode = CryptoUtil.getAppVersion(uVersion);

    // App versions 2 and 3 swap codes, 1 stays 1, and any other value becomes 5; all results fit
    // in four bits.
    switch (AppVersionCode) {
            case 1: AppVersionCode = 1; break;
            case 2: AppVersionCode = 3; break;
            case 3: AppVersionCode = 2; break;
            default: AppVersionCode = 5;
    }

    // The shift puts the app code in bits 4 to 7, and the mask drops anything above them.
    _uVersionCode |= (short)((AppVersionCode << 4) & 0xF0); // 0xF0:11110000

    // The mask keeps the result within 0 to 255, so the short is never negative.
    return (short)(_uVersionCode & 0xFF);
  }

  @Override
  public String toString() {
    StringBuilder s = new StringBuilder();
    s.append("===== PClient1V1CallStaticPkg =====\n");
    // Masking with 0xFFFFFFFFL prints the int as unsigned, so a uid of -1 appears as 4294967295.
    s.append("# uid:").append(uid & 0xFFFFFFFFL).append("\n");
    s.append("# peerUid:").append(peerUid & 0xFFFFFFFFL).append("\n");
    s.append("# appId:").append(appId).append(", callType:").append(callType).append("\n");
    s.append("# sid:").append(sid & 0xFFFFFFFFL).append("\n");
    s.append("# protoVersion:").append(protoVersion).append(", clientVersionCode:").append(clientVersionCode).append(", platform:").append(platform).append("\n");
    s.append("# locNetType:").append(locNetType).append(", remoteNetType:").append(remoteNetType).append("\n");
    s.append("# stopReason:").append(stopReason).append("\n");
    s.append("# callPressAcceptOrReject:").append(callPressAcceptOrReject).append("\n");
    s.append("# request channel time:").append(reqChannelTs).append("\n");
    s.append("# recv alerting time:").append(alertingTs).append("\n");
    s.append("# recv startcall res time:").append(startCallResTs).append("\n");
    s.append("# recv stopcall time:").append(recvStopCallTs).append("\n");
    s.append("# join channel time:").append(joinChannelTs).append("\n");
    s.append("# login ms time:").append(loginMsTs).append("\n");
    s.append("# recv first voice time:").append(recvFirstVoiceTs).append("\n");
    s.append("# broken time:").append(brokenVoiceTotalTs).append("\n");
    s.append("# broken times:").append(brokenVoiceTimes).append("\n");
    s.append("# connected voice time:").append(connectedVoiceTs).append("\n");
    s.append("# disconnected voice time:").append(msDisconnectTs).append("\n");
    s.append("# video during time:").append(callVideoDuring).append("\n");
    s.append("# all call time:").append(callAllTs).append("\n");
    s.append("# play voice time:").append(msPlayVoiceTs).append("\n");
    s.append("# play siclient time:").append(msPlaySilentTs).append("\n");
    s.append("# send voice time:").append(msSendVoiceTs).append("\n");
    s.append("# send silent time:").append(msSendSilentTs).append("\n");
    s.append("# recorder bytes:").append(recorderBytes).append("\n");
    s.append("# send pkgs:").append(msSendPkgs).append("\n");
    s.append("# send bytes:").append(msSendBytes).append("\n");
    s.append("# send discard bytes:").append(recorderDiscardBytes).append("\n");
    s.append("# jitter:").append("avg(").append(jitterAvg).append(")max(").append(jitterMax).append(")min(").append(jitterMin).append(")").append("\n");
    s.append("# msg recv pkgs:").append(msRecvPkgs).append("\n");
    s.append("# msg recv loss pkgs:").append(msRecvLossPkgs).append("\n");
    s.append("# msg play pkgs:").append(playPkgs).append("\n");
    s.append("# msg recv bytes:").append(msRecvBytes).append("\n");
    s.append("# msg play bytes:").append(playBytes).append("\n");
    s.append("# rtt:").append("avg(").append(msRttAvg).append(")max(").append(msRttMax).append(")min(").append(msRttMin).append(")").append("\n");
    s.append("# ip:").append("ms(").append(msIp).append(")proxyIp(").append(proxyIp).append(")\n");
    s.append("# phone:").append("caller(").append(callerPhone).append(")callee(").append(calleePhone).append(")\n");
    s.append("# clientChannel:").append(clientChannel).append("\n");
    s.append("# model:").append(model).append("\n");
    s.append("# callUidPlatformUuid:").append(callUidPlatformUuid).append("\n");
    s.append("# callee online state:(").append(calleeOnlineState).append(")callee uversion(").append(calleeUVersion).append(")\n");
    s.append("# serviceId:").append(serviceId).append("\n");
    s.append("# push info:").append("type(").append(pushStatusType).append(")ts(").append(pushTs).append(")failcode(").append(pushSwitchFailedCode).append(")\n");
    s.append("@ call flag:").append(callFlag).append("\n");
    s.append("@ sequenceId:").append(sequenceId & 0xFFFFFFFFL).append("\n");
    return s.toString();
  }

  /**
   * 163 is the total of the fixed-width fields that marshall writes (byte 1, short 2, int 4, long
   * 8). Only the two strings vary in length, so adding a field to marshall means changing this
   * number too.
   */
  @Override
  public int size()
  {
    return 163 + ProtoCodec.calcMarshallSize(clientChannel) + ProtoCodec.calcMarshallSize(model);
  }

  @Override
  public ByteBuffer marshall(ByteBuffer out) {
    // The wire order is set here and does not follow the declaration order. out must have at least
    // size() bytes remaining, and values are written in whatever byte order the caller set on out.
    out.putInt(this.uid);
    out.putInt(this.appId);

    out.put(protoVersion);
    out.putInt(sequenceId);
    out.putInt(sid);
    out.putInt(peerUid);
    out.put(callFlag);
    out.put(platform);

    out.put(callType);
    out.put(locNetType);
    out.put(remoteNetType);
    out.putInt(stopReason);

    out.putShort(reqChannelTs);
    out.putShort(alertingTs);
    out.putShort(startCallResTs);
    out.putShort(joinChannelTs);
    out.putShort(loginMsTs);
    out.putShort(recvFirstVoiceTs);
    out.putShort(brokenVoiceTotalTs);
    out.put(brokenVoiceTimes);
    out.putShort(connectedVoiceTs);
    out.putShort(callAllTs);
    out.putShort(callVideoDuring);
    out.putShort(msDisconnectTs);
    out.putShort(msPlayVoiceTs);
    out.putShort(msPlaySilentTs);
    out.putShort(msSendVoiceTs);
    out.putShort(msSendSilentTs);
    out.putShort(recorderBytes);
    out.putInt(msSendPkgs);
    out.putShort(msSendBytes);
    out.putShort(recorderDiscardBytes);

    out.putShort(jitterAvg);
    out.putShort(jitterMax);
    out.putShort(jitterMin);
    out.putInt(msRecvPkgs);
    out.putInt(msRecvLossPkgs);
    out.putInt(playPkgs);
    out.putShort(msRecvBytes);
    out.putShort(playBytes);
    out.putShort(msRttAvg);
    out.putShort(msRttMax);
    out.putShort(msRttMin);
    out.putInt(msIp);
    out.putLong(callerPhone);
    out.putLong(calleePhone);
    out.putInt(clientVersionCode);
    // The two strings are encoded by ProtoCodec; their lengths are the parts of size() counted by
    // calcMarshallSize.
    ProtoCodec.marshall(out, clientChannel);
    ProtoCodec.marshall(out, model);
    out.putLong(callUidPlatformUuid);
    out.put(callPressAcceptOrReject);
    out.putInt(proxyIp);

    out.putShort(calleeOnlineState);
    out.putShort(calleeUVersion);
    out.putShort(recvStopCallTs);
    out.putShort(pullPhone2UidErrCode);
    out.putShort(pullCallOptionTs);
    out.putShort(pullCallOptionErrCode);
    out.putShort(pullCalleeWifiVoiceSetTs);
    out.putShort(pullCalleeWifiVoiceSetErrCode);
    out.putInt(serviceId);
    out.put(pushStatusType);
    out.putShort(pushTs);
    out.putInt(pushSwitchFailedCode);

    return out;
  }

  /**
   * Decoding is not supported, so this record can only be sent.
   */
  @Override
  public void unmarshall(ByteBuffer in)
    throws InvalidProtocolData
  {
    throw new UnsupportedOperationException();
  }
}
