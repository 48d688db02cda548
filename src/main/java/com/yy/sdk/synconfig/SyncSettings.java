/*
 * Static typed accessors over the shared SyncConfigStore obtained through SpHolder. Each getter
 * and setter pair uses one literal preference key, and each getter supplies its own default when
 * the key has never been written. The two bulk helpers, reset and clearStringSettings, overwrite
 * values with those defaults instead of removing the keys, so getters afterwards see the same
 * results as on a fresh store.
 */
package com.yy.sdk.synconfig;

public class SyncSettings {

    /**
     * Every accessor goes through here, so the store is created on first use and no caller needs a
     * Context.
     */
    private static SyncConfigStore settings() {

        return SpHolder.get();
    }

    public static void reset() {
        // Writes 1, "" and "", the same values the three voice-mail getters return when unset, so
        // a reset store reads like a fresh one for voice mail.
        setVoiceMailGreetingSwitch(1);
        setCustomVoiceMailUrl("");
        setCustomVoiceMailLocalPath("");
    }

    public static void setVoiceMailGreetingSwitch(int bOpen) {
        settings().putInt("key_voice_mail_greeting_switch", bOpen);
    }

    public static int getVoiceMailGreetingSwitch() {
        return settings().getInt("key_voice_mail_greeting_switch", 1);
    }

    public static String getCustomVoiceMailUrl() {
        return settings().getString("key_custom_voice_mail_url", "");
    }

    public static String getCustomVoiceMailLocalPath() {
        return settings().getString("key_custom_voice_mail_local_path", "");
    }

    public static void setCustomVoiceMailUrl(String url) {
        settings().putString("key_custom_voice_mail_url", url);
    }

    public static void setCustomVoiceMailLocalPath(String localPath) {
        settings().putString("key_custom_voice_mail_local_path", localPath);
    }

    /**
     * 按key存储long型变量
     */
    public static void setLongValue(String key, long value) {
        // Keys are chosen by the caller and share the store with every fixed key in this class, so
        // a key such as "sip" would collide with it.
        settings().putLong(key, value);
    }

    /**
     * 按key读取long型变量
     */
    public static long getLongValue(String key) {
        // A stored 0 and a missing key both read as 0.
        return settings().getLong(key, 0L);
    }

    public static boolean isColorEggOpen() {
        return settings().getBoolean("is_open_color_egg", false);
    }

    public static void openColorEgg() {
        // Nothing in this class writes false, so once opened the flag stays true as far as these
        // accessors go.
        settings().putBoolean("is_open_color_egg", true);
    }

    public static void setModifyMccForColorEgg(String mcc) {
        settings().putString("modify_mcc_for_color_egg", mcc);
    }

    public static String getModifyMccForColorEgg() {
        return settings().getString("modify_mcc_for_color_egg", "");
    }

    public static void setWhatscallSip(String sip) {
        settings().putString("whatscall_sip", sip);
    }

    public static String getWhatscallSip() {
        return settings().getString("whatscall_sip", "");
    }

    public static void setWhatscallSipPass(String sipPass) {
        settings().putString("whatscall_sip_pass", sipPass);
    }

    public static String getWhatscallSipPass() {
        return settings().getString("whatscall_sip_pass", "");
    }

    public static void setWhatscallSipIplist(String iplist) {
        settings().putString("whatscall_sip_iplist", iplist);
    }

    public static String getWhatscallSipIplist() {
        return settings().getString("whatscall_sip_iplist", "");
    }

    public static void setSip(String sip) {
        settings().putString("sip", sip);
    }

    public static String getSip() {
        return settings().getString("sip", "");
    }

    public static void setNumber(String number) {
        settings().putString("number", number);
    }

    public static String getNumber() {
        return settings().getString("number", "");
    }

    public static void setNumberType(String numberType) {
        settings().putString("number_type", numberType);
    }

    public static String getNumberType() {
        return settings().getString("number_type", "");
    }

