/*
 * Watches CONNECTIVITY_ACTION broadcasts and tells weakly held listeners, on the main thread, when
 * the connected flag or the network type changes. It is a singleton, and register must run first,
 * because onReceive reads the context stored there. Each change also sends a check to the extras
 * service. When a connection comes up but is not yet stable, the notice is posted 500 ms later
 * through retryRunnable. Any newer change cancels that pending notice.
 */
package sg.bigo.sdk.network.extra;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import sg.bigo.svcapi.NetworkMonitor;
import sg.bigo.svcapi.NetworkStateListener;
import sg.bigo.svcapi.log.LogHelper;
import sg.bigo.svcapi.util.AppUtil;

/**
 * 监听网络状态变化
 */
public class NetworkReceiver extends BroadcastReceiver implements NetworkMonitor {
	private final static String TAG = "NetworkReceiver";

	private Context context;

	private static NetworkReceiver instance;
	private boolean connected;
	private int networkType;

	/**
	 * Reads the connected field when it runs, not when it was posted, so it reports the latest
	 * state.
	 */
	private final Runnable retryRunnable = new Runnable() {

		@Override
		public void run() {
			notifyListeners(connected);
		}
	};

	private final List<WeakReference<NetworkStateListener>> listeners = new ArrayList<WeakReference<NetworkStateListener>>();
	private final Handler handler = new Handler(Looper.getMainLooper());

	private NetworkReceiver() {}

	/**
	 * Created lazily on the first call. The constructor is private, so this is the only way to get
	 * an instance.
	 */
	public static NetworkReceiver getInstance() {
		if (instance == null) {
			instance = new NetworkReceiver();
		}
		return instance;
	}

	public void register(Context ctx) {
		context = ctx;

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		ctx.registerReceiver(this, intentFilter);

		// Sets a baseline, so onReceive only reacts when a broadcast shows something different
		// from it.
		connected = AppUtil.isNetworkConnected(context);
		networkType = AppUtil.getNetworkType(context);
	}

	@Override
	public void onReceive(Context ctx, Intent intent) {
		// Stays true if reading the intent throws, so a bad broadcast counts as connected.
		boolean hasConnectivity = true;
		try {
			if (intent.hasExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY)) {
				boolean noConn = intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
				hasConnectivity = !noConn;
			} else {
				hasConnectivity = AppUtil.isNetworkConnected(ctx);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Uses the context saved by register, not the broadcast's context.
		int newNetworkType = AppUtil.getNetworkType(context);
		if (connected != hasConnectivity || networkType != newNetworkType) {
			connected = hasConnectivity;
			networkType = newNetworkType;

			LogHelper.debug(TAG, "network change, has connectivity ->" + hasConnectivity);
			ExtraServiceHelper.sendCheck(context.getApplicationContext());
			// Removes any delayed notice so an older retry cannot fire after this newer change.
			handler.removeCallbacks(retryRunnable);

			if (hasConnectivity) {
				if (!AppUtil.isNetworkStable(context)) {
					LogHelper.debug(TAG, "network is not stabled yet");
					// Gives the network 500 ms. The runnable then notifies with the connected
					// value at that moment and does not check stability again.
					handler.postDelayed(retryRunnable, 500);
				} else {
					notifyListeners(connected);
				}
			} else {
				notifyListeners(connected);
			}
		}
	}

	@Override
	public void addListener(NetworkStateListener listener) {
		if (listener == null) {
			return;
		}
		synchronized (listeners) {
			for (Iterator<WeakReference<NetworkStateListener>> iter = listeners.iterator(); iter.hasNext();) {
				WeakReference<NetworkStateListener> ref = iter.next();
				if (listener.equals(ref.get())) {
					return;
				}
			}
			listeners.add(new WeakReference<NetworkStateListener>(listener));
		}
	}

	public void removeListener(NetworkStateListener listener) {
		if (listener == null) {
			return;
		}
		synchronized (listeners) {
			for (Iterator<WeakReference<NetworkStateListener>> iter = listeners.iterator(); iter.hasNext();) {
				WeakReference<NetworkStateListener> ref = iter.next();
				if (listener.equals(ref.get())) {
					// Removes only the first matching entry.
					ref.clear();
					iter.remove();
					break;
				}
			}
		}
	}

	/**
	 * Drops entries whose listener was collected. Each live listener gets its own main-thread
	 * post, and its exceptions are caught and printed rather than thrown on the main thread.
	 */
	private void notifyListeners(final boolean connected) {
		synchronized (listeners) {
			for (Iterator<WeakReference<NetworkStateListener>> iter = listeners.iterator(); iter.hasNext();) {
				final NetworkStateListener listener = iter.next().get();
				if (listener != null) {
					handler.post(new Runnable() {

						@Override
						public void run() {
							try {
								listener.onNetworkStateChanged(connected);
							} catch (Throwable e) {
								e.printStackTrace();
							}
						}
					});
				} else {
					iter.remove();
				}
			}
		}
	}

}
