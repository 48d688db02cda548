package com.cmcm.biz.newad.reward;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Keeps a dialog's close icon hidden for a while, so the reward ad gets its time before it can be
 * closed. A duration of 0 or less shows the icon at once.
 */
public class CloseIconCountdown {
    private final Handler handler = new Handler(Looper.getMainLooper());

    public void start(int durationMillis, final View closeIcon) {
        if (closeIcon == null) {
            return;
        }
        if (durationMillis <= 0) {
            closeIcon.setVisibility(View.VISIBLE);
            return;
        }
        closeIcon.setVisibility(View.INVISIBLE);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                closeIcon.setVisibility(View.VISIBLE);
            }
        }, durationMillis);
    }
}
