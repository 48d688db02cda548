/*
 * The chainable setters and show shared by the system and window toast classes.
 */
package com.cmcm.ad.toast;

import android.view.View;

public interface ToastDelegate {
    ToastDelegate setGravity(int gravity, int xOffset, int yOffset);

    ToastDelegate setDuration(long duration);

    ToastDelegate setView(View view);

    void show();
}
