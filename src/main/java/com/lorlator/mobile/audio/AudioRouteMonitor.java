package com.lorlator.mobile.audio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.lorlator.mobile.audio.callback.MsAddrRefreshListener;
import com.lorlator.mobile.mediasdk.YYMediaService;

/**
 * Watches the device while media runs: when the network changes, the media servers in use may
 * no longer be reachable, so the listener is asked for a new server list.
 */
public class AudioRouteMonitor {
    private final YYMediaService service;
    private MsAddrRefreshListener listener;
    private boolean started;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The sticky broadcast delivered at registration is not a change.
            if (!isInitialStickyBroadcast() && listener != null) {
                listener.requestRefresh();
            }
        }
    };

    public AudioRouteMonitor(YYMediaService service) {
        this.service = service;
    }

    public void setMsAddrRefreshListener(MsAddrRefreshListener listener) {
        this.listener = listener;
    }

    public void start() {
        if (!started) {
            service.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            started = true;
        }
    }

    public void stop() {
        if (started) {
            service.unregisterReceiver(receiver);
            started = false;
        }
    }
}
