package com.alterel.security;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receiver whose work runs off the main thread: each broadcast is handed to onAsyncReceive on a
 * background thread, and the broadcast stays pending until it returns.
 */
public abstract class CmsBaseReceiver extends BroadcastReceiver {

    public abstract void onAsyncReceive(Context context, Intent intent);

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        final PendingResult pending = goAsync();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    onAsyncReceive(context, intent);
                } finally {
                    if (pending != null) {
                        pending.finish();
                    }
                }
            }
        }, "CmsBaseReceiver").start();
    }
}
