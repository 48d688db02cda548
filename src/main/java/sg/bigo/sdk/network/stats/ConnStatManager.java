/*
 * Counts connection attempts, successful connects, requests, responses and traffic for the current
 * user, keeps the counters in SharedPreferences and hands a snapshot to a ConnStatsSender about
 * once a day. Each public add method posts its update to the main-thread handler, which changes
 * stats under lock and pushes a save 20 seconds out. saveStats writes the counters and, once 24
 * hours have passed since reportTime, calls sendStats. sendStats posts a task that takes a
 * snapshot, resetting the counters and stored values, and sends it if it is not empty. The
 * constructor posts loadStats first, so updates posted after construction run against loaded
 * stats.
 */
package sg.bigo.sdk.network.stats;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Handler;

import java.util.Calendar;

import sg.bigo.svcapi.SdkConnection;
import sg.bigo.svcapi.UserConfig;
import sg.bigo.svcapi.log.LogHelper;
import sg.bigo.svcapi.stat.ConnStatsHook;
import sg.bigo.svcapi.stat.ConnStatsSender;
import sg.bigo.svcapi.util.MainThread;

public class ConnStatManager implements ConnStatsHook {
    private Context context;
    private ConnStatsSender sender;
    private UserConfig userInfo;

    private Handler handler = MainThread.getHandler();
    /**
     * Guards stats. Handler tasks take it, and takeSnapshot takes it itself because it is public
     * and can be called from other threads.
     */
    private final Object lock = new Object();

    private ConnStats stats;
    private SdkConnection seqGenerator;

