package sg.bigo.svcapi.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * The handlers the network and call code posts to: one on the main thread and one on a worker
 * thread. The app hands over its own threads with {@link #init}; without that a worker thread of
 * our own is started on first use.
 */
public final class MainThread {

    private static Handler mainHandler;
    private static HandlerThread workerThread;
    private static Handler workerHandler;

    private MainThread() {
    }

    /** Hands over the app's request, daemon and other threads; the request thread does our work. */
    public static synchronized void init(HandlerThread reqThread, HandlerThread daemon, HandlerThread other) {
        workerThread = reqThread;
        workerHandler = null;
    }

    /** A handler on the main (UI) thread. */
    public static synchronized Handler getHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    /** A handler on the worker thread. */
    public static synchronized Handler getWorkerHandler() {
        if (workerHandler == null) {
            if (workerThread == null) {
                workerThread = new HandlerThread("svc-worker");
                workerThread.start();
            }
            workerHandler = new Handler(workerThread.getLooper());
        }
        return workerHandler;
    }
}
