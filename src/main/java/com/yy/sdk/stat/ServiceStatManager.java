/*
 * Keeps daily usage statistics for a background service: run time, time on each network type, time
 * with the link connected on each network type, and time with the UI in the foreground. Each total
 * is kept twice, once on the monotonic elapsed-real-time clock and once on the wall clock. Each
 * public callback and the five-minute reportTask read both clocks and post an event to one shared
 * handler. There updateStat adds the time since the previous event to the buckets chosen by
 * earlier events and writes every counter to the "service_stat" preferences. When the wall-clock
 * day changes, the finished day becomes a StatRecord kept in a JSON history. Pending records go
 * out through the StatManager once a random second of the day has passed and a user is logged in.
 */
package com.yy.sdk.stat;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

import com.yy.sdk.config.AppConfig;
import com.yy.sdk.util.AppUtil;
import com.yy.sdk.util.SdkLog;
import com.yy.sdk.util.ThreadHandlers;
import sg.bigo.sdk.network.extra.NetworkReceiver;
import sg.bigo.svcapi.NetworkStateListener;
import sg.bigo.svcapi.UserConfig;
import sg.bigo.svcapi.util.SvcFlags;

/**
 * Registered as a network listener by onServiceCreate and removed by onServiceDestroy. Only the
 * EVENT_INIT posted by onServiceCreate loads the saved counters and history and starts the
 * periodic tick, so events handled before it add to zeroed state.
 */
public class ServiceStatManager implements NetworkStateListener {

    Context context;
    /**
     * Supplies sequence ids for outgoing records and sends them.
     */
    StatManager sender;
    /**
     * Source of the app id stamped on each record and of the uid and user id checked and stamped
     * at send time.
     */
    UserConfig linkClient;

    /**
     * Every updateStat call is posted to this handler or runs in reportTask on it, so the counters
     * below are only read and written in handler callbacks.
     */
    private Handler handler = ThreadHandlers.getHandler();
    /**
     * Finished daily records waiting to be sent. saveHistory mirrors them into the
     * "history_record" preference, and loadHistory restores them on init.
     */
    private List<StatRecord> records = new ArrayList<>();

    /**
     * Day key compared between events to detect a new day; addRecord also receives it parsed as an
     * int for the record's day.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");

    /**
     * Event codes passed to updateStat; each selects the state change applied after time has been
     * added.
     */
    private static final int EVENT_INIT = 0;
    private static final int EVENT_DESTROY = 1;
    private static final int EVENT_LINKD_CONNECTED = 2;
    private static final int EVENT_LINKD_DISCONNECTED = 3;
    private static final int EVENT_INTERVAL = 4;
    private static final int EVENT_NETWORK_CHANGE = 5;
    private static final int EVENT_UI_START_CHANGE = 6;

    /**
     * Network type codes, compared with AppUtil.getNetworkType results. Code 4 has no constant
     * here, so it falls to the default branches of the add helpers.
     */
    private static final int NETWORK_TYPE_NOT_AVAILABLE = 0;
    private static final int NETWORK_TYPE_WIFI = 1;
    private static final int NETWORK_TYPE_2G = 2;
    private static final int NETWORK_TYPE_3G = 3;
    private static final int NETWORK_TYPE_UNKNOWN = 5;

    /**
     * Second of the local day, 0 to 57599, after which pending records may be sent; 0 means none
     * has been chosen yet.
     */
    private int reportTime = 0;

    /**
     * Service starts counted today. uiFirstStartCount counts the starts that found the app process
     * already running.
     */
    private int startCount = 0;
    private int uiFirstStartCount = 0;
    /**
     * Wall-clock millis of the previous event, persisted as "time"; 0 means no earlier event,
     * which skips the day-change check.
     */
    private long lastTime = 0;
    /**
     * Today's totals in milliseconds measured with elapsedRealtime.
     */
    private long totalRunTime = 0;
    private long connectedTime2G = 0;
    private long connectedTime3G = 0;
    private long connectedTimeWifi = 0;
    private long connectedTimeUnknown = 0;
    private long networkTimeUnavailable = 0;
    private long networkTime2G = 0;
    private long networkTime3G = 0;
    private long networkTimeWifi = 0;
    private long networkTimeUnknown = 0;
    private long uiForegroundTime = 0;

    /**
     * The same totals measured with wall-clock time; addRecord reports these only when the
     * monotonic run time is out of range.
     */
    private long totalRunTimeRtc = 0;
    private long connectedTime2GRtc = 0;
    private long connectedTime3GRtc = 0;
    private long connectedTimeWifiRtc = 0;
    private long connectedTimeUnknownRtc = 0;
    private long networkTimeUnavailableRtc = 0;
    private long networkTime2GRtc = 0;
    private long networkTime3GRtc = 0;
    private long networkTimeWifiRtc = 0;
    private long networkTimeUnknownRtc = 0;
    private long uiForegroundTimeRtc = 0;

