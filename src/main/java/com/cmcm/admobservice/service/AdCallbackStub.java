/*
 * Handles the ad event sent from the ad service process. It dismisses the current ad callback,
 * then unbinds from and stops the core service.
 */
package com.cmcm.admobservice.service;

import android.os.RemoteException;

import com.cmcm.ad.AdMobMainListener;
import com.cmcm.admobservice.nativead.AdCoreConnector;

public class AdCallbackStub extends AdMobMainListener.AdMobMainListenerStub {
    private static final String TAG = AdCallbackStub.class.getSimpleName();

    @Override
    public void onAdEvent() throws RemoteException {

        // notifyDismissed only posts onFail to the main thread, so that callback runs after the
        // unbind below has started.
        AdCoreConnector.getInstance().getConnection().notifyDismissed();
        AdCoreConnector.getInstance().unbindCoreService();

    }
}
