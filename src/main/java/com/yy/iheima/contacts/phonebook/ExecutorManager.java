/*
 * Holds two process-wide executors: a bounded pool for the phonebook tasks and an unbounded cached
 * pool.
 */
package com.yy.iheima.contacts.phonebook;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ExecutorManager {
    private ThreadPoolExecutor executor;
    private BlockingQueue<Runnable> workQueue;

    private ExecutorService cachedExecutor;

    private static ExecutorManager instance;

    private ExecutorManager() {
        workQueue = new LinkedBlockingQueue<Runnable>(40);
        // With 2 core threads and a 40-slot queue, a third thread starts only once the queue is
        // full, and it stops after 200 ms idle. Past that point AbortPolicy throws
        // RejectedExecutionException to the caller of execute.
        executor = new ThreadPoolExecutor(2,
                3,
                200,
                TimeUnit.MILLISECONDS,
                workQueue,
                new ThreadPoolExecutor.AbortPolicy()
        );
        cachedExecutor = Executors.newCachedThreadPool();
    }

    public static synchronized ExecutorManager getInstance() {
        if (instance == null) {
            instance = new ExecutorManager();
        }
        return instance;
    }

    public ThreadPoolExecutor getExecutor() {
        return executor;
    }

    public ExecutorService getCachedExecutor() {
        return cachedExecutor;
    }

    /**
     * Both this method and isTaskQueued look only at the queue, so a task that is already running
     * counts as not queued.
     */
    public void removeTask(Runnable task) {
        executor.getQueue().remove(task);
    }

    public boolean isTaskQueued(Runnable task) {
        return executor.getQueue().contains(task);
    }
}
