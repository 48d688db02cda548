/*
 * Hands the binder from the system's bind callback to one waiting thread. onServiceConnected puts
 * the binder into a blocking queue, and takeBinder blocks until it can take it.
 */
package com.cmcm.dmc.sdk.adid;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class AdServiceConnection implements ServiceConnection {
    /**
     * Set by the first takeBinder call, before it blocks. Any later call on the same connection
     * throws IllegalStateException.
     */
    boolean connected = false;
    /**
     * The queue has no size limit, so put never waits for space. The binder stays queued until
     * takeBinder removes it.
     */
    private final BlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<IBinder>();

    public IBinder takeBinder() throws InterruptedException {
        if (connected) {
            throw new IllegalStateException();
        } else {
            connected = true;
        }
        return binderQueue.take();
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder binder) {
        try {
            binderQueue.put(binder);
        } catch (InterruptedException e) {
            /* ignore */
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {

    }
}
