/*
 * Notification listener service that logs its lifecycle and starts YYService when the system
 * creates it. No notification callbacks are overridden, so it does nothing with the notifications
 * themselves. The system creates and binds it only while the user has granted this package
 * notification access, which NotificationSettings.isListenerEnabled checks.
 */
package com.cmcm.xiaohao.notification;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.service.notification.NotificationListenerService;
import android.util.Log;

import com.yy.sdk.service.YYService;

/**
 * Notification listener service; starts YYService when it is created.
 */
@SuppressLint("OverrideAbstract")
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class NotificationListener extends NotificationListenerService {

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e("NotificationListener", "onCreate: isEnabled = " + NotificationSettings.isListenerEnabled(this));

        // Starting YYService here ties it to the listener's lifecycle, so it is started each time
        // the system creates this service.
        startService(new Intent(this, YYService.class));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // START_STICKY asks the system to recreate the service after it is killed.
        return Service.START_STICKY;
    }


    @Override
    public IBinder onBind(Intent intent) {
        Log.e("NotificationListener", "onBind:");
        // The binder from the superclass must be returned, or the system cannot bind to the
        // listener.
        return super.onBind(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        Log.e("NotificationListener", "onDestroy");
    }
}
