/*
 * Clears every entry in the acc_status preferences file, with the write applied asynchronously.
 */
package com.yy.iheima.prefs;

import android.content.Context;

public class AccStatusPrefs {

    public static void clearAccStatus(Context context) {
        context.getSharedPreferences("acc_status", Context.MODE_PRIVATE).edit().clear().apply();
    }

}
