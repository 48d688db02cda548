package com.yy.iheima.settings2;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Pair;

import com.yy.iheima.MyApplication;

/**
 * Keeps named boolean settings in their own preferences file, one entry a name.
 */
public class SettingsStore {
    private static final String PREFS_NAME = "settings2";

    private static SettingsStore instance;

    /**
     * Created on first call; every later call returns that same instance.
     */
    public static synchronized SettingsStore getInstance () {
	if (instance == null) {
	    instance = new SettingsStore ();
	}
	return instance;
    }

    private SettingsStore () {
    }

    /**
     * Writes the value under the name. A null pair, name or value is ignored.
     */
    public void save (Pair<String, Boolean> setting) {
	if (setting == null || setting.first == null || setting.second == null)
	    return;
	SharedPreferences sp = MyApplication.getAppContext ().getSharedPreferences (PREFS_NAME, Context.MODE_PRIVATE);
	sp.edit ().putBoolean (setting.first, setting.second).apply ();
    }
}
