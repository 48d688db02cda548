/*
 * Bound service that starts loading ads when created and hands the manager's RemoteAdStub to each
 * client that binds. It is not sticky, and it kills its own process when destroyed, which also
 * discards the cached ads and any pending retry.
 */
package com.cmcm.admobservice.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Process;
import android.support.annotation.Nullable;

import com.cmcm.admobservice.nativead.NativeAdManager2;

public class AdService extends Service {


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return NativeAdManager2.getInstance().getServiceStub();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        startAdLoading();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return  START_NOT_STICKY;
    }

    private void startAdLoading() {
        NativeAdManager2.getInstance().init(this);
        NativeAdManager2.getInstance().loadAds(true, true);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the whole process after normal teardown, not just this service.
        Process.killProcess(Process.myPid());
    }
}
