package com.yy.iheima.image;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.yy.iheima.MyApplication;

/**
 * Chooses how avatar images are loaded: the original image (type 1) on Wi-Fi, and otherwise the
 * cached copy shown at once while a fresh one is fetched (type 2).
 */
public class ImageLoadConfig {
    public static final int TYPE_ORIGIN = 1;
    public static final int TYPE_CACHED_FIRST = 2;

    private static final ImageLoadConfig INSTANCE = new ImageLoadConfig();

    public static ImageLoadConfig getInstance() {
        return INSTANCE;
    }

    public int getImageType() {
        Context context = MyApplication.getAppContext();
        if (context != null) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            try {
                NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
                if (info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI) {
                    return TYPE_ORIGIN;
                }
            } catch (SecurityException e) {
                // no network state permission: treat as mobile
            }
        }
        return TYPE_CACHED_FIRST;
    }
}
