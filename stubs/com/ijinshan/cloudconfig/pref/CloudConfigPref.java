// Stand-in for the cloud config library (not served): its own small preferences file.
package com.ijinshan.cloudconfig.pref;

import android.content.Context;
import android.content.SharedPreferences;

import com.ijinshan.cloudconfig.core.CloudConfigSdk;

public final class CloudConfigPref {
    private static final CloudConfigPref INSTANCE = new CloudConfigPref();

    private CloudConfigPref() {
    }

    public static CloudConfigPref getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        Context context = CloudConfigSdk.getContext();
        return context == null ? null : context.getSharedPreferences("cloud_config_pref", Context.MODE_PRIVATE);
    }

    public long getLong(String key, long defValue) {
        SharedPreferences p = prefs();
        return p == null ? defValue : p.getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        SharedPreferences p = prefs();
        if (p != null) {
            p.edit().putLong(key, value).apply();
        }
    }
}
