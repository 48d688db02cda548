/*
 * Asks the advert service for an advert and routes the outcome to the caller's callback. When the
 * manager is missing or the remote call throws RemoteException, error code 9 is posted to the
 * callback instead.
 */
package com.yy.iheima.outlets;

import android.os.RemoteException;

import com.yy.sdk.module.advert.AdvertCallback;
import com.yy.sdk.module.advert.AdvertCallbackAdapter;
import com.yy.sdk.module.advert.ContactModule;
import com.yy.sdk.util.SdkLog;

public class AdvertOutlets {
	private static final String TAG = AdvertOutlets.class.getSimpleName();
	
	public static void fetchAdvert(final AdvertCallback callback) 
	        throws YYServiceUnboundException {
	    ContactModule mgr = YYGlobals.getAdvertManager();
	    if (null == mgr) {
	        SdkLog.warn(TAG, "mgr is null in fetchAdvert");
	        MainThreadCallbacks.postAdvertCode(callback, 9);
	        return;
	    }
	    
	    try {
            // The adapter wraps the callback so the service's reply reaches it.
            mgr.requestAdvert(new AdvertCallbackAdapter(callback));
        } catch (RemoteException ex) {
            ex.printStackTrace();
            MainThreadCallbacks.postAdvertCode(callback, 9);
        }
	}
}
