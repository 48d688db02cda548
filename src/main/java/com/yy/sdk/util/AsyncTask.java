/*
 * Runs one background job per instance and delivers its result back on a handler thread.
 * executeOnExecutor checks the task is PENDING, marks it RUNNING, calls onPreExecute, stores the
 * params in worker and submits future. worker runs doInBackground and posts the result through
 * sHandler, whose finish calls onPostExecute or onCancelled and sets FINISHED. The default
 * executor, SERIAL_EXECUTOR, keeps submitted tasks in a deque and passes them one at a time to the
 * shared THREAD_POOL_EXECUTOR. The taskInvoked flag lets done() post a null result for tasks
 * cancelled before worker started, without posting twice for tasks that did start.
 */
package com.yy.sdk.util;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import java.util.ArrayDeque;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A single-use background task. onPreExecute runs on the caller's thread and doInBackground on a
 * pool thread. onPostExecute or onCancelled runs on the Looper of the thread that first loaded
 * this class, which is where sHandler was created.
 */
public abstract class AsyncTask<Params, Progress, Result> {
	private static final int CORE_POOL_SIZE;
	private static final ThreadFactory sThreadFactory;
	private static final int MAXIMUM_POOL_SIZE;
	private static final BlockingQueue<Runnable> poolWorkQueue;
	private static final InternalHandler sHandler;
	private static volatile Executor sDefaultExecutor;
	private static final int CPU_COUNT;

	public static final Executor THREAD_POOL_EXECUTOR;

	public static final Executor SERIAL_EXECUTOR;
	/**
	 * Moves from PENDING to RUNNING in executeOnExecutor and to FINISHED in finish; it never
	 * returns to PENDING, which is what makes a task single-use.
	 */
	private volatile AsyncTask.Status status = AsyncTask.Status.PENDING;
	private final AtomicBoolean cancelled = new AtomicBoolean();
	/**
	 * Set as worker's first step. Once it is true, worker itself posts the result, so done() must
	 * not post again.
	 */
	private final AtomicBoolean taskInvoked = new AtomicBoolean();
	private final WorkerCallable<Params, Result> worker = new WorkerCallable<Params, Result>() {
		public Result call() throws Exception {
			AsyncTask.this.taskInvoked.set(true);
			android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
			long start = 0L;
			String name = AsyncTask.this.getTaskName();
			// A null or blank name falls back to toString() for the timing log.
			if (name == null || name.trim().length() <= 0) {
				name = AsyncTask.this.toString();
			}
			if (DebugHelper.enabled) {
				start = SystemClock.elapsedRealtime();
			}
			Result result = AsyncTask.this.doInBackground(this.params);
			if (DebugHelper.enabled) {
				SdkLog.verbose("textone-task", name + ":      "
						+ (SystemClock.elapsedRealtime() - start)
						+ " ms, AsyncTask#doInBackground");
			}
			// postResult returns its argument, so future.get() in done() sees the same value.
			return AsyncTask.this.postResult(result);
		}
	};
	private final FutureTask<Result> future = new FutureTask<Result>(worker) {
		protected void done() {
			try {
				// On normal completion get() returns the result and taskInvoked is already true,
				// so this call posts nothing.
				AsyncTask.this.postResultIfNotInvoked(get());
			} catch (InterruptedException e) {
				Log.w("AsyncTask", e);
			} catch (ExecutionException e) {
				// Any exception from doInBackground is rethrown on the pool thread; neither
				// onPostExecute nor onCancelled runs.
				throw new RuntimeException(
						"An error occured while executing doInBackground()",
						e.getCause());
			} catch (CancellationException e) {
				// Reached when the future was cancelled. If worker never started, this posts null
				// so onCancelled(null) still runs on the handler thread.
				AsyncTask.this.postResultIfNotInvoked(null);
			}
		}
	};

	/**
	 * Runs only when DebugHelper.enabled is set. It reports an error when more than 128 runnables
	 * are waiting in the pool queue, tagged with the caller ("multi" or "serial").
	 */
	private static void logQueueState(String from) {
		if (DebugHelper.enabled) {
			int size = poolWorkQueue.size();
			if (size > 128) {
				SdkLog.error("AsyncTask", "queue has too much tasks, task count:"
						+ size);
				SdkLog.error("AsyncTask", "last task flag:" + from);
			}
		}
	}

	/** Name used in the debug timing log; falls back to toString() when empty. */
	protected abstract String getTaskName();

	private void postResultIfNotInvoked(Result result) {
		boolean wasTaskInvoked = this.taskInvoked.get();
		if (!wasTaskInvoked) {
			this.postResult(result);
		}

	}

	private Result postResult(Result result) {
		// what 1 carries a finished result, handled by finish on sHandler's thread.
		Message message = sHandler.obtainMessage(1,
				new AsyncTask.AsyncTaskResult<Result>(this, result));
		message.sendToTarget();
		return result;
	}

	public final AsyncTask.Status getStatus() {
		return this.status;
	}

	protected void onPreExecute() {
	}

	protected abstract Result doInBackground(Params... params);

	protected void onPostExecute(Result result) {
	}

	protected void onProgressUpdate(Progress... values) {
	}

	protected void onCancelled(Result result) {
		this.onCancelled();
	}

	protected void onCancelled() {
	}

	public final boolean isCancelled() {
		return this.cancelled.get();
	}