    /**
     * Set by EVENT_UI_START_CHANGE and not persisted, so each process starts with the UI counted
     * as background.
     */
    private boolean uiForeground = false;

    /**
     * Start of the connected interval not yet counted, on each clock; nonzero only between a
     * connect event and a disconnect or destroy event.
     */
    private long lastConnectedClockTime = 0;
    private long lastConnectedRtcTime = 0;
    /**
     * elapsedRealtime of the previous event, kept only in memory; the next event measures its
     * interval from here.
     */
    private long lastClockTime = 0;
    /**
     * Network type captured at connect time; it picks the connected-time bucket until the link
     * disconnects.
     */
    private int connectionType = NETWORK_TYPE_UNKNOWN;
    /**
     * Current network type; it picks the network-time bucket for each interval.
     */
    private int networkType;

    public ServiceStatManager(Context context, UserConfig linkClient, StatManager sender) {
        SdkLog.info("ServiceStatManager", "init");
        this.context = context;
        this.sender = sender;
        this.linkClient = linkClient;
        // Seeded here so the first intervals after init land in the bucket of the current network
        // rather than in the unavailable bucket.
        this.networkType = AppUtil.isNetworkAvailable(this.context) ? AppUtil.getNetworkType(this.context) : NETWORK_TYPE_NOT_AVAILABLE;
    }

    /**
     * Adds a connected interval by connectionType. NOT_AVAILABLE, UNKNOWN and any unlisted code
     * all go to the unknown bucket.
     */
    private void addConnectionTime(long t) {
        switch (connectionType) {
        case (NETWORK_TYPE_2G):
            connectedTime2G += t;
            break;
        case (NETWORK_TYPE_3G):
            connectedTime3G += t;
            break;
        case (NETWORK_TYPE_WIFI):
            connectedTimeWifi += t;
            break;
        default:
            connectedTimeUnknown += t;
            break;
        }
    }

    /**
     * Adds an interval by networkType. UNKNOWN has its own bucket, while NOT_AVAILABLE and any
     * unlisted code go to the unavailable bucket.
     */
    private void addNetworkTime(long t) {
        switch (networkType) {
        case (NETWORK_TYPE_2G):
            networkTime2G += t;
            break;
        case (NETWORK_TYPE_3G):
            networkTime3G += t;
            break;
        case (NETWORK_TYPE_WIFI):
            networkTimeWifi += t;
            break;
        case (NETWORK_TYPE_UNKNOWN):
            networkTimeUnknown += t;
            break;
        default:
            networkTimeUnavailable += t;
            break;
        }
    }

    /**
     * Wall-clock twin of addConnectionTime, with the same bucket choice.
     */
    private void addConnectionRtcTime(long t) {
        switch (connectionType) {
        case (NETWORK_TYPE_2G):
            connectedTime2GRtc += t;
            break;
        case (NETWORK_TYPE_3G):
            connectedTime3GRtc += t;
            break;
        case (NETWORK_TYPE_WIFI):
            connectedTimeWifiRtc += t;
            break;
        default:
            connectedTimeUnknownRtc += t;
            break;
        }
    }

    /**
     * Wall-clock twin of addNetworkTime, with the same bucket choice.
     */
    private void addNetworkRtcTime(long t) {
        switch (networkType) {
        case (NETWORK_TYPE_2G):
            networkTime2GRtc += t;
            break;
        case (NETWORK_TYPE_3G):
            networkTime3GRtc += t;
            break;
        case (NETWORK_TYPE_WIFI):
            networkTimeWifiRtc += t;
            break;
        case (NETWORK_TYPE_UNKNOWN):
            networkTimeUnknownRtc += t;
            break;
        default:
            networkTimeUnavailableRtc += t;
            break;
        }
    }

