package com.yy.sdk.stat;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoCodec;

/**
 * Daily IM delivery counters of this client, split by Wi-Fi and mobile network; costs are in ms.
 */
public class ImV3Stats implements Marshallable {
    /** Service number the stats are sent under. */
    public static final int URI = 0x0AC8;
    public static final byte CLIENT_TYPE = 2;

    public int uid;
    public int appId;
    public byte clientType;
    public int versionCode;
    public int wifiSendSucCount;
    public int wifiSendFailCount;
    public int wifiResendSucCount;
    public int wifiReceiveCount;
    public int wifiMissedCount;
    public int wifiHisCount;
    public int wifiHisFailCount;
    public int mobileSendSucCount;
    public int mobileSendFailCount;
    public int mobileResendSucCount;
    public int mobileReceiveCount;
    public int mobileMissedCount;
    public int mobileHisCount;
    public int mobileHisFailCount;
    public long wifiAllSucCost;
    public long wifiHisCost;
    public long mobileAllSucCost;
    public long mobileHisCost;
    public int failedMsgCount;
    public int unsentMsgCount;

    @Override
    public int size() {
        return 0
                + 4
                + 4
                + 1
                + 4
                + 4
                + 4
                + 4
                + 4
                + 4
                + 4
                + 4
                + 4
                + 4
                + 4
                + 4
                + 4
                + 4
                + 4
                + 8
                + 8
                + 8
                + 8
                + 4
                + 4;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(uid);
        out.putInt(appId);
        out.put(clientType);
        out.putInt(versionCode);
        out.putInt(wifiSendSucCount);
        out.putInt(wifiSendFailCount);
        out.putInt(wifiResendSucCount);
        out.putInt(wifiReceiveCount);
        out.putInt(wifiMissedCount);
        out.putInt(wifiHisCount);
        out.putInt(wifiHisFailCount);
        out.putInt(mobileSendSucCount);
        out.putInt(mobileSendFailCount);
        out.putInt(mobileResendSucCount);
        out.putInt(mobileReceiveCount);
        out.putInt(mobileMissedCount);
        out.putInt(mobileHisCount);
        out.putInt(mobileHisFailCount);
        out.putLong(wifiAllSucCost);
        out.putLong(wifiHisCost);
        out.putLong(mobileAllSucCost);
        out.putLong(mobileHisCost);
        out.putInt(failedMsgCount);
        out.putInt(unsentMsgCount);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            uid = in.getInt();
            appId = in.getInt();
            clientType = in.get();
            versionCode = in.getInt();
            wifiSendSucCount = in.getInt();
            wifiSendFailCount = in.getInt();
            wifiResendSucCount = in.getInt();
            wifiReceiveCount = in.getInt();
            wifiMissedCount = in.getInt();
            wifiHisCount = in.getInt();
            wifiHisFailCount = in.getInt();
            mobileSendSucCount = in.getInt();
            mobileSendFailCount = in.getInt();
            mobileResendSucCount = in.getInt();
            mobileReceiveCount = in.getInt();
            mobileMissedCount = in.getInt();
            mobileHisCount = in.getInt();
            mobileHisFailCount = in.getInt();
            wifiAllSucCost = in.getLong();
            wifiHisCost = in.getLong();
            mobileAllSucCost = in.getLong();
            mobileHisCost = in.getLong();
            failedMsgCount = in.getInt();
            unsentMsgCount = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    /** Day of the next report (ms); kept locally, not sent. */
    public long reportTime;

    public void copyFrom(ImV3Stats other) {
        uid = other.uid;
        appId = other.appId;
        clientType = other.clientType;
        versionCode = other.versionCode;
        wifiSendSucCount = other.wifiSendSucCount;
        wifiSendFailCount = other.wifiSendFailCount;
        wifiResendSucCount = other.wifiResendSucCount;
        wifiReceiveCount = other.wifiReceiveCount;
        wifiMissedCount = other.wifiMissedCount;
        wifiHisCount = other.wifiHisCount;
        wifiHisFailCount = other.wifiHisFailCount;
        mobileSendSucCount = other.mobileSendSucCount;
        mobileSendFailCount = other.mobileSendFailCount;
        mobileResendSucCount = other.mobileResendSucCount;
        mobileReceiveCount = other.mobileReceiveCount;
        mobileMissedCount = other.mobileMissedCount;
        mobileHisCount = other.mobileHisCount;
        mobileHisFailCount = other.mobileHisFailCount;
        wifiAllSucCost = other.wifiAllSucCost;
        wifiHisCost = other.wifiHisCost;
        mobileAllSucCost = other.mobileAllSucCost;
        mobileHisCost = other.mobileHisCost;
        failedMsgCount = other.failedMsgCount;
        unsentMsgCount = other.unsentMsgCount;
        reportTime = other.reportTime;
    }

    /** Clears the counters; uid, appId, client type, version and report time stay. */
    public void reset() {
        wifiSendSucCount = 0;
        wifiSendFailCount = 0;
        wifiResendSucCount = 0;
        wifiReceiveCount = 0;
        wifiMissedCount = 0;
        wifiHisCount = 0;
        wifiHisFailCount = 0;
        mobileSendSucCount = 0;
        mobileSendFailCount = 0;
        mobileResendSucCount = 0;
        mobileReceiveCount = 0;
        mobileMissedCount = 0;
        mobileHisCount = 0;
        mobileHisFailCount = 0;
        wifiAllSucCost = 0;
        wifiHisCost = 0;
        mobileAllSucCost = 0;
        mobileHisCost = 0;
        failedMsgCount = 0;
        unsentMsgCount = 0;
    }

    /** True when every counter is 0. */
    public boolean isEmpty() {
        return wifiSendSucCount == 0
                && wifiSendFailCount == 0
                && wifiResendSucCount == 0
                && wifiReceiveCount == 0
                && wifiMissedCount == 0
                && wifiHisCount == 0
                && wifiHisFailCount == 0
                && mobileSendSucCount == 0
                && mobileSendFailCount == 0
                && mobileResendSucCount == 0
                && mobileReceiveCount == 0
                && mobileMissedCount == 0
                && mobileHisCount == 0
                && mobileHisFailCount == 0
                && wifiAllSucCost == 0
                && wifiHisCost == 0
                && mobileAllSucCost == 0
                && mobileHisCost == 0
                && failedMsgCount == 0
                && unsentMsgCount == 0;
    }

    @Override
    public String toString() {
        return "ImV3Stats{"
                + "uid=" + uid
                + ", appId=" + appId
                + ", clientType=" + clientType
                + ", versionCode=" + versionCode
                + ", wifiSendSucCount=" + wifiSendSucCount
                + ", wifiSendFailCount=" + wifiSendFailCount
                + ", wifiResendSucCount=" + wifiResendSucCount
                + ", wifiReceiveCount=" + wifiReceiveCount
                + ", wifiMissedCount=" + wifiMissedCount
                + ", wifiHisCount=" + wifiHisCount
                + ", wifiHisFailCount=" + wifiHisFailCount
                + ", mobileSendSucCount=" + mobileSendSucCount
                + ", mobileSendFailCount=" + mobileSendFailCount
                + ", mobileResendSucCount=" + mobileResendSucCount
                + ", mobileReceiveCount=" + mobileReceiveCount
                + ", mobileMissedCount=" + mobileMissedCount
                + ", mobileHisCount=" + mobileHisCount
                + ", mobileHisFailCount=" + mobileHisFailCount
                + ", wifiAllSucCost=" + wifiAllSucCost
                + ", wifiHisCost=" + wifiHisCost
                + ", mobileAllSucCost=" + mobileAllSucCost
                + ", mobileHisCost=" + mobileHisCost
                + ", failedMsgCount=" + failedMsgCount
                + ", unsentMsgCount=" + unsentMsgCount
                + "}";
    }
}
