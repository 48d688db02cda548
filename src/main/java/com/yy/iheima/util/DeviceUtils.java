/*
 * Static device helpers: screen density cached after its first read, dip to pixel conversion, a
 * camera availability probe, and clipboard write and read that choose the framework clipboard
 * class by API level. The only state the helpers share is the cached density; mode and maxSize are
 * public static fields not read by this code.
 */
package com.yy.iheima.util;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.Context;
import android.content.res.Resources;
import android.hardware.Camera;
import android.os.Build;
import android.text.ClipboardManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class DeviceUtils {
    public static int mode = 0;
    public static int maxSize = 800000;
    /**
     * Negative means not read yet; getDensity fills it once and returns it from then on, so a
     * later density change is not seen.
     */
    private static float cachedDensity = -1.0f;

    /**
     * The context is used only on the first call; later calls return the cached value without
     * touching it. Not synchronized, but two first calls racing only compute the same value twice.
     */
    public static float getDensity(Context context) {
        if (cachedDensity < 0.0f) {
            WindowManager manager = (WindowManager) context.getSystemService("window");
            DisplayMetrics metrics = new DisplayMetrics();
            manager.getDefaultDisplay().getMetrics(metrics);
            cachedDensity = metrics.density;
        }
        return cachedDensity;
    }

    public static int dipToPx(int dip) {
        // Uses system resources rather than a context, and the cast truncates toward zero: at
        // density 1.5, 3 dip gives 4.5 and returns 4.
        return (int) (Resources.getSystem().getDisplayMetrics().density * dip);
    }

    public static float dipToPxFloat(int dip) {
        return Resources.getSystem().getDisplayMetrics().density * dip;
    }

    /**
     * Opening the camera is the test itself; success counts as available, and the camera is
     * released in finally so the probe never keeps it open.
     */
    public static boolean isCameraAvailable() {
        boolean available = false;
        Camera camera = null;
        try {
            camera = Camera.open();
            available = true;
        } catch (RuntimeException e) {
            // the camera is in use or cannot be opened
        } finally {
            if (camera != null) {
                camera.release();
            }
        }
        return available;
    }

    @SuppressLint({"NewApi"})
    public static boolean copyToClipboard(Context context, String text) {
        try {
            int version = Build.VERSION.SDK_INT;
            Object cliper = context.getSystemService("clipboard");
            // Before Honeycomb only the older text clipboard class exists; from API 11 the content
            // clipboard is used. Any failure, such as a null service or a wrong cast, is caught
            // and reported as false.
            if (version < Build.VERSION_CODES.HONEYCOMB) {
                ((ClipboardManager) cliper).setText(text);
                return true;
            }
            ((android.content.ClipboardManager) cliper).setText(text);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static String getClipboardText(Context context) {
        // Same API-level split as copyToClipboard, kept in separate methods so the newer clipboard
        // classes are only referenced on API 11 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            return getClipboardTextApi11(context);
        }
        return getClipboardTextLegacy(context);
    }

    @SuppressLint({"NewApi"})
    private static String getClipboardTextApi11(Context context) {
        ClipData clipInfo;
        android.content.ClipboardManager cm = (android.content.ClipboardManager) context.getSystemService("clipboard");
        // Null comes back when the service is missing, nothing is on the clipboard, or the first
        // item is absent; only the first item is read.
        if (cm == null || (clipInfo = cm.getPrimaryClip()) == null || clipInfo.getItemCount() <= 0 || clipInfo.getItemAt(0) == null) {
            return null;
        }
        // An item holding no text, only a URI or an intent, gives null text and so a null result.
        CharSequence text = clipInfo.getItemAt(0).getText();
        if (text != null) {
            return text.toString();
        }
        return null;
    }

    private static String getClipboardTextLegacy(Context context) {
        // A null service and null text both give null.
        ClipboardManager cm = (ClipboardManager) context.getSystemService("clipboard");
        if (cm != null) {
            CharSequence text = cm.getText();
            if (text != null) {
                return text.toString();
            }
            return null;
        }
        return null;
    }
}