    /**
     * Handles one event in a fixed order: restore state on init, pick a report second, close the
     * previous day, send due records, add the interval since the last event to the buckets picked
     * by the old state, apply the event's state change, then save everything. The order matters:
     * time up to this event belongs to the state in force before it.
     */
    private void updateStat(int event, long rtcTime, long clockTime, int param) {

        // The day key and the second-of-day both come from the wall-clock time of the event, not
        // from when the handler runs it.
        Date date = new Date(rtcTime);
        String today = dateFormat.format(date);
        SdkLog.debug("ServiceStatManager", "before update event=" + event + ",rtcTime="
                + rtcTime + ",lastTime=" + lastTime
                + ",clockTime=" + clockTime + ",lastClockTime=" + lastClockTime
                + ",startCount=" + startCount + ",uiFirstStartCount=" + uiFirstStartCount
                + ",totalRunTime=" + totalRunTime + ",connectedTime2G="
                + connectedTime2G + ",connectedTime3G=" + connectedTime3G
                + ",connectedTimeWifi=" + connectedTimeWifi + ",connectedTimeUnknown="
                + connectedTimeUnknown + ",networkTimeUnavailable=" + networkTimeUnavailable
                + ",networkTime2G=" + networkTime2G + ",networkTime3G=" + networkTime3G
                + ",networkTimeWifi=" + networkTimeWifi + ",networkTimeUnknown="
                + networkTimeUnknown + ",uiForegroundTime=" + uiForegroundTime
                + ",totalRunTimeRtc=" + totalRunTimeRtc
                + ",connectedTime2GRtc=" + connectedTime2GRtc
                + ",connectedTime3GRtc=" + connectedTime3GRtc
                + ",connectedTimeWifiRtc=" + connectedTimeWifiRtc
                + ",connectedTimeUnknownRtc=" + connectedTimeUnknownRtc
                + ",networkTimeUnavailableRtc=" + networkTimeUnavailableRtc
                + ",networkTime2GRtc=" + networkTime2GRtc
                + ",networkTime3GRtc=" + networkTime3GRtc
                + ",networkTimeWifiRtc=" + networkTimeWifiRtc
                + ",networkTimeUnknownRtc=" + networkTimeUnknownRtc
                + ",uiForegroundTimeRtc=" + uiForegroundTimeRtc);

        SharedPreferences sp = context.getSharedPreferences("service_stat", Context.MODE_PRIVATE);
        // Only init reads the saved counters; other events work from the values kept in memory.
        if (event == EVENT_INIT) {
            lastTime = sp.getLong("time", 0);
            startCount = sp.getInt("start_count", 0);
            uiFirstStartCount = sp.getInt("ui_first_start", 0);
            totalRunTime = sp.getLong("run_time", 0);
            connectedTime2G = sp.getLong("connected_time_2g", 0);
            connectedTime3G = sp.getLong("connected_time_3g", 0);
            connectedTimeWifi = sp.getLong("connected_time_wifi", 0);
            connectedTimeUnknown = sp.getLong("connected_time_unknown", 0);
            networkTimeUnavailable = sp.getLong("network_time_unavailable", 0);
            networkTime2G = sp.getLong("network_time_2g", 0);
            networkTime3G = sp.getLong("network_time_3g", 0);
            networkTimeWifi = sp.getLong("network_time_wifi", 0);
            networkTimeUnknown = sp.getLong("network_time_unknown", 0);
            uiForegroundTime = sp.getLong("ui_foreground_time", 0);

            totalRunTimeRtc = sp.getLong("run_time_rtc", 0);
            connectedTime2GRtc = sp.getLong("connected_time_2g_rtc", 0);
            connectedTime3GRtc = sp.getLong("connected_time_3g_rtc", 0);
            connectedTimeWifiRtc = sp.getLong("connected_time_wifi_rtc", 0);
            connectedTimeUnknownRtc = sp.getLong("connected_time_unknown_rtc", 0);
            networkTimeUnavailableRtc = sp.getLong("network_time_unavailable_rtc", 0);
            networkTime2GRtc = sp.getLong("network_time_2g_rtc", 0);
            networkTime3GRtc = sp.getLong("network_time_3g_rtc", 0);
            networkTimeWifiRtc = sp.getLong("network_time_wifi_rtc", 0);
            networkTimeUnknownRtc = sp.getLong("network_time_unknown_rtc", 0);
            uiForegroundTimeRtc = sp.getLong("ui_foreground_time_rtc", 0);
            // If "report_time" was stored with another type, reportTime stays 0, and the block
            // below draws a new value and writes it back as an int.
            try {
                reportTime = sp.getInt("report_time", 0);
            } catch (ClassCastException e) {
                SdkLog.error("ServiceStatManager", "report_time:" + e.getMessage());
            }

            // Appends any stored, unsent records to the list before the day check may add another.
            loadHistory(sp);
        }
        if (reportTime == 0) {
            // random second of the day, within the first 16 hours
            reportTime = new Random().nextInt(57600);
            // Saved at once so the same second is kept across restarts.
            sp.edit().putInt("report_time", reportTime).apply();
        }

        // The record for lastDay holds totals only up to the previous event. The gap from that
        // event to now is added after the reset below, so it counts for the new day. Example: last
        // tick at 23:58 and this one at 00:03, so those five minutes go to the new day.
        if (lastTime != 0) {
            String lastDay = dateFormat.format(new Date(lastTime));
            if (!today.equals(lastDay)) {
                SdkLog.info("ServiceStatManager", "report stat lastDay=" + lastDay + ",today=" + today);
                SharedPreferences.Editor editor = sp.edit();

                // Must run before the counters are zeroed, since addRecord reads them. The shared
                // editor writes the history and the zeroed counters in one apply.
                addRecord(editor, Integer.parseInt(lastDay));

                startCount = 0;
                uiFirstStartCount = 0;
                totalRunTime = 0;
                connectedTime2G = 0;
                connectedTime3G = 0;
                connectedTimeWifi = 0;
                connectedTimeUnknown = 0;
                networkTimeUnavailable = 0;
                networkTime2G = 0;
                networkTime3G = 0;
                networkTimeWifi = 0;
                networkTimeUnknown = 0;
                uiForegroundTime = 0;

                totalRunTimeRtc = 0;
                connectedTime2GRtc = 0;
                connectedTime3GRtc = 0;
                connectedTimeWifiRtc = 0;
                connectedTimeUnknownRtc = 0;
                networkTimeUnavailableRtc = 0;
                networkTime2GRtc = 0;
                networkTime3GRtc = 0;
                networkTimeWifiRtc = 0;
                networkTimeUnknownRtc = 0;
                uiForegroundTimeRtc = 0;

                // Moves the saved day marker to now so a restart cannot close the same day twice.
                editor.putLong("time", rtcTime);
                editor.putInt("start_count", startCount);
                editor.putInt("ui_first_start", uiFirstStartCount);
                editor.putLong("run_time", totalRunTime);
                editor.putLong("connected_time_2g", connectedTime2G);
                editor.putLong("connected_time_3g", connectedTime3G);
                editor.putLong("connected_time_wifi", connectedTimeWifi);
                editor.putLong("connected_time_unknown", connectedTimeUnknown);
                editor.putLong("network_time_unavailable", networkTimeUnavailable);
                editor.putLong("network_time_2g", networkTime2G);
                editor.putLong("network_time_3g", networkTime3G);
                editor.putLong("network_time_wifi", networkTimeWifi);
                editor.putLong("network_time_unknown", networkTimeUnknown);
                editor.putLong("ui_foreground_time", uiForegroundTime);

                editor.putLong("run_time_rtc", totalRunTimeRtc);
                editor.putLong("connected_time_2g_rtc", connectedTime2GRtc);
                editor.putLong("connected_time_3g_rtc", connectedTime3GRtc);
                editor.putLong("connected_time_wifi_rtc", connectedTimeWifiRtc);
                editor.putLong("connected_time_unknown_rtc", connectedTimeUnknownRtc);
                editor.putLong("network_time_unavailable_rtc", networkTimeUnavailableRtc);
                editor.putLong("network_time_2g_rtc", networkTime2GRtc);
                editor.putLong("network_time_3g_rtc", networkTime3GRtc);
                editor.putLong("network_time_wifi_rtc", networkTimeWifiRtc);
                editor.putLong("network_time_unknown_rtc", networkTimeUnknownRtc);
                editor.putLong("ui_foreground_time_rtc", uiForegroundTimeRtc);

                editor.apply();
            }
        }

        // Local second of the day, e.g. 08:30:15 gives (8*60+30)*60+15 = 30615.
        int timeNow = (date.getHours() * 60 + date.getMinutes()) * 60 + date.getSeconds();
        // Records left unsent, for example while logged out, are tried again on every later event
        // past the report second.
        if (!records.isEmpty() && timeNow >= reportTime) {
            SdkLog.info("ServiceStatManager", "send stat count=" + records.size() + ", report time=" + reportTime
                    + ", time now=" + timeNow);
            sendRecords(sp);
        }

        if (event == EVENT_INIT) {
            startCount += 1;
            // -1 means the process list could not be read. MIN_VALUE keeps the count negative for
            // the rest of the day, so neither the equality test nor the zero test in addRecord
            // matches.
            if (param == -1) {
                uiFirstStartCount = Integer.MIN_VALUE;
            } else if (param == 1) {
                uiFirstStartCount += 1;
            }

            // First periodic tick five minutes (300000 ms) after init; reportTask reposts itself
            // after that.
            handler.postDelayed(reportTask, 300000);
        } else {
            // Interval on the monotonic clock since the previous event. A non-positive gap adds
            // nothing, including its connected part.
            long timeLen = clockTime - lastClockTime;
            if (timeLen > 0) {
                totalRunTime += timeLen;
                addNetworkTime(timeLen);

                if (uiForeground) {
                    uiForegroundTime += timeLen;
                }
                // Counts connected time from the connect marker, or from the last event while
                // still connected, then moves the marker to now. Example: connected at 1000 ms and
                // a tick at 301000 ms add 300000 ms to connectionType's bucket.
                if (lastConnectedClockTime != 0) {
                    if (clockTime > lastConnectedClockTime) {
                        timeLen = clockTime - lastConnectedClockTime;
                        addConnectionTime(timeLen);
                    }
                    lastConnectedClockTime = clockTime;
                }
            }
            // Same accounting on the wall clock. A backward clock change adds nothing, and a
            // forward jump is added in full, which is why addRecord can fall back between the two
            // sets.
            timeLen = rtcTime - lastTime;
            if (timeLen > 0) {
                totalRunTimeRtc += timeLen;
                addNetworkRtcTime(timeLen);

                if (uiForeground) {
                    uiForegroundTimeRtc += timeLen;
                }
                if (lastConnectedRtcTime != 0) {
                    if (rtcTime > lastConnectedRtcTime) {
                        timeLen = rtcTime - lastConnectedRtcTime;
                        addConnectionRtcTime(timeLen);
                    }
                    lastConnectedRtcTime = rtcTime;
                }
            }
        }

        // State changes come after accumulation, so they affect only the next interval.
        if (event == EVENT_DESTROY) {
            connectionType = NETWORK_TYPE_UNKNOWN;
            lastConnectedClockTime = 0;
            lastConnectedRtcTime = 0;
            // Stops the periodic tick; onServiceCreate starts it again on the next init.
            handler.removeCallbacks(reportTask);
        } else if (event == EVENT_LINKD_CONNECTED) {
            // A second connect without a disconnect is only logged; the marker is then reset to
            // now.
            if (lastConnectedClockTime != 0) {
                SdkLog.warn("ServiceStatManager", "EVENT_LINKD_CONNECTED invalid state lastConnectedCheckTime=" + lastConnectedClockTime);
            }

            // param is the network type read when the connect callback ran.
            connectionType = param;
            lastConnectedClockTime = clockTime;
            lastConnectedRtcTime = rtcTime;
        } else if (event == EVENT_LINKD_DISCONNECTED) {
            connectionType = NETWORK_TYPE_UNKNOWN;
            lastConnectedClockTime = 0;
            lastConnectedRtcTime = 0;
        } else if (event == EVENT_INTERVAL) {
            // periodic tick: only the time accumulation above applies
        } else if (event == EVENT_NETWORK_CHANGE) {
            networkType = param;
        } else if (event == EVENT_UI_START_CHANGE) {
            // Only 1 means foreground; any other value means background.
            uiForeground = param == 1;
        }

        SdkLog.debug("ServiceStatManager", "after  update event=" + event + ",rtcTime="
                + rtcTime + ",lastTime=" + lastTime
                + ",clockTime=" + clockTime + ",lastClockTime=" + lastClockTime
                + ",startCount=" + startCount + ",uiFirstStartCount=" + uiFirstStartCount
                + ",totalRunTime=" + totalRunTime + ",connectedTime2G="
                + connectedTime2G + ",connectedTime3G=" + connectedTime3G
                + ",connectedTimeWifi=" + connectedTimeWifi + ",connectedTimeUnknown="
                + connectedTimeUnknown + ",networkTimeUnavailable=" + networkTimeUnavailable
                + ",networkTime2G=" + networkTime2G + ",networkTime3G=" + networkTime3G
                + ",networkTimeWifi=" + networkTimeWifi + ",networkTimeUnknown="
                + networkTimeUnknown + ",uiForegroundTime=" + uiForegroundTime
                + ",totalRunTimeRtc=" + totalRunTimeRtc
                + ",connectedTime2GRtc=" + connectedTime2GRtc
                + ",connectedTime3GRtc=" + connectedTime3GRtc
                + ",connectedTimeWifiRtc=" + connectedTimeWifiRtc
                + ",connectedTimeUnknownRtc=" + connectedTimeUnknownRtc
                + ",networkTimeUnavailableRtc=" + networkTimeUnavailableRtc
                + ",networkTime2GRtc=" + networkTime2GRtc
                + ",networkTime3GRtc=" + networkTime3GRtc
                + ",networkTimeWifiRtc=" + networkTimeWifiRtc
                + ",networkTimeUnknownRtc=" + networkTimeUnknownRtc
                + ",uiForegroundTimeRtc=" + uiForegroundTimeRtc);

        // New baseline for the next interval on both clocks.
        lastTime = rtcTime;
        lastClockTime = clockTime;

        // All counters are written after every event, so a killed process loses at most the time
        // since its last event. Exceptions from apply are ignored.
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong("time", lastTime);
        editor.putInt("start_count", startCount);
        editor.putInt("ui_first_start", uiFirstStartCount);
        editor.putLong("run_time", totalRunTime);
        editor.putLong("connected_time_2g", connectedTime2G);
        editor.putLong("connected_time_3g", connectedTime3G);
        editor.putLong("connected_time_wifi", connectedTimeWifi);
        editor.putLong("connected_time_unknown", connectedTimeUnknown);
        editor.putLong("network_time_unavailable", networkTimeUnavailable);
        editor.putLong("network_time_2g", networkTime2G);
        editor.putLong("network_time_3g", networkTime3G);
        editor.putLong("network_time_wifi", networkTimeWifi);
        editor.putLong("network_time_unknown", networkTimeUnknown);
        editor.putLong("ui_foreground_time", uiForegroundTime);

        editor.putLong("run_time_rtc", totalRunTimeRtc);
        editor.putLong("connected_time_2g_rtc", connectedTime2GRtc);
        editor.putLong("connected_time_3g_rtc", connectedTime3GRtc);
        editor.putLong("connected_time_wifi_rtc", connectedTimeWifiRtc);
        editor.putLong("connected_time_unknown_rtc", connectedTimeUnknownRtc);
        editor.putLong("network_time_unavailable_rtc", networkTimeUnavailableRtc);
        editor.putLong("network_time_2g_rtc", networkTime2GRtc);
        editor.putLong("network_time_3g_rtc", networkTime3GRtc);
        editor.putLong("network_time_wifi_rtc", networkTimeWifiRtc);
        editor.putLong("network_time_unknown_rtc", networkTimeUnknownRtc);
        editor.putLong("ui_foreground_time_rtc", uiForegroundTimeRtc);

        try {
            editor.apply();
        } catch (Exception e) {

        }
    }

