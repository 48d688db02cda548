/*
 * Process-wide singleton wrapping a fixed thread pool sized at twice the processor count plus one,
 * for example 9 threads on 4 cores. Callers submit Runnables through execute.
 */
package com.yy.iheima.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskExecutor {
    private static final String TAG = TaskExecutor.class.getSimpleName();
    private static TaskExecutor instance;
    private ExecutorService executor = Executors.newFixedThreadPool((Runtime.getRuntime().availableProcessors() * 2) + 1);

    private TaskExecutor() {
    }

    /**
     * The instance is created lazily on the first call, inside the class lock.
     */
    public static synchronized TaskExecutor getInstance() {
        TaskExecutor taskExecutor;
        synchronized (TaskExecutor.class) {
            if (instance == null) {
                instance = new TaskExecutor();
            }
            taskExecutor = instance;
        }
        return taskExecutor;
    }

    public void execute(Runnable r) {
        this.executor.execute(r);
    }
}
