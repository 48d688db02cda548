package com.yy.sdk.stat;

import android.content.Context;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

import com.yy.iheima.outlets.YYGlobals;
import com.yy.sdk.cmcm.user.api.ApiConfig;
import com.yy.sdk.util.AppUtil;
import com.yy.sdk.util.SdkLog;
import com.yy.sdk.util.ThreadHandlers;

import java.io.Serializable;

/**
 * The figures of one dial-back call, sent as a DialCallStatPkg. One global instance follows the current dial-back call.
 */
public class DialCallStat implements Parcelable, Serializable {
    private static final long serialVersionUID = 1L;

    public int uid;
    public int appId;
    public int protoVersion;
    public int sequenceId;
    public int requestId;
    public int sid;
    public int spType;
    public int serviceId;
    public int peerUid;
    public boolean isDebug;
    public boolean isCaller;
    public boolean isLinkdConnected;
    public boolean isNetworkAvailable;
    public boolean isPartnerDialBackCall;
    public boolean isCalleeOnline;
    public boolean isUserAccepted;
    public boolean isShowFloatWindow;
    public boolean isPrivateLine;
    public boolean isVip;
    public boolean isVipTrial;
    public int platform;
    public int locNetType;
    public int dialbackReqTs;
    public int dialbackReqErrCode;
    public long incomingPhone;
    public long callerPhone;
    public long calleePhone;
    public long callUidPlatformUuid;
    public int incomingTs;
    public int acceptTs;
    public int rejectTs;
    public int talkTs;
    public int clientVersionCode;
    public String clientChannel;
    public String model;

    public DialCallStat() {
    }

