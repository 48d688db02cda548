/*
 * Shows long or short toasts from text or from a string resource, and does nothing when the
 * context is null.
 */
package com.cmcm.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    public static void showLong(Context context, String text) {
        if (context != null) {
            Toast.makeText(context, text, Toast.LENGTH_LONG).show();
        }
    }

    public static void showLong(Context context, int resId) {
        // Resource id 0 is also skipped, since it names no resource.
        if (context != null && resId != 0) {
            Toast.makeText(context, resId, Toast.LENGTH_LONG).show();
        }
    }

    public static void showShort(Context context, String text) {
        // Only the context is checked; the text is passed on as given.
        if (context != null) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showShort(Context context, int resId) {
        if (context != null && resId != 0) {
            Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
        }
    }
}
