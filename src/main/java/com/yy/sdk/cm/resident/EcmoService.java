package com.yy.sdk.cm.resident;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.yy.sdk.util.SdkLog;

/**
 * A resident service with no work of its own: being started keeps the process it runs in alive,
 * and the system starts it again after the process is killed.
 */
public class EcmoService extends Service {

    private static final String TAG = "EcmoService";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        SdkLog.debug(TAG, getClass().getSimpleName() + " started, id=" + startId);
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
