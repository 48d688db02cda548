package com.alterel.interfaces;

/**
 * Preference storage the app plugs into the common library (CommonLib.plugPref).
 */
public interface IPreference {
    boolean getBoolean(String key, boolean defValue);

    String getString(String key, String defValue);

    int getInt(String key, int defValue);

    long getLong(String key, long defValue);

    void putBoolean(String key, boolean value);

    void putString(String key, String value);

    void putInt(String key, int value);

    void putLong(String key, long value);
}
