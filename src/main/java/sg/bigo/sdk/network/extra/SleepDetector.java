/*
 * Detects a long screen-off period by counting clock-tick alarms. While monitoring, it receives
 * screen on and off broadcasts, passes them to ScreenMonitor, and resets the count when the screen
 * turns off. Each ACTION_CLOCKTICK that reaches onClockTick adds one to the count. On the second
 * tick it reports EVENT_CLOCK_SLEEP, and before that it schedules the next tick.
 */
package sg.bigo.sdk.network.extra;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;

import sg.bigo.svcapi.log.LogHelper;

public class SleepDetector {

	private Context context;
	private boolean monitoring;
	private ScreenMonitor screenMonitor;
	private int sleepCount;

	public SleepDetector(Context context, ScreenMonitor screenMonitor) {
		this.context = context;
		this.screenMonitor = screenMonitor;
		sleepCount = 0;
		monitoring = false;
	}

	public void startMonitor() {
		LogHelper.debug("NetworkExtras", "sleep-detector start monitor...");
		// The flag stops a second registration of the same receiver. It is set before registering.
		if (!monitoring) {
			IntentFilter intentFiter = new IntentFilter();
			intentFiter.addAction(Intent.ACTION_SCREEN_ON);
			intentFiter.addAction(Intent.ACTION_SCREEN_OFF);
			monitoring = true;
			context.registerReceiver(screenReceiver, intentFiter);
		}
	}

	public void stopMonitor() {
		LogHelper.debug("NetworkExtras", "sleep-detector stop monitor.");
		if (monitoring) {
			// unregisterReceiver throws IllegalArgumentException for a receiver that is not
			// registered. That exception is caught so the flag and the alarm are still cleaned up.
			try {
				context.unregisterReceiver(screenReceiver);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
			monitoring = false;
			// Stopping also cancels any pending clock tick.
			cancelClockAlarm(context);
		}
	}

	public void onClockTick() {
		// Only a screen-off broadcast resets the count. Trace: off sets it to 0, the first tick
		// makes it 1 and schedules another tick 150000 ms later, and the second makes it 2 and
		// sends EVENT_CLOCK_SLEEP. No further tick is scheduled then. If the monitor is already
		// idle, nothing is scheduled at all.
		sleepCount++;
		LogHelper.info("NetworkExtras", "count=" + sleepCount);
		if (!screenMonitor.isSleepMode()) {
			if (sleepCount >= 2) {
				LogHelper.info("NetworkExtras", "clock enter into sleep mode.");
				screenMonitor.handleEvent(ScreenMonitor.EVENT_CLOCK_SLEEP);
			} else {
				scheduleClockAlarm(context);
			}
		}
	}

	private BroadcastReceiver screenReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				String action = intent.getAction();
				if (Intent.ACTION_SCREEN_ON.equals(action)) {
					LogHelper.info("NetworkExtras", "broadcast screen on");
					screenMonitor.handleEvent(ScreenMonitor.EVENT_SCREEN_ON);
				} else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
					LogHelper.info("NetworkExtras", "broadcast screen off");
					// Reset before the event is forwarded, so counting starts fresh for this off
					// period.
					sleepCount = 0;
					screenMonitor.handleEvent(ScreenMonitor.EVENT_SCREEN_OFF);
				}
			}
		}
	};

	public static void scheduleClockAlarm(Context context) {
		Class<? extends Service> serviceClass = ExtraServiceHelper.getServiceClass();
		if (serviceClass != null) {
			long time = SystemClock.elapsedRealtime();
			Intent clockIntent = new Intent(context, serviceClass);
			clockIntent.setAction(ExtraServiceHelper.ACTION_CLOCKTICK);
			// Request code 0 and the tick action match cancelClockAlarm, so the same PendingIntent
			// is scheduled and cancelled, and a new set replaces a pending tick.
			PendingIntent pi = PendingIntent.getService(context, 0, clockIntent, 0);
			AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			am.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, time + ExtraServiceHelper.DEFAULT_CLOCKTICK_INTERVAL, pi);
			LogHelper.info("NetworkExtras", "schedule ACTION_CLOCKTICK alarm time=" + time + ", interval=" + ExtraServiceHelper.DEFAULT_CLOCKTICK_INTERVAL);
		}

	}

	public static void cancelClockAlarm(Context context) {
		Class<? extends Service> serviceClass = ExtraServiceHelper.getServiceClass();
		if (serviceClass != null) {
			Intent clockIntent = new Intent(context, serviceClass);
			clockIntent.setAction(ExtraServiceHelper.ACTION_CLOCKTICK);
			PendingIntent pi = PendingIntent.getService(context, 0, clockIntent, 0);
			AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			am.cancel(pi);
			LogHelper.info("NetworkExtras", "cancel ACTION_CLOCKTICK alarm");
		}
	}

}
