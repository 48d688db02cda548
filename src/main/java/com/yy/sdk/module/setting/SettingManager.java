package com.yy.sdk.module.setting;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The service-side settings store handed to the message modules (MsgManager, OfficialMsgManager).
 */
public class SettingManager {

    private final SharedPreferences prefs;

    public SettingManager(Context context) {
        this.prefs = context.getSharedPreferences("yysdk_settings", Context.MODE_PRIVATE);
    }

    public SharedPreferences getPrefs() {
        return prefs;
    }
}
