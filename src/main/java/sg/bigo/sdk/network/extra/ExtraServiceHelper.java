/*
 * Carries alarm and broadcast actions into the network extras. It holds the Service class that
 * every check and alarm intent in these files targets, and starts that service with a check
 * action. It also turns an incoming intent's action into a call on the sleep detector or screen
 * monitor of a NetworkExtrasManager. Until setServiceClass runs, getServiceClass logs an error and
 * returns null, and every caller shown here then skips its work.
 */
package sg.bigo.sdk.network.extra;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;

import sg.bigo.svcapi.log.LogHelper;

public class ExtraServiceHelper {
	private static Class<? extends Service> serviceClass;

	public static void setServiceClass(Class<? extends Service> serviceClass) {
		ExtraServiceHelper.serviceClass = serviceClass;
	}

	public static Class<? extends Service> getServiceClass() {
		if (serviceClass == null) {
			LogHelper.error(TAG, "serviceComponent is not set!!!");
		}
		return serviceClass;
	}

	/**
	 * Does nothing when no service class is set. handleIntent returns false for ACTION_CHECK, so
	 * this action is not dispatched by that method.
	 */
	static void sendCheck(Context context) {
		Class<? extends Service> serviceClass = getServiceClass();
		if (serviceClass != null) {
			Intent checkIntent = new Intent(context, serviceClass);
			checkIntent.setAction(ACTION_CHECK);
			context.startService(checkIntent);
		}
	}

	public final static String ACTION_CHECK = "net.call2me.network.extra.CHECK";
	public final static String ACTION_RECONNECT = "net.call2me.network.extra.RECONNECT";
	public final static String ACTION_RECONNECT_WAKEUP = "net.call2me.network.extra.RECONNECT_WAKEUP";
	public final static String ACTION_SCREEN_TIMEOUT = "net.call2me.network.extra.SCREENTIMEOUT";
	public final static String ACTION_CLOCKTICK = "net.call2me.network.extra.CLOCKTICK";

	public final static long DEFAULT_SCREEN_TIMEOUT_INTERVAL = 900000;
	/**
	 * 900000 ms is fifteen minutes, so each clock tick comes 150000 ms, or two and a half minutes,
	 * after it is scheduled.
	 */
	public final static long DEFAULT_CLOCKTICK_INTERVAL = DEFAULT_SCREEN_TIMEOUT_INTERVAL / 6;

	private static final String TAG = "NetworkExtras";

	/**
	 * Returns true only for the four actions it matches. A null intent, an empty action,
	 * ACTION_CHECK or any other action returns false. The two reconnect actions are only logged.
	 */
	public static boolean handleIntent(NetworkExtrasManager networkExtrasManager, Intent intent) {
		String action = null;

		if (intent != null) {
			action = intent.getAction();
		}

		if (TextUtils.isEmpty(action)) {
			return false;
		}

		if (ACTION_CLOCKTICK.equals(action)) {
			LogHelper.info(TAG, "ACTION_CLOCKTICK time=" + SystemClock.elapsedRealtime());
			networkExtrasManager.getSleepDetector().onClockTick();
		} else if (ACTION_SCREEN_TIMEOUT.equals(action)) {
			LogHelper.info(TAG, "ACTION_SCREEN_TIMEOUT time=" + SystemClock.elapsedRealtime());
			networkExtrasManager.getScreenMonitor().handleEvent(ScreenMonitor.EVENT_SCREEN_TIMEOUT);
		} else if (ACTION_RECONNECT.equals(action)) {
			LogHelper.info(TAG, "ACTION_RECONNECT time=" + SystemClock.elapsedRealtime());
		} else if (ACTION_RECONNECT_WAKEUP.equals(action)) {
			LogHelper.info(TAG, "ACTION_RECONNECT_WAKEUP time=" + SystemClock.elapsedRealtime());
		} else {
			return false;
		}
		return true;
	}
}
