/*
 * Wraps a partial wake lock so that acquire and release only act when the state really changes.
 * The held flag follows this holder's own hold, and holdCount numbers each acquire. A delayed
 * release compares that number when it runs, so an acquire made after an explicit release keeps
 * the lock. All state changes are synchronized on the holder.
 */
package sg.bigo.sdk.network.extra;

import android.os.Handler;
import android.os.PowerManager;
import android.util.SparseArray;

import sg.bigo.svcapi.WakeLockController;
import sg.bigo.svcapi.log.LogHelper;

/**
 * 
 * 维护<code>WakeLock</code>状态切换
 */
public class WakeLockHolder implements WakeLockController {
	private final static String TAG = "NetworkExtras";

	private final PowerManager.WakeLock wakeLock;
	private final String tag;
	private boolean held;
	private int holdCount;

	private final static SparseArray<String> stateNames = new SparseArray<String>();

	public WakeLockHolder(PowerManager.WakeLock wakeLock, String tag) {
		this.wakeLock = wakeLock;
		this.tag = tag;
		held = false;
		LogHelper.debug(TAG, "[wakelock]created : " + wakeLock);
	}

	@Override
	public synchronized void acquire() {
		// Both the flag and the lock's own state must show it free. A second acquire without a
		// release does nothing.
		if (!held && !wakeLock.isHeld()) {
			wakeLock.acquire();
			held = true;
			holdCount++;
			LogHelper.debug(TAG, "[wakelock]acquired : " + wakeLock);
		}
	}

	@Override
	public synchronized void release() {
		if (held && wakeLock.isHeld()) {
			wakeLock.release();
			held = false;
			LogHelper.debug(TAG, "[wakelock]released : " + wakeLock);
		}
	}

	@Override
	public synchronized void releaseDelayed(long time) {
		if (held && wakeLock.isHeld()) {
			LogHelper.debug(TAG, "[wakelock]delay release in " + time + "ms :" + wakeLock);
			// Example: holdCount is 3 when the release is scheduled. A release and then an acquire
			// raise it to 4, so the runnable sees 3 and 4 differ and leaves the lock held.
			final int scheduledHold = holdCount;
			// new Handler() binds to the calling thread's Looper, so this must be called on a
			// thread that has one.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					// State is checked again when the release runs. An explicit release in the
					// meantime makes this a no-op, and a hold acquired after that release is
					// left in place.
					synchronized (WakeLockHolder.this) {
						if (scheduledHold == holdCount) {
							release();
						}
					}
				}
			}, time);
		}
	}

	/**
	 * Another name for releaseDelayed.
	 */
	public void releaseAfter(long time) {
		releaseDelayed(time);
	}
}
