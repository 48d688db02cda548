package com.cmcm.push.sdk.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.cmcm.base.storage.context.AppContextHolder;
import com.cmcm.push.bean.PushReceivedBean;

/**
 * Hands push intents on inside the app as in-package broadcasts to PushReceiver: parsed pushes,
 * and the GCM intents the push service handled.
 */
public class PushIntentRouter {
    private static final String TAG = "whatscall-push";
    public static final String ACTION_PUSH_DATA = "whats.call.sdk.push.PushUtil.ACTION_PUSH_DATA";
    public static final String EXTRA_PUSH_RECEIVED = "extra_push_received";
    public static final String EXTRA_CHANNEL = "extra_push_channel";

    /** Re-sends a handled GCM intent as a broadcast limited to this app's package. */
    public static void route(Intent intent) {
        Context context = AppContextHolder.getContext();
        if (context == null || intent == null) {
            return;
        }
        Intent copy = new Intent(intent);
        copy.setComponent(null);
        copy.setPackage(context.getPackageName());
        context.sendBroadcast(copy);
    }

    /**
     * Sends a parsed push to PushReceiver. The channel tells where it came from (1 = GCM); the
     * raw extras travel along.
     */
    public static void routeReceived(Context context, PushReceivedBean bean, int channel, Bundle extras) {
        if (context == null || bean == null) {
            Log.w(TAG, "routeReceived: nothing to route");
            return;
        }
        Intent intent = new Intent(ACTION_PUSH_DATA);
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_PUSH_RECEIVED, bean);
        intent.putExtra(EXTRA_CHANNEL, channel);
        if (extras != null) {
            intent.putExtra("extra_raw", extras);
        }
        context.sendBroadcast(intent);
    }

    /** Starts the service; a start refused by the system is logged, not thrown. */
    public static void sendToService(Context context, Intent intent) {
        try {
            context.startService(intent);
        } catch (RuntimeException e) {
            Log.w(TAG, "sendToService failed", e);
        }
    }
}
