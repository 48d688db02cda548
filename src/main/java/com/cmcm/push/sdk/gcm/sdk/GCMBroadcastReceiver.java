package com.cmcm.push.sdk.gcm.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Receives GCM registration results and messages and passes them to the app's GCM intent
 * service (com.cmcm.push.sdk.gcm.GCMIntentService).
 */
public class GCMBroadcastReceiver extends BroadcastReceiver {
    static final String SERVICE_CLASS = "com.cmcm.push.sdk.gcm.GCMIntentService";

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent service = new Intent(intent);
        service.setClassName(context.getPackageName(), SERVICE_CLASS);
        try {
            context.startService(service);
            if (isOrderedBroadcast()) {
                setResult(android.app.Activity.RESULT_OK, null, null);
            }
        } catch (RuntimeException e) {
            // the service could not be started now
            Log.e("GCMBroadcastReceiver", "Could not start " + SERVICE_CLASS, e);
        }
    }
}
