/*
 * Writes log entries to a pair of rotating text files per process so that they can be gathered
 * later. Callers pass entries to enqueue, which appends them to a synchronized queue and wakes a
 * single background writer thread. That thread drains the queue into the current file and switches
 * to the other file of the pair when size or entry limits are reached. init must run first: until
 * it has started the thread and chosen a file index, enqueue drops every entry, and a file index
 * of zero turns logging off.
 */
package com.yy.sdk.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.yy.iheima.util.FileUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.TimeZone;

/**
 * 将本地日志写入文件，以便用户反馈问题时可以提供这些文件
 */
public class FeedbackFileLogger extends Thread {

    /**
     * These shared formatters are used only on the writer thread inside run, because
     * SimpleDateFormat is not thread-safe; init builds its own formatter.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat(
            "yyyy-MM-dd Z");
    private static SimpleDateFormat timeFormat = new SimpleDateFormat(
            "HH:mm:ss.SSS");

    /**
     * 1 or 2 selects log_<process>_<n>.txt; 0 means logging is off and enqueue drops entries.
     */
    private static int fileIndex = 0;
    private static String processName;
    private static File logDir = null;
    private static File cacheDir = null;
    private static String lastDate = null;
    /**
     * Counts entries written since the last file switch or since process start; more than 10000
     * forces a switch even below the size limit.
     */
    private static int entryCount = 0;

    private static List<LogEntry2> pendingEntries = Collections
            .synchronizedList(new LinkedList<LogEntry2>());

    private static FeedbackFileLogger instance = null;

    private FeedbackFileLogger() {
        super("fb-logger");
    }

    public static void init(Context context, String processName) {
        boolean success = false;
        try {
            logDir = FileUtils.getCacheDirectory(context);
            cacheDir = context.getCacheDir();
            if (logDir != null) {
                File folder = new File(logDir, "log");
                success = FileUtils.ensureDirectory(folder);
            }

            if (success) {
                // The part after ':' names the file, so "com.app:push" gives "push"; a name
                // without ':' gets "ui", and a trailing ':' that leaves nothing gets "default".
                int index = processName.indexOf(":");
                String name = "ui";
                if (index >= 0) {
                    name = processName.substring(index + 1);
                }
                FeedbackFileLogger.processName = name;
                if (TextUtils.isEmpty(FeedbackFileLogger.processName)) {
                    FeedbackFileLogger.processName = "default";
                }

                // Picks the first of files 1 and 2 that is missing or under 1 MiB; if both are
                // full, index 1 is used.
                for (int i = 1; i <= 2; ++i) {
                    File f = new File(logDir, String.format("log_%s_%d.txt",
                            FeedbackFileLogger.processName, i));
                    if (!f.exists()) {
                        fileIndex = i;
                        break;
                    }
                    if (f.length() < 1024 * 1024) {
                        fileIndex = i;
                        break;
                    }
                }

                if (fileIndex == 0) {
                    fileIndex = 1;
                }

                instance = new FeedbackFileLogger();
                instance.start();

                FeedbackFileLogger.log(
                        Log.INFO,
                        "FeedbackFilLogger",
                        String.format("%s start\n",
                                new SimpleDateFormat("yyyy-MM-dd Z").format(new Date(System
                                        .currentTimeMillis()))));
            } else if (logDir != null) {
                // The directory exists but the log folder could not be created, so logging stays
                // off.
                fileIndex = 0;
            }
        } catch (Exception e) {
            Log.w("FeedbackFilLogger", "feedback file logger init fail", e);
            instance = null;
        }
    }

    public static void log(int level, String tag, String message) {
        enqueue(level, tag, message, null);
    }

    public static void enqueue(int level, String tag, String message,
            Throwable throwable) {
        // Entries are dropped before init finishes and after logging is turned off.
        if (instance == null || fileIndex == 0) {
            return;
        }
        LogEntry2 entry = new LogEntry2();
        entry.time = System.currentTimeMillis();
        entry.level = level;
        entry.tag = tag;
        entry.message = message;
        entry.throwable = throwable;
        // The entry is queued before lock is taken, and the writer checks the queue under lock
        // before it waits, so the writer either sees this entry or is already waiting and gets
        // notified.
        pendingEntries.add(entry);

        synchronized (lock) {
            // idle is true only while the writer is waiting or about to wait on lock, so notify is
            // sent only when there is a waiter to wake.
            if (idle) {
                idle = false;
                lock.notify();
            }
        }
    }

