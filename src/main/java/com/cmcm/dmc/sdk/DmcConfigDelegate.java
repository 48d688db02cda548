package com.cmcm.dmc.sdk;

/**
 * Where the data collection reads its settings: the app answers each lookup by config type,
 * section and key, with the default when it has none.
 */
public interface DmcConfigDelegate {
    String getStringValue(Integer cfgType, String section, String key, String defVal);

    boolean getBoolValue(Integer cfgType, String section, String key, boolean defVal);

    int getIntValue(Integer cfgType, String section, String key, int defVal);

    long getLongValue(Integer cfgType, String section, String key, long defVal);

    double getDoubleValue(Integer cfgType, String section, String key, double defVal);
}
