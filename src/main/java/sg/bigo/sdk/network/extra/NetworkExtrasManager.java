/*
 * Builds one ScreenMonitor and one SleepDetector that share it, and exposes them through
 * NetworkExtrasApi. The monitor is created first because the detector needs it, and the monitor's
 * constructor already sets the starting screen state and timeout alarm. The clock alarm calls go
 * to static SleepDetector helpers, so they work whether or not the detector is monitoring.
 */
package sg.bigo.sdk.network.extra;

import android.content.Context;
import android.os.PowerManager;
import android.os.SystemClock;

import sg.bigo.svcapi.NetworkExtrasApi;
import sg.bigo.svcapi.ScreenStateListener;
import sg.bigo.svcapi.WakeLockController;

public class NetworkExtrasManager implements NetworkExtrasApi {
	private SleepDetector sleepDetector;
	private ScreenMonitor screenMonitor;

	public NetworkExtrasManager(Context context) {
		screenMonitor = new ScreenMonitor(context);
		sleepDetector = new SleepDetector(context, screenMonitor);
	}

	public SleepDetector getSleepDetector() {
		return sleepDetector;
	}

	public ScreenMonitor getScreenMonitor() {
		return screenMonitor;
	}

	@Override
	public void setListener(ScreenStateListener listener) {
		screenMonitor.setListener(listener);
	}

	public void stopSleepDetector() {
		sleepDetector.stopMonitor();
	}

	@Override
	public void startSleepDetector() {
		sleepDetector.startMonitor();
	}

	/**
	 * Stopping the detector unregisters its screen receiver and cancels the clock alarm. The
	 * screen timeout alarm set by ScreenMonitor is left as it is.
	 */
	@Override
	public void onDestroy() {
		sleepDetector.stopMonitor();
	}

	@Override
	public WakeLockController createWakeLock(Context context) {
		PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		// The tag adds the creation time and is only used by the holder. The wake lock itself gets
		// the fixed name.
		String tag = "[" + "bigo.screenOffPing" + "@" + SystemClock.elapsedRealtime() + "]";
		PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "bigo.screenOffPing");
		return new WakeLockHolder(wakeLock, tag);
	}

	@Override
	public void scheduleClockAlarm(Context context) {
		SleepDetector.scheduleClockAlarm(context);
	}

	@Override
	public void cancelClockAlarm(Context context) {
		SleepDetector.cancelClockAlarm(context);
	}

	@Override
	public boolean isScreenOn() {
		return screenMonitor.isScreenOn();
	}
}
