/*
 * One-method listener that LuckyWheelDialog uses to chain slot animations, firing onDone when each
 * step ends.
 */
package com.cmcm.ui.luckywheel;

public interface DoneCallback {
    void onDone();
}
