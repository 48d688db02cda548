/*
 * Static int and long accessors over the service process preferences file. Every call looks up the
 * file through PrefNames.getServicePrefName, so each one carries that process check. Writes use
 * apply, so a get right after a put in the same process sees the new value while the disk write
 * finishes later.
 */
package com.yy.iheima.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.yy.iheima.MyApplication;

public class ServicePrefs {
    private static SharedPreferences getPrefs() {
        return MyApplication.getAppContext().getSharedPreferences(PrefNames.getServicePrefName(), Context.MODE_PRIVATE);
    }

    public static void putInt(String key, int val) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putInt(key, val);
        editor.apply();
    }

    public static int getInt(String key, int defVal) {
        return getPrefs().getInt(key, defVal);
    }

    public static void putLong(String key, long val) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putLong(key, val);
        editor.apply();
    }

    public static long getLong(String key, long defVal) {
        return getPrefs().getLong(key, defVal);
    }
}
