package com.cmcm.util.config;

import android.content.Context;

import com.cmcm.base.storage.context.AppContextHolder;
import com.cmcm.base.storage.prefs.SharedPrefsStore;

/**
 * Settings of the service process (ad fees and cooling, invite campaign, lucky box, update prompt),
 * kept in one private SharedPreferences file.
 */
public class ServiceSpManager {

    private static final String SP_NAME = "service_sp";
    private static final String KEY_LOCAL_CREDITS = "local_credits";
    private static final String KEY_PROCESS_START_LAST_TIME = "process_start_last_time";
    private static final String KEY_UPDATE_VERSION_LAST_SHOW_VERSION = "update_version_last_show_version";
    private static final String KEY_UPDATE_VERSION_LAST_SHOW_TIME = "update_version_last_show_time";
    private static final String KEY_LAST_PACKAGE_VERSION_NAME = "last_package_version_name";
    private static final String KEY_AD_GIFT_DIALOG_FEE_TYPE = "ad_gift_dialog_fee_type";
    private static final String KEY_FIRST_INSTALL_ENCOURAGE = "first_install_encourage";
    private static final String KEY_LAST_JUMP_GP_TIME = "last_jump_gp_time";
    private static final String KEY_FINISH_CPL_STATUS = "finish_cpl_status";
    private static final String KEY_HAS_REQUEST_USER_SHARE_ROITY = "has_request_user_share_roity";
    private static final String KEY_USER_SHARE_ROITY_STATUS = "user_share_roity_status";
    private static final String KEY_REQUEST_INNER_PUSH_STATUS = "request_inner_push_status";
    private static final String KEY_COMPLETE_INNER_PUSH_STATUS = "complete_inner_push_status";
    private static final String KEY_COMPLETE_INNER_PUSH_NAMES = "complete_inner_push_names";
    private static final String KEY_AD_DAILY_TOTAL_GAIN_COURAGE = "ad_daily_total_gain_courage";
    private static final String KEY_AD_DISPLAY_DAILY_TOTAL = "ad_display_daily_total";
    private static final String KEY_AD_HISTORY_GAIN = "ad_history_gain";
    private static final String KEY_UNLOCK_ALARM_LEVEL = "unlock_alarm_level";
    private static final String KEY_NEXT_UNLOCK_TIME = "next_unlock_time";
    private static final String KEY_LUCKY_BOX_STATE = "lucky_box_state";
    private static final String KEY_SMS_VERIFY_MOBILE = "sms_verify_mobile";
    private static final String KEY_SMS_VERIFY_TEMPLATE = "sms_verify_template";
    private static final String KEY_SHOW_TAB_30M_REDDOT = "show_tab_30m_reddot";
    private static final String KEY_30M_SPEEDUP_TIME = "30m_speedup_time";
    private static final String KEY_30M_MAX_POTIONS = "30m_max_potions";
    private static final String KEY_30M_PARTAKED = "30m_partaked";
    private static final String KEY_30M_START_TIME = "30m_start_time";
    private static final String KEY_30M_INVITE_COUNT = "30m_invite_count";
    private static final String KEY_30M_INVITE_GET_POINTS = "30m_invite_get_points";
    private static final String KEY_LUCKY_WHEEL_CLICK_COUNT = "lucky_wheel_click_count";
    private static final String KEY_MINUTE_COUNT_DOWN_INVITE_FRIEND_DIALOG = "minute_count_down_invite_friend_dialog";
    private static final String KEY_MINUTE_COUNT_DOWN_INVITE_FRIEND_NOTIFY = "minute_count_down_invite_friend_notify";
    private static final String KEY_AD_TODAY_FEE_TOTAL_TIME = "ad_today_fee_total_time";
    private static final String KEY_AD_TODAY_FEE_TOTAL = "ad_today_fee_total";
    private static final String KEY_NEXT_AD_TIP_START_TIME = "next_ad_tip_start_time";
    private static final String KEY_NEXT_ADX_TIP_START_TIME = "next_adx_tip_start_time";
    private static final String KEY_NEXT_PEGASI_ADMOB_TIP_START_TIME = "next_pegasi_admob_tip_start_time";
    private static final String KEY_APP_FIRST_RUN_TIME = "app_first_run_time";

    /** An ad tip is due again this long after the last one. */
    private static final long AD_TIP_INTERVAL = 24L * 60 * 60 * 1000;

