/*
 * Keeps one boolean per call bill id in a single preferences file, using the id itself as the key.
 */
package com.yy.iheima.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class DialBackGainPrefs {
    private static final String PREF_NAME_DIALBACK_GAIN_CHARGE = "pref_dial_back_gain_charge_activity";

    public static boolean isGainCharged(Context context, String p2pCallBillId) {
        return isGainCharged(context, p2pCallBillId, true);
    }

    /**
     * An id never written returns is_need_test, so the two-argument form reads true until
     * clearGainCharged stores false for that id.
     */
    public static boolean isGainCharged(Context context, String p2pCallBillId, boolean is_need_test) {
        SharedPreferences sp = context.getSharedPreferences(PREF_NAME_DIALBACK_GAIN_CHARGE, 0);
        return sp.getBoolean(p2pCallBillId, is_need_test);
    }

    public static void clearGainCharged(Context context, String p2pCallBillId) {
        SharedPreferences sp = context.getSharedPreferences(PREF_NAME_DIALBACK_GAIN_CHARGE, 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(p2pCallBillId, false);
        editor.apply();
    }
}
