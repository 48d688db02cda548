/*
 * Turns a DialCallStat into a compact record of one dial call and writes it; decoding throws.
 * fillFrom must run before marshall. It copies the ids, folds the boolean outcomes into the bit
 * set callFlags, and scales timestamps down to shorts. marshall then writes 81 fixed bytes plus
 * two ProtoCodec strings, and one callFlags bit decides which of two ids fills a shared int slot.
 * toString prints the same fields for logging.
 */
package com.yy.sdk.stat;

import java.nio.ByteBuffer;

import com.yy.sdk.util.AppUtil;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoCodec;

public class DialCallStatPkg implements Marshallable {
    public static int TYPE_DIAL = 456;
    /**
     * Each flag is a distinct power of two, so several can be ORed into callFlags. The largest,
     * 1024, still fits in a short.
     */
    public static short FLAG_DEBUG = (short) 1;
    public static short FLAG_NETWORK_AVAILABLE = (short) 2;
    public static short FLAG_LINKD_CONNECTED = (short) 4;
    public static short FLAG_CALLER = (short) 8;
    public static short FLAG_PARTNER_DIALBACK = (short) 16;
    public static short FLAG_CALLEE_ONLINE = (short) 32;
    public static short FLAG_USER_ACCEPTED = (short) 64;
    public static short FLAG_FLOAT_WINDOW = (short) 128;
    public static short FLAG_PRIVATE_LINE = (short) 256;
    public static short FLAG_VIP = (short) 512;
    public static short FLAG_VIP_TRIAL = (short) 1024;
    public short acceptOrRejectTs;
    public long callerPhone;
    public long callUidPlatformUuid;
    public short callFlags;
    public long incomingPhone;
    public short talkTs;
    public int clientVersionCode;
    public String clientChannel;
    public short incomingTs;
    public int sequenceId;
    public int appId;
    public int uid;
    public byte protoVersion;
    public byte platform;
    public byte locNetType;
    public String model;
    public int sid;
    public int spType;
    public long calleePhone;
    public int serviceId;
    public short dialbackReqTs;
    public int dialbackReqErrCode;
    public int peerUid;
    public int requestId;

    /**
     * Flags are only ever added with OR and never cleared. Filling the same instance a second time
     * therefore keeps the bits set from the earlier source.
     */
    public void fillFrom(DialCallStat stat) {
        this.uid = stat.uid;
        this.appId = stat.appId;
        this.protoVersion = (byte) stat.protoVersion;
        this.sequenceId = stat.sequenceId;
        this.requestId = stat.requestId;
        this.sid = stat.sid;
        this.spType = stat.spType;
        this.serviceId = stat.serviceId;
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
        if (stat.isNetworkAvailable) {
            this.callFlags |= FLAG_NETWORK_AVAILABLE;
        }
        if (stat.isPartnerDialBackCall) {
            this.callFlags |= FLAG_PARTNER_DIALBACK;
        }
        // The callee-online bit is set only when this side is also the caller. A callee's report
        // leaves it clear even when isCalleeOnline is true.
        if (stat.isCalleeOnline && stat.isCaller) {
            this.callFlags |= FLAG_CALLEE_ONLINE;
        }
        if (stat.isUserAccepted) {
            this.callFlags |= FLAG_USER_ACCEPTED;
        }
        if (stat.isShowFloatWindow) {
            this.callFlags |= FLAG_FLOAT_WINDOW;
        }
        if (stat.isPrivateLine) {
            this.callFlags |= FLAG_PRIVATE_LINE;
        }
        if (stat.isVip) {
            this.callFlags |= FLAG_VIP;
        }
        if (stat.isVipTrial) {
            this.callFlags |= FLAG_VIP_TRIAL;
        }
        this.platform = (byte) stat.platform;
        this.locNetType = (byte) stat.locNetType;
        // The value is divided by 10 and narrowed to a short. Integer division drops the
        // remainder, so 1234 becomes 123, and any quotient above 32767 wraps to a negative short.
        this.dialbackReqTs = (short) (stat.dialbackReqTs / 10);
        this.dialbackReqErrCode = stat.dialbackReqErrCode;
        this.incomingPhone = stat.incomingPhone;
        this.callerPhone = stat.callerPhone;
        this.calleePhone = stat.calleePhone;
        this.callUidPlatformUuid = stat.callUidPlatformUuid;
        this.incomingTs = (short) (stat.incomingTs / 10);
        // One slot holds either the accept time or the reject time, chosen by isUserAccepted. The
        // FLAG_USER_ACCEPTED bit set earlier tells a reader which one it is.
        if (stat.isUserAccepted) {
            this.acceptOrRejectTs = (short) (stat.acceptTs / 10);
        } else {
            this.acceptOrRejectTs = (short) (stat.rejectTs / 10);
        }
        // talkTs is divided by 1000 rather than 10, so 65,400 becomes 65. The same narrowing to a
        // short applies.
        this.talkTs = (short) (stat.talkTs / 1000);
        this.clientVersionCode = stat.clientVersionCode;
        this.clientChannel = stat.clientChannel;
        this.model = stat.model;
    }

