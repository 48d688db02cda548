package com.alterel.base.crash;

import android.content.Context;
import android.os.Build;

import com.alterel.base.crash.util.log.CrashLogger;

import java.io.File;
import java.io.FileFilter;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;

/**
 * Catches uncaught exceptions: writes each crash to its own log file under the dependence's save
 * path ("crash_<time>.log": time, process, version, channel, device and stack trace), records the
 * crash time, then hands the crash on to the handler that was installed before.
 */
public class MyCrashHandler implements Thread.UncaughtExceptionHandler {
    static final String CRASH_PREFIX = "crash_";
    static final String CRASH_SUFFIX = ".log";

    private static BaseDependence sDependence;
    private static MyCrashHandler sInstance;

    private Thread.UncaughtExceptionHandler previous;
    private Context context;

    private MyCrashHandler() {
    }

    public static void initCrashHandler(BaseDependence dependence) {
        sDependence = dependence;
    }

    public static BaseDependence getBaseDependence() {
        return sDependence;
    }

    public static synchronized MyCrashHandler getInstance() {
        if (sInstance == null) {
            sInstance = new MyCrashHandler();
        }
        return sInstance;
    }

    /** Installs this handler once; the earlier default handler is kept to pass crashes on. */
    public void register(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        if (current != this) {
            previous = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            writeCrashLog(thread, ex, System.currentTimeMillis());
        } catch (Throwable ignored) {
            // writing the log must never hide the crash
        }
        if (previous != null) {
            previous.uncaughtException(thread, ex);
        }
    }

    /** Writes the crash file and returns it; null when there is no dependence or it failed. */
    public File writeCrashLog(Thread thread, Throwable ex, long time) {
        BaseDependence dep = sDependence;
        if (dep == null) {
            return null;
        }
        File dir = new File(dep.getFileSavePath());
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        StringWriter stack = new StringWriter();
        ex.printStackTrace(new PrintWriter(stack));
        StringBuilder sb = new StringBuilder();
        sb.append("time=").append(CrashLogger.dateFormat.format(new Date(time))).append('\n');
        sb.append("process=").append(dep.GetProcName()).append('\n');
        sb.append("thread=").append(thread == null ? "" : thread.getName()).append('\n');
        sb.append("version=").append(dep.getVERSION_CODE()).append('\n');
        String channel;
        try {
            channel = dep.getChannelIdString();
        } catch (RuntimeException e) {
            channel = "";
        }
        sb.append("channel=").append(channel).append('\n');
        sb.append("device=").append(Build.MANUFACTURER).append(' ').append(Build.MODEL)
                .append(" sdk ").append(Build.VERSION.SDK_INT).append('\n');
        sb.append('\n').append(stack);
        File file = new File(dir, CRASH_PREFIX + time + CRASH_SUFFIX);
        FileWriter writer = null;
        try {
            writer = new FileWriter(file);
            writer.write(sb.toString());
        } catch (Exception e) {
            return null;
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (Exception ignored) {
                    // nothing more to do
                }
            }
        }
        dep.saveRecentCrashTime(time);
        CrashLogger.log(dep.getLogTagName(), "crash written to " + file.getName());
        return file;
    }

    /** The crash log files, newest first; empty when there are none. */
    public File[] getTempLogs() {
        BaseDependence dep = sDependence;
        if (dep == null) {
            return new File[0];
        }
        File[] files = new File(dep.getFileSavePath()).listFiles(new FileFilter() {
            @Override
            public boolean accept(File f) {
                return f.isFile() && f.getName().startsWith(CRASH_PREFIX) && f.getName().endsWith(CRASH_SUFFIX);
            }
        });
        if (files == null) {
            return new File[0];
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        return files;
    }

    /** Opens the screen listing the crash logs. */
    public void showLastLogs() {
        Context ctx = context != null ? context : (sDependence != null ? sDependence.getContext() : null);
        if (ctx != null) {
            LogActivity.start(ctx);
        }
    }
}