    protected DialCallStat(Parcel in) {
        uid = in.readInt();
        appId = in.readInt();
        protoVersion = in.readInt();
        sequenceId = in.readInt();
        requestId = in.readInt();
        sid = in.readInt();
        spType = in.readInt();
        serviceId = in.readInt();
        peerUid = in.readInt();
        isDebug = in.readInt() != 0;
        isCaller = in.readInt() != 0;
        isLinkdConnected = in.readInt() != 0;
        isNetworkAvailable = in.readInt() != 0;
        isPartnerDialBackCall = in.readInt() != 0;
        isCalleeOnline = in.readInt() != 0;
        isUserAccepted = in.readInt() != 0;
        isShowFloatWindow = in.readInt() != 0;
        isPrivateLine = in.readInt() != 0;
        isVip = in.readInt() != 0;
        isVipTrial = in.readInt() != 0;
        platform = in.readInt();
        locNetType = in.readInt();
        dialbackReqTs = in.readInt();
        dialbackReqErrCode = in.readInt();
        incomingPhone = in.readLong();
        callerPhone = in.readLong();
        calleePhone = in.readLong();
        callUidPlatformUuid = in.readLong();
        incomingTs = in.readInt();
        acceptTs = in.readInt();
        rejectTs = in.readInt();
        talkTs = in.readInt();
        clientVersionCode = in.readInt();
        clientChannel = in.readString();
        model = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(uid);
        dest.writeInt(appId);
        dest.writeInt(protoVersion);
        dest.writeInt(sequenceId);
        dest.writeInt(requestId);
        dest.writeInt(sid);
        dest.writeInt(spType);
        dest.writeInt(serviceId);
        dest.writeInt(peerUid);
        dest.writeInt(isDebug ? 1 : 0);
        dest.writeInt(isCaller ? 1 : 0);
        dest.writeInt(isLinkdConnected ? 1 : 0);
        dest.writeInt(isNetworkAvailable ? 1 : 0);
        dest.writeInt(isPartnerDialBackCall ? 1 : 0);
        dest.writeInt(isCalleeOnline ? 1 : 0);
        dest.writeInt(isUserAccepted ? 1 : 0);
        dest.writeInt(isShowFloatWindow ? 1 : 0);
        dest.writeInt(isPrivateLine ? 1 : 0);
        dest.writeInt(isVip ? 1 : 0);
        dest.writeInt(isVipTrial ? 1 : 0);
        dest.writeInt(platform);
        dest.writeInt(locNetType);
        dest.writeInt(dialbackReqTs);
        dest.writeInt(dialbackReqErrCode);
        dest.writeLong(incomingPhone);
        dest.writeLong(callerPhone);
        dest.writeLong(calleePhone);
        dest.writeLong(callUidPlatformUuid);
        dest.writeInt(incomingTs);
        dest.writeInt(acceptTs);
        dest.writeInt(rejectTs);
        dest.writeInt(talkTs);
        dest.writeInt(clientVersionCode);
        dest.writeString(clientChannel);
        dest.writeString(model);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DialCallStat> CREATOR = new Creator<DialCallStat>() {
        @Override
        public DialCallStat createFromParcel(Parcel in) {
            return new DialCallStat(in);
        }

        @Override
        public DialCallStat[] newArray(int size) {
            return new DialCallStat[size];
        }
    };

    /** How long after the dial-back signal the call's figures are sent. */
    static final long REPORT_DELAY_MS = 2 * 60 * 1000;

    private static DialCallStat sGlobal = new DialCallStat();

    /** The figures of the current dial-back call (an empty record before the first one). */
    public static synchronized DialCallStat globalDialBackCallStat() {
        return sGlobal;
    }

    /** Starts a new record for a dial-back call, with this client's and network's details. */
    public static synchronized void initGlobalDialBackCallStat(Context context) {
        DialCallStat stat = new DialCallStat();
        stat.platform = 1;
        stat.model = Build.MODEL;
        stat.clientVersionCode = AppUtil.getVersionCode(context);
        stat.clientChannel = ApiConfig.apiVersion;
        stat.isNetworkAvailable = AppUtil.isNetworkAvailable(context);
        stat.locNetType = AppUtil.getNetworkType(context);
        sGlobal = stat;
    }

    /** Sends the current record once REPORT_DELAY_MS has passed, through the service's stat manager. */
    public static void startDialBackCallStatTimer() {
        final DialCallStat stat = globalDialBackCallStat();
        ThreadHandlers.getOtherHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    IStatManager manager = YYGlobals.getSnsManager();
                    if (manager != null) {
                        manager.reportDialCallStat(stat);
                    }
                } catch (Exception e) {
                    SdkLog.warn("DialCallStat", "report dial call stat failed", e);
                }
            }
        }, REPORT_DELAY_MS);
    }

    @Override
    public String toString() {
        return "DialCallStat{"
                + "uid=" + uid
                + ", appId=" + appId
                + ", protoVersion=" + protoVersion
                + ", sequenceId=" + sequenceId
                + ", requestId=" + requestId
                + ", sid=" + sid
                + ", spType=" + spType
                + ", serviceId=" + serviceId
                + ", peerUid=" + peerUid
                + ", isDebug=" + isDebug
                + ", isCaller=" + isCaller
                + ", isLinkdConnected=" + isLinkdConnected
                + ", isNetworkAvailable=" + isNetworkAvailable
                + ", isPartnerDialBackCall=" + isPartnerDialBackCall
                + ", isCalleeOnline=" + isCalleeOnline
                + ", isUserAccepted=" + isUserAccepted
                + ", isShowFloatWindow=" + isShowFloatWindow
                + ", isPrivateLine=" + isPrivateLine
                + ", isVip=" + isVip
                + ", isVipTrial=" + isVipTrial
                + ", platform=" + platform
                + ", locNetType=" + locNetType
                + ", dialbackReqTs=" + dialbackReqTs
                + ", dialbackReqErrCode=" + dialbackReqErrCode
                + ", incomingPhone=" + incomingPhone
                + ", callerPhone=" + callerPhone
                + ", calleePhone=" + calleePhone
                + ", callUidPlatformUuid=" + callUidPlatformUuid
                + ", incomingTs=" + incomingTs
                + ", acceptTs=" + acceptTs
                + ", rejectTs=" + rejectTs
                + ", talkTs=" + talkTs
                + ", clientVersionCode=" + clientVersionCode
                + ", clientChannel=" + clientChannel
                + ", model=" + model
                + "}";
    }
}
