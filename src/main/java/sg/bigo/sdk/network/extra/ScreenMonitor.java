/*
 * Keeps a screen state of on, off or idle, and tells an optional ScreenStateListener about
 * changes. Turning off schedules a timeout alarm for fifteen minutes later. The state becomes idle
 * when that alarm fires with the screen still off, or when the sleep detector reports
 * EVENT_CLOCK_SLEEP while the state is off. Turning on cancels the alarm. handleEvent is
 * synchronized because events come both from the screen receiver and from service intents.
 */
package sg.bigo.sdk.network.extra;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.os.SystemClock;

import sg.bigo.svcapi.ScreenStateListener;
import sg.bigo.svcapi.log.LogHelper;

/**
 * 屏幕状态统一管理类
 */
public class ScreenMonitor {
	// 屏幕状态
	public static final int SCREEN_ON = 0;
	public static final int SCREEN_OFF = 1;
	public static final int SCREEN_IDLE = 2;

	// 屏幕可用事件
	public static final int EVENT_SCREEN_ON = 100;
	/**
	 * Codes passed to handleEvent; any other value is logged as unknown and ignored.
	 */
	public static final int EVENT_SCREEN_OFF = 101;
	public static final int EVENT_SCREEN_TIMEOUT = 102;
	public static final int EVENT_PROCESS_START = 103;
	public static final int EVENT_CLOCK_SLEEP = 104;

	private int screenState;
	private Context context;
	private PowerManager powerManager;
	private ScreenStateListener listener;

	public ScreenMonitor(Context context) {
		this.context = context;
		this.listener = null;
		this.powerManager = (PowerManager) this.context.getSystemService(Context.POWER_SERVICE);
		// Sets the starting state from the power manager. The listener is still null here, so
		// nothing is told about it.
		handleEvent(EVENT_PROCESS_START);
	}

	public void setListener(ScreenStateListener listener) {
		this.listener = listener;
	}

	public boolean isSleepMode() {
		return screenState == SCREEN_IDLE;
	}

	public synchronized void handleEvent(int event) {
		switch (event) {
		case EVENT_SCREEN_ON:
			LogHelper.info("NetworkExtras", "ScreenMonitor EVENT_SCREEN_ON");
			// A repeated on event is ignored, so the listener hears onScreenOn once per change.
			if (screenState != SCREEN_ON) {
				cancelTimeoutAlarm();
				screenState = SCREEN_ON;
				if (listener != null) {
					listener.onScreenOn();
				}
			}
			break;

		case EVENT_SCREEN_OFF:
			LogHelper.info("NetworkExtras", "ScreenMonitor EVENT_SCREEN_OFF");
			// Each off event, even a repeated one, reschedules the alarm and calls the listener.
			// Because the PendingIntent is the same, AlarmManager.set replaces the earlier alarm
			// instead of adding one.
			scheduleTimeoutAlarm();
			screenState = SCREEN_OFF;
			if (listener != null) {
				listener.onScreenOff();
			}
			break;

		case EVENT_SCREEN_TIMEOUT:
			LogHelper.info("NetworkExtras", "ScreenMonitor EVENT_SCREEN_TIMEOUT");
			// If the alarm fires while the screen is really on, for example after a missed
			// screen-on broadcast, it is handled as an on event.
			if (isScreenOn()) {
				handleEvent(EVENT_SCREEN_ON);
			} else {
				if (screenState != SCREEN_IDLE) {
					screenState = SCREEN_IDLE;
					cancelTimeoutAlarm();
					if (listener != null) {
						listener.onScreenIdle();
					}
				}
			}
			break;

		case EVENT_PROCESS_START:
			LogHelper.info("NetworkExtras", "ScreenMonitor EVENT_PROCESS_START");
			if (isScreenOn()) {
				screenState = SCREEN_ON;
				cancelTimeoutAlarm();
			} else {
				screenState = SCREEN_OFF;
				scheduleTimeoutAlarm();
			}
			break;

		case EVENT_CLOCK_SLEEP:
			LogHelper.info("NetworkExtras", "ScreenMonitor EVENT_CLOCK_SLEEP");
			// Acts only from the off state; when on or already idle, a clock sleep changes
			// nothing.
			if (screenState == SCREEN_OFF) {
				screenState = SCREEN_IDLE;
				cancelTimeoutAlarm();
				if (listener != null) {
					listener.onScreenIdle();
				}
			}
			break;

		default:
			LogHelper.error("NetworkExtras", "ScreenMonitor->unknown event:" + event);
			break;
		}
	}

	public boolean isScreenOn() {
		// Stays false if the power manager is null, so the screen then counts as off.
		boolean isReallyOn = false;
		try {
			isReallyOn = powerManager.isScreenOn();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		return isReallyOn;
	}

	private void scheduleTimeoutAlarm() {
		Class<? extends Service> serviceClass = ExtraServiceHelper.getServiceClass();
		if (serviceClass != null) {
			long time = SystemClock.elapsedRealtime();
			Intent screenTimeout = new Intent(context, serviceClass);
			screenTimeout.setAction(ExtraServiceHelper.ACTION_SCREEN_TIMEOUT);
			// Request code 0, the same component and the same action as in cancelTimeoutAlarm give
			// the same PendingIntent, so the cancel finds this alarm. For example, if it is
			// scheduled at elapsed time 1000000, it wakes the device at 1900000.
			PendingIntent pi = PendingIntent.getService(context, 0, screenTimeout, 0);
			AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			am.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, time + ExtraServiceHelper.DEFAULT_SCREEN_TIMEOUT_INTERVAL, pi);
			LogHelper.info("NetworkExtras",
					"schedule ACTION_SCREEN_TIMEOUT alarm time=" + time + ", interval=" + ExtraServiceHelper.DEFAULT_SCREEN_TIMEOUT_INTERVAL);
		}
	}

	private void cancelTimeoutAlarm() {
		Class<? extends Service> serviceClass = ExtraServiceHelper.getServiceClass();
		if (serviceClass != null) {
			Intent screenTimeout = new Intent(context, serviceClass);
			screenTimeout.setAction(ExtraServiceHelper.ACTION_SCREEN_TIMEOUT);
			// Must build the same intent as scheduleTimeoutAlarm, or cancel would not match the
			// pending alarm.
			PendingIntent pi = PendingIntent.getService(context, 0, screenTimeout, 0);
			AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			am.cancel(pi);
			LogHelper.info("NetworkExtras", "cancel ACTION_SCREEN_TIMEOUT alarm");
		}
	}
}
