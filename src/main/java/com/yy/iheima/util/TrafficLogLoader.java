/*
 * Keeps static traffic counters read from the last line of the app-private file traffic_log and
 * drives a PollTask on the shared "other" handler. loadTrafficLog resets the current counters,
 * parses fields 1 and 3 of the last line as label:value pairs into the last counters, then
 * replaces any pending poll with a new one posted immediately. Each PollTask run calls tick and
 * reposts the task held in pollTask every 30 minutes while stopped is false. refresh sets stopped
 * and posts one immediate run, which therefore does not repost itself.
 */
package com.yy.iheima.util;

import android.content.Context;

import com.yy.sdk.util.ThreadHandlers;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.concurrent.atomic.AtomicBoolean;

public class TrafficLogLoader {
    /**
     * 30 × 60 × 1000 = 1,800,000 ms between poll runs.
     */
    private static final Long POLL_INTERVAL_MS = 30 * 60 * 1000L; // 30分钟
    private final static DateFormat timeStampFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    private static int refreshCount = 0;
    private static long lastRxBytes = 0L;
    private static long lastTxBytes = 0L;
    private static long rxBytes = 0L;
    private static long txBytes = 0L;
    private static TrafficLogLoader.LoadTask loadTask = null;
    private static TrafficLogLoader.PollTask pollTask = null;
    /**
     * Nothing in this class sets the flag back to false, so after refresh no run reposts.
     */
    private static AtomicBoolean stopped = new AtomicBoolean(false);

    public static void start(Context context) {
    }

    private static void tick(final Context context) {
    }

    /**
     * Has no constructor; its context field must be assigned before it is posted, since run passes
     * it straight to loadTrafficLog.
     */
    static private class LoadTask implements Runnable {
        Context context;

        @Override
        public void run() {
            loadTrafficLog(this.context);
        }
    }

    static private class PollTask implements Runnable {
        Context context;

        public PollTask(Context context) {
            this.context = context;
        }

        @Override
        public void run() {
            Context context = this.context;
            // Clears the static loadTask reference on every run.
            if (loadTask != null) {
                loadTask = null;
            }

            tick(context);

            if (!stopped.get()) {
                // Posts whatever pollTask currently holds, which may be a newer task than this one
                // if loadTrafficLog or refresh replaced it.
                ThreadHandlers.getOtherHandler().postDelayed(pollTask, POLL_INTERVAL_MS);
            }
        }
    }

    private static void loadTrafficLog(Context context) {
        rxBytes = 0L;
        txBytes = 0L;
        String line = "";
        InputStream is = null;
        try {
            is = context.openFileInput("traffic_log");
            if (is != null) {
                InputStreamReader isr = new InputStreamReader(is);
                BufferedReader reader = new BufferedReader(isr);
                // 只保留最后一行
                String readLine;
                // Reads to the end so that only the final line is kept.
                while ((readLine = reader.readLine()) != null) {
                    line = readLine;
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        String[] arr = line.split(" ");
        // An empty line splits into a single field, so both counters become 0. Only a line with
        // exactly five space-separated fields is parsed.
        if (arr == null || arr.length != 5) {
            lastRxBytes = 0L;
            lastTxBytes = 0L;
        } else {
            lastRxBytes = parseTrafficValue(arr[1]);
            lastTxBytes = parseTrafficValue(arr[3]);
        }

        if (pollTask != null) {
            // Removes the pending post before replacing it, so only one poll chain stays queued.
            ThreadHandlers.getOtherHandler().removeCallbacks(pollTask);
        }
        pollTask = new TrafficLogLoader.PollTask(context);
        ThreadHandlers.getOtherHandler().postDelayed(pollTask, 0);
    }

    private static long parseTrafficValue(String field) {
        long bytes = 0L;
        // Blank or one-character fields give 0, as do fields that don't split into exactly two
        // parts on ':'. For example, "x:1024" gives 1024. A non-numeric value after the colon
        // throws NumberFormatException, which is not caught here.
        if (field == null || field.trim().length() <= 1) {
            return bytes;
        }
        String[] arr = field.split(":");
        if (arr != null && arr.length == 2) {
            bytes = Long.valueOf(arr[1]);
        }
        return bytes;
    }

    public static void refresh(final Context context) {
        stopped.set(true);
        // Removing the pending post means the next run is the one posted below, with no delay.
        if (pollTask != null) {
            ThreadHandlers.getOtherHandler().removeCallbacks(pollTask);
        }
        pollTask = new TrafficLogLoader.PollTask(context);
        ThreadHandlers.getOtherHandler().postDelayed(pollTask, 0);
    }
}