	/**
	 * The flag is set before the future is cancelled, so finish sees it even if delivery is
	 * already queued. Removing the future from poolWorkQueue drops it when it is still waiting
	 * there, and future.cancel then triggers done().
	 */
	public final boolean cancel(boolean mayInterruptIfRunning) {
		this.cancelled.set(true);
		poolWorkQueue.remove(this.future);
		return this.future.cancel(mayInterruptIfRunning);
	}

	public final AsyncTask<Params, Progress, Result> execute(Params... params) {
		// sDefaultExecutor is SERIAL_EXECUTOR, so tasks started with execute run one after another
		// in submission order.
		return this.executeOnExecutor(sDefaultExecutor, params);
	}

	public final AsyncTask<Params, Progress, Result> execute2(Params... params) {
		return this.execute(params);
	}

	public final AsyncTask<Params, Progress, Result> executeOnExecutor(
			Executor exec, Params... params) {
		// Any state other than PENDING throws, so a second execute on the same instance fails
		// whether the first run is still going or has finished.
		if (this.status != AsyncTask.Status.PENDING) {
			switch (this.status) {
			case RUNNING:
				throw new IllegalStateException(
						"Cannot execute task: the task is already running.");
			case FINISHED:
				throw new IllegalStateException(
						"Cannot execute task: the task has already been executed (a task can be executed only once)");
			}
		}

		// onPreExecute runs synchronously on the calling thread before the future is submitted.
		// The params are stored before exec.execute so that worker reads them.
		this.status = AsyncTask.Status.RUNNING;
		this.onPreExecute();
		this.worker.params = params;
		// Queue size is logged here only for direct pool submissions; serial submissions log from
		// scheduleNext.
		if (exec == THREAD_POOL_EXECUTOR) {
			logQueueState("multi");
		}

		exec.execute(this.future);
		return this;
	}

	private void finish(Result result) {
		// Cancellation is checked at delivery, so cancel() wins even when doInBackground has
		// already finished.
		if (this.isCancelled()) {
			this.onCancelled(result);
		} else {
			this.onPostExecute(result);
		}

		this.status = AsyncTask.Status.FINISHED;
	}

	static {
		CPU_COUNT = Runtime.getRuntime().availableProcessors();
		// With 4 processors, CORE_POOL_SIZE is 5 and MAXIMUM_POOL_SIZE is 9.
		CORE_POOL_SIZE = CPU_COUNT + 1;
		MAXIMUM_POOL_SIZE = CPU_COUNT * 2 + 1;
		sThreadFactory = new ThreadFactory() {
			// Names pool threads "AsyncTask #1", "AsyncTask #2" and so on in creation order.
			private final AtomicInteger count = new AtomicInteger(1);

			public Thread newThread(Runnable r) {
				return new Thread(r, "AsyncTask #"
						+ this.count.getAndIncrement());
			}
		};
		poolWorkQueue = new LinkedBlockingQueue<Runnable>();
		THREAD_POOL_EXECUTOR = new ThreadPoolExecutor(CORE_POOL_SIZE,
				MAXIMUM_POOL_SIZE, 1L, TimeUnit.SECONDS, poolWorkQueue,
				sThreadFactory);
		SERIAL_EXECUTOR = new AsyncTask.SerialExecutor();
		// new Handler() takes the current thread's Looper, so the class must first load on a
		// thread that has one.
		sHandler = new AsyncTask.InternalHandler();
		sDefaultExecutor = SERIAL_EXECUTOR;
	}

	private abstract static class WorkerCallable<Params, Result> implements
			Callable<Result> {
		Params[] params;

		private WorkerCallable() {
		}
	}

	private static class SerialExecutor implements Executor {
		/**
		 * Holds the waiting wrappers; active is the one handed to the pool, or null when the
		 * executor is idle.
		 */
		final ArrayDeque<Runnable> tasks;
		Runnable active;

		private SerialExecutor() {
			this.tasks = new ArrayDeque<Runnable>();
		}

		public synchronized void execute(final Runnable r) {
			// Each runnable is wrapped so that scheduleNext runs in finally, even when the
			// runnable throws, and the next queued runnable is started. For A then B: A starts at
			// once, and B waits until A's wrapper finishes.
			this.tasks.offer(new Runnable() {
				public void run() {
					try {
						r.run();
					} finally {
						SerialExecutor.this.scheduleNext();
					}

				}
			});
			// Only an idle executor starts work here; otherwise the running wrapper's finally
			// picks up the new entry.
			if (this.active == null) {
				this.scheduleNext();
			}

		}

		protected synchronized void scheduleNext() {
			this.active = this.tasks.poll();
			if (this.active != null) {
				AsyncTask.THREAD_POOL_EXECUTOR.execute(this.active);
				AsyncTask.logQueueState("serial");
			}

		}
	}

	private static class InternalHandler extends Handler {
		private InternalHandler() {
		}

		public void handleMessage(Message msg) {
			AsyncTask.AsyncTaskResult result = (AsyncTask.AsyncTaskResult) msg.obj;
			switch (msg.what) {
			case 1:
				// what 1 carries one result in data[0]; what 2 passes the whole data array to
				// onProgressUpdate.
				result.task.finish(result.data[0]);
				break;
			case 2:
				result.task.onProgressUpdate(result.data);
			}

		}
	}

	private static class AsyncTaskResult<Data> {
		final AsyncTask task;
		final Data[] data;

		/**
		 * Varargs packs a single result into data[0], which handleMessage reads for what 1.
		 */
		AsyncTaskResult(AsyncTask task, Data... data) {
			this.task = task;
			this.data = data;
		}
	}

	public static enum Status {
		PENDING, RUNNING, FINISHED;

		private Status() {
		}
	}
}
