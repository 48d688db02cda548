package com.alterel.base.crash.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Times and counts the crash handler keeps between runs: app start, last crash, last crash
 * feedback and the day's bug feedback count.
 */
public class CrashFeedbackStore {
    private static final String NAME = "crash_feedback";

    private static SharedPreferences sPrefs;
    private static long sAppStartTime;

    public static synchronized void init(Context context, long appStartTime) {
        sPrefs = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
        sAppStartTime = appStartTime;
    }

    private static long getLong(String key) {
        return sPrefs == null ? 0L : sPrefs.getLong(key, 0L);
    }

    private static void putLong(String key, long value) {
        if (sPrefs != null) {
            sPrefs.edit().putLong(key, value).apply();
        }
    }

    public static long getAppStartTime() {
        return sAppStartTime;
    }

    public static long getLastUpdateDbTime() {
        return getLong("last_update_db_time");
    }

    public static void saveRecentCrashTime(long ts) {
        putLong("recent_crash_time", ts);
    }

    public static long getRecentCrashTime() {
        return getLong("recent_crash_time");
    }

    public static long getLastCrashFeedbackTime() {
        return getLong("last_crash_feedback_time");
    }

    public static void setLastCrashFeedbackTime(long ts) {
        putLong("last_crash_feedback_time", ts);
    }

    public static int getLastBugFeedCount() {
        return sPrefs == null ? 0 : sPrefs.getInt("last_bug_feed_count", 0);
    }

    public static void setLastBugFeedCount(int count) {
        if (sPrefs != null) {
            sPrefs.edit().putInt("last_bug_feed_count", count).apply();
        }
    }

    public static long getLastBugFeedTime() {
        return getLong("last_bug_feed_time");
    }

    public static void setLastBugFeedTime(long ts) {
        putLong("last_bug_feed_time", ts);
    }
}
