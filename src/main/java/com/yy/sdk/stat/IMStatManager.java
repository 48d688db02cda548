/*
 * Keeps per-user IM delivery counters, split between wifi and mobile, saves them to preferences
 * and sends them as one report roughly every 24 hours. Each public event method filters out
 * skipped chats on the caller's thread, then posts its update to the handler, where it changes
 * imStats under lock and calls scheduleSave. The debounced save writes every counter to
 * preferences and asks checkReport whether the 24-hour window has passed. If it has, reportStats
 * takes a snapshot, which resets the counters and preferences, and hands it to StatManager.
 * loadStats is posted in the constructor, so it runs before any update posted to the same handler
 * later.
 */
package com.yy.sdk.stat;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import java.util.Calendar;

import sg.bigo.svcapi.SdkConnection;
import sg.bigo.svcapi.UserConfig;

import com.yy.iheima.content.ChatDbUtils;
import com.yy.iheima.content.MessageUtils;
import com.yy.iheima.util.ChatTypeUtils;
import com.yy.sdk.config.AppConfig;
import com.yy.sdk.util.AppUtil;
import com.yy.sdk.util.SdkLog;
import com.yy.sdk.util.ThreadHandlers;

public class IMStatManager {
    private static final String TAG = "im-stat-manager";
    /**
     * 86,400,000 ms, compared by checkReport against the absolute distance between now and
     * reportTime.
     */
    private static final long TWENTY_FOUR_HOURS = 24 * 60 * 60 * 1000;
    private static final String REPORT_TIME_KEY = "report_time";
    /**
     * Receives checkReport's answer on the handler thread that ran the check, not on the caller's
     * thread.
     */
    public interface ReportCallback {
        void onCheckResult(boolean shouldReport);
    }

    /**
     * Current counters, replaced by loadStats and reset in place by takeSnapshot; every update to
     * them happens inside synchronized(lock).
     */
    private ImV3Stats imStats;

    private Handler handler = ThreadHandlers.getDaemonHandler();

    /**
     * Zero-length array used only as the monitor for the synchronized blocks in this class.
     */
    private byte[] lock = new byte[0];

    private Context context;
    private StatManager statManager;
    private UserConfig appInfo;
    private SdkConnection connectionChecker;

