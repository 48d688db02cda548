/*
 * Once started, calls AdClient.resetAds on the main thread two seconds later, then again every
 * thirty minutes for the life of the process.
 */
package com.cmcm.util.cloudconfig;

import android.os.Handler;
import android.os.Looper;

import com.cmcm.ipc.AdClient;
import com.yy.iheima.outlets.YYServiceUnboundException;

public class CloudConfigRefresher {

    private static CloudConfigRefresher instance;
    private Handler handler = new Handler(Looper.getMainLooper());
    private boolean started = false;

    private CloudConfigRefresher() {
        // noop
    }

    public static CloudConfigRefresher getInstance() {
        if (instance == null) {
            instance = new CloudConfigRefresher();
        }
        return instance;
    }

    public void start() {
        if (!started) {
            started = true;
            // The started flag makes repeated start calls harmless; without it, each call would
            // add another self-rescheduling chain.
            handler.postDelayed(refreshTask, 2000);
        }
    }

    Runnable refreshTask = new Runnable() {

        @Override
        public void run() {
            // reschedule itself every 30 minutes
            handler.postDelayed(refreshTask, 1800000L);
            // When the service is unbound, this round's reset is skipped and the next tick tries
            // again.
            try {
                AdClient.resetAds();
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }

    };

}
