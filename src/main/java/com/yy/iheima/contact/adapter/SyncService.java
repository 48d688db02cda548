/*
 * Bound service that exposes one process-wide SyncAdapter to the sync manager: onCreate builds it
 * once under a lock, and onBind returns its binder.
 */
package com.yy.iheima.contact.adapter;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.yy.sdk.util.SdkLog;

public class SyncService extends Service {

    private static final String TAG = "textone-contact-adapter";

    /**
     * Static, so the adapter outlives any single service instance and is shared across them.
     */
    private static SyncAdapter syncAdapter;
    private static final Object lock = new Object();

    @Override
    public void onCreate() {
        super.onCreate();
        SdkLog.info(TAG, "SyncService#onCreate");
        // The lock keeps concurrent creations from building two adapters.
        synchronized (lock) {
            if (null == syncAdapter) {
                // The application context keeps the adapter from holding on to this service
                // instance.
                syncAdapter = new SyncAdapter(getApplicationContext(), true);
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        SdkLog.info(TAG, "SyncService#onBind");
        return syncAdapter.getSyncAdapterBinder();
    }
}
