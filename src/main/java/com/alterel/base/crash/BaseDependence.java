package com.alterel.base.crash;

import android.content.Context;

/**
 * What the crash handler needs from the app: where to write, which process and version it is,
 * and the stored crash and feedback times.
 */
public abstract class BaseDependence {
    public abstract Context getContext();

    public abstract int getVersionCode(Context ctx);

    public abstract int getVERSION_CODE();

    public abstract String getDB_NAME_COMMON();

    public abstract boolean IsServiceProcess();

    public abstract long GetLastUpdateDbTime();

    public abstract long GetAppStartTime();

    public abstract String getChannelIdString();

    public abstract void onFinishReport();

    public abstract void onAppFinish();

    public abstract String getSQLiteDatabaseVersion();

    public abstract boolean isMobileRoot();

    public abstract boolean checkRoot();

    public abstract String getCrashKey();

    public abstract String getVIP_Assert();

    public abstract void killMyself();

    public abstract String GetProcName();

    public abstract boolean IsUIProcess();

    public abstract String getFileSavePath();

    public abstract String getLogFileName();

    public abstract String getLogTagName();

    public abstract void clearDbFiles();

    public abstract void saveRecentCrashTime(long ts);

    public abstract boolean isHasGmail(Context ctx);

    public abstract boolean onCrashFeedback(Context ctx, String title, String content);

    public abstract long getLastCrashFeedbackTime();

    public abstract void setLastCrashFeedbackTime(long ts);

    public abstract boolean isAllowAccessNetwork(Context ctx);

    public abstract int getLastBugFeedCount();

    public abstract long getLastBugFeedTime();

    public abstract void setLastBugFeedCount(int countToday);

    public abstract void setLastBugFeedTime(long ts);

    public abstract void reportProbeExpToInfoC(int id, int group, String info);

    public abstract int GetActivityNumber();

    public abstract String GetForegroundActName();

    public abstract int getDataVersionInt();
}
