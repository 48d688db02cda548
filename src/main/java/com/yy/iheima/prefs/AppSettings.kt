/*
 * Stores UI and lock settings as typed key-value pairs in one private SharedPreferences file,
 * app_setting_ui_file. Generic getters and setters cover Boolean, Int, String and Long. Each named
 * accessor pair fixes a key, one of those types, and the default returned when the key was never
 * written. A setter and its getter must agree on key and type, because reading a key through
 * another type's getter throws ClassCastException.
 */
package com.yy.iheima.prefs

import android.content.Context
import com.yy.iheima.MyApplication

object AppSettings {

    @JvmStatic
    fun setBoolean(key: String, value: Boolean) {
        // getSharedPreferences returns a cached instance per file name, so reopening it on each
        // call is a lookup, not a fresh disk read.
        val sharedPref = MyApplication.getAppContext().getSharedPreferences("app_setting_ui_file", Context.MODE_PRIVATE)
        val editor = sharedPref.edit()
        editor.putBoolean(key, value)
        // apply updates memory at once and writes to disk in the background. An immediate get sees
        // the new value, but a process kill right after may lose it.
        editor.apply()
    }

    @JvmStatic
    fun getBoolean(key: String, defValue: Boolean): Boolean {
        val sharedPref = MyApplication.getAppContext().getSharedPreferences("app_setting_ui_file", Context.MODE_PRIVATE)
        return sharedPref.getBoolean(key, defValue)
    }

    @JvmStatic
    fun setInt(key: String, value: Int) {
        val sharedPref = MyApplication.getAppContext().getSharedPreferences("app_setting_ui_file", Context.MODE_PRIVATE)
        val editor = sharedPref.edit()
        editor.putInt(key, value)
        editor.apply()
    }

    @JvmStatic
    fun getInt(key: String, defValue: Int): Int {
        val sharedPref = MyApplication.getAppContext().getSharedPreferences("app_setting_ui_file", Context.MODE_PRIVATE)
        return sharedPref.getInt(key, defValue)
    }

    @JvmStatic
    fun setString(key: String, value: String) {
        val sharedPref = MyApplication.getAppContext().getSharedPreferences("app_setting_ui_file", Context.MODE_PRIVATE)
        val editor = sharedPref.edit()
        editor.putString(key, value)
        editor.apply()
    }

    @JvmStatic
    fun getString(key: String, defValue: String): String {
        val sharedPref = MyApplication.getAppContext().getSharedPreferences("app_setting_ui_file", Context.MODE_PRIVATE)
        // The platform getString may return null if null was stored; the fallback keeps the
        // non-null return type.
        return sharedPref.getString(key, defValue) ?: defValue
    }

    @JvmStatic
    fun setLong(key: String, value: Long) {
        val sharedPref = MyApplication.getAppContext().getSharedPreferences("app_setting_ui_file", Context.MODE_PRIVATE)
        val editor = sharedPref.edit()
        editor.putLong(key, value)
        editor.apply()
    }

    @JvmStatic
    fun getLong(key: String, defValue: Long): Long {
        val sharedPref = MyApplication.getAppContext().getSharedPreferences("app_setting_ui_file", Context.MODE_PRIVATE)
        return sharedPref.getLong(key, defValue)
    }

    @JvmStatic
    fun setLockPattern(pattern: String) {
        // The pattern is kept as given, as a plain string under lock_pattern.
        setString("lock_pattern", pattern)
    }

    @JvmStatic
    fun getLockPattern(): String {
        return getString("lock_pattern", "")
    }

    @JvmStatic
    fun setLockUpon(value: Int) {
        setInt("lock_upon", value)
    }

    @JvmStatic
    fun getLockUpon(): Int {
        // Reads 1 when never set, unlike the zero or false defaults of the other numeric and
        // boolean fields.
        return getInt("lock_upon", 1)
    }

    @JvmStatic
    fun setPrivacyLockSwitch(value: Boolean) {
        setBoolean("privacy_lock_switch", value)
    }

    @JvmStatic
    fun isPrivacyLockSwitch(): Boolean {
        return getBoolean("privacy_lock_switch", false)
    }

    @JvmStatic
    fun setLockStatus(value: Boolean) {
        // Stored separately from privacy_lock_switch, so the two flags can differ.
        setBoolean("lock_status", value)
    }

    @JvmStatic
    fun isLockStatus(): Boolean {
        return getBoolean("lock_status", false)
    }

    @JvmStatic
    fun setUnlockActivity(activity: String) {
        // Only the string given is stored; nothing here checks that it names a real activity.
        setString("unlock_activity", activity)
    }

    @JvmStatic
    fun getUnlockActivity(): String {
        return getString("unlock_activity", "")
    }

    @JvmStatic
    fun setLockingDialog(value: Boolean) {
        setBoolean("locking_dialog", value)
    }

    @JvmStatic
    fun isLockingDialog(): Boolean {
        return getBoolean("locking_dialog", false)
    }

    @JvmStatic
    fun setSignatureSwitch(value: Boolean) {
        setBoolean("signature_switch", value)
    }

    @JvmStatic
    fun isSignatureSwitch(): Boolean {
        return getBoolean("signature_switch", false)
    }

    @JvmStatic
    fun setPrivacyLockGuide(value: Boolean) {
        setBoolean("privacy_lock_guide", value)
    }

    @JvmStatic
    fun isPrivacyLockGuide(): Boolean {
        return getBoolean("privacy_lock_guide", false)
    }

    @JvmStatic
    fun setLastExitTime(value: Long) {
        setLong("last_exit_time", value)
    }

    @JvmStatic
    fun getLastExitTime(): Long {
        // Reads 0 until the first save, so any time comparison made before then works against
        // zero.
        return getLong("last_exit_time", 0)
    }

    @JvmStatic
    fun setLastLockingTime(value: Long) {
        setLong("last_locking_time", value)
    }

    @JvmStatic
    fun getLastLockingTime(): Long {
        // Reads 0 until the first save, like getLastExitTime.
        return getLong("last_locking_time", 0)
    }

    @JvmStatic
    fun setSignature(signature: String) {
        setString("signature", signature)
    }

    @JvmStatic
    fun getSignature(): String {
        return getString("signature", "")
    }

    @JvmStatic
    fun isVoiceMailSwitch(): Boolean {
        // Here the getter comes before its setter; both use the key voice_mail_switch.
        return getBoolean("voice_mail_switch", false)
    }

    @JvmStatic
    fun setVoiceMailSwitch(value: Boolean) {
        setBoolean("voice_mail_switch", value)
    }

    @JvmStatic
    fun isNewMessageSwitch(): Boolean {
        // This flag and the two summary flags below all read false until set.
        return getBoolean("new_message_switch", false)
    }

    @JvmStatic
    fun setNewMessageSwitch(value: Boolean) {
        setBoolean("new_message_switch", value)
    }

    @JvmStatic
    fun isNewMessageHideSummaryChecked(): Boolean {
        return getBoolean("new_message_hide_summary_checked", false)
    }

    @JvmStatic
    fun setNewMessageHideSummaryChecked(value: Boolean) {
        setBoolean("new_message_hide_summary_checked", value)
    }

    @JvmStatic
    fun isNewMessageHideSenderSummaryChecked(): Boolean {
        // Uses a different key from new_message_hide_summary_checked, so the two checkboxes are
        // stored independently.
        return getBoolean("new_message_hide_sender_summary_checked", false)
    }

    @JvmStatic
    fun setNewMessageHideSenderSummaryChecked(value: Boolean) {
        setBoolean("new_message_hide_sender_summary_checked", value)
    }
}
