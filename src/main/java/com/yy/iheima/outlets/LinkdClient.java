/*
 * Fans a connection-change broadcast out to registered listeners. register stores the context and
 * subscribes the receiver to the LINKD_CONN_CHANGE action. Each broadcast calls notifyConnStat,
 * which reads the current status from LinkdStatus and passes it to every listener. unregister uses
 * the context stored by register. Listeners sit in a set guarded by its own lock, so adding the
 * same listener twice has no effect.
 */
package com.yy.iheima.outlets;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.yy.sdk.util.SdkLog;

import sg.bigo.svcapi.listener.ConnStatListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

public class LinkdClient {
	private final HashSet<ConnStatListener> connListeners = new HashSet();

	private Context context;

	private BroadcastReceiver connReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			notifyConnStat();
		}
	};

	public void register(Context context) {
		this.context = context;
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("net.call2me.action.LINKD_CONN_CHANGE");
		try {
			this.context.registerReceiver(this.connReceiver, intentFilter);
		} catch (Exception e) {
		}
	}

	/**
	 * Called before register, the null context throws a NullPointerException that the catch
	 * swallows.
	 */
	public void unregister() {
		try {
			this.context.unregisterReceiver(this.connReceiver);
		} catch (Exception e) {
		}
	}

	public void addConnListener(ConnStatListener listener) {
		synchronized (this.connListeners) {
			this.connListeners.add(listener);
		}
	}

	public void removeConnListener(ConnStatListener listener) {
		synchronized (this.connListeners) {
			this.connListeners.remove(listener);
		}
	}

	void notifyConnStat() {
		SdkLog.verbose("lorlator-linkd", "LinkdClient.notifyConnStat");
		if (this.connListeners.isEmpty()) {
			SdkLog.verbose("lorlator-linkd", "LinkdClient.notifyConnStat but mConnListeners is empty");
			return;
		}
		int connStat = LinkdStatus.getConnStatus();
		// Listeners are copied under the lock and called outside it, so a listener can add or
		// remove itself during a callback without a ConcurrentModificationException.
		ArrayList<ConnStatListener> listCache = new ArrayList();
		synchronized (this.connListeners) {
			listCache.addAll(this.connListeners);
		}
		Iterator it = listCache.iterator();
		while (it.hasNext()) {
			((ConnStatListener) it.next()).onConnStatChanged(connStat);
		}
	}
}
