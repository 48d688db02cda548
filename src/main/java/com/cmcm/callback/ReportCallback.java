package com.cmcm.callback;

import android.content.Context;

import com.cmcm.monitor.CallStateMonitor;
import com.yy.iheima.datatypes.YYMessage;

import org.pjsip.pjsua2.app.SipCallQuality;

import sg.bigo.svcapi.linkd.LinkdClient;

/**
 * Events of the service and the calls that the app reports (InfocReporter sends them to the
 * report tables).
 */
public interface ReportCallback {
    void log(String msg);

    void logCallRecordActiveTime(CallStateMonitor.UsageRecord record);

    void resetCount();

    void pause();

    void resume();

    void onPublicServiceBackup(boolean started);

    void onLinkdConnectStat(byte serverId, LinkdClient client, byte stat);

    void onLinkdDuration(int linkdDurationMs);

    void onSipServerRegister(int state, int duration, String ip, int port, String result);

    void onSipCallAction(byte act, String errCode);

    void onSipAnswerBasic(String callid);

    void onSipProcess(byte type, int prev, int next);

    void onGuardCallRequestError(byte state, long datetime, byte workingType, String reqUrl);

    void onCallQualityReport(SipCallQuality quality);

    void onCallRequest(String telNumber, String type);

    void onServicePush(int pushId, long startId, byte status, byte startWay, String packageName, String appName);

    void onSentFromClient(String packageName, int credits);

    void onReceiveGcm(String from, String data, byte type, byte value, String packageName, String appName);

    void onAdShown(String packageName, String adKey);

    void onAdClick(int page, byte adId);

    void onAdsError(int adType, int errorCode, String message);

    void onOnlineConsistence(boolean result, String info, int code);

    void onResidentNotification(byte action);

    void onCallAckMsgUpload(String toUid, int pkId, long startTime, long cost);

    void onCallAckMsgReceive(String from, int pkId, long serverTime, long cost);

    void onMsgSipReceived(byte msgType, byte phase, byte isNewUid, String uid);

    void onButtonClick(String uid, YYMessage msg);

    void onShowCallerNotOnline(String telNumber, String reqUrl, int retries, int callDuration, int connectDuration);

    void stop();

    void release();

    void attachContext(Context context);

    void logSipMsgRoundTrip(boolean isUpload, long dataSize, long time, boolean isSuccess);
}
