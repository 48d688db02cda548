/*
 * Sends a payload through SdkConnection.sendRetry right away and keeps it in pending until one of
 * three things happens: onResponse matches its resUri and seq, reset clears the queue, or its
 * timeout passes. checkTask runs on the main-thread Handler about once a second while pending is
 * non-empty. Each run it resends tasks whose nextSendTime has passed and drops tasks past
 * startTime + timeout. pending is guarded by its own lock, and mCheckTaskRunning keeps only one
 * check loop scheduled.
 */
package sg.bigo.sdk.network.keyexchange;

import android.os.Handler;
import android.os.SystemClock;

import java.nio.ByteBuffer;
import java.util.Iterator;
import java.util.LinkedList;

import sg.bigo.sdk.network.stats.ConnStatManager;
import sg.bigo.svcapi.NetConfig;
import sg.bigo.svcapi.SdkConnection;
import sg.bigo.svcapi.log.LogHelper;
import sg.bigo.svcapi.util.MainThread;

public class EnsureSender {
	
	/**
	 * True while checkTask is posted or rescheduling itself; startCheckTask posts only when this
	 * is false, so repeated sends share one loop.
	 */
	private boolean mCheckTaskRunning;

	Handler handler = MainThread.getHandler();
	SdkConnection transport;
	private ConnStatManager listener;
	
	public EnsureSender(SdkConnection transport) {
		this.transport = transport;
	}

	public void setListener(ConnStatManager listener) {
		this.listener = listener;
	}

	final LinkedList<SendTask> pending = new LinkedList<SendTask>();

	public void send(ByteBuffer payload, int resUri, int cmd) {
		sendWithSeq(payload, resUri, cmd, 0);
	}

	public void sendWithSeq(ByteBuffer payload, int resUri, int cmd, int seq) {
		LogHelper.verbose("EnsureSender", "send: resUri=0x" + Integer.toHexString(resUri));
		// For cmd 5 the first send goes out as type 0, so the full sequence is 0, then 5, 0, 5 on
		// the resends.
		if (cmd == 5) {
			transport.sendRetry(payload, 0);
		} else {
			transport.sendRetry(payload, cmd);
		}

		SendTask task = new SendTask();
		task.data = payload;
		task.resUri = resUri;
		task.cmd = cmd;
		task.startTime = SystemClock.elapsedRealtime();
		task.timeout = NetConfig.timeout;
		task.retries = 2;
		// Spreads resends evenly over the timeout: with a 15000 ms timeout and retries 2, resends
		// fall due after about 5000 and 10000 ms, and the task is dropped after 15000 ms.
		task.nextSendTime = task.startTime + task.timeout / (task.retries + 1);
		task.sendCount = 0;
		task.seq = seq;

		synchronized (pending) {
			pending.add(task);
		}

		// RTT is tracked only for tasks sent while connected with a listener set, so each response
		// statistic pairs with a counted request.
		if (listener != null && transport.isConnected()) {
			task.needRtt = true;
			listener.addRequestTimes();
		}

		startCheckTask();
	}

	public void onResponseUri(int resUri) {
		onResponse(resUri, 0);
	}

	public void onResponse(int resUri, int seq) {
		long time = SystemClock.elapsedRealtime();

		synchronized (pending) {
			Iterator<SendTask> iterator = pending.iterator();
			while (iterator.hasNext()) {
				SendTask task = iterator.next();
				// Every queued task with this resUri and seq is removed, not just the first one;
				// send and onResponseUri both use seq 0.
				if (task.resUri == resUri && task.seq == seq) {
					iterator.remove();
					if (listener != null && task.needRtt) {
						listener.addResponseSuccessTimes((int) (time - task.startTime));
					}
					LogHelper.verbose("EnsureSender",
							"onRes remove, total time=" + (time - task.startTime) + ", seq=" + seq);
				}
			}
		}
	}
	
	public void reset() {
		LogHelper.verbose("EnsureSender", "reset");
		synchronized (pending) {
			pending.clear();
		}
		stopCheckTask();
	}

	private synchronized void startCheckTask() {
		LogHelper.verbose("EnsureSender", "startCheckTask mCheckTaskRunning=" + mCheckTaskRunning);
		if (!mCheckTaskRunning) {
			handler.postDelayed(checkTask, 1000);
			mCheckTaskRunning = true;
		}
	}

	synchronized void stopCheckTask() {
		LogHelper.verbose("EnsureSender", "stopCheckTask mCheckTaskRunning=" + mCheckTaskRunning);
		handler.removeCallbacks(checkTask);
		mCheckTaskRunning = false;
	}

	Runnable checkTask = new Runnable() {
		
		public void run() {
			long time = SystemClock.elapsedRealtime();
			synchronized (pending) {
				LogHelper.verbose("EnsureSender", "checkTask count=" + pending.size());
				Iterator<SendTask> iterator = pending.iterator();
				while (iterator.hasNext()) {

					SendTask task = iterator.next();
					// The deadline check comes first, so an expired task is dropped even when a
					// resend is also due.
					if (task.startTime + task.timeout < time) {
						// timed out
						iterator.remove();
						LogHelper.verbose("EnsureSender", "checkTask remove resUri=" + task.resUri
								+ ", seq=" + task.seq);
					} else if (task.nextSendTime < time) {
						// should resend
						task.data.rewind();
						task.nextSendTime += task.timeout
								/ (task.retries + 1);
						task.sendCount++;
						if (task.cmd == 5) {
							// alternate between type 5 and type 0 on each resend
							if (task.sendCount % 2 == 1) {
								transport.sendRetry(task.data, 5);
							} else {
								transport.sendRetry(task.data, 0);
							}
						} else {
							transport.sendRetry(task.data, task.cmd);
						}
						LogHelper.verbose("EnsureSender", "checkTask send resUri=" + task.resUri
								+ ", seq=" + task.seq);
					}
				}
				// The loop reposts itself while tasks remain; once the queue is empty,
				// stopCheckTask clears the flag so the next send starts a new loop.
				if (pending.isEmpty()) {
					stopCheckTask();
				} else {
					handler.postDelayed(checkTask, 1000);
				}
			}
		}
	};
	
	static class SendTask {
		public ByteBuffer data;
		public int resUri;
		public int cmd;
		public long startTime;
		public int timeout;
		public int retries;
		public long nextSendTime;
		public int sendCount;
		public int seq;
		public boolean needRtt;
	}
}
