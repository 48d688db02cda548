package com.yy.sdk.module.outbox;

import android.os.Handler;
import android.os.Looper;

import com.yy.sdk.module.msg.MessageBatch;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands the message batches MessageSaver produces to the registered listeners, on the main
 * thread, under the channel code MessageSaver gives (1 to 4).
 */
public class OutboxSender {

    public interface Listener {
        void onBatch(int channel, MessageBatch batch);
    }

    private static final List<Listener> listeners = new ArrayList<Listener>();
    private Handler handler;

    public static void addListener(Listener listener) {
        synchronized (listeners) {
            if (listener != null && !listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public static void removeListener(Listener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    public void init() {
        handler = new Handler(Looper.getMainLooper());
    }

    public void send(final int channel, final MessageBatch batch) {
        final List<Listener> targets;
        synchronized (listeners) {
            targets = new ArrayList<Listener>(listeners);
        }
        if (targets.isEmpty() || batch == null) {
            return;
        }
        Runnable task = new Runnable() {
            @Override
            public void run() {
                for (Listener l : targets) {
                    l.onBatch(channel, batch);
                }
            }
        };
        if (handler == null) {
            task.run();
        } else {
            handler.post(task);
        }
    }
}
