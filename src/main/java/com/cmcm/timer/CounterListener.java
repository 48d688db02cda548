package com.cmcm.timer;

/**
 * Events of a TimerCounter: start, each tick with the ticks counted so far, and stop.
 */
public interface CounterListener {
    void onStart();

    void onCount(int count);

    void onStop();
}
