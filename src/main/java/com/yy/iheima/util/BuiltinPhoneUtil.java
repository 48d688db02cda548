package com.yy.iheima.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.yy.iheima.prefs.PrefNames;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Keeps the server's built-in phone numbers (official lines) per phone type, in the UI prefs
 * under "builtin_phones_<type>".
 */
public final class BuiltinPhoneUtil {

    private BuiltinPhoneUtil() {
    }

    public static void saveBuiltinPhones(Context context, List phoneList, int phoneType) {
        Set<String> phones = new HashSet<String>();
        if (phoneList != null) {
            for (Object phone : phoneList) {
                if (phone != null) {
                    phones.add(String.valueOf(phone));
                }
            }
        }
        SharedPreferences sp = context.getSharedPreferences(PrefNames.getUiPrefName(), Context.MODE_PRIVATE);
        sp.edit().putStringSet("builtin_phones_" + phoneType, phones).apply();
    }
}
