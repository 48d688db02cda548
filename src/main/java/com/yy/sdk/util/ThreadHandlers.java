/*
 * Hands out shared Handlers for the main thread and for five named background HandlerThreads, each
 * created lazily on first request and reused afterward. Every getter is synchronized on the class,
 * so concurrent first calls start at most one thread per role. All handlers are TracingHandler
 * instances that can time each message. The three thread getters go through the matching handler
 * getter, so the thread is started before it is returned.
 */
package com.yy.sdk.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.yy.iheima.util.TaskTimer;

/**
 * 统一提供各工作线程及主线程的handler
 */
public class ThreadHandlers {

    private static Handler uiHandler = null;
    private static Handler otherHandler = null;
    private static Handler daemonHandler = null;
    private static Handler reqHandler = null;
    private static Handler imMsgHandler = null;
    private static Handler dbHandler = null;

    private static HandlerThread otherThread = null;
    private static HandlerThread daemonThread = null;
    private static HandlerThread reqThread = null;
    private static HandlerThread imMsgThread = null;
    private static HandlerThread dbThread = null;

    /**
     * @return 和主线程相关的Handler对象
     */
    public static synchronized Handler getUiHandler() {
        if (uiHandler == null) {
            // No thread is started here; the handler posts to the main looper.
            uiHandler = new TracingHandler(Looper.getMainLooper(), "uihandler");
        }
        return uiHandler;
    }

    /**
     * @return 和后台daemon线程相关的handler对象
     */
    public static synchronized Handler getDaemonHandler() {
        // The thread is started before getLooper is called, because HandlerThread.getLooper waits
        // for a started thread's looper and returns null for a thread that was never started.
        if (daemonThread == null) {
            daemonThread = new HandlerThread("yycall-daemon");
            daemonThread.start();
        }
        if (daemonHandler == null) {
            daemonHandler = new TracingHandler(daemonThread.getLooper(),
                    "handler");
        }
        return daemonHandler;
    }

    /**
     * 用于数据库操作。
     * 
     * @return 和数据库线程相关的handler对象
     */
    public static synchronized Handler getDbHandler() {

        if (dbThread == null) {
            dbThread = new HandlerThread("yycall-db");
            dbThread.start();
        }
        if (dbHandler == null) {
            dbHandler = new TracingHandler(dbThread.getLooper(), "dbHandler");
        }
        return dbHandler;
    }

    /**
     * @return 和请求线程相关的handler对象
     */
    public static synchronized Handler getReqHandler() {
        if (reqThread == null) {
            reqThread = new HandlerThread("yycall-req");
            reqThread.start();
        }

        if (reqHandler == null) {
            reqHandler = new TracingHandler(reqThread.getLooper(), "reqHandler");
        }

        return reqHandler;
    }

    /**
     * @return 其他后台线程所相关的handler对象
     */
    public static synchronized Handler getOtherHandler() {
        if (otherThread == null) {
            otherThread = new HandlerThread("yycall-other");
            otherThread.start();
        }

        if (otherHandler == null) {
            otherHandler = new TracingHandler(otherThread.getLooper(),
                    "otherHandler");
        }
        return otherHandler;
    }

    public static synchronized Handler getImMsgHandler() {
        if (imMsgThread == null) {
            imMsgThread = new HandlerThread("yycall-immsg");
            imMsgThread.start();
        }

        if (imMsgHandler == null) {
            imMsgHandler = new TracingHandler(imMsgThread.getLooper(),
                    "imMsgHandler");
        }

        return imMsgHandler;
    }

    /**
     * 获取请求线程的HandlerThread对象。
     */
    public static synchronized HandlerThread getReqThread() {
        // Called only for its side effect of creating and starting the thread; the class lock is
        // reentrant, so the nested synchronized call does not block.
        getReqHandler();
        return reqThread;
    }

    /**
     * 获取daemon线程的HandlerThread对象。
     */
    public static synchronized HandlerThread getDaemonThread() {
        getDaemonHandler();
        return daemonThread;
    }

    /**
     * 获取其他后台线程的HandlerThread对象。
     */
    public static synchronized HandlerThread getOtherThread() {
        getOtherHandler();
        return otherThread;
    }

    /**
     * Dispatches messages unchanged and adds timing around each dispatch when debugging is on.
     */
    private static final class TracingHandler extends Handler {

        private String label;
        private TaskTimer taskTimer;

        private TracingHandler(Looper looper) {
            super(looper);
            this.taskTimer = new TaskTimer("textone-task", "");
        }

        private TracingHandler(Looper looper, String label) {
            this(looper);
            this.label = label;
        }

        @Override
        public void dispatchMessage(Message msg) {
            long start = 0;
            // Clock reads and logging happen only when DebugHelper.enabled is set; elapsedRealtime
            // is used because wall-clock changes do not affect it.
            if (DebugHelper.enabled) {
                start = SystemClock.elapsedRealtime();
            }
            super.dispatchMessage(msg);
            if (DebugHelper.enabled) {
                long timeSpent = SystemClock.elapsedRealtime() - start;
                // Logs the message's Runnable, or "null" for a message without one, then the time
                // and the handler's label; a 12 ms task on the db thread ends with ":12 ms,
                // dbHandler run task".
                SdkLog.verbose("textone-task", msg.getCallback() + ":" + timeSpent + " ms, " + label + " run task");
            }
        }
    }

    /** The main-thread handler. */
    public static Handler getHandler() {
        // Alias for getUiHandler, so both return the same cached handler.
        return getUiHandler();
    }

    /** A background handler for short jobs. */
    public static Handler getWorkHandler() {
        // Alias for getOtherHandler, so both share the yycall-other thread.
        return getOtherHandler();
    }
}
