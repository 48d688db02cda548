package com.cmcm.util.config;

import android.content.Context;

import com.cmcm.base.storage.prefs.SharedPrefsStore;
import com.yy.sdk.client.YYClient;
import com.yy.sdk.config.AppConfig;

/**
 * Service side of ICMSharePreferenceClient: the settings live in one private SharedPreferences
 * file of the service process, so every process reads the same values through the binder.
 */
public class RemotePreferences extends ICMSharePreferenceClient.ClientStub {
    private static final String SP_NAME = "cm_service_sp_v2";

    private final SharedPrefsStore store;

    public RemotePreferences(Context ctx, AppConfig config, YYClient session) {
        store = new SharedPrefsStore(SP_NAME, ctx);
    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        return store.getBoolean(key, defaultValue);
    }

    @Override
    public int getInt(String key, int defaultValue) {
        return store.getInt(key, defaultValue);
    }

    @Override
    public String getString(String key, String defaultValue) {
        return store.getString(key, defaultValue);
    }

    @Override
    public void putBoolean(String key, boolean value) {
        store.putBoolean(key, value);
    }

    @Override
    public void putInt(String key, int value) {
        store.putInt(key, value);
    }

    @Override
    public void putString(String key, String value) {
        store.putString(key, value);
    }
}