    public ConnStatManager(Context context, ConnStatsSender sender,
                           UserConfig userInfo, SdkConnection seqGenerator) {
        this.context = context;
        this.sender = sender;
        this.userInfo = userInfo;
        this.seqGenerator = seqGenerator;
        // Loading runs on the handler rather than in the constructor; until it runs, stats is null
        // and needReport returns false.
        handler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (lock) {
                    loadStats();
                }
            }
        });
    }

    private SharedPreferences getPrefs() {
        // The uid is read on every call, so a changed user reads and writes a different file. The
        // mask prints the uid unsigned: uid -1 gives "conn_stat_4294967295".
        int uid = this.userInfo.getUid();
        return this.context.getSharedPreferences("conn_stat_" + (0xFFFFFFFFL & uid),
                Context.MODE_PRIVATE);
    }

    private void loadStats() {
        SharedPreferences prefs = getPrefs();
        stats = new ConnStats();
        stats.connectTimes = prefs.getInt("connect_times", 0);
        stats.connectSuccessTimes = prefs.getInt("connect_success_times", 0);
        stats.connectUseTimeAvg = prefs.getInt("connect_use_time_avg", 0);
        stats.requestTimes = prefs.getInt("request_times", 0);
        stats.responseTimes = prefs.getInt("response_times", 0);
        stats.responseUseTimeAvg = prefs.getInt("response_use_time_avg", 0);
        stats.connectUseTimeTotal = prefs.getLong("connect_use_time_total", 0);
        stats.responseUseTimeTotal = prefs.getLong("response_use_time_total", 0);
        // A report_time stored under another type throws ClassCastException; reportTime then stays
        // 0 and is recomputed below.
        try {
            stats.reportTime = prefs.getLong("report_time", 0);
        } catch (ClassCastException e) {
            LogHelper.error("ConnStatManager", "report_time:" + e.getMessage());
        }
        if (stats.reportTime == 0) {
            // 如果未设置则设置新的时间
            stats.reportTime = computeReportTime();
        }

        LogHelper.verbose("ConnStatManager", "loadConnStats mConnectionStats[" + stats.toString() + "]");
    }

    private void saveStats() {
        SharedPreferences prefs = getPrefs();
        SharedPreferences.Editor editor = prefs.edit();
        // The traffic fields are not among the keys written here or read in loadStats, so they
        // live only in memory until the next snapshot or process exit.
        editor.putInt("connect_times", stats.connectTimes);
        editor.putInt("connect_success_times", stats.connectSuccessTimes);
        editor.putInt("connect_use_time_avg", stats.connectUseTimeAvg);
        editor.putInt("request_times", stats.requestTimes);
        editor.putInt("response_times", stats.responseTimes);
        editor.putInt("response_use_time_avg", stats.responseUseTimeAvg);
        editor.putLong("connect_use_time_total", stats.connectUseTimeTotal);
        editor.putLong("response_use_time_total", stats.responseUseTimeTotal);
        editor.putLong("report_time", stats.reportTime);
        editor.commit();
        LogHelper.verbose("ConnStatManager", "doSaveConnStats mConnectionStats["
                + stats.toString() + "]");
        // sendStats only posts work, so the snapshot runs after this task has finished and
        // released the lock.
        if (needReport())
        	sendStats();
    }

    private static final long SAVE_DELAY = 20 * 1000L;
    private Runnable saveTask = new Runnable() {
        @Override
        public void run() {
            synchronized (lock) {
                saveStats();
            }
        }

        @Override
        public String toString() {
            return "ConnStatManager#mSaveConnStatsTask";
        }
    };

    private void scheduleSave() {
        // Removing the task before posting makes repeated updates share one write. Updates at 0 s,
        // 10 s and 25 s lead to a single save at 45 s, and a steady stream less than 20 s apart
        // keeps pushing the save back.
        handler.removeCallbacks(saveTask);
        handler.postDelayed(saveTask, SAVE_DELAY);
    }

    public void addConnectionTimes() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (lock) {
                    ++stats.connectTimes;
                    LogHelper.verbose("ConnStatManager", "addConnectionTimes:" + stats.connectTimes);
                    scheduleSave();
                }
            }
        });
    }

    public void addConnectionSuccessTimes(final int connectUseTime) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (lock) {
                    // Only times from 1 to 59999 ms count. Any other value instead removes one
                    // attempt from connectTimes, floored at 0, so it counts as neither an attempt
                    // nor a success.
                    if (connectUseTime > 0 && connectUseTime < 60000) {
                        ++stats.connectSuccessTimes;
                        stats.connectUseTimeTotal += connectUseTime;
                        if (stats.connectSuccessTimes != 0) {
                            // Integer division truncates: times of 100 and 201 ms give a total of
                            // 301 and an average of 150.
                            stats.connectUseTimeAvg = (int) (stats.connectUseTimeTotal / stats.connectSuccessTimes);
                        }
                    } else {
                        --stats.connectTimes;
                        if (stats.connectTimes < 0)
                            stats.connectTimes = 0;
                    }

                    LogHelper.verbose("ConnStatManager", "addConnectionSuccessTimes:" + stats.connectSuccessTimes
                            + ", avg:" + stats.connectUseTimeAvg);
                    scheduleSave();
                }
            }
        });
    }

    public void addRequestTimes() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (lock) {
                    ++stats.requestTimes;
                    LogHelper.verbose("ConnStatManager", "addRequestTimes:" + stats.requestTimes);
                    scheduleSave();
                }
            }
        });
    }

    public void addResponseSuccessTimes(final int responseUseTime) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (lock) {
                    // Same rule as for connections, except that an out-of-range time removes one
                    // count from requestTimes.
                    if (responseUseTime > 0 && responseUseTime < 60000) {
                        ++stats.responseTimes;
                        stats.responseUseTimeTotal += responseUseTime;
                        if (stats.responseTimes != 0) {
                            stats.responseUseTimeAvg = (int) (stats.responseUseTimeTotal / stats.responseTimes);
                        }
                    } else {
                        --stats.requestTimes;
                        if (stats.requestTimes < 0)
                            stats.requestTimes = 0;
                    }

                    LogHelper.verbose("ConnStatManager", "addResponseSuccessTimes:" + stats.responseTimes
                            + ", avg:" + stats.responseUseTimeAvg);
                    scheduleSave();
                }
            }
        });
    }

    public void addTrafficInfo(final int net, final int sendBytes, final int recvBytes) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (lock) {
                    // Every network type other than Wi-Fi is added to the mobile totals.
                    if (net == ConnectivityManager.TYPE_WIFI) {
                        stats.wifiTrafficIn += recvBytes;
                        stats.wifiTrafficOut += sendBytes;
                    } else {
                        stats.mobileTrafficIn += recvBytes;
                        stats.mobileTrafficOut += sendBytes;
                    }

                    LogHelper.verbose("ConnStatManager", "addTrafficInfo net:" + net + ", sendBytes:"
                            + sendBytes + ", recvBytes:" + recvBytes);
                    scheduleSave();
                }
            }
        });
    }

    @Override
    public void onConnected() {
    	// Connecting is a second point, besides each save, where an overdue report is sent.
    	if (needReport()) {
    		sendStats();
    	}
    }

    @Override
    public void onDisconnected() {
    }

    /**
     * 计算发送统计信息的时间
     */
    private long computeReportTime() {
        long reportTime = 0;
        // 根据用户id生成时间（时：分）
        int minute = Math.abs(this.userInfo.getUid()) % (24 * 60);
        // The uid picks a minute of the day: uid 1000 gives minute 1000, which is hour 16 and
        // minute 40.
        int hour = minute / 60;
        minute = minute % 60;

        Calendar cal = Calendar.getInstance();
        // The chosen hour and minute are set on today's date in the default time zone, so the
        // result may already lie in the past.
        cal.setTimeInMillis(System.currentTimeMillis());
        cal.set(Calendar.HOUR_OF_DAY, hour);
        cal.set(Calendar.MINUTE, minute);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);

        reportTime = cal.getTimeInMillis();

        LogHelper.verbose("ConnStatManager", "reportTime=" + reportTime);

        return reportTime;
    }

    /**
     * 获取当前统计信息的快照
     */
    public ConnStats takeSnapshot() {
        // Copying, resetting and storing happen in one lock hold, so no update lands between the
        // copy and the reset. After the clear, only report_time is written back, as the current
        // time, so the next report falls due 24 hours after this snapshot rather than at the
        // uid-based time of day.
        synchronized (lock) {
            ConnStats snapshot = new ConnStats();
            snapshot.copyFrom(stats);

            // 重置
            stats.reset();
            // 更新数据库
            SharedPreferences prefs = getPrefs();
            SharedPreferences.Editor editor = prefs.edit();
            editor.clear();
            editor.commit();
            // 设置下次上报的时间
            stats.reportTime = System.currentTimeMillis();
            editor.putLong("report_time", stats.reportTime);
            editor.commit();

            // uid and appId are filled only on the copy; reset has zeroed them in stats, and
            // nothing here sets them there.
            snapshot.uid = this.userInfo.getUid();
            snapshot.appId = this.userInfo.getAppId();
            return snapshot;
        }
    }

    /**
     * 每天上报一次
     */
    public boolean needReport() {
        if (stats == null) {
            return false;
        }
        // The absolute gap is used, so a clock moved back by a day or more also triggers a report.
        // With reportTime at 08:00 yesterday and now at 08:00 today, the gap is exactly 86400000
        // ms, which is enough.
        long diff = Math.abs(System.currentTimeMillis() - stats.reportTime);
        if (diff >= 24 * 60 * 60 * 1000L) {
            return true;
        }
        return false;
    }

    public void sendStats() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The snapshot resets the counters even when nothing is sent, so an empty snapshot
                // or a null sender discards them.
                ConnStats snapshot = takeSnapshot();
                if (sender != null && !snapshot.isEmpty()) {
                    // A sequence number is drawn only when a report actually goes out; it is
                    // stored in the snapshot and also passed to send.
                    int seqId = seqGenerator.getNextSeqId();
                    snapshot.seqId = seqId;
                    LogHelper.verbose("ConnStatManager", "connStats seqId=" + seqId);
                    LogHelper.verbose("ConnStatManager", "send connStats:[" + snapshot.toString() + "]");
                    sender.send(snapshot, ConnStats.defaultVersion, seqId);
                }
            }
        });
    }

}
