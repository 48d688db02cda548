/*
 * A singleton key-value store for app and feature state, backed by a SharedPrefsStore file named
 * by NAME. It implements PrefsStore by passing every generic get and put straight to that store.
 * The typed helpers on top pair a fixed key with a default, so absent timestamps read as -1,
 * counters and flags as 0 or false, and the video credit as "none". The constructor expects the UI
 * process: it throws in debug builds and only logs elsewhere.
 */
package com.cmcm.v.netconfig;

import android.util.Log;

import com.cmcm.base.storage.context.AppContextHolder;
import com.cmcm.base.storage.prefs.PrefsStore;
import com.cmcm.base.storage.prefs.SharedPrefsStore;
import com.yy.sdk.util.AppUtil;
import com.yy.sdk.util.DebugHelper;
import com.yy.sdk.util.SdkLog;

import java.util.List;

public class NetworkConfigManager implements PrefsStore {
    /**
     * The preferences file name, also used as the tag for the non-UI-process error log.
     */
    private static final String NAME = "cmcloud_network_config";
    private static final String KEY_UPDATE_VERSION = "key_update_version";
    private static final String KEY_LAST_SHOWN_TIME_INVITE_FRIENDS_NOTIFY = "cm_invite_friends_notify_last_show_time";
    private static final String KEY_LAST_CLICK_TIME_INVITE_FRIENDS_NOTIFY = "cm_invite_friends_notify_last_click_time";
    private static final String KEY_SHOWN_TIME_INVITE_FRIENDS_NOTIFY = "cm_invite_friends_notify_show_time";
    private static final String KEY_SHOWN_COUNT_INVITE_FRIENDS_NOTIFY = "cm_invite_friends_notify_show_count";
    private static final String KEY_COMPLETE_PERSONAL_PROFILE_HAS_SHOW = "complete_personal_profile_has_show";
    private static final String KEY_TREASURE_BOX_FIVE_STAR = "treasure_box_five_star";
    private static final String KEY_LAST_CLICK_TIME_AD_NOTIFY = "cm_ad_notify_last_click_time";
    private static final String KEY_INVITED_FRIENDS_COUNT = "sp_key_invited_friends_count";
    private static final String KEY_INVITED_FRIENDS_CREDITS = "sp_key_invited_friends_credits";
    private static final String KEY_IS_GOT_INVITED_FRIENDS_STATUS = "sp_key_has_got_invited_friends_status";
    private static final String KEY_WATCH_AD_LAST_TIME_LENGTH = "watch_ad_last_time_length";
    private static final String KEY_WATCH_AD_LAST_SCORE_STAR = "watch_ad_last_score_star";
    private static final String KEY_LAST_SHOW_ADMOB_INTERSTITIAL = "last_show_admob_interstitial_time";
    private static final String KEY_SIGN_NOTIFY_SHOW_TIME = "cm_sign_notify_show_time";
    private static final String KEY_LUCKY_WHEEL_CLICK_COUNT = "lucky_wheel_click_count";
    private static final String KEY_HAS_OPENED_LUCKY_BOX = "has_opened_lucky_box";
    private static final String KEY_VIDEO_ADD_CREDIT = "key_video_add_credit";
    private static final String KEY_ENTER_INVITE_FRIENDS_LAST_CLICK_TIME = "cm_enter_invite_friends_last_click_time";
    private static final String KEY_SHOW_LUCKY_WHEEL_AD_MESSAGE = "show_lucky_wheel_ad_message";
    private static final String KEY_LAST_CLICKED_GO_TIME = "last_clicked_go_time";
    private static final String KEY_HAS_CLICKED_GO = "has_clicked_go";
    /**
     * Created lazily by getInstance or ensureInitialized and never reset.
     */
    private static NetworkConfigManager instance = null;

    /**
     * Assigned once in the constructor; every read and write in this class goes through it.
     */
    private SharedPrefsStore store;

    /**
     * Both branches check the process, but only the debug branch stops construction, so in release
     * a non-UI caller still gets a working store plus a logged stack trace.
     */
    private NetworkConfigManager() {
        if (DebugHelper.enabled) {
            if (!AppUtil.isUiProcess(AppContextHolder.getContext())) {
                throw new IllegalStateException("NetWorkConfigManager must use in UI process!!! call @alexmorgan for detail");
            }
        } else {
            if (!AppUtil.isUiProcess(AppContextHolder.getContext())) {
                // The new Throwable is never thrown; it only captures the current call stack for
                // the log message.
                SdkLog.error(NAME, "NetWorkConfigManager must be use in UI process!!!  " + Log.getStackTraceString(new Throwable()));
            }
        }
        // The store is created after the process check, so a failed debug check leaves the
        // instance field null and the next getInstance call repeats the check.
        store = new SharedPrefsStore(NAME, AppContextHolder.getContext());
    }

    /**
     * Same lazy creation as getInstance, but unsynchronized and with no return value; calling it
     * early moves the constructor's process check and store setup to that point.
     */
    public static void ensureInitialized() {
        if (instance == null) {
            instance = new NetworkConfigManager();
        }
    }