    @Override
    public int size() {
        // The 81 fixed bytes are nine ints (36), four longs (32), five shorts (10) and three
        // single bytes (3). The two strings add whatever ProtoCodec.calcStringSize reports for
        // each.
        return (ProtoCodec.calcStringSize(this.clientChannel) + 81) + ProtoCodec.calcStringSize(this.model);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer bb) {
        bb.putInt(this.uid);
        bb.putInt(this.appId);
        bb.put(this.protoVersion);
        bb.putInt(this.sequenceId);
        bb.putInt(this.requestId);
        // When FLAG_PARTNER_DIALBACK is set, spType takes the slot that sid would otherwise use.
        // Only one of the two is sent, so a reader has to check that flag to know which.
        if ((this.callFlags & FLAG_PARTNER_DIALBACK) == FLAG_PARTNER_DIALBACK) {
            bb.putInt(this.spType);
        } else {
            bb.putInt(this.sid);
        }
        bb.putInt(this.peerUid);
        bb.putShort(this.callFlags);
        bb.put(this.platform);
        bb.put(this.locNetType);
        bb.putShort(this.dialbackReqTs);
        bb.putInt(this.dialbackReqErrCode);
        bb.putLong(this.incomingPhone);
        bb.putShort(this.incomingTs);
        bb.putShort(this.acceptOrRejectTs);
        bb.putShort(this.talkTs);
        bb.putLong(this.callerPhone);
        bb.putLong(this.calleePhone);
        bb.putLong(this.callUidPlatformUuid);
        bb.putInt(this.clientVersionCode);
        // Both strings come before serviceId, so serviceId's offset shifts with their encoded
        // lengths.
        ProtoCodec.marshallString(bb, this.clientChannel);
        ProtoCodec.marshallString(bb, this.model);
        bb.putInt(this.serviceId);
        return bb;
    }

    @Override
    public void unmarshall(ByteBuffer bb) throws InvalidProtocolData {
        throw new UnsupportedOperationException();
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("===== PDialCallStats =====\n");
        builder.append("===== call stat =====\n");
        // Masking with 4294967295L widens the int as unsigned, so a uid of -1 prints as 4294967295
        // instead of -1.
        builder.append("# uid:").append(((long) this.uid) & 4294967295L).append("\n");
        builder.append("# peerUid:").append(((long) this.peerUid) & 4294967295L).append("\n");
        builder.append("# appId:").append(this.appId).append("\n");
        builder.append("# sid:").append(((long) this.sid) & 4294967295L).append("\n");
        builder.append("# spType:").append(this.spType).append("\n");
        builder.append("# serviceId:").append(this.serviceId).append("\n");
        builder.append("# protoVersion:").append(this.protoVersion).append(", clientVersionCode:").append(this.clientVersionCode).append(", platform:").append(this.platform).append("\n");
        builder.append("# locNetType:").append(this.locNetType).append("\n");
        builder.append("# dialbackReqTs:").append(this.dialbackReqTs).append("\n");
        builder.append("# dialbackReqErrCode:").append(this.dialbackReqErrCode).append("\n");
        builder.append("# incoming time:").append(this.incomingTs).append("\n");
        builder.append("# accept/reject time:").append(this.acceptOrRejectTs).append("\n");
        builder.append("# talk time:").append(this.talkTs).append("\n");
        builder.append("# callerPhone:").append(this.callerPhone).append("\n");
        builder.append("# calleePhone:").append(this.calleePhone).append("\n");
        builder.append("# incomingPhone:").append(this.incomingPhone).append("\n");
        builder.append("# dialCallId:").append(AppUtil.toCallIdString(this.callUidPlatformUuid)).append("\n");
        builder.append("# clientChannel:").append(this.clientChannel).append("\n");
        builder.append("# model:").append(this.model).append("\n");
        builder.append("# call flag:").append(this.callFlags).append("\n");
        builder.append("@ sequenceId:").append(((long) this.sequenceId) & 4294967295L).append("\n");
        return builder.toString();
    }
}
