/*
 * Receives telemetry events through two interfaces and turns each into a call on a dedicated
 * report class. getInstance creates one shared instance on first use, and register hands it to
 * ConfigHolder. The ReportListener methods at the end forward to the ReportCallback methods with
 * matching parameters, so both entry points produce the same reports. A few callbacks add fixed
 * codes or extra work: release throttles a delayed user login, and attachContext stores today's
 * date in preferences.
 */
package com.cmcm.infoc.reporter;

import android.content.Context;
import android.text.TextUtils;

import com.cmcm.biz.ad.reward.AdPlatformUtil;
import com.cmcm.callback.ReportCallback;
import com.cmcm.callback.ReportListener;
import com.cmcm.kinfoc2.ReportManager;
import com.cmcm.base.storage.context.AppContextHolder;
import com.cmcm.infoc.report.AdsErrorReport;
import com.cmcm.infoc.report.AntiFraudGpReport;
import com.cmcm.infoc.report.BaseReport;
import com.cmcm.infoc.report.GcmReport;
import com.cmcm.infoc.report.ImButtonReport;
import com.cmcm.infoc.report.InfocCalleeNotOnlineReport;
import com.cmcm.infoc.report.InfocCmFreecallsAd;
import com.cmcm.infoc.report.InfocCmFreecallsShowAds;
import com.cmcm.infoc.report.LinkdDurationReport;
import com.cmcm.infoc.report.LinkdStateReport;
import com.cmcm.infoc.report.MessageReceiveReport;
import com.cmcm.infoc.report.OnlineConsistenceReport;
import com.cmcm.infoc.report.ProcessReport;
import com.cmcm.infoc.report.RentNumberMissedCallReport;
import com.cmcm.infoc.report.ResidentNotificationReport;
import com.cmcm.infoc.report.SentCreditReport;
import com.cmcm.infoc.report.ServiceActiveInfoReport;
import com.cmcm.infoc.report.ServicePushReport;
import com.cmcm.infoc.report.ServiceStartReport;
import com.cmcm.infoc.report.SipAnswerBasicReport;
import com.cmcm.infoc.report.SipCallActionReport;
import com.cmcm.infoc.report.SipCallQualityReport;
import com.cmcm.infoc.report.SipMsgProfilingReport;
import com.cmcm.infoc.report.SipServerRegisterReport;
import com.cmcm.infoc.report.SmsCallAckReport;
import com.cmcm.infoc.report.TextoneTeamReport;
import com.cmcm.infoc.util.InfocInitUtil;
import com.cmcm.monitor.CallStateMonitor;
import com.cmcm.request.RequestSender;
import com.cmcm.util.ConfigHolder;
import com.yy.iheima.datatypes.YYMessage;
import com.yy.iheima.prefs.AppPrefs;
import com.yy.iheima.settings.feedback.FeedbackSender;
import com.yy.sdk.synconfig.SyncSettings;
import com.yy.sdk.util.ThreadHandlers;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.pjsip.pjsua2.app.SipCallQuality;

import sg.bigo.svcapi.linkd.LinkdClient;

public class InfocReporter implements ReportCallback, ReportListener {
    /**
     * Wall-clock millis of the last time release scheduled a login, read and written only by
     * release. Starting at 0 lets the first eligible release through, because any current time is
     * far more than 30 minutes past the epoch.
     */
    private long lastUploadTime = 0;
    private static InfocReporter instance;

    /**
     * Synchronized so concurrent first calls create a single instance; every later call returns
     * that same object.
     */
    public synchronized static InfocReporter getInstance(){
        if (instance == null){
            instance = new InfocReporter();
        }
        return instance;
    }

    /**
     * Until this runs, ConfigHolder has not been given this reporter.
     */
    public void register() {
        ConfigHolder.setInstance(this);
    }

    @Override
    public void log(String msg) {
        FeedbackSender.Companion.getInstance().sendText(msg);
    }

    @Override
    public void logCallRecordActiveTime(CallStateMonitor.UsageRecord record) {
        // A null record is dropped without reporting anything.
        if (record != null) {
            ServiceActiveInfoReport.reportActiveTime(record);
        }
    }

    @Override
    public void resetCount() {
        // Sends a TextoneTeamReport with the fixed code 4; nothing in this class is cleared.
        TextoneTeamReport.report((byte) 4);
    }

    @Override
    public void pause() {
        ImButtonReport.reportImButtonPageXt();
    }

    @Override
    public void resume() {
        // Re-enqueues the public device table. This needs InfocInitUtil.init to have stored a
        // context first; otherwise the resulting exception is caught and only printed inside
        // reportInitData.
        InfocInitUtil.reportInitData();
    }

    @Override
    public void onPublicServiceBackup(boolean started) {
        BaseReport.dispatchReport(started);
    }

    @Override
    public void onLinkdConnectStat(byte serverId, LinkdClient client, byte stat) {
        LinkdStateReport.report(serverId, client, stat);
    }

    @Override
    public void onLinkdDuration(int linkdDurationMs) {
        LinkdDurationReport.reportLinkdDuration(linkdDurationMs);
    }

