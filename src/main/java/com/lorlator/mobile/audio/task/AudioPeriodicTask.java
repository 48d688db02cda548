package com.lorlator.mobile.audio.task;

import android.os.Handler;

import com.lorlator.mobile.audio.cap.AudioParams;

/**
 * Runs every 2.5 seconds on the media handler while a call's media is started, keeping the
 * stored audio settings current; setRunning(false) ends the cycle.
 */
public class AudioPeriodicTask implements Runnable {
    private static final long PERIOD_MS = 2500;
    private final Handler handler;
    private volatile boolean running = true;

    public AudioPeriodicTask(Handler handler) {
        this.handler = handler;
    }

    public void setRunning(boolean running) {
        this.running = running;
        if (!running) {
            handler.removeCallbacks(this);
        }
    }

    @Override
    public void run() {
        if (!running) {
            return;
        }
        AudioParams.inst().storeAudioParams();
        handler.postDelayed(this, PERIOD_MS);
    }
}
