/*
 * Keeps running connection and request counters in a SharedPreferences file for the current uid
 * and reports them to StatManager about once a day. The constructor posts loadConnStats to the
 * daemon handler and registers this object as the reporter's stat listener. All reads and writes
 * of connStats go through lock. Each save checks whether 24 hours have passed since reportTime; if
 * so, sendConnStats posts a job that snapshots, resets and sends the counters.
 */
package com.yy.sdk.stat;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.yy.sdk.util.SdkLog;
import com.yy.sdk.util.ThreadHandlers;

import java.util.Calendar;

import sg.bigo.svcapi.UserConfig;

public class ConnStatManager implements ConnStatsListener {
    private ConnectionStats connStats;
    private Context context;
    private Handler handler;
    private StatManager reporter;
    private UserConfig idSource;
    /**
     * Guards connStats and the preferences file; loading, saving and fetchAndReset all hold it.
     */
    private final Object lock = new Object();
    /**
     * Persists the counters while holding lock, so a save never interleaves with fetchAndReset
     * clearing them.
     */
    private Runnable saveTask = new Runnable() {
        @Override
        public void run() {
            synchronized (ConnStatManager.this.lock) {
                ConnStatManager.this.saveConnStats();
            }
        }

        @Override
        public String toString() {
            return "ConnStatManager#mSaveConnStatsTask";
        }
    };

    public ConnStatManager(Context context, StatManager reporter, UserConfig config) {
        this.handler = ThreadHandlers.getDaemonHandler();
        this.context = context;
        this.reporter = reporter;
        this.idSource = config;
        // Loading is deferred to the daemon handler, so connStats stays null until the posted task
        // runs, and shouldReport returns false in that window.
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (ConnStatManager.this.lock) {
                    ConnStatManager.this.loadConnStats();
                }
            }
        });
        this.reporter.setStatListener(this);
    }

    private SharedPreferences getPreferences() {
        int sid = this.idSource.uid();
        // The mask turns the signed uid into its unsigned value, so uid -1 maps to
        // conn_stat_4294967295 rather than a negative name. The uid is read on every call, so a
        // changed uid switches to a different file.
        return this.context.getSharedPreferences("conn_stat_" + (0xffffffffL & sid), 0);
    }

    private void loadConnStats() {
        SharedPreferences preferences = getPreferences();

        this.connStats = new ConnectionStats();
        this.connStats.connectTimes = preferences.getInt("connect_times", 0);
        this.connStats.connectSuccessTimes = preferences.getInt("connect_success_times", 0);

        this.connStats.connectUseTimeAvg = preferences.getInt("connect_use_time_avg", 0);
        this.connStats.requestTimes = preferences.getInt("request_times", 0);

        this.connStats.responseTimes = preferences.getInt("response_times", 0);
        this.connStats.responseUseTimeAvg = preferences.getInt("response_use_time_avg", 0);

        this.connStats.connectUseTimeTotal = preferences.getLong("connect_use_time_total", 0);
        this.connStats.responseUseTimeTotal = preferences.getLong("response_use_time_total", 0);
        try {

            // If report_time was stored as a different type, the error is only logged and
            // reportTime keeps the value set by the ConnectionStats constructor.
            this.connStats.reportTime = preferences.getLong("report_time", 0L);
        } catch (ClassCastException e) {
            SdkLog.error("conn-stat-manager", "report_time:" + e.getMessage());
        }
        // A zero reportTime means no report time was recorded, so a time for today is derived from
        // the uid.
        if (this.connStats.reportTime == 0L) {
            this.connStats.reportTime = computeReportTime();
        }
        SdkLog.verbose("conn-stat-manager", "loadConnStats mConnectionStats[" + this.connStats.toString() + "]");
    }

    private void saveConnStats() {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putInt("connect_times", this.connStats.connectTimes);
        editor.putInt("connect_success_times", this.connStats.connectSuccessTimes);
        editor.putInt("connect_use_time_avg", this.connStats.connectUseTimeAvg);
        editor.putInt("request_times", this.connStats.requestTimes);
        editor.putInt("response_times", this.connStats.responseTimes);
        editor.putInt("response_use_time_avg", this.connStats.responseUseTimeAvg);
        editor.putLong("connect_use_time_total", this.connStats.connectUseTimeTotal);
        editor.putLong("response_use_time_total", this.connStats.responseUseTimeTotal);
        editor.putLong("report_time", this.connStats.reportTime);
        editor.commit();
        SdkLog.verbose("conn-stat-manager", "doSaveConnStats mConnectionStats[" + this.connStats.toString() + "]");

        // Checked after commit, so the counters are on disk before a report resets them.
        if (shouldReport())
            sendConnStats();
    }

    // Spreads the daily report time over the minutes of a day by uid.
    private long computeReportTime() {
        // Example: uid 1500 gives 1500 % 1440 = 60, which is hour 1, minute 0. The report time
        // becomes 01:00:00.000 today in the default time zone.
        int randomInMinute = Math.abs(this.idSource.uid()) % 1440;
        int hourOfDay = randomInMinute / 60;
        int minute = randomInMinute % 60;
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());
        cal.set(Calendar.HOUR_OF_DAY, hourOfDay);
        cal.set(Calendar.MINUTE, minute);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        long reportTime = cal.getTimeInMillis();
        SdkLog.verbose("conn-stat-manager", "reportTime=" + reportTime);
        return reportTime;
    }

    /**
     * Returns a copy of the counters with uid and appId filled in, then starts a new period. Both
     * the in-memory and the stored counters are cleared, and reportTime is set to now, so the next
     * report is due 24 hours later.
     */
    public ConnectionStats fetchAndReset() {
        synchronized (this.lock) {
            ConnectionStats snapshot = new ConnectionStats();
            snapshot.copyFrom(this.connStats);
            this.connStats.reset();
            SharedPreferences.Editor editor = getPreferences().edit();
            editor.clear();
            editor.commit();
            this.connStats.reportTime = System.currentTimeMillis();
            editor.putLong("report_time", this.connStats.reportTime);
            editor.commit();
            snapshot.uid = this.idSource.uid();
            snapshot.appId = this.idSource.appId();
            return snapshot;
        }
    }

    public boolean shouldReport() {
        boolean result = false;

        if (this.connStats != null) {
            long now = System.currentTimeMillis();
            // 86400000 ms is 24 hours; the abs also treats a clock set back by a day as due.
            long dur = Math.abs(now - this.connStats.reportTime);
            SdkLog.verbose("conn-stat-manager", "shouldReport, curTime=" + now);
            if (dur >= 86400000L)
                result = true;
        }
        return result;
    }

    public void sendConnStats() {
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                // Counters are fetched and reset before the reporter and emptiness checks, so they
                // are cleared even when nothing is sent.
                ConnectionStats stat = ConnStatManager.this.fetchAndReset();

                if ((ConnStatManager.this.reporter == null) || (stat.isEmpty())) {
                    return;
                }
                int seqId = ConnStatManager.this.reporter.nextSeqId();
                stat.seqId = seqId;
                SdkLog.verbose("conn-stat-manager", "connStats seqId=" + seqId);
                SdkLog.verbose("conn-stat-manager", "send connStats:[" + stat.toString() + "]");

                ConnStatManager.this.reporter.sendRequest(stat, ConnectionStats.TYPE_CONNECTION, seqId);
            }
        });
    }
}
