/*
 * Two static calls on the stat manager that YYGlobals returns from getSnsManager. reportEvent
 * sends data as a game-center stat with fixed codes, and flushStats asks the manager to flush IM
 * stats. Both do nothing when the service is unbound or the manager is missing, and only print
 * remote errors.
 */
package com.yy.iheima.outlets;

import android.os.RemoteException;

import com.yy.sdk.stat.IStatManager;

public class StatOutlet {
	public static void reportEvent(String data) {
		IStatManager statManager = null;
		try {
			statManager = YYGlobals.getSnsManager();
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
		}
		if (statManager != null) {
			try {
				statManager.reportGameCenterStat(1, 2, 0, 200, data);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	public static void flushStats() {
		IStatManager statManager = null;
		try {
			statManager = YYGlobals.getSnsManager();
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
		}
		if (statManager != null) {
			try {
				statManager.flushImStats();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}
}