    @Override
    public void onSipServerRegister(int state, int duration, String ip, int port, String result) {
        SipServerRegisterReport.reportRegister(state, duration, ip, port, result);
    }

    @Override
    public void onSipCallAction(byte act, String errCode) {
        SipCallActionReport.getInstance().reportActionWithError(act, errCode);
    }

    @Override
    public void onSipAnswerBasic(String callid) {
        // Only the call id varies; the other two arguments are the same fixed values on every call
        // from here.
        SipAnswerBasicReport.reportAnswerBasic(callid, (byte) 5, 0);
    }

    @Override
    public void onSipProcess(byte type, int prev, int next) {
        ProcessReport.reportProcess(type, prev, next);
    }

    @Override
    public void onGuardCallRequestError(byte state, long datetime, byte workingType, String reqUrl) {
        ServiceStartReport.report(state, datetime, workingType, reqUrl);
    }

    @Override
    public void onCallQualityReport(SipCallQuality quality) {
        SipCallQualityReport.reportCallQuality(quality);
    }

    @Override
    public void onCallRequest(String telNumber, String type) {
        // Always passes the fixed first argument 1; telNumber and type go through unchanged.
        RentNumberMissedCallReport.reportMissedCall((byte) 1, telNumber, type);
    }

    @Override
    public void onServicePush(int pushId, long startId, byte status, byte startWay, String packageName, String appName) {
        ServicePushReport.report(pushId, startId, status, startWay, packageName, appName);
    }

    @Override
    public void onSentFromClient(String packageName, int credits) {
        SentCreditReport.reportSentCredit(packageName, credits);
    }

    @Override
    public void onReceiveGcm(String from, String data, byte type, byte value, String packageName, String appName) {
        GcmReport.reportGcm(from, data, type, value, packageName, appName);
    }

    @Override
    public void onAdShown(String packageName, String adKey) {
        // The platform from AdPlatformUtil is turned into text by string concatenation. The show
        // state is InstallSuccess for every ad passed here.
        InfocCmFreecallsShowAds.report("" + AdPlatformUtil.getPlatform(packageName), InfocCmFreecallsShowAds.ShowAd.InstallSuccess, adKey);
    }

    @Override
    public void onAdClick(int page, byte adId) {
        // Map the source code to the ad page view; unknown codes use the default page
        InfocCmFreecallsAd.PageView pageview = InfocCmFreecallsAd.PageView.DefaultPage;
        if (page == 101) {
            pageview = InfocCmFreecallsAd.PageView.ENCOURAGEACTIVIATEDNOTIFY;
        } else if (page == 102) {
            pageview = InfocCmFreecallsAd.PageView.INNERPUSHACTIVIATEDNOTIFY;
        } else if (page == 103) {
            pageview = InfocCmFreecallsAd.PageView.ENCOURAGEINSTALLOPENTOAST;
        } else if (page == 104) {
            pageview = InfocCmFreecallsAd.PageView.ENCOURAGEINSTALLOPENNOTIFY;
        }
        InfocCmFreecallsAd.reportPageByte(pageview, adId);
    }

    @Override
    public void onAdsError(int adType, int errorCode, String message) {
        AdsErrorReport.reportAdsError(adType, errorCode, message);
    }

    @Override
    public void onOnlineConsistence(boolean result, String info, int code) {
        OnlineConsistenceReport.report(result, info, code);
    }

    @Override
    public void onResidentNotification(byte action) {
        ResidentNotificationReport.reportNotification(action);
    }

    @Override
    public void onCallAckMsgUpload(String toUid, int pkId, long startTime, long cost) {
        // Upload and receive share SmsCallAckReport and differ in two ways. The direction byte is
        // 1 here and 2 in onCallAckMsgReceive, and this passes the local start time where receive
        // passes the server time.
        SmsCallAckReport.report(toUid, pkId, (byte) 1, startTime, cost);
    }

    @Override
    public void onCallAckMsgReceive(String from, int pkId, long serverTime, long cost) {
        SmsCallAckReport.report(from, pkId, (byte) 2, serverTime, cost);
    }

    @Override
    public void onMsgSipReceived(byte msgType, byte phase, byte isNewUid, String uid) {
        MessageReceiveReport.reportReceivedMessage(msgType, phase, isNewUid, uid);
    }

    @Override
    public void onButtonClick(String uid, YYMessage msg) {
        MessageReceiveReport.reportReceivedMessage(uid, msg);
    }

    @Override
    public void onShowCallerNotOnline(String telNumber, String reqUrl, int retries, int callDuration,
                                      int connectDuration) {
        InfocCalleeNotOnlineReport.reportNotOnline(telNumber, reqUrl, retries, callDuration, connectDuration);
    }

    /**
     * Sends the reports waiting in the reporter's batches now instead of at their next due time.
     */
    public void upload() {
        ReportManager.getReporter().flush(null);
    }

    @Override
    public void stop() {
        AntiFraudGpReport.reportIfDue();
    }

