package com.cmcm.ad.toast;

import android.view.View;

/**
 * Setters return a delegate for chaining. Duration is a long so custom millisecond values fit.
 */
public interface ToastDelegate {
    ToastDelegate setGravity(int i, int i2, int i3);

    ToastDelegate setDuration(long j);

    ToastDelegate setView(View view);

    void show();
}
