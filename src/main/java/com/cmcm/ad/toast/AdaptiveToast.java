/*
 * Picks a window-based toast or the platform Toast once, when built, from the DeviceFeatures flag,
 * and forwards every ToastDelegate call to it. The setters return the inner delegate rather than
 * this wrapper, so chained calls go to the inner object.
 */
package com.cmcm.ad.toast;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.cmcm.util.DensityUtils;

public class AdaptiveToast implements ToastDelegate {
    private Context context;
    private ToastDelegate delegate;

    public AdaptiveToast(Context context) {
        this(context, null, -1);
    }

    public AdaptiveToast(Context context, String text, int duration) {
        this.context = context;
        if (DeviceFeatures.getWindowToastSupported()) {
            // The window toast starts at the bottom, 64 dp up, converted to pixels; a later
            // setGravity replaces this.
            this.delegate = new WindowToast(context).setText(text).setDuration(duration).setGravity(Gravity.BOTTOM, 0, DensityUtils.dpToPx(context, 64.0f));
        } else {
            this.delegate = new SystemToast(context).setText(text).setDuration(duration);
        }
    }

    @Override
    public ToastDelegate setGravity(int gravity, int xOffset, int yOffset) {
        return this.delegate.setGravity(gravity, xOffset, yOffset);
    }

    @Override
    public ToastDelegate setDuration(long duration) {
        return this.delegate.setDuration(duration);
    }

    @Override
    public ToastDelegate setView(View view) {
        return this.delegate.setView(view);
    }

    @Override
    public void show() {
        this.delegate.show();
    }
}