    public IMStatManager(Context context, StatManager statManager, UserConfig appInfo, SdkConnection connectionChecker) {
        this.context = context;
        this.statManager = statManager;
        this.appInfo = appInfo;
        this.connectionChecker = connectionChecker;

        // Loading is posted rather than run inline, so preferences are read on the handler thread,
        // and event updates posted afterwards see the loaded counters.
        handler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (lock) {
                    loadStats();
                }
            }
        });
        // Registers with StatManager so that its flushImStats can run the same check-and-report
        // path used after each save.
        this.statManager.setImStatManager(this);
    }

    /**
     * Spreads the first report time by uid. Example: uid 1500 gives 1500 % 1440 = 60, so hour 1,
     * minute 0, on the current day.
     */
    private long computeReportTime() {
        int uid = appInfo.getUid();
        // The modulo keeps the minute of the day in 0..1439, so the time always falls within the
        // current day; it can lie before or after now, and checkReport measures the distance
        // either way.
        uid = Math.abs(uid) % (24 * 60);
        int hour = uid / 60;
        int minute = uid % 60;
        // Starting from today's date means only the hour and minute change; seconds and
        // milliseconds are zeroed so the value is a whole minute.
        final Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long reportTime = calendar.getTimeInMillis();
        SdkLog.verbose(TAG, "reportTime=" + reportTime);
        return reportTime;
    }

    private SharedPreferences getPreferences() {
        // Each uid gets its own preferences file; the mask reads the uid as unsigned, e.g. uid -1
        // gives "im_v3_stat_4294967295", so the name never carries a minus sign.
        final int uid = appInfo.getUid();
        return context.getSharedPreferences("im_v3_stat_" + (0xFFFFFFFFL & uid), Context.MODE_PRIVATE);
    }

    private void loadStats() {
        final SharedPreferences p = getPreferences();
        // A fresh object is built on each load, and any counter missing from preferences starts at
        // zero through the getter defaults.
        imStats = new ImV3Stats();

        imStats.wifiSendSucCount = p.getInt("wifi_send_suc_count", 0);
        imStats.mobileSendSucCount = p.getInt("mobile_send_suc_count", 0);
        imStats.wifiSendFailCount = p.getInt("wifi_send_fail_count", 0);
        imStats.mobileSendFailCount = p.getInt("mobile_send_fail_count", 0);
        imStats.wifiResendSucCount = p.getInt("wifi_resend_suc_count", 0);
        imStats.mobileResendSucCount = p.getInt("mobile_resend_suc_count", 0);
        imStats.wifiAllSucCost = p.getLong("wifi_all_suc_cost", 0);
        imStats.mobileAllSucCost = p.getLong("mobile_all_suc_cost", 0);
        imStats.wifiHisCount = p.getInt("wifi_his_count", 0);
        imStats.mobileHisCount = p.getInt("mobile_his_count", 0);
        imStats.wifiHisCost = p.getLong("wifi_his_cost", 0);
        imStats.mobileHisCost = p.getLong("mobile_his_cost", 0);
        imStats.wifiHisFailCount = p.getInt("wifi_his_fail_count", 0);
        imStats.mobileHisFailCount = p.getInt("mobile_his_fail_count", 0);
        imStats.wifiMissedCount = p.getInt("wifi_missed_count", 0);
        imStats.mobileMissedCount = p.getInt("mobile_missed_count", 0);
        imStats.wifiReceiveCount = p.getInt("wifi_receive_count", 0);
        imStats.mobileReceiveCount = p.getInt("mobile_receive_count", 0);
        // If report_time was stored with another type, the getter throws ClassCastException; it is
        // logged and reportTime keeps whatever the new object holds.
        try {
        imStats.reportTime = p.getLong(REPORT_TIME_KEY, 0);
        } catch (ClassCastException e) {
            SdkLog.error(TAG, REPORT_TIME_KEY + ":" + e.getMessage());
        }
        // Zero means no usable stored time, e.g. the first run for this uid, so the uid-derived
        // time of day seeds the first 24-hour window.
        if (imStats.reportTime == 0) {
            imStats.reportTime = computeReportTime();
        }

        SdkLog.verbose(TAG, "loadImV3Stats mImV3Stats[" + imStats.toString() + "]");
    }

    /**
     * Runs only from saveStatsTask, so lock is already held for the whole write and the report
     * check is only queued from here.
     */
    private void saveStats() {
        final SharedPreferences.Editor p = getPreferences().edit();

        p.putInt("wifi_send_suc_count", imStats.wifiSendSucCount);
        p.putInt("mobile_send_suc_count", imStats.mobileSendSucCount);
        p.putInt("wifi_send_fail_count", imStats.wifiSendFailCount);
        p.putInt("mobile_send_fail_count", imStats.mobileSendFailCount);
        p.putInt("wifi_resend_suc_count", imStats.wifiResendSucCount);
        p.putInt("mobile_resend_suc_count", imStats.mobileResendSucCount);
        p.putLong("wifi_all_suc_cost", imStats.wifiAllSucCost);
        p.putLong("mobile_all_suc_cost", imStats.mobileAllSucCost);
        p.putInt("wifi_his_count", imStats.wifiHisCount);
        p.putInt("mobile_his_count", imStats.mobileHisCount);
        p.putLong("wifi_his_cost", imStats.wifiHisCost);
        p.putLong("mobile_his_cost", imStats.mobileHisCost);
        p.putInt("wifi_his_fail_count", imStats.wifiHisFailCount);
        p.putInt("mobile_his_fail_count", imStats.mobileHisFailCount);
        p.putInt("wifi_missed_count", imStats.wifiMissedCount);
        p.putInt("mobile_missed_count", imStats.mobileMissedCount);
        p.putInt("wifi_receive_count", imStats.wifiReceiveCount);
        p.putInt("mobile_receive_count", imStats.mobileReceiveCount);
        // reportTime is written with the counters so the current window survives a restart.
        p.putLong(REPORT_TIME_KEY, imStats.reportTime);
        // commit writes synchronously, on the handler thread, before the report check is queued.
        p.commit();

        SdkLog.verbose(TAG, "doSaveImV3Stats mImV3Stats[" + imStats.toString() + "]");

        // The check is posted to the same handler, so it runs after this save returns and releases
        // the lock; a due report then snapshots the counters as they stand at that point.
        checkReport(new ReportCallback() {
            @Override
            public void onCheckResult(boolean shouldReport) {
                if (shouldReport) {
                    reportStats();
                }
            }
        });
    }

    /**
     * A single shared instance, so scheduleSave can cancel the pending save by identity; toString
     * gives it a readable name wherever the runnable is printed.
     */
    private Runnable saveStatsTask = new Runnable() {
        @Override
        public void run() {
            synchronized (lock) {
                saveStats();
            }
        }

        @Override
        public String toString() {
            return "IMStatManager#mSaveImV3StatsTask";
        }
    };

    /**
     * Debounces saves: each update cancels the pending save and queues it again 200 ms out, so a
     * burst of events 50 ms apart is written once, 200 ms after the last one.
     */
    private void scheduleSave() {
        handler.removeCallbacks(saveStatsTask);
        handler.postDelayed(saveStatsTask, 200);
    }

    /**
     * Only a network type of 1 counts as wifi; every other value, including no network, is
     * recorded under the mobile fields.
     */
    private boolean isWifiConnected() {
        return AppUtil.getNetworkType(context) == 1;
    }

    // System chats and the chat types checked below are left out of the IM stats
    private boolean shouldSkipChat(long chatId) {
        if (MessageUtils.isSystemChat(chatId)) {
            return true;
        }
        // The group and official checks take the int form of the chat id produced by ChatDbUtils,
        // while the system-chat check takes the long id.
        int id = ChatDbUtils.toInt(chatId);
        return ChatTypeUtils.isGroupChat(id) || ChatTypeUtils.isOfficialChat(id);
    }

    public void sendMsgSuccess(final long chatId, final int times) {
        // The filter runs on the caller's thread, so skipped chats never post to the handler.
        if (shouldSkipChat(chatId)) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (lock) {
                    // The network type is read when the update runs on the handler, not when the
                    // caller reported the event.
                    boolean isWifiConnected = isWifiConnected();
                    SdkLog.verbose(TAG, "sendMsgSuccess, wifi=" + isWifiConnected + ", chatId=" + chatId + ", times=" + times);
                    if (isWifiConnected) {
                        // times is added, not counted, so one call with times 2 on wifi adds 1 to
                        // wifiSendSucCount and 2 to wifiResendSucCount.
                        imStats.wifiSendSucCount++;
                        imStats.wifiResendSucCount += times;
                    } else {
                        imStats.mobileSendSucCount++;
                        imStats.mobileResendSucCount += times;
                    }
                    scheduleSave();
                }
            }
        });
    }

    public void sendMsgSuccessCost(final long chatId, final long costTime) {
        if (shouldSkipChat(chatId)) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (lock) {
                    boolean isWifiConnected = isWifiConnected();
                    SdkLog.verbose(TAG, "sendMsgSuccessCost, wifi=" + isWifiConnected + ", chatId=" + chatId + ", cost_time=" + costTime);
                    if (isWifiConnected) {
                        // Cost accumulates in a long field kept apart from the success count,
                        // which sendMsgSuccess increments separately.
                        imStats.wifiAllSucCost += costTime;
                    } else {
                        imStats.mobileAllSucCost += costTime;
                    }
                    scheduleSave();
                }
            }
        });
    }

    public void sendMsgFail(final long chatId) {
        // Failures are counted only while connectionChecker reports a connection; with no checker,
        // or while disconnected, the call does nothing and the failure stays out of the counts.
        if (connectionChecker != null && connectionChecker.isConnected() && !shouldSkipChat(chatId)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    synchronized (lock) {
                        boolean isWifiConnected = isWifiConnected();
                        SdkLog.verbose(TAG, "sendMsgFail, wifi=" + isWifiConnected + ", chatId=" + chatId);
                        if (isWifiConnected) {
                            imStats.wifiSendFailCount++;
                        } else {
                            imStats.mobileSendFailCount++;
                        }
                        scheduleSave();
                    }
                }
            });
        }
    }

    public void onPullHistory(final long chatId) {
        if (shouldSkipChat(chatId)) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (lock) {
                    boolean isWifiConnected = isWifiConnected();
                    SdkLog.verbose(TAG, "pullHistory, wifi=" + isWifiConnected + ", chatId=" + chatId);
                    if (isWifiConnected) {
                        imStats.wifiHisCount++;
                    } else {
                        imStats.mobileHisCount++;
                    }
                    scheduleSave();
                }
            }
        });
    }

    public void onPullHistoryFail(final long chatId) {
        // Same connection rule as sendMsgFail: history failures while disconnected or without a
        // checker are not counted.
        if (connectionChecker != null && connectionChecker.isConnected() && !shouldSkipChat(chatId)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    synchronized (lock) {
                        boolean isWifiConnected = isWifiConnected();
                        SdkLog.verbose(TAG, "pullHistoryFail, wifi=" + isWifiConnected + ", chatId=" + chatId);
                        if (isWifiConnected) {
                            imStats.wifiHisFailCount++;
                        } else {
                            imStats.mobileHisFailCount++;
                        }
                        scheduleSave();
                    }
                }
            });
        }
    }

    public void onPullMissedMsg(final long chatId) {
        if (shouldSkipChat(chatId)) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (lock) {
                    boolean isWifiConnected = isWifiConnected();
                    SdkLog.verbose(TAG, "pullMissedMsg, wifi=" + isWifiConnected + ", chatId=" + chatId);
                    if (isWifiConnected) {
                        imStats.wifiMissedCount++;
                    } else {
                        imStats.mobileMissedCount++;
                    }
                    scheduleSave();
                }
            }
        });
    }

    public void onAllReceive(final long chatId, final int num) {
        if (shouldSkipChat(chatId)) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (lock) {
                    boolean isWifiConnected = isWifiConnected();
                    SdkLog.verbose(TAG, "allReceiveMsg, wifi=" + isWifiConnected + ", chatId=" + chatId + ", count=" + num);
                    if (isWifiConnected) {
                        // num is added as given, so one call for a batch of 5 received messages
                        // adds 5.
                        imStats.wifiReceiveCount += num;
                    } else {
                        imStats.mobileReceiveCount += num;
                    }
                    scheduleSave();
                }
            }
        });
    }

    /**
     * Hands over the current counters and starts a new window: counters reset, preferences
     * cleared, reportTime set to now. reportStats calls it on the handler thread; it takes lock
     * itself, unlike saveStats, which relies on its caller.
     */
    public ImV3Stats takeSnapshot() {
        synchronized (lock) {
            ImV3Stats snapshot = new ImV3Stats();
            snapshot.copyFrom(imStats);
            imStats.reset();

            final SharedPreferences.Editor p = getPreferences().edit();
            // Clear and commit first, then write report_time alone, so afterwards only report_time
            // remains in preferences and a later loadStats reads zero for every counter.
            p.clear();
            p.commit();

            imStats.reportTime = System.currentTimeMillis();
            p.putLong(REPORT_TIME_KEY, imStats.reportTime);
            p.commit();

            // Identity fields are filled on the snapshot only, after the copy, so they come from
            // the current user config rather than from stored counters.
            snapshot.uid = appInfo.getUid();
            snapshot.appId = appInfo.getAppId();
            snapshot.clientType = ImV3Stats.CLIENT_TYPE;
            snapshot.versionCode = AppConfig.getVersionCode(context);

            return snapshot;
        }
    }

    /**
     * Posted so that reportTime is read on the handler thread, after any queued load or updates.
     */
    public void checkReport(final ReportCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                final long now = System.currentTimeMillis();
                SdkLog.verbose(TAG, "shouldReport, curTime=" +  now);
                boolean shouldReport = false;
                // Due when at least 24 h lie between now and reportTime in either direction; e.g.
                // reportTime 01:00 today with now 15:00 is 14 h and not due, while 01:00 tomorrow
                // is. The second test only sets false when the first did not set true.
                if (Math.abs(now - imStats.reportTime) >= TWENTY_FOUR_HOURS) {
                    shouldReport = true;
                }
                if (Math.abs(now - imStats.reportTime ) < TWENTY_FOUR_HOURS) {
                    shouldReport = false;
                }

                // A null callback makes the check have no effect.
                if (callback != null) {
                    callback.onCheckResult(shouldReport);
                }
            }
        });
    }

    public void reportStats() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Database counts are read before the snapshot; e.g. 2 sending and 3 queued give
                // unsentMsgCount 5 and failedMsgCount 3.
                final int sending = MessageUtils.countSendingMessages(context);
                final int sendFailed = MessageUtils.countQueuedMessages(context);
                // The snapshot resets the counters and reportTime even when nothing is sent below,
                // so an empty or unsent report still starts a new 24-hour window.
                ImV3Stats snapshot = takeSnapshot();
                snapshot.unsentMsgCount = sending + sendFailed;
                snapshot.failedMsgCount = sendFailed;

                if (IMStatManager.this.statManager != null && !snapshot.isEmpty()) {
                    // Each report gets a fresh sequence id from StatManager, which is also passed
                    // to sendRequest.
                    final int seq = IMStatManager.this.statManager.nextSeqId();
                    SdkLog.verbose(TAG, "imV3Stats seqId=" + seq);
                    SdkLog.verbose(TAG, "send imV3Stats:[" + snapshot.toString() + "]");
                    IMStatManager.this.statManager.sendRequest(snapshot, ImV3Stats.URI, seq);
                }
            }
        });
    }
}