    private static ServiceSpManager sInstance;

    private SharedPrefsStore mStore;

    private ServiceSpManager(Context context) {
        mStore = new SharedPrefsStore(SP_NAME, context);
    }

    public static synchronized ServiceSpManager getInstance() {
        if (sInstance == null) {
            sInstance = new ServiceSpManager(AppContextHolder.getContext());
        }
        return sInstance;
    }

    public int getLocalCredits() {
        return mStore.getInt(KEY_LOCAL_CREDITS, 0);
    }

    public void setLocalCredits(int value) {
        mStore.putInt(KEY_LOCAL_CREDITS, value);
    }

    public int getProcessStartLastTime() {
        return mStore.getInt(KEY_PROCESS_START_LAST_TIME, 0);
    }

    public void setProcessStartLastTime(int value) {
        mStore.putInt(KEY_PROCESS_START_LAST_TIME, value);
    }

    public int getKeyUpdateVersionLastShowVersion() {
        return mStore.getInt(KEY_UPDATE_VERSION_LAST_SHOW_VERSION, 0);
    }

    public void setKeyUpdateVersionLastShowVersion(int value) {
        mStore.putInt(KEY_UPDATE_VERSION_LAST_SHOW_VERSION, value);
    }

    public long getKeyUpdateVersionLastShowTime() {
        return mStore.getLong(KEY_UPDATE_VERSION_LAST_SHOW_TIME, 0L);
    }

    public void setKeyUpdateVersionLastShowTime(long value) {
        mStore.putLong(KEY_UPDATE_VERSION_LAST_SHOW_TIME, value);
    }

    public String getLastPackageVersionName() {
        return mStore.getString(KEY_LAST_PACKAGE_VERSION_NAME, "");
    }

    public void setLastPackageVersionName(String value) {
        mStore.putString(KEY_LAST_PACKAGE_VERSION_NAME, value);
    }

    /** The credits received (added by the recharge pushes), read and cleared by the reward dialogs. */
    public int getAdGiftDialogFee() {
        return mStore.getInt(KEY_LOCAL_CREDITS, 0);
    }

    public void setAdGiftDialogFee(int value) {
        mStore.putInt(KEY_LOCAL_CREDITS, value);
    }

    public int getAdGiftDialogFeeType() {
        return mStore.getInt(KEY_AD_GIFT_DIALOG_FEE_TYPE, 0);
    }

    public void setAdGiftDialogFeeType(int value) {
        mStore.putInt(KEY_AD_GIFT_DIALOG_FEE_TYPE, value);
    }

    public int getFirstInstallEncourage() {
        return mStore.getInt(KEY_FIRST_INSTALL_ENCOURAGE, 0);
    }

    public void setFirstInstallEncourage(int value) {
        mStore.putInt(KEY_FIRST_INSTALL_ENCOURAGE, value);
    }

    public long getLastJumpGpTime() {
        return mStore.getLong(KEY_LAST_JUMP_GP_TIME, 0L);
    }

    public void setLastJumpGpTime(long value) {
        mStore.putLong(KEY_LAST_JUMP_GP_TIME, value);
    }

    public boolean isFinishCplStatus() {
        return mStore.getBoolean(KEY_FINISH_CPL_STATUS, false);
    }

    public void setFinishCplStatus(boolean value) {
        mStore.putBoolean(KEY_FINISH_CPL_STATUS, value);
    }

    public boolean hasRequestUserShareRoity() {
        return mStore.getBoolean(KEY_HAS_REQUEST_USER_SHARE_ROITY, false);
    }

    public void setHasRequestUserShareRoity(boolean value) {
        mStore.putBoolean(KEY_HAS_REQUEST_USER_SHARE_ROITY, value);
    }

    public boolean isUserShareRoityStatus() {
        return mStore.getBoolean(KEY_USER_SHARE_ROITY_STATUS, false);
    }

    public void setUserShareRoityStatus(boolean value) {
        mStore.putBoolean(KEY_USER_SHARE_ROITY_STATUS, value);
    }

    public boolean isRequestInnerPushStatus() {
        return mStore.getBoolean(KEY_REQUEST_INNER_PUSH_STATUS, false);
    }

    public void setRequestInnerPushStatus(boolean value) {
        mStore.putBoolean(KEY_REQUEST_INNER_PUSH_STATUS, value);
    }