    /**
     * Each pass opens the current file, writes every pending entry and closes the file. It then
     * waits on lock until enqueue notifies, unless the pass succeeded and entries came in meanwhile.
     */
    @Override
    public void run() {
        while (true) {
            // 将日志输出到文件
            long nowTime = System.currentTimeMillis();
            String date = null;
            boolean switchFile = false;
            boolean failed = false;
            try {
                date = dateFormat.format(new Date(nowTime));
            } catch (Exception e) {
            }

            String fileName = logDir + File.separator + "log"
                    + File.separator
                    + String.format("log_%s_%d.txt", processName, fileIndex);
            File f = new File(fileName);
            FileWriter fw = null;
            try {
                String real_fn = fileName;

                // Switches when the existing file has reached 1 MiB or more than 10000 entries
                // have gone into it: index 1 becomes (1 % 2) + 1 = 2 and 2 becomes 1, and the
                // target is opened without append, so the older file of the pair is overwritten.
                if (f.exists() && !(f.length() < 1024 * 1024 && entryCount <= 10000) /* 1M */) {
                    switchFile = true;
                    fileIndex = (fileIndex % 2) + 1;
                    entryCount = 0;
                    real_fn = logDir + File.separator + "log" + File.separator
                            + String.format("log_%s_%d.txt", processName, fileIndex);
                    fw = new FileWriter(real_fn, false);
                } else {
                    switchFile = false;
                    fw = new FileWriter(real_fn, true);
                }

                if (switchFile) {
                    String switchInfo = String.format("%s switch file\n", date);
                    fw.write(switchInfo);
                }

                // lastDate starts null, so the first pass after start always writes this header;
                // after that it is written only when the formatted day or zone offset changes.
                if (!date.equals(lastDate)) {
                    String tz = null;
                    try {
                        tz = TimeZone.getDefault().getID();
                    } catch (Exception e) {
                        tz = "Unknown TimeZone";
                    }
                    String newDay = String.format("new day %s %s\n", date, tz);

                    fw.write(newDay);
                    lastDate = date;
                }

                // Each entry is read, written, and only then removed, so an entry whose write
                // throws stays at the head of the queue for the next pass.
                while (!pendingEntries.isEmpty()) {
                    LogEntry2 first = pendingEntries.get(0);
                    String text = first.message;
                    String stackTrace = null;
                    if (first.throwable != null) {
                        StringWriter sw = new StringWriter();
                        PrintWriter pw = new PrintWriter(sw);
                        first.throwable.printStackTrace(pw);
                        stackTrace = sw.toString();

                        text = new StringBuilder(text).append("\n")
                                .append(stackTrace).toString();
                    }

                    String time = timeFormat
                            .format(new Date(first.time));
                    // A line looks like "[W][12:00:01.250]Net:timeout"; a throwable adds its stack
                    // trace on the lines after the message.
                    String log = String.format("[%s][%s]%s:%s\n",
                            levelName(first.level), time, first.tag, text);
                    fw.write(log);
                    entryCount += 1;
                    pendingEntries.remove(0);
                }
            } catch (Exception e) {
                Log.w("FeedbackFilLogger", "write log throws exception", e);
                failed = true;
                // On a write failure while external storage is unmounted, logging moves to the
                // app's internal cache; once logDir equals cacheDir the path check stops any
                // further move. If the cache log folder cannot be created, logging is turned off,
                // the queue is emptied and the thread exits.
                if (!FileUtils.isExternalStorageMounted()
                        && !logDir.getAbsolutePath().equals(
                                cacheDir.getAbsolutePath())) {
                    // 外部存储不可用且缓存目录下无法建立日志目录时停止记录
                    File folder = new File(cacheDir, "log");
                    logDir = cacheDir;
                    if (!FileUtils.ensureDirectory(folder)) {
                        fileIndex = 0;
                        instance = null;
                        pendingEntries.clear();
                        break;
                    }
                }
            } finally {
                // The writer is closed after every pass, so each batch is flushed and no file
                // handle stays open while the thread waits.
                if (fw != null) {
                    try {
                        fw.close();
                    } catch (IOException e) {
                    }
                }
            }

            synchronized (lock) {
                // After a failure the thread waits even with entries queued, so the retry happens
                // on the next enqueue rather than in a tight loop.
                if (failed || pendingEntries.isEmpty()) {
                    idle = true;
                    try {
                        lock.wait();
                    } catch (InterruptedException e) {
                    }
                }
            }
        }
    }

    /**
     * Maps the android.util.Log priority constants to one letter; any other value prints as "U".
     */
    private static String levelName(int level) {
        String levelName = "U";
        switch (level) {
        case Log.VERBOSE:
            levelName = "V";
            break;
        case Log.DEBUG:
            levelName = "D";
            break;
        case Log.INFO:
            levelName = "I";
            break;
        case Log.WARN:
            levelName = "W";
            break;
        case Log.ERROR:
            levelName = "E";
            break;
        case Log.ASSERT:
            levelName = "A";
            break;
        }
        return levelName;
    }

    /**
     * One queued log call; time is taken at enqueue, so the written timestamp shows when the entry
     * was logged, not when it was written.
     */
    private static class LogEntry2 {
        int level;
        String tag;
        String message;
        Throwable throwable;
        long time;
    }

    /**
     * Guards idle and is the monitor that the writer waits on and enqueue notifies.
     */
    private static final Object lock = new Object();
    private static boolean idle = true;
}