    /**
     * Schedules a user login at most once per 30 minutes, and only when SyncSettings returns a
     * non-empty number. An exception from getNumber counts as no number. The login runs one second
     * later on the request handler thread, using the stored application context.
     */
    @Override
    public void release() {
        String cmnumber = null;
        try {
            cmnumber = SyncSettings.getNumber();
        } catch (Exception e) {
        }
        if (!TextUtils.isEmpty(cmnumber)) {
            long now = System.currentTimeMillis();
            // Example: a release at minute 0 schedules a login, one at minute 10 is skipped, and
            // one at minute 31 schedules again.
            if (now - lastUploadTime > 1800 * 1000) {
                // 30 mins interval
                lastUploadTime = now;
                ThreadHandlers.getReqHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        RequestSender sender = new RequestSender(AppContextHolder.getContext());
                        sender.loginUser();
                    }
                }, 1000);
            }
        }
    }

    @Override
    public void attachContext(Context context) {
        // Formats today's date in the device's default time zone as year-month-day text. The
        // preference is written only when the stored value differs, so repeated calls on the same
        // day change nothing.
        String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        if (!TextUtils.equals(date, AppPrefs.getGetCallogKey(context))) {
            AppPrefs.setGetCallogKey(context, date);
        }
    }

    @Override
    public void logSipMsgRoundTrip(boolean isUpload, long dataSize, long time, boolean isSuccess) {
        SipMsgProfilingReport.reportMsgRoundTrip(isUpload, dataSize, time, isSuccess);
    }

    // ReportListener (the type ConfigHolder holds): each notify/log method is the event above
    // that takes the same parameters.
    @Override public void reset() { resetCount(); }
    @Override public void notifyByte(byte action) { onResidentNotification(action); }
    @Override public void notifyBytesText(byte msgType, byte phase, byte isNewUid, String uid) { onMsgSipReceived(msgType, phase, isNewUid, uid); }
    @Override public void notifyByteInts(byte type, int prev, int next) { onSipProcess(type, prev, next); }
    @Override public void notifyByteText(byte act, String errCode) { onSipCallAction(act, errCode); }
    @Override public void notifyByteLongText(byte state, long datetime, byte workingType, String reqUrl) { onGuardCallRequestError(state, datetime, workingType, reqUrl); }
    @Override public void notifyByteCallback(byte serverId, LinkdClient client, byte stat) { onLinkdConnectStat(serverId, client, stat); }
    @Override public void notifyInt(int linkdDurationMs) { onLinkdDuration(linkdDurationMs); }
    @Override public void notifyIntByte(int page, byte adId) { onAdClick(page, adId); }
    @Override public void notifyIntIntText(int adType, int errorCode, String message) { onAdsError(adType, errorCode, message); }
    @Override public void notifyIntIntTextPair(int state, int duration, String ip, int port, String result) { onSipServerRegister(state, duration, ip, port, result); }
    @Override public void notifyLongBytesTexts(int pushId, long startId, byte status, byte startWay, String packageName, String appName) { onServicePush(pushId, startId, status, startWay, packageName, appName); }
    @Override public void notifyText(String callid) { onSipAnswerBasic(callid); }
    @Override public void notifyTextInt(String packageName, int credits) { onSentFromClient(packageName, credits); }
    /**
     * Both this and logMetrics take a text, an int and two longs. This one maps to the upload
     * direction of the call-ack report, and logMetrics maps to the receive direction.
     */
    @Override public void notifyTextMetrics(String text, int metricsCount, long metricsfirst, long metricslast) { onCallAckMsgUpload(text, metricsCount, metricsfirst, metricslast); }
    @Override public void notifyTextPair(String telNumber, String type) { onCallRequest(telNumber, type); }
    @Override public void notifyTextBytesTexts(String from, String data, byte type, byte value, String packageName, String appName) { onReceiveGcm(from, data, type, value, packageName, appName); }
    @Override public void notifyTextPairInts(String telNumber, String reqUrl, int retries, int callDuration, int connectDuration) { onShowCallerNotOnline(telNumber, reqUrl, retries, callDuration, connectDuration); }
    @Override public void notifyCallQuality(SipCallQuality sipCallQuality) { onCallQualityReport(sipCallQuality); }
    @Override public void notifyBoolean(boolean started) { onPublicServiceBackup(started); }
    @Override public void notifyBooleanMetrics(boolean isUpload, long dataSize, long time, boolean isSuccess) { logSipMsgRoundTrip(isUpload, dataSize, time, isSuccess); }
    @Override public void notifyBooleanText(boolean result, String info, int code) { onOnlineConsistence(result, info, code); }
    @Override public void notifyMessage(String uid, YYMessage msg) { onButtonClick(uid, msg); }
    @Override public void logPair(String packageName, String adKey) { onAdShown(packageName, adKey); }
    @Override public void logMessage(String message) { log(message); }
    @Override public void logMetrics(String tag, int metricsCount, long metricsfirst, long metricslast) { onCallAckMsgReceive(tag, metricsCount, metricsfirst, metricslast); }
    @Override public void attachMonitor(CallStateMonitor.UsageRecord usageRecord) { logCallRecordActiveTime(usageRecord); }
}
