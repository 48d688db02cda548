package com.cmcm.util;

import android.os.Handler;
import android.os.HandlerThread;

import java.io.File;
import java.io.FileFilter;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

/**
 * Runs tasks on one shared ThreadPoolExecutor sized from the CPU count. When both the pool and its
 * bounded queue are full, RejectHandler posts the task to a single lazily started HandlerThread,
 * where overflow tasks run one after another instead of failing. execute ignores null; submit
 * returns null for null.
 */
public class ThreadPoolUtil {
    private static int cpuCount;
    private static int maxPoolSize;
    private static ThreadPoolExecutor executor;

    private static HandlerThread handlerThread;
    private static Handler handler;

    static {
        cpuCount = countCpuCores();
        // With 4 cores, the pool keeps 5 core threads and grows to at most 9 threads. Its queue
        // holds 8 tasks, and threads above the core size exit after 1 idle minute.
        maxPoolSize = cpuCount * 2 + 1;
        executor = new ThreadPoolExecutor(
                cpuCount + 1,
                maxPoolSize,
                1,
                TimeUnit.MINUTES,
                new LinkedBlockingQueue<Runnable>(cpuCount * 2),
                new RejectHandler()
        );
    }

    /**
     * Synchronized, so the thread and its Handler are each created only once, on the first
     * rejection.
     */
    private static synchronized Handler getHandler() {
        if (handlerThread == null) {
            handlerThread = new HandlerThread("CM_REJECTED_EXECUTE_THREAD");
            handlerThread.start();
        }
        if (handler == null) {
            handler = new Handler(handlerThread.getLooper());
        }
        return handler;
    }

    public static void execute(Runnable runnable) {
        if (runnable != null) {
            executor.execute(runnable);
        }
    }

    public static Future submit(Runnable runnable) {
        if (runnable != null) {
            return executor.submit(runnable);
        }
        return null;
    }

    private static int countCpuCores() {
        int cpuCores;
        try {
            // Pattern.matches needs the whole name to match, so only cpu0 to cpu9 are counted.
            // Names such as cpufreq or cpu10 are left out.
            cpuCores = new File("/sys/devices/system/cpu/")
                    .listFiles(new FileFilter() {
                        @Override
                        public boolean accept(File pathname) {
                            String fileName = pathname.getName();
                            return Pattern.matches("cpu[0-9]", fileName);
                        }
                    })
                    .length;
        } catch (Exception e) {
            // listFiles returns null when the directory cannot be read; the resulting exception
            // lands here and the count falls back to 1.
            cpuCores = 1;
        }
        return cpuCores;
    }

    public static class RejectHandler implements RejectedExecutionHandler {
        @Override
        public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
            // Tasks from submit arrive wrapped as FutureTask, so running them here still completes
            // their Future.
            getHandler().post(r);
        }
    }

}
