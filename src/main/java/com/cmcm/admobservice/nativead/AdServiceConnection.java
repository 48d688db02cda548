/*
 * Client side of the link to the ad core service. When the service connects, the binder is wrapped
 * as AdMobCoreListener and an AdCallbackStub is registered so the service can call back. loadAd
 * stores the caller's AdShowCallback, then on a background HandlerThread starts that callback's
 * timer and asks the service to show the ad. notifyDismissed later runs the callback's onFail on
 * the main thread and clears it. remoteService is null before connecting and after disconnecting,
 * and then isAdReady returns false and loadAd sends nothing.
 */
package com.cmcm.admobservice.nativead;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

import com.cmcm.ad.AdMobCoreListener;
import com.cmcm.ad.AdMobMainListener;
import com.cmcm.admobservice.AdShowCallback;
import com.cmcm.admobservice.service.AdCallbackStub;

public class AdServiceConnection implements ServiceConnection {
    public final static String TAG = AdServiceConnection.class.getSimpleName();

    private AdMobCoreListener remoteService;
    private AdShowCallback adCallback;
    /**
     * One listener stub for the life of this connection, registered again on each reconnect.
     */
    private AdMobMainListener.AdMobMainListenerStub serviceCallback = new AdCallbackStub();

    private Handler workerHandler;
    private Handler mainHandler;

    /**
     * Starts a dedicated thread whose looper runs remote calls off the main thread; mainHandler
     * delivers UI callbacks.
     */
    public AdServiceConnection(){
        HandlerThread t = new HandlerThread(TAG);
        t.start();
        workerHandler = new Handler(t.getLooper());
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Returns false when not connected or when the remote call throws anything.
     */
    public boolean isAdReady() {
        if (remoteService != null) {
            try {
                return remoteService.isAdReady();
            } catch (RemoteException e) {
                Log.d(TAG, "RemoteException");
            } catch (Exception e) {
                Log.d(TAG, "NativeAdException");
            }
        }
        return false;
    }

    public void loadAd(final AdShowCallback callback) {
        // Stored even when not connected, so a later notifyDismissed can still reach it.
        adCallback = callback;
        if (remoteService != null) {
            workerHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // onSuccess runs before onStart, so the timer is already running when the
                        // service opens the ad.
                        callback.onSuccess();
                        remoteService.onStart();

                    } catch (RemoteException e) {
                        Log.i(TAG, "RemoteException");
                    } catch (Exception e) {
                        Log.i(TAG ,"NativeAdException");
                    }
                }
            });
        }
    }

    /**
     * Posted to the main thread because onFail opens a dialog. Clearing the callback means a
     * second notification does nothing.
     */
    public void notifyDismissed() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if(adCallback != null) {
                    adCallback.onFail();
                    adCallback = null;
                }
            }
        });
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        Log.d(TAG, "onServiceConnected");
        // asInterface turns the raw binder into a typed proxy for calls to the service.
        remoteService = AdMobCoreListener.AdMobCoreListenerStub.asInterface(service);
        try {
            // Without this registration the service has no listener for notifyMainProcess to call.
            remoteService.setMainListener(serviceCallback);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        remoteService = null;
        Log.d(TAG, "onServiceDisconnected");
    }
}
