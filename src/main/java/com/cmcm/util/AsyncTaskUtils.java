package com.cmcm.util;

import android.os.AsyncTask;

/**
 * Starts AsyncTasks on the shared thread pool, so tasks run side by side.
 */
public class AsyncTaskUtils {

    @SafeVarargs
    public static <P, G, R> void execute(AsyncTask<P, G, R> task, P... params) {
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }
}
