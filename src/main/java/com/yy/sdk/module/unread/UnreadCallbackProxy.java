package com.yy.sdk.module.unread;

import android.os.Handler;
import android.os.Looper;

/**
 * Stands between the unread store and one UI listener that comes and goes: events go to the
 * listener on the main thread; while none is set the last event is kept, and release() hands it
 * on.
 */
public class UnreadCallbackProxy implements UnreadSink {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private UnreadSink listener;
    private boolean pending;
    private boolean pendingCleared;
    private int pendingCount;
    private long[] pendingIds;

    public synchronized void setListener(UnreadSink listener) {
        this.listener = listener;
    }

    @Override
    public synchronized void onUnreadChanged(int newCount, long[] chatIds) {
        if (listener != null) {
            postChanged(listener, newCount, chatIds);
        } else {
            pending = true;
            pendingCleared = false;
            pendingCount = newCount;
            pendingIds = chatIds;
        }
    }

    @Override
    public synchronized void onUnreadCleared() {
        if (listener != null) {
            postCleared(listener);
        } else {
            pending = true;
            pendingCleared = true;
            pendingIds = null;
        }
    }

    /** Hands the event kept while no listener was set to the listener now set, once. */
    public synchronized void release() {
        if (!pending || listener == null) {
            return;
        }
        pending = false;
        if (pendingCleared) {
            postCleared(listener);
        } else {
            postChanged(listener, pendingCount, pendingIds);
        }
        pendingIds = null;
    }

    private static void postChanged(final UnreadSink sink, final int count, final long[] chatIds) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                sink.onUnreadChanged(count, chatIds);
            }
        });
    }

    private static void postCleared(final UnreadSink sink) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                sink.onUnreadCleared();
            }
        });
    }
}
