/*
 * Hands the binder of a bound service to one waiting caller: onServiceConnected queues the binder,
 * and getConnectedBinder blocks on that queue until it arrives.
 */
package com.cmcm.adsdk.adapter;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class GooglePlayServiceConnection implements ServiceConnection {
    private final BlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<IBinder>();

    boolean connected = false;

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        try {
            binderQueue.put(service);
        } catch (InterruptedException e) {
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }

    // May only be called once; blocks until the service is connected.
    public IBinder getConnectedBinder() throws InterruptedException {
        if (connected) {
            // A second call fails at once instead of blocking on a queue that may never receive
            // another binder.
            throw new IllegalStateException();
        }
        connected = true;
        return binderQueue.take();
    }
}
