package com.cmcm.base.storage.prefs;

import java.util.List;

/**
 * 封装SharedPreferences操作
 */
public abstract interface PrefsStore {
    /**
     * 获取store的名字   本地shared preferences存储

     * @return SharedPreferences 的存储名称
     */
    public abstract String getName();

    /**
     * 获取float值
     * @param key prefs的key
     *@param defaultValue 默认值

     * @return float值，或者默认值
     */
    public abstract float getFloat(String key, float defaultValue);

    /**
     * 保存float
     *
     * @param key prefs的key
     * @param value prefs的值
     */
    public abstract void putFloat(String key, float value);

    /**
     * 获取Long类型的值
     *
     * @param key prefs的key
     * @param defaultValue 默认值

     * @return Long值，或者默认值
     */
    public abstract long getLong(String key, long defaultValue);

    /**
     * 保存Long类型
     *
     * @param key prefs的key
     * @param value prefs的值
     */
    public abstract void putLong(String key, long value);

    /**
     * 获取Int类型的值
     *
     * @param key prefs的key
     * @param defaultValue 默认值

     * @return Int值，或者默认值
     */
    public abstract int getInt(String key, int defaultValue);

    /**
     * 保存Int类型
     * @param key prefs的key
     * @param value prefs的值
     */
    public abstract void putInt(String key, int value);

    /**
     * 获取boolean类型的值
     * @param key the key
     * @param defaultValue the default value
     * @return the boolean or default value
     */
    public abstract boolean getBoolean(String key, boolean defaultValue);

    /**
     * 保存boolean类型
     * @param key prefs的key
     * @param value prefs的值
     */
    public abstract void putBoolean(String key, boolean value);

    /**
     * 获取string类型的值
     * @param key prefs的key
     * @param defaultValue 默认值
     * @return string的值
     */
    public abstract String getString(String key, String defaultValue);

    /**
     * 保存string类型
     * @param key prefs key
     * @param value 值
     */
    public abstract void putString(String key, String value);

    /**
     * 删除指定的键
     * @param keysToRemove keys to remove
     */
    public abstract void removeAll(final List<String> keysToRemove);
}
