/*
 * Counts down against SystemClock.elapsedRealtime, which is measured from boot and so does not
 * follow wall-clock changes. start records a target time and posts message 1 to the Handler. Each
 * time the Handler receives it, it works out the time left and then does one of three things:
 * calls onFinish, waits out a final stretch without a tick, or calls onTick and schedules the next
 * message. The Handler is built with no looper argument, so callbacks run on the looper of the
 * thread that created the timer. The instance monitor guards cancelled and targetTime between
 * start, cancel and the Handler.
 */
package com.cmcm.util;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

public abstract class ElapsedCountDownTimer {
    private final long millisInFuture;
    private final long countDownInterval;

    private long targetTime;
    private boolean cancelled = false;

    public ElapsedCountDownTimer(long millisInFuture, long countDownInterval) {
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
    }

    public final synchronized void cancel() {
        // The flag also stops a message that is delivered after cancel returns, even if it escaped
        // removeMessages.
        cancelled = true;
        ticker.removeMessages(1);
    }

    public final synchronized ElapsedCountDownTimer start() {
        cancelled = false;
        // A non-positive duration calls onFinish at once on the caller's thread, with no ticks.
        if (millisInFuture <= 0) {
            onFinish();
        } else {
            targetTime = SystemClock.elapsedRealtime() + millisInFuture;
            // The first message is sent with no delay, so the first onTick reports nearly the full
            // duration.
            ticker.sendMessage(ticker.obtainMessage(1));
        }
        return this;
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();

    private Handler ticker = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            synchronized (ElapsedCountDownTimer.this) {
                if (cancelled) {
                    return;
                }

                final long millisLeft = targetTime - SystemClock.elapsedRealtime();
                if (millisLeft <= 0) {
                    onFinish();
                } else if (millisLeft < countDownInterval) {
                    sendMessageDelayed(obtainMessage(1), millisLeft);
                } else {
                    long lastTickStart = SystemClock.elapsedRealtime();
                    onTick(millisLeft);

                    // The time spent inside onTick is taken off the delay. With a 1000 ms
                    // interval, a 300 ms onTick gives a 700 ms delay. A 2300 ms onTick gives
                    // -1300, raised by whole intervals to 700, so missed ticks are skipped rather
                    // than bunched.
                    long delay = lastTickStart + countDownInterval - SystemClock.elapsedRealtime();
                    while (delay < 0) delay += countDownInterval;
                    sendMessageDelayed(obtainMessage(1), delay);
                }
            }
        }
    };
}
