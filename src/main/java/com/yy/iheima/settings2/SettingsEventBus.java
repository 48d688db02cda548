package com.yy.iheima.settings2;

import android.util.Pair;

/**
 * Carries a changed setting to the store, where it is kept.
 */
public class SettingsEventBus {
    private static SettingsEventBus instance;

    /**
     * Created on first call; every later call returns that same instance.
     */
    public static synchronized SettingsEventBus getInstance () {
	if (instance == null) {
	    instance = new SettingsEventBus ();
	}
	return instance;
    }

    private SettingsEventBus () {
    }

    public void post (Pair<String, Boolean> event) {
	SettingsStore.getInstance ().save (event);
    }
}