    public boolean isCompleteInnerPushStatus() {
        return mStore.getBoolean(KEY_COMPLETE_INNER_PUSH_STATUS, false);
    }

    public void setCompleteInnerPushStatus(boolean value) {
        mStore.putBoolean(KEY_COMPLETE_INNER_PUSH_STATUS, value);
    }

    public String getCompleteInnerPushNames() {
        return mStore.getString(KEY_COMPLETE_INNER_PUSH_NAMES, "");
    }

    public void setCompleteInnerPushNames(String value) {
        mStore.putString(KEY_COMPLETE_INNER_PUSH_NAMES, value);
    }

    public int getAdDailyTotalGainCourage() {
        return mStore.getInt(KEY_AD_DAILY_TOTAL_GAIN_COURAGE, 0);
    }

    public void setAdDailyTotalGainCourage(int value) {
        mStore.putInt(KEY_AD_DAILY_TOTAL_GAIN_COURAGE, value);
    }

    public int getAdDisplayDailyTotal() {
        return mStore.getInt(KEY_AD_DISPLAY_DAILY_TOTAL, 0);
    }

    public void setAdDisplayDailyTotal(int value) {
        mStore.putInt(KEY_AD_DISPLAY_DAILY_TOTAL, value);
    }

    public int getAdHistoryGain() {
        return mStore.getInt(KEY_AD_HISTORY_GAIN, 0);
    }

    public void setAdHistoryGain(int value) {
        mStore.putInt(KEY_AD_HISTORY_GAIN, value);
    }

    public int getUnlockAlarmLevel() {
        return mStore.getInt(KEY_UNLOCK_ALARM_LEVEL, 0);
    }

    public void setUnlockAlarmLevel(int value) {
        mStore.putInt(KEY_UNLOCK_ALARM_LEVEL, value);
    }

    public long getNextUnlockTime() {
        return mStore.getLong(KEY_NEXT_UNLOCK_TIME, 0L);
    }

    public void setNextUnlockTime(long value) {
        mStore.putLong(KEY_NEXT_UNLOCK_TIME, value);
    }

    public boolean isLuckyBoxState() {
        return mStore.getBoolean(KEY_LUCKY_BOX_STATE, false);
    }

    public void setLuckyBoxState(boolean value) {
        mStore.putBoolean(KEY_LUCKY_BOX_STATE, value);
    }

    public String getSmsVerifyMobile() {
        return mStore.getString(KEY_SMS_VERIFY_MOBILE, "");
    }

    public void setSmsVerifyMobile(String value) {
        mStore.putString(KEY_SMS_VERIFY_MOBILE, value);
    }

    public String getSmsVerifyTemplate() {
        return mStore.getString(KEY_SMS_VERIFY_TEMPLATE, "");
    }

    public void setSmsVerifyTemplate(String value) {
        mStore.putString(KEY_SMS_VERIFY_TEMPLATE, value);
    }

    public boolean isShowTab30mReddot() {
        return mStore.getBoolean(KEY_SHOW_TAB_30M_REDDOT, false);
    }

    public void setShowTab30mReddot(boolean value) {
        mStore.putBoolean(KEY_SHOW_TAB_30M_REDDOT, value);
    }

    /** The invite countdown's length in ms, 30 minutes unless set. */
    public int get30mSpeedupTime() {
        return mStore.getInt(KEY_30M_SPEEDUP_TIME, 30 * 60 * 1000);
    }

    public void set30mSpeedupTime(int value) {
        mStore.putInt(KEY_30M_SPEEDUP_TIME, value);
    }

    /** The invite countdown's starting points (above its floor of 1000), 3000 unless set. */
    public int get30mMaxPotions() {
        return mStore.getInt(KEY_30M_MAX_POTIONS, 3000);
    }

    public void set30mMaxPotions(int value) {
        mStore.putInt(KEY_30M_MAX_POTIONS, value);
    }

    public boolean isPartaked30m() {
        return mStore.getBoolean(KEY_30M_PARTAKED, false);
    }

    public void setPartaked30m(boolean value) {
        mStore.putBoolean(KEY_30M_PARTAKED, value);
    }

    public long get30mStartTime() {
        return mStore.getLong(KEY_30M_START_TIME, 0L);
    }

    public void set30mStartTime(long value) {
        mStore.putLong(KEY_30M_START_TIME, value);
    }

    public int get30mInviteCount() {
        return mStore.getInt(KEY_30M_INVITE_COUNT, 0);
    }

