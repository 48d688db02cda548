package com.yy.iheima.prefs

import android.content.Context
import com.yy.iheima.MyApplication

/**
 * All values share one private preferences file. Each key must be read with the same type it was
 * written with, because a getter of a different type throws ClassCastException.
 */
object AppSettings {

    /**
     * Android caches the preferences instance per file name, so reopening it on each call does not
     * re-read the disk.
     */
    fun setBoolean(key: String, value: Boolean) {
        val sharedPref = MyApplication.getAppContext().getSharedPreferences("app_setting_ui_file", Context.MODE_PRIVATE)
        val editor = sharedPref.edit()
        editor.putBoolean(key, value)
        // apply() updates the in-memory value at once and writes to disk in the background, so a
        // read right after a set already sees the new value.
        editor.apply()
    }

    fun getBoolean(key: String, defValue: Boolean): Boolean {
        val sharedPref = MyApplication.getAppContext().getSharedPreferences("app_setting_ui_file", Context.MODE_PRIVATE)
        return sharedPref.getBoolean(key, defValue)
    }

    fun setInt(key: String, value: Int) {
        val sharedPref = MyApplication.getAppContext().getSharedPreferences("app_setting_ui_file", Context.MODE_PRIVATE)
        val editor = sharedPref.edit()
        editor.putInt(key, value)
        editor.apply()
    }

    fun getInt(key: String, defValue: Int): Int {
        val sharedPref = MyApplication.getAppContext().getSharedPreferences("app_setting_ui_file", Context.MODE_PRIVATE)
        return sharedPref.getInt(key, defValue)
    }

    fun setString(key: String, value: String) {
        val sharedPref = MyApplication.getAppContext().getSharedPreferences("app_setting_ui_file", Context.MODE_PRIVATE)
        val editor = sharedPref.edit()
        editor.putString(key, value)
        editor.apply()
    }

    fun getString(key: String, defValue: String): String {
        val sharedPref = MyApplication.getAppContext().getSharedPreferences("app_setting_ui_file", Context.MODE_PRIVATE)
        // The default is returned only when the key has never been stored.
        return sharedPref.getString(key, defValue)
    }

    fun setLong(key: String, value: Long) {
        val sharedPref = MyApplication.getAppContext().getSharedPreferences("app_setting_ui_file", Context.MODE_PRIVATE)
        val editor = sharedPref.edit()
        editor.putLong(key, value)
        editor.apply()
    }

    fun getLong(key: String, defValue: Long): Long {
        val sharedPref = MyApplication.getAppContext().getSharedPreferences("app_setting_ui_file", Context.MODE_PRIVATE)
        return sharedPref.getLong(key, defValue)
    }

    fun setLockPattern(pattern: String) {
        setString("lock_pattern", pattern)
    }

    fun getLockPattern(): String {
        return getString("lock_pattern", "")
    }

    fun setLockUpon(value: Int) {
        setInt("lock_upon", value)
    }

    fun getLockUpon(): Int {
        return getInt("lock_upon", 1)
    }

    fun setPrivacyLockSwitch(value: Boolean) {
        setBoolean("privacy_lock_switch", value)
    }

    fun isPrivacyLockSwitch(): Boolean {
        return getBoolean("privacy_lock_switch", false)
    }

    fun setLockStatus(value: Boolean) {
        setBoolean("lock_status", value)
    }

    fun isLockStatus(): Boolean {
        return getBoolean("lock_status", false)
    }

    fun setUnlockActivity(activity: String) {
        setString("unlock_activity", activity)
    }

    fun getUnlockActivity(): String {
        return getString("unlock_activity", "")
    }

    fun setLockingDialog(value: Boolean) {
        setBoolean("locking_dialog", value)
    }

    fun isLockingDialog(): Boolean {
        return getBoolean("locking_dialog", false)
    }

    fun setSignatureSwitch(value: Boolean) {
        setBoolean("signature_switch", value)
    }

    fun isSignatureSwitch(): Boolean {
        return getBoolean("signature_switch", false)
    }

    fun setPrivacyLockGuide(value: Boolean) {
        setBoolean("privacy_lock_guide", value)
    }

    fun isPrivacyLockGuide(): Boolean {
        return getBoolean("privacy_lock_guide", false)
    }

    fun setLastExitTime(value: Long) {
        setLong("last_exit_time", value)
    }

    fun getLastExitTime(): Long {
        // This returns 0 when nothing was ever stored, which looks the same as a stored 0.
        return getLong("last_exit_time", 0)
    }

    fun setLastLockingTime(value: Long) {
        setLong("last_locking_time", value)
    }

    fun getLastLockingTime(): Long {
        // This returns 0 when nothing was ever stored, which looks the same as a stored 0.
        return getLong("last_locking_time", 0)
    }

    fun setSignature(signature: String) {
        setString("signature", signature)
    }

    fun getSignature(): String {
        return getString("signature", "")
    }

    fun isVoiceMailSwitch(): Boolean {
        return getBoolean("voice_mail_switch", false)
    }

    fun setVoiceMailSwitch(value: Boolean) {
        setBoolean("voice_mail_switch", value)
    }

    fun isNewMessageSwitch(): Boolean {
        return getBoolean("new_message_switch", false)
    }

    fun setNewMessageSwitch(value: Boolean) {
        setBoolean("new_message_switch", value)
    }

    fun isNewMessageHideSummaryChecked(): Boolean {
        return getBoolean("new_message_hide_summary_checked", false)
    }

    fun setNewMessageHideSummaryChecked(value: Boolean) {
        setBoolean("new_message_hide_summary_checked", value)
    }

    fun isNewMessageHideSenderSummaryChecked(): Boolean {
        return getBoolean("new_message_hide_sender_summary_checked", false)
    }

    fun setNewMessageHideSenderSummaryChecked(value: Boolean) {
        setBoolean("new_message_hide_sender_summary_checked", value)
    }
}
