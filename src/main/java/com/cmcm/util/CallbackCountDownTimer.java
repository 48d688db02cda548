/*
 * Adapts ElapsedCountDownTimer to a listener. Ticks come once a second, and each tick and the
 * finish are logged and then forwarded to the TickListener given at construction, which may be
 * null.
 */
package com.cmcm.util;

import com.yy.sdk.util.SdkLog;

public class CallbackCountDownTimer extends ElapsedCountDownTimer {

    private TickListener listener;

    public CallbackCountDownTimer(long millisInFuture, TickListener listener) {
        // The interval is fixed at 1000 ms; callers choose only the total duration.
        super(millisInFuture, 1000);
        this.listener = listener;
    }

    @Override
    public void onFinish() {
        SdkLog.debug("CMCountDownTimer", "count down finish");
        if (this.listener != null) {
            this.listener.onFinish();
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        SdkLog.debug("CMCountDownTimer", "count down onTick " + millisUntilFinished);
        if (this.listener != null) {
            this.listener.onTick(millisUntilFinished);
        }
    }

    public interface TickListener {
        void onFinish();

        void onTick(long millisUntilFinished);
    }

}