    public int get30mInviteGetPoints() {
        return mStore.getInt(KEY_30M_INVITE_GET_POINTS, 0);
    }

    public int getLuckyWheelClickCount() {
        return mStore.getInt(KEY_LUCKY_WHEEL_CLICK_COUNT, 0);
    }

    public boolean isMinuteCountDownInviteFriendDialog() {
        return mStore.getBoolean(KEY_MINUTE_COUNT_DOWN_INVITE_FRIEND_DIALOG, false);
    }

    public boolean isMinuteCountDownInviteFriendNotify() {
        return mStore.getBoolean(KEY_MINUTE_COUNT_DOWN_INVITE_FRIEND_NOTIFY, false);
    }

    public void setMinuteCountDownInviteFriendNotify(boolean value) {
        mStore.putBoolean(KEY_MINUTE_COUNT_DOWN_INVITE_FRIEND_NOTIFY, value);
    }

    public long getAdTodayFeeTotalTime() {
        return mStore.getLong(KEY_AD_TODAY_FEE_TOTAL_TIME, 0L);
    }

    public int getAdTodayFeeTotal() {
        return mStore.getInt(KEY_AD_TODAY_FEE_TOTAL, 0);
    }

    public long getNextAdTipStartTime() {
        return mStore.getLong(KEY_NEXT_AD_TIP_START_TIME, 0L);
    }

    public long getNextAdxTipStartTime() {
        return mStore.getLong(KEY_NEXT_ADX_TIP_START_TIME, 0L);
    }

    public long getNextPegasiAdmobTipStartTime() {
        return mStore.getLong(KEY_NEXT_PEGASI_ADMOB_TIP_START_TIME, 0L);
    }

    /** Stores the day's fee total together with the time it was stored. */
    public void setAdTodayFeeTotal(int total) {
        mStore.putInt(KEY_AD_TODAY_FEE_TOTAL, total);
        mStore.putLong(KEY_AD_TODAY_FEE_TOTAL_TIME, System.currentTimeMillis());
    }

    public void setNextAdTipStartTime() {
        mStore.putLong(KEY_NEXT_AD_TIP_START_TIME, System.currentTimeMillis());
    }

    public void setNextAdxTipStartTime() {
        mStore.putLong(KEY_NEXT_ADX_TIP_START_TIME, System.currentTimeMillis());
    }

    public void setNextPegasiAdmobTipStartTime() {
        mStore.putLong(KEY_NEXT_PEGASI_ADMOB_TIP_START_TIME, System.currentTimeMillis());
    }

    /** True when no ad tip was shown yet or the last one is a day old. */
    public boolean isAdTipDue() {
        long last = getNextAdTipStartTime();
        return last <= 0 || System.currentTimeMillis() - last >= AD_TIP_INTERVAL;
    }

    public void add30mInviteCount(int count) {
        mStore.putInt(KEY_30M_INVITE_COUNT, get30mInviteCount() + count);
    }

    public void add30mInviteGetPoints(int points) {
        mStore.putInt(KEY_30M_INVITE_GET_POINTS, get30mInviteGetPoints() + points);
    }

    public void addLuckyWheelClickCount(int count) {
        mStore.putInt(KEY_LUCKY_WHEEL_CLICK_COUNT, getLuckyWheelClickCount() + count);
    }

    public void markInviteFriendDialogShown() {
        mStore.putBoolean(KEY_MINUTE_COUNT_DOWN_INVITE_FRIEND_DIALOG, true);
    }

    /** The time of the app's first run (stamped by {@link #stampAppFirstRunTime}), 0 before it. */
    public long getAppFirstRunTime() {
        return mStore.getLong(KEY_APP_FIRST_RUN_TIME, 0L);
    }

    /** Stamps the first run: kept from the first call on, later calls change nothing. */
    public void stampAppFirstRunTime() {
        if (mStore.getLong(KEY_APP_FIRST_RUN_TIME, 0L) <= 0) {
            mStore.putLong(KEY_APP_FIRST_RUN_TIME, System.currentTimeMillis());
        }
    }

    public boolean getPreKeyNotifySwitch(String key, boolean defaultValue) {
        return mStore.getBoolean(key, defaultValue);
    }

    public void setPreKeyNotifySwitch(String key, boolean value) {
        mStore.putBoolean(key, value);
    }
}
