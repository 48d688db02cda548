/*
 * Counts clicks that come within 800 ms of each other and reports the running count, out of 10, to
 * an optional listener. When the count reaches 10 it fires the threshold callback once and starts
 * again from zero. The time of the last click is kept across a threshold, so the next quick click
 * counts as 1.
 */
package com.yy.iheima.settings.debug;

/**
 * Counts quick successive clicks; ten clicks, each within 800 ms of the
 * previous one, reach the threshold.
 */
public class ClickCounter {
    private long lastClickTime = 0;
    private ClickListener listener;
    private int clickCount = 0;

    public interface ClickListener {
        void onCount(int threshold, int count);

        void onThreshold();
    }

    public void setListener(ClickListener listener) {
        this.listener = listener;
    }

    public void registerClick() {
        long now = System.currentTimeMillis();
        if (this.lastClickTime == 0 || now - this.lastClickTime <= 800) {
            this.clickCount++;
            setLastClickTime(now);
            if (this.clickCount == 10) {
                resetCount();
                if (this.listener != null) {
                    this.listener.onThreshold();
                    return;
                }
                return;
            } else if (this.listener != null) {
                this.listener.onCount(10, this.clickCount);
                return;
            } else {
                return;
            }
        }
        // A gap of more than 800 ms zeroes the count without counting this click, which only
        // restarts the timer. After a pause, eleven clicks are needed. The very first click, with
        // lastClickTime still 0, does count.
        resetCount();
        setLastClickTime(now);
    }

    private void resetCount() {
        this.clickCount = 0;
    }

    private void setLastClickTime(long lastClickTime) {
        this.lastClickTime = lastClickTime;
    }
}