    public static void setSipPass(String sipPass) {
        settings().putString("sip_pass", sipPass);
    }

    public static String getSipPass() {
        return settings().getString("sip_pass", "");
    }

    public static void setNumberStatus(int numberStatus) {
        settings().putInt("number_status", numberStatus);
    }

    public static int getNumberStatus() {
        return settings().getInt("number_status", 0);
    }

    public static void setLogout(boolean isLogout) {
        settings().putBoolean("logout", isLogout);
    }

    public static boolean isLogout() {
        return settings().getBoolean("logout", false);
    }

    /** The kind of SIP server the number uses, as synced ("bandwidth" for the carrier's). */
    public static void setSipServerType(String type) {
        settings().putString("sip_server_type", type);
    }

    public static String getSipServerType() {
        return settings().getString("sip_server_type", "");
    }

    public static int getSipLastConnectState() {
        // -1 is returned until any state has been stored.
        return settings().getInt("sip_last_connect_state", -1);

    }

    public static void setSipLastConnectState(int state) {
        settings().putInt("sip_last_connect_state", state);
    }

    public static boolean isAreaUsaCanada() {
        // Defaults to true when never set, unlike the other boolean flags in this class, which
        // default to false.
        return settings().getBoolean("area_is_usa_canada", true);
    }

    public static void setAreaUsaCanada(boolean isAreaUsaCanada) {
        settings().putBoolean("area_is_usa_canada", isAreaUsaCanada);
    }

    public static boolean isBigoImRouter() {
        return settings().getBoolean("bigo_im_router", false);
    }

    public static void setBigoImRouter(boolean isBigoImRouter) {
        settings().putBoolean("bigo_im_router", isBigoImRouter);
    }

    public static boolean isTestEnvironment() {
        return settings().getBoolean("test_environment", false);
    }

    public static void setTestEnvironment(boolean isTestEnvironment) {
        settings().putBoolean("test_environment", isTestEnvironment);
    }

    public static void setDisturbSwitch(int disturbSwitch) {
        settings().putInt("disturb_switch", disturbSwitch);
    }

    public static boolean isDisturbEnabled() {
        // Stored as an int but read as a flag: any nonzero value, e.g. 2 or -1, counts as enabled,
        // and an unset key counts as disabled.
        return settings().getInt("disturb_switch", 0) != 0;
    }

    public static void setMsgDisturbSwitch(int msgDisturbSwitch) {
        settings().putInt("msg_disturb_switch", msgDisturbSwitch);
    }

    public static boolean isMsgDisturbEnabled() {
        return settings().getInt("msg_disturb_switch", 0) != 0;
    }

    public static void setDisturbSchedule(int disturbSchedule) {
        // Zero and negative inputs, e.g. 0 or -5, are replaced by 127, the getter's unset default,
        // so no non-positive schedule is ever stored through this setter.
        if (disturbSchedule <= 0) {
            settings().putInt("disturb_schedule", 127);
        } else {
            settings().putInt("disturb_schedule", disturbSchedule);
        }
    }

    public static int getDisturbSchedule() {
        return settings().getInt("disturb_schedule", 127);
    }

    public static void setDisturbBeginTime(int disturbBeginTime) {
        settings().putInt("disturb_btime", disturbBeginTime);
    }

    public static int getDisturbBeginTime() {
        // 1320 here and 540 in getDisturbEndTime apply only while the key has never been written.
        return settings().getInt("disturb_btime", 1320);
    }

    public static void setDisturbEndTime(int disturbEndTime) {
        settings().putInt("disturb_etime", disturbEndTime);
    }

    public static int getDisturbEndTime() {
        return settings().getInt("disturb_etime", 540);
    }

    public static void clearStringSettings() {
        // Blanks only these six strings; the number type, server type, mcc and voice-mail strings
        // and all non-string values keep their stored contents.
        setNumber("");
        setSip("");
        setSipPass("");
        setWhatscallSip("");
        setWhatscallSipPass("");
        setWhatscallSipIplist("");
    }
}
