package com.yy.iheima.monitor;

import com.yy.iheima.outlets.YYGlobals;

/**
 * Hands the bound state of the service connection to one listener at a time. A listener set
 * later replaces the one before it.
 */
public class ConnectionMonitor implements YYGlobals.ConnectionListener {

    public interface ConnectionListener {
        void onConnectionChanged(boolean isConnected);
    }

    private static ConnectionMonitor instance;

    private ConnectionListener listener;

    private ConnectionMonitor() {
        YYGlobals.addListener(this);
    }

    public static synchronized ConnectionMonitor getInstance() {
        if (instance == null) {
            instance = new ConnectionMonitor();
        }
        return instance;
    }

    public synchronized void setListener(ConnectionListener listener) {
        this.listener = listener;
    }

    public synchronized void clearListener() {
        this.listener = null;
    }

    @Override
    public void onConnectionChanged(boolean isBound) {
        ConnectionListener l;
        synchronized (this) {
            l = listener;
        }
        if (l != null) {
            l.onConnectionChanged(isBound);
        }
    }
}
