/*
 * Clears three preference files and then calls LoginStatus.logout. The UI file name comes from
 * PrefNames.getUiPrefName, which throws outside the UI process when DebugHelper.enabled is set, so
 * this belongs in the UI process.
 */
package com.yy.iheima.prefs;

import android.content.Context;

import com.yy.iheima.startup.LoginStatus;
import com.yy.sdk.util.SdkLog;

public class LogoutClearPrefs {
    public static void clearLogoutPrefs(Context context){
        SdkLog.error("LogoutClearSharedPreference","clear");
        context.getSharedPreferences("pref_LogoutClearSharedPreference",Context.MODE_PRIVATE)
                .edit().clear().apply();
        context.getSharedPreferences("show_time_info", Context.MODE_PRIVATE).edit().clear().apply();
        context.getSharedPreferences(PrefNames.getUiPrefName(), Context.MODE_PRIVATE).edit().clear().apply();
        LoginStatus.logout(context);
    }
}
