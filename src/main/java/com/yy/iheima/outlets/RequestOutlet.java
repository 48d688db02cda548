/*
 * Forwards an update request to the channel module from YYGlobals, wrapping the callback in an
 * UpdateCallbackAdapter. True means the request was sent; false means the module was missing or
 * the remote call failed.
 */
package com.yy.iheima.outlets;

import android.os.RemoteException;

import com.yy.sdk.update.ChannelModule;
import com.yy.sdk.update.UpdateCallback;
import com.yy.sdk.update.UpdateCallbackAdapter;

public class RequestOutlet {
	public static boolean sendRequest(int type, int flag, UpdateCallback callback) throws YYServiceUnboundException {
		ChannelModule channelModule = YYGlobals.getUpdateManager();
		if (channelModule == null) {
			return false;
		}
		try {
			channelModule.request(type, flag, new UpdateCallbackAdapter(callback));
			return true;
		} catch (RemoteException e) {
			e.printStackTrace();
			return false;
		}
	}
}
