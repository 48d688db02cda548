package com.cmcm.timer;

import android.os.Handler;
import android.os.Looper;

/**
 * Counts ticks of a fixed interval on the main thread. With a limit above 0 the counter stops by
 * itself once the count reaches the limit; with 0 it counts until stop() is called.
 * The default counter ticks every second with no limit, so getCount() gives seconds.
 */
public class TimerCounter {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final long intervalMs;
    private final int limit;
    private int count;
    private boolean running;
    private CounterListener listener;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            count++;
            if (listener != null) {
                listener.onCount(count);
            }
            if (!running) {
                return;
            }
            if (limit > 0 && count >= limit) {
                stop();
            } else {
                handler.postDelayed(this, intervalMs);
            }
        }
    };

    public TimerCounter() {
        this(1, 0);
    }

    /**
     * @param intervalSeconds seconds between two ticks
     * @param limit           ticks after which the counter stops, 0 for none
     */
    public TimerCounter(int intervalSeconds, int limit) {
        this.intervalMs = Math.max(1, intervalSeconds) * 1000L;
        this.limit = limit;
    }

    public void setListener(CounterListener listener) {
        this.listener = listener;
    }

    /**
     * Starts counting from 0; a running counter starts over.
     */
    public void start() {
        handler.removeCallbacks(tick);
        count = 0;
        running = true;
        if (listener != null) {
            listener.onStart();
        }
        handler.postDelayed(tick, intervalMs);
    }

    /**
     * Stops the counter; the count reached stays readable. Does nothing when not running.
     */
    public void stop() {
        if (!running) {
            return;
        }
        running = false;
        handler.removeCallbacks(tick);
        if (listener != null) {
            listener.onStop();
        }
    }

    public int getCount() {
        return count;
    }
}