    /**
     * Periodic tick every 300000 ms that saves time and checks for a new day even when no other
     * event arrives; onServiceDestroy removes it.
     */
    Runnable reportTask = new Runnable() {
        @Override
        public void run() {
            long rtcTime = System.currentTimeMillis();
            long clockTime = SystemClock.elapsedRealtime();
            updateStat(EVENT_INTERVAL, rtcTime, clockTime, 0);
            handler.postDelayed(reportTask, 300000);
        }
    };

    public void onServiceCreate() {
        // Both clocks are read on the calling thread so the event keeps its real time even if the
        // handler runs it later.
        final long rtcTime = System.currentTimeMillis();
        final long clockTime = SystemClock.elapsedRealtime();
        SdkLog.info("ServiceStatManager", "onServiceCreate rtcTime=" + rtcTime + ", clockTime=" + clockTime);
        // Maps the three-way result to param: null to -1, running to 1, not running to 0.
        Boolean uiStart = isAppProcessRunning(context);
        final int param;
        if (uiStart == null) {
            param = -1;
        } else {
            param = uiStart ? 1 : 0;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                updateStat(EVENT_INIT, rtcTime, clockTime, param);
            }
        });

        // From here network changes arrive through onNetworkStateChanged.
        NetworkReceiver.getInstance().register(this);
    }

    /**
     * Counts the time up to destroy, clears the connection state and stops the tick on the
     * handler.
     */
    public void onServiceDestroy() {
        final long rtcTime = System.currentTimeMillis();
        final long clockTime = SystemClock.elapsedRealtime();
        SdkLog.info("ServiceStatManager", "onServiceDestroy rtcTime=" + rtcTime + ", clockTime=" + clockTime);
        handler.post(new Runnable() {
            @Override
            public void run() {
                updateStat(EVENT_DESTROY, rtcTime, clockTime, 0);
            }
        });

        NetworkReceiver.getInstance().removeListener(this);
    }

    public void onLinkdConnected() {
        final long rtcTime = System.currentTimeMillis();
        final long clockTime = SystemClock.elapsedRealtime();
        // The type is read at connect time and stays in connectionType until disconnect.
        final int netType = AppUtil.getNetworkType(context);
        SdkLog.info("ServiceStatManager", "onLinkdConnected rtcTime=" + rtcTime + ", clockTime=" + clockTime
                + ", netType=" + netType);
        handler.post(new Runnable() {
            @Override
            public void run() {
                updateStat(EVENT_LINKD_CONNECTED, rtcTime, clockTime, netType);
            }
        });
    }

    /**
     * Ends connected-time counting; the time up to now still goes to the old connection bucket.
     */
    public void onLinkdDisconnected() {
        final long rtcTime = System.currentTimeMillis();
        final long clockTime = SystemClock.elapsedRealtime();
        SdkLog.info("ServiceStatManager", "onLinkdDisconnected rtcTime=" + rtcTime + ", clockTime=" + clockTime);
        handler.post(new Runnable() {
            @Override
            public void run() {
                updateStat(EVENT_LINKD_DISCONNECTED, rtcTime, clockTime, 0);
            }
        });
    }

    /**
     * Builds one day's record from the current counters. The parameter reportTime hides the field
     * of that name and holds the day key as an int.
     */
    private void addRecord(SharedPreferences.Editor editor, int reportTime) {
        SdkLog.info("ServiceStatManager", "report stat");
        StatRecord record = new StatRecord();
        record.day = reportTime;
        record.appId = linkClient.getAppId();
        record.flag = 0;
        // Flag bits: 1 when there were no starts or no start found the process running, 2 when
        // every start did. Example: 3 starts with 3 such starts give 2, with 0 give 1, with 1 give
        // 0.
        if (startCount == 0) {
            record.flag |= 1;
        } else if (startCount == uiFirstStartCount) {
            record.flag |= 2;     // every start was first made by the user interface
        } else if (uiFirstStartCount == 0) {
            record.flag |= 1;
        }

        record.startCount = (short)startCount;

        long timeLen;
        final long MAX_MILLI_DURATION = 88200000L;   // 24.5 hours
        // && binds tighter than ||. The monotonic set is used when its run time is within 0 to
        // 24.5 hours, or when the wall-clock run time is also out of range. Example: totalRunTime
        // 90000000 ms and totalRunTimeRtc 3600000 ms pick the wall-clock branch.
        if (totalRunTime <= MAX_MILLI_DURATION && totalRunTime >= 0
                || totalRunTimeRtc < 0 || totalRunTimeRtc > MAX_MILLI_DURATION) {

            timeLen = totalRunTime;
            // Rounds up to units of 10 seconds: 25001 ms becomes 35000 / 10000 = 3, and 0 stays 0.
            // The 24.5-hour limit is 8820 units, which fits in a short.
            timeLen += 10000 - 1;   // round to ceil 10 seconds
            record.runTime = (short)(timeLen / 10000);

            timeLen = uiForegroundTime;
            timeLen += 10000 - 1;
            record.uiForegroundTime = (short)(timeLen / 10000);

            // networkTimes index matches the network type code: 0 unavailable, 1 wifi, 2 2G, 3 3G,
            // 4 always 0, 5 unknown.
            timeLen = networkTimeUnavailable;
            timeLen += 10000 - 1;
            record.networkTimes.add((short) (timeLen / 10000));

            timeLen = networkTimeWifi;
            timeLen += 10000 - 1;
            record.networkTimes.add((short) (timeLen / 10000));

            timeLen = networkTime2G;
            timeLen += 10000 - 1;
            record.networkTimes.add((short) (timeLen / 10000));

            timeLen = networkTime3G;
            timeLen += 10000 - 1;
            record.networkTimes.add((short) (timeLen / 10000));

            record.networkTimes.add((short) 0);
            timeLen = networkTimeUnknown;
            timeLen += 10000 - 1;
            record.networkTimes.add((short) (timeLen / 10000));

            // connectedTimes uses the same indexes, with 0 at index 0 since connected time has no
            // unavailable bucket.
            record.connectedTimes.add((short) 0);
            timeLen = connectedTimeWifi;
            timeLen += 10000 - 1;
            record.connectedTimes.add((short) (timeLen / 10000));

            timeLen = connectedTime2G;
            timeLen += 10000 - 1;
            record.connectedTimes.add((short) (timeLen / 10000));

            timeLen = connectedTime3G;
            timeLen += 10000 - 1;
            record.connectedTimes.add((short) (timeLen / 10000));

            record.connectedTimes.add((short) 0);
            timeLen = connectedTimeUnknown;
            timeLen += 10000 - 1;
            record.connectedTimes.add((short) (timeLen / 10000));
        } else {
            // Wall-clock fallback with the same rounding and list layout as the branch above.
            timeLen = totalRunTimeRtc;
            timeLen += 10000 - 1;   // round to ceil 10 seconds
            record.runTime = (short)(timeLen / 10000);

            timeLen = uiForegroundTimeRtc;
            timeLen += 10000 - 1;
            record.uiForegroundTime = (short)(timeLen / 10000);

            timeLen = networkTimeUnavailableRtc;
            timeLen += 10000 - 1;
            record.networkTimes.add((short) (timeLen / 10000));

            timeLen = networkTimeWifiRtc;
            timeLen += 10000 - 1;
            record.networkTimes.add((short) (timeLen / 10000));

            timeLen = networkTime2GRtc;
            timeLen += 10000 - 1;
            record.networkTimes.add((short) (timeLen / 10000));

            timeLen = networkTime3GRtc;
            timeLen += 10000 - 1;
            record.networkTimes.add((short) (timeLen / 10000));

            record.networkTimes.add((short) 0);
            timeLen = networkTimeUnknownRtc;
            timeLen += 10000 - 1;
            record.networkTimes.add((short) (timeLen / 10000));

            record.connectedTimes.add((short) 0);
            timeLen = connectedTimeWifiRtc;
            timeLen += 10000 - 1;
            record.connectedTimes.add((short) (timeLen / 10000));

            timeLen = connectedTime2GRtc;
            timeLen += 10000 - 1;
            record.connectedTimes.add((short) (timeLen / 10000));

            timeLen = connectedTime3GRtc;
            timeLen += 10000 - 1;
            record.connectedTimes.add((short) (timeLen / 10000));

            record.connectedTimes.add((short) 0);
            timeLen = connectedTimeUnknownRtc;
            timeLen += 10000 - 1;
            record.connectedTimes.add((short) (timeLen / 10000));
        }

        // saveHistory writes the whole list into the caller's editor, which updateStat applies
        // along with the zeroed counters.
        records.add(record);
        saveHistory(editor);
    }

    private void sendRecords(SharedPreferences sp) {
        // Without a positive uid and a nonzero user id, nothing is sent and the records and stored
        // history are kept.
        if (linkClient.getUid() <= 0 || linkClient.getUserId() == 0) {
            SdkLog.info("ServiceStatManager", "not logined, delay send stat");
            return;
        }

        // Identity, sequence and device fields are filled at send time, so records from days
        // before login carry the current user.
        for (StatRecord record : records) {
            record.userId = linkClient.getUserId();
            record.uid = linkClient.getUid();
            record.seqId = sender.nextSeqId();
            record.channel = AppConfig.getChannel(context);
            record.model = Build.MODEL;
            record.svcFlags = SvcFlags.getFlags();

            // Each record goes out with the fixed code 712 and its own sequence id.
            sender.sendRequest(record, 712, record.seqId);
        }
        // The list and the stored history are cleared as soon as every record has been handed to
        // sendRequest.
        records.clear();
        sp.edit().remove("history_record").apply();
        SdkLog.info("ServiceStatManager", "send stat finish");
    }

    @Override
    public void onNetworkStateChanged (boolean available) {
        final long rtcTime = System.currentTimeMillis();
        final long clockTime = SystemClock.elapsedRealtime();
        // When the network is unavailable the type is NOT_AVAILABLE, which addNetworkTime counts
        // in the unavailable bucket.
        final int netType = available ? AppUtil.getNetworkType(context) : NETWORK_TYPE_NOT_AVAILABLE;
        SdkLog.info("ServiceStatManager", "onNetworkStateChanged rtcTime=" + rtcTime + ", clockTime=" + clockTime
                + ", netType=" + netType);
        handler.post(new Runnable() {
            @Override
            public void run() {
                updateStat(EVENT_NETWORK_CHANGE, rtcTime, clockTime, netType);
            }
        });
    }

    /**
     * Time up to this call counts under the old foreground state; the new state applies from here.
     */
    public void onUIForegroundChange(boolean foreground) {
        final long rtcTime = System.currentTimeMillis();
        final long clockTime = SystemClock.elapsedRealtime();
        final int uiForeground = foreground ? 1 : 0;
        SdkLog.info("ServiceStatManager", "onUIForegroundChange rtcTime=" + rtcTime + ", clockTime=" + clockTime
                + ", uiForeground=" + uiForeground);
        handler.post(new Runnable() {
            @Override
            public void run() {
                updateStat(EVENT_UI_START_CHANGE, rtcTime, clockTime, uiForeground);
            }
        });
    }

    /**
     * Stores the whole list as {"records":[...]}. A record whose toJson returns null is left out
     * of the stored copy but stays in memory. On failure the key is not written.
     */
    private void saveHistory(SharedPreferences.Editor editor) {
        try {
            JSONArray jsonArray = new JSONArray();
            for (StatRecord record : records) {
                JSONObject json = record.toJson();
                if (json != null) {
                    jsonArray.put(json);
                }
            }
            JSONObject root = new JSONObject();
            root.put("records", jsonArray);
            editor.putString("history_record", root.toString());
        } catch (Exception e) {
            SdkLog.debug("ServiceStatManager", "save history records fail", e);
        }
    }

    /**
     * Appends stored records to the in-memory list, skipping any that fromJson rejects. A parse
     * error drops the stored history, but records added before the error stay in memory.
     */
    private void loadHistory(SharedPreferences sp) {
        try {
            String historyJson = sp.getString("history_record", null);
            if (!TextUtils.isEmpty(historyJson)) {
                JSONObject root = new JSONObject(historyJson);
                JSONArray jsonArray = root.getJSONArray("records");
                for (int i = 0; i < jsonArray.length(); ++i) {
                    JSONObject json = jsonArray.getJSONObject(i);

                    StatRecord record = new StatRecord();
                    if (record.fromJson(json)) {
                        records.add(record);
                    }
                }
                SdkLog.info("ServiceStatManager", "load history records count=" + records.size());
            }
        } catch (Exception e) {
            SdkLog.debug("ServiceStatManager", "load history records fail", e);
            sp.edit().remove("history_record").apply();
        }
    }

    // returns null when the running process list is not available
    private static Boolean isAppProcessRunning(Context context) {
        // Returns true if any running process has the fixed process name below; an empty list
        // gives false.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        if (processInfos == null) {
            return null;
        }

        for (ActivityManager.RunningAppProcessInfo processInfo : processInfos) {
            if ("net.call2me".equals(processInfo.processName)) {
                return true;
            }
        }

        return false;
    }
}