    /**
     * Synchronized so that concurrent first calls through this method build only one instance.
     */
    public static synchronized NetworkConfigManager getInstance() {
        if (instance == null) {
            instance = new NetworkConfigManager();
        }
        return instance;
    }

    @Override
    public String getName() {
        return store.getName();
    }

    /**
     * The PrefsStore overrides below pass the caller's key and default straight to store, so
     * values written here and through the typed helpers share one namespace.
     */
    @Override
    public float getFloat(String key, float defaultValue) {
        return store.getFloat(key, defaultValue);
    }

    @Override
    public long getLong(String key, long defaultValue) {
        return store.getLong(key, defaultValue);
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
    public void putFloat(String key, float value) {
        store.putFloat(key, value);
    }

    @Override
    public void putBoolean(String key, boolean value) {
        store.putBoolean(key, value);
    }

    @Override
    public void putLong(String key, long value) {
        store.putLong(key, value);
    }

    @Override
    public void putInt(String key, int value) {
        store.putInt(key, value);
    }

    @Override
    public void putString(String key, String value) {
        store.putString(key, value);
    }

    /**
     * Removes only the listed keys; names must match the stored key strings, because the KEY_
     * constants are private.
     */
    @Override
    public void removeAll(List<String> keys) {
        store.removeAll(keys);
    }

    public void setShowLuckyWheelAdMessage(boolean value) {
        putBoolean(KEY_SHOW_LUCKY_WHEEL_AD_MESSAGE,value);
    }

    /**
     * Reads false until setShowLuckyWheelAdMessage(true) has been called.
     */
    public boolean isShowLuckyWheelAdMessage() {
    	return getBoolean(KEY_SHOW_LUCKY_WHEEL_AD_MESSAGE, false);
    }
    
    public void setEnterInviteFriendsLastClickTime(long l){
    	putLong(KEY_ENTER_INVITE_FRIENDS_LAST_CLICK_TIME, l);
    }
    
    /**
     * A missing entry reads as -1, the "never recorded" marker used by every typed long getter in
     * this class.
     */
    public long getEnterInviteFriendsLastClickTime(){
    	return getLong(KEY_ENTER_INVITE_FRIENDS_LAST_CLICK_TIME, -1);
    }
    
    /**
     * Writes the key that getInviteFriendsNotifyLastClickTime, further down, reads.
     */
    public void setInviteFriendsNotifyLastClickTime(long l) {
    	putLong(KEY_LAST_CLICK_TIME_INVITE_FRIENDS_NOTIFY, l);
    }
    
    public long getInviteFriendsNotifyLastShowTime() {
        return getLong(KEY_LAST_SHOWN_TIME_INVITE_FRIENDS_NOTIFY, -1);
    }

    public void setInviteFriendsNotifyLastShowTime(long l) {
        putLong(KEY_LAST_SHOWN_TIME_INVITE_FRIENDS_NOTIFY, l);
    }
    
    public long getSignNotifyShowTime() {
        return getLong(KEY_SIGN_NOTIFY_SHOW_TIME, -1);
    }

    public void setSignNotifyShowTime(long l) {
        putLong(KEY_SIGN_NOTIFY_SHOW_TIME, l);
    }

    public long getInviteFriendsNotifyShowTime() {
        return getLong(KEY_SHOWN_TIME_INVITE_FRIENDS_NOTIFY, -1);
    }

    public void setInviteFriendsNotifyShowTime(long l) {
        putLong(KEY_SHOWN_TIME_INVITE_FRIENDS_NOTIFY, l);
    }

    public int getInviteFriendsNotifyShowCount() {
        return getInt(KEY_SHOWN_COUNT_INVITE_FRIENDS_NOTIFY, 0);
    }

    public void setInviteFriendsNotifyShowCount(int inviteFriendsNotifyShowCount) {
        putInt(KEY_SHOWN_COUNT_INVITE_FRIENDS_NOTIFY, inviteFriendsNotifyShowCount);
    }

    /**
     * Adds one to the stored count: 3 becomes 4, and an absent count reads as 0 so the first call
     * stores 1.
     */
    public void incrementInviteFriendsNotifyShowCount() {
        int c = getInviteFriendsNotifyShowCount();
        setInviteFriendsNotifyShowCount(c + 1);
    }

    /**
     * Returns 0 when no update version has been stored yet.
     */
    public int getUpdateVersion() {
        return getInt(KEY_UPDATE_VERSION, 0);
    }

    public void setUpdateVersion(int version) {
        putInt(KEY_UPDATE_VERSION, version);
    }

    public long getInviteFriendsNotifyLastClickTime() {
        return getLong(KEY_LAST_CLICK_TIME_INVITE_FRIENDS_NOTIFY, -1);
    }
    
    public void setAdNotifyLastClickTime(long l) {
        putLong(KEY_LAST_CLICK_TIME_AD_NOTIFY, l);
    }
    
    public void setCompletePersonalProfileHasShow(boolean compleReal) {
        putBoolean(KEY_COMPLETE_PERSONAL_PROFILE_HAS_SHOW, compleReal);
    }
    
    public void setTreasureBoxFiveStar(boolean isFiveStar) {
        putBoolean(KEY_TREASURE_BOX_FIVE_STAR, isFiveStar);
    }

    /**
     * Reads false until setTreasureBoxFiveStar(true) has been called.
     */
    public boolean isTreasureBoxFiveStar() {
        return getBoolean(KEY_TREASURE_BOX_FIVE_STAR,false);
    }

    public int getInvitedFriendsCount() {
        return getInt(KEY_INVITED_FRIENDS_COUNT, 0);
    }

    public void setInvitedFriendsCount(int count) {
        putInt(KEY_INVITED_FRIENDS_COUNT, count);
    }

    public int getInvitedFriendsCredits() {
        return getInt(KEY_INVITED_FRIENDS_CREDITS, 0);
    }

    public void setInvitedFriendsCredits(int credits) {
        putInt(KEY_INVITED_FRIENDS_CREDITS,credits);
    }

    /**
     * Returns false until setHasGotInvitedFriendsStatus(true) is called.
     */
    public boolean isHasGotInvitedFriendsStatus() {
        return getBoolean(KEY_IS_GOT_INVITED_FRIENDS_STATUS,false);
    }

    public void setHasGotInvitedFriendsStatus(boolean isGot) {
        putBoolean(KEY_IS_GOT_INVITED_FRIENDS_STATUS,isGot);
    }

    /**
     * Same read-plus-one pattern as the notify show count: an absent count reads 0, so the first
     * call stores 1.
     */
    public void incrementInvitedFriendsCount() {
        int c = getInvitedFriendsCount();
        setInvitedFriendsCount(c + 1);
    }

    public void setWatchAdLastTimeLength(int count) {
        putInt(KEY_WATCH_AD_LAST_TIME_LENGTH, count);
    }
    
    public void markClickedGo() {
        putBoolean(KEY_HAS_CLICKED_GO, true);
    }

    public void setLastClickedGoTime(long time) {
        putLong(KEY_LAST_CLICKED_GO_TIME, time);
    }

    /**
     * Unlike the other int getters, this one defaults to 5, not 0.
     */
    public int getWatchAdLastTimeLength() {
        return getInt(KEY_WATCH_AD_LAST_TIME_LENGTH, 5);
    }

    public void setWatchAdLastScoreStar(int star) {
        putInt(KEY_WATCH_AD_LAST_SCORE_STAR, star);
    }

    /**
     * Returns 0 when no star score has been stored.
     */
    public int getWatchAdLastScoreStar() {
        return getInt(KEY_WATCH_AD_LAST_SCORE_STAR, 0);
    }

    public int getLuckyWheelClickCount() {
        return getInt(KEY_LUCKY_WHEEL_CLICK_COUNT, 0);
    }

    public void setLastShowAdmobInterstitialTime (long time) {
        putLong(KEY_LAST_SHOW_ADMOB_INTERSTITIAL, time);
    }
    
    /**
     * Returns -1 when no interstitial time has been stored.
     */
    public long getLastShowAdmobInterstitialTime() {
        return getLong(KEY_LAST_SHOW_ADMOB_INTERSTITIAL, -1);
    }
    
    /**
     * Writes through putInt directly, since no typed setter exists for this count; incrementing is
     * the only typed way to change it, starting from 0 so the first call stores 1.
     */
    public void incrementLuckyWheelClickCount() {
        int c = getLuckyWheelClickCount();
        putInt(KEY_LUCKY_WHEEL_CLICK_COUNT, c + 1);
    }

    public boolean hasOpenedLuckyBox() {
        return getBoolean(KEY_HAS_OPENED_LUCKY_BOX,false);
    }
    
    public void setVideoAddCredit(String credit) {
        putString(KEY_VIDEO_ADD_CREDIT, credit);
    }
    
    /**
     * Returns the string "none", not null, when no credit has been stored, so callers must compare
     * against that text.
     */
    public String getVideoAddCredit() {
        return getString(KEY_VIDEO_ADD_CREDIT, "none");
    }

    /**
     * These last three pairs use inline key strings rather than KEY_ constants and call store
     * directly, which has the same effect as the putBoolean and getBoolean overrides.
     */
    public void setShowBannerAdMessage(boolean show) {
        store.putBoolean("show_banner_ad_message", show);
    }

    public boolean isShowBannerAdMessage() {
        return store.getBoolean("show_banner_ad_message", false);
    }

    public void setIgnoreEmailRegisterLimit(boolean ignore) {
        store.putBoolean("ignore_email_register_limit", ignore);
    }

    public boolean isIgnoreEmailRegisterLimit() {
        return store.getBoolean("ignore_email_register_limit", false);
    }

    public void setUseSipToMakeInternationalCall(boolean use) {
        store.putBoolean("use_sip_to_make_international_call", use);
    }

    public boolean isUseSipToMakeInternationalCall() {
        return store.getBoolean("use_sip_to_make_international_call", false);
    }
}
