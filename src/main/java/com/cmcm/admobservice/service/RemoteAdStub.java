/*
 * Binder that AdService exposes to the main process. It reports whether an ad is cached, opens the
 * ad activity, and stores the main process's listener so notifyMainProcess can call onAdEvent on
 * it.
 */
package com.cmcm.admobservice.service;

import android.os.RemoteException;
import android.util.Log;

import com.cmcm.ad.AdMobCoreListener;
import com.cmcm.ad.AdMobMainListener;
import com.cmcm.admobservice.nativead.NativeAdManager2;

public class RemoteAdStub extends AdMobCoreListener.AdMobCoreListenerStub {
  private static final String TAG = RemoteAdStub.class.getSimpleName();
  private AdMobMainListener callback;

  @Override
  public boolean isAdReady() throws RemoteException {
    return NativeAdManager2.getInstance().hasAd();
  }

  @Override
  public void onStart() throws RemoteException {
    NativeAdManager2.getInstance().showAdActivity();
  }

  @Override
  public void setMainListener(AdMobMainListener listener) throws RemoteException {
    // A later call replaces the listener; only the latest one is notified.
    callback = listener;
  }

  public void notifyMainProcess() {
    // Skipped when no listener is set or this binder is no longer alive; exceptions from the call
    // are logged and dropped.
    if(callback != null && isBinderAlive()) {
      try {
        callback.onAdEvent();
      } catch (RemoteException e) {
        Log.i(TAG, TAG + "Main is Dead");
      } catch (Exception e) {
        Log.e(TAG, "Main is Dead");
      }
    }
  }
}
