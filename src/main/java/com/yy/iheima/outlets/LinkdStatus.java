/*
 * Static helpers that query the linkd service from YYGlobals and turn its state into simple
 * answers. getConnStatus returns 0 when the service is unbound, missing or getState fails.
 * getConnStatusOrDefault returns the distinct codes 3, 4 and 5 for those cases. Both treat 2 as
 * connected. connect asks linkd for a diagnosis and, on any failure, posts code 9 to the listener.
 * Listener registration is forwarded to the app helper from YYGlobals.
 */
package com.yy.iheima.outlets;

import android.os.RemoteException;

import com.yy.sdk.linkd.ILinkd;
import com.yy.sdk.service.ConnectCallbackAdapter2;
import com.yy.sdk.service.ILoginResultListener;
import com.yy.sdk.util.SdkLog;

import sg.bigo.svcapi.listener.ConnStatListener;

public class LinkdStatus {
	public static boolean isConnected() {
		return getConnStatus() == 2;
	}

	public static int getConnStatus() {
		int i = 0;
		ILinkd linkd = null;
		try {
			linkd = YYGlobals.getLinkd();
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
		}
		if (linkd == null) {
			return 0;
		}
		try {
			i = linkd.getState();
		} catch (RemoteException e2) {
			e2.printStackTrace();
		}
		return i;
	}

	// 3: service unbound, 4: no linkd, 5: state query failed
	public static int getConnStatusOrDefault() {
		int i = 3;
		ILinkd linkd;
		try {
			linkd = YYGlobals.getLinkd();
			if (linkd == null) {
				return 4;
			}
			// This is set before the remote call, so a RemoteException from getState leaves 5 as
			// the result.
			i = 5;
		} catch (YYServiceUnboundException e) {
			return i;
		}
		try {
			i = linkd.getState();
		} catch (RemoteException e2) {
		}
		return i;
	}

	public static boolean isConnectedSafe() {
		return getConnStatusOrDefault() == 2;
	}

	public static boolean connect(ILoginResultListener resultListener) {
		boolean result = false;
		ILinkd linkd = null;
		try {
			linkd = YYGlobals.getLinkd();
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
		}
		if (linkd == null) {
			// Failure reaches both the listener and the return value; true only means the request
			// was handed to linkd.
			MainThreadCallbacks.postServiceMessage(resultListener, 9, null);
		} else {
			try {
				linkd.requestDiagnosis(new ConnectCallbackAdapter2(resultListener));
				result = true;
			} catch (RemoteException e2) {
				MainThreadCallbacks.postServiceMessage(resultListener, 9, null);
				e2.printStackTrace();
			} catch (Exception e3) {
				SdkLog.error("textone-app", "LinkdLet.connect error", e3);
				MainThreadCallbacks.postServiceMessage(resultListener, 9, null);
			}
		}
		return result;
	}

	public static void addConnListener(ConnStatListener listener) {
		YYGlobals.getAppHelper().addConnListener(listener);
	}

	public static void removeConnListener(ConnStatListener listener) {
		YYGlobals.getAppHelper().removeConnListener(listener);
	}
}
