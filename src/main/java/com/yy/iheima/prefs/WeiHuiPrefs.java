/*
 * Keeps a set of phone numbers in the "WeiHuiPhonePref" file, storing one long flag per number
 * under "weihui_" plus the number; isWeiHuiPhone checks a number against it.
 */
package com.yy.iheima.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.yy.iheima.MyApplication;

import java.util.Collection;

public class WeiHuiPrefs {
    public static void saveWeiHuiPhones(Collection<String> phones) {
        if (phones != null && !phones.isEmpty()) {
            Editor editor = MyApplication.getAppContext().getSharedPreferences("WeiHuiPhonePref", Context.MODE_PRIVATE).edit();
            // Clearing first replaces the whole stored set; a null or empty collection leaves it
            // as it was.
            editor.clear();
            for (String num : phones) {
                editor.putLong("weihui_" + num, 1);
            }
            editor.apply();
        }
    }

    public static boolean isWeiHuiPhone(String phone) {
        SharedPreferences pref = MyApplication.getAppContext().getSharedPreferences("WeiHuiPhonePref", Context.MODE_PRIVATE);
        // An absent number reads as 0, so it is reported as false.
        if (0 != pref.getLong("weihui_" + phone, 0)) {
            return true;
        }
        return false;
    }
}
