/*
 * Adapts the platform Toast to ToastDelegate; each setter changes the wrapped Toast and returns
 * this for chaining.
 */
package com.cmcm.ad.toast;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

public class SystemToast implements ToastDelegate {
    private Toast toast;

    public SystemToast(Context context) {
        // Starts with empty text and the short duration; setText and setDuration change them
        // later.
        this.toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
    }

    @Override
    public ToastDelegate setGravity(int gravity, int xOffset, int yOffset) {
        this.toast.setGravity(gravity, xOffset, yOffset);
        return this;
    }

    @Override
    public ToastDelegate setDuration(long duration) {
        // Narrowed to int because Toast.setDuration takes an int.
        this.toast.setDuration((int) duration);
        return this;
    }

    @Override
    public ToastDelegate setView(View view) {
        this.toast.setView(view);
        return this;
    }

    /**
     * Not part of ToastDelegate, so only code holding a SystemToast, such as AdaptiveToast while
     * building it, can set the text.
     */
    public ToastDelegate setText(String text) {
        this.toast.setText(text);
        return this;
    }

    @Override
    public void show() {
        if (this.toast != null) {
            this.toast.show();
        }
    }
}
