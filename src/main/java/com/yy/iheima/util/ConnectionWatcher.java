/*
 * Relays connection-state and unread-count events to one Callback. register() attaches this object
 * to the connection monitor and the settings listeners, and attaches the inner UnreadSink to the
 * global unread callback. unregister() detaches all three. Connection changes report isOk from the
 * connected and pending flags. Unread changes report false with the new count, and a clear reports
 * true with zero.
 */
package com.yy.iheima.util;

import android.content.Context;

import com.yy.iheima.monitor.ConnectionMonitor;
import com.yy.iheima.settings2.RecruitSettings;
import com.yy.iheima.outlets.YYGlobals;
import com.yy.sdk.module.unread.UnreadSink;

public class ConnectionWatcher implements RecruitSettings.SettingListener, ConnectionMonitor.ConnectionListener {

    public interface Callback {
        public void onStatusChanged(boolean isOk);
        public void onStatusChanged(boolean isOk, int unread);
    }

    private Context context;
    private Callback callback;
    private boolean connected = false;
    private boolean pending = false;

    /**
     * Ties unread events to the two-argument callback. Both methods do nothing while callback is
     * null.
     */
    private UnreadSink statusListener = new UnreadSink() {
        @Override
        public void onUnreadChanged(int newCount, long[] uids) {
            if (callback != null) {
                callback.onStatusChanged(false, newCount);
            }
        }

        @Override
        public void onUnreadCleared() {
            if (callback != null) {
                callback.onStatusChanged(true, 0);
            }
        }
    };

    public ConnectionWatcher(Context ctx, Callback cb) {
        context = ctx;
        callback = cb;
    }

    /**
     * Attaches all three listeners, and unregister() undoes each of them. Without register(), no
     * callback fires.
     */
    public void register() {
        ConnectionMonitor.getInstance().setListener(this);
        RecruitSettings.getInstance().addListener(this);
        YYGlobals.unreadCallback.setListener(statusListener);
    }

    public void unregister() {
        ConnectionMonitor.getInstance().clearListener();
        RecruitSettings.getInstance().removeListener(this);
        // Passing null detaches statusListener from the global unread callback.
        YYGlobals.unreadCallback.setListener(null);
    }

    @Override
    public void onConnectionChanged(boolean isConnected) {
        connected = isConnected;

        if (callback != null) {
            // isOk is true when either flag is set. For example, connected=false and pending=true
            // still reports ok.
            boolean isOk = connected || pending;
            callback.onStatusChanged(isOk);
        }
    }

}
