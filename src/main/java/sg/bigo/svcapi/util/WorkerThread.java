package sg.bigo.svcapi.util;

import android.os.Handler;

/** The worker thread of {@link MainThread}, for work that must stay off the main thread. */
public final class WorkerThread {

    private WorkerThread() {
    }

    public static Handler getHandler() {
        return MainThread.getWorkerHandler();
    }
}
