/*
 * Static accessors that read and write single values in Android SharedPreferences, spread across
 * several named files: the one named by PrefNames.getUiPrefName(), "userinfo", "RateInfoPref",
 * "setting_pref", "invite_show_header", "cpbi_channel", "call_info", "call_log_info" and
 * "show_time_info". Each setter opens an editor, puts one key and calls apply(), which updates the
 * in-memory copy at once and writes to disk later; only setCpbiMainChannel uses commit() instead.
 * Each getter returns a default, fixed or passed in, when its key is absent. A key lives only in
 * its own file, so the same key name in two files holds two separate values. The class keeps no
 * state; every call looks its file up again by name.
 */
package com.yy.iheima.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Build;
import android.text.TextUtils;
import android.text.format.DateFormat;

import com.google.gson.Gson;
import com.yy.iheima.MyApplication;
import com.yy.iheima.outlets.AccountOutlets;
import com.yy.iheima.outlets.YYServiceUnboundException;

import java.lang.reflect.Type;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AppPrefs {
    /**
     * These four generic helpers take no Context and go through MyApplication.getAppContext(), so
     * they also work where no Context is at hand.
     */
    public static void setBooleanPref(String key, boolean data) {
        // The generic helpers and the Context-taking ui accessors below both call
        // PrefNames.getUiPrefName(). While it returns the same name they reach one file, so a key
        // written through either kind can be read through the other.
        Editor editor = MyApplication.getAppContext().getSharedPreferences(PrefNames.getUiPrefName(), Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, data);
        editor.apply();
    }

    public static boolean getBooleanPref(String key, boolean defValue) {
        // defValue comes back only when the key is absent; a key stored under another type makes
        // SharedPreferences throw ClassCastException instead.
        return MyApplication.getAppContext().getSharedPreferences(PrefNames.getUiPrefName(), Context.MODE_PRIVATE).getBoolean(key, defValue);
    }

    public static void setIntPref(String key, int data) {
        Editor editor = MyApplication.getAppContext().getSharedPreferences(PrefNames.getUiPrefName(), Context.MODE_PRIVATE).edit();
        editor.putInt(key, data);
        editor.apply();
    }

    public static int getIntPref(String key, int defValue) {
        return MyApplication.getAppContext().getSharedPreferences(PrefNames.getUiPrefName(), Context.MODE_PRIVATE).getInt(key, defValue);
    }

    public static void setStringPref(String key, String data) {
        Editor editor = MyApplication.getAppContext().getSharedPreferences(PrefNames.getUiPrefName(), Context.MODE_PRIVATE).edit();
        editor.putString(key, data);
        editor.apply();
    }

    public static String getStringPref(String key, String defValue) {
        return MyApplication.getAppContext().getSharedPreferences(PrefNames.getUiPrefName(), Context.MODE_PRIVATE).getString(key, defValue);
    }

    public static void setNumberGuideShown(Context ctx, boolean show) {
        Editor editor = ctx.getSharedPreferences(PrefNames.getUiPrefName(), Context.MODE_PRIVATE).edit();
        editor.putBoolean("APP_NUMBRE_GUIDE_STATUS", show);
        editor.apply();
    }

    public static void setTextoneLoginStatus(Context ctx, int loginStatus) {
        Editor editor = ctx.getSharedPreferences(PrefNames.getUiPrefName(), Context.MODE_PRIVATE).edit();
        // Stored as an int in the ui file; getTextoneLoginStatus takes its default from the caller
        // rather than fixing one.
        editor.putInt("textone_login_status", loginStatus);
        editor.apply();
    }

    public static int getTextoneLoginStatus(Context ctx, int defValue) {
        return ctx.getSharedPreferences(PrefNames.getUiPrefName(), Context.MODE_PRIVATE).getInt("textone_login_status", defValue);
    }

    public static void setFbHasLogin(Context ctx, boolean hasLogin) {
        Editor editor = ctx.getSharedPreferences(PrefNames.getUiPrefName(), Context.MODE_PRIVATE).edit();
        // setFbHasLogin and setFbLoggedIn both write "app_fb_has_login", and isFbHasLogin and
        // isFbLoggedIn both read it. The two pairs are interchangeable, and a write through one is
        // seen by the other.
        editor.putBoolean("app_fb_has_login", hasLogin);
        editor.apply();
    }

    public static boolean isFbHasLogin(Context ctx) {
        return ctx.getSharedPreferences(PrefNames.getUiPrefName(), Context.MODE_PRIVATE).getBoolean("app_fb_has_login", false);
    }

    public static void setMailHasLogin(Context ctx, boolean hasLogin) {
        // This mail flag is kept in "userinfo", apart from the Facebook login flags in the ui
        // file, so the two kinds are read and stored independently.
        Editor editor = ctx.getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit();
        editor.putBoolean("app_mail_has_login", hasLogin);
        editor.apply();
    }

    public static boolean isMailHasLogin(Context ctx) {
        return ctx.getSharedPreferences("userinfo", Context.MODE_PRIVATE).getBoolean("app_mail_has_login", false);
    }

    public static void setFbHasGetCmAccount(Context ctx, boolean hasGetFbAccount) {
        Editor editor = ctx.getSharedPreferences(PrefNames.getUiPrefName(), Context.MODE_PRIVATE).edit();
        // Shares "app_fb_has_get_cm_account" with setFbCmAccountFetched and isFbCmAccountFetched,
        // so either setter changes what both getters return.
        editor.putBoolean("app_fb_has_get_cm_account", hasGetFbAccount);
        editor.apply();
    }

    public static boolean isFbHasGetCmAccount(Context ctx) {
        return ctx.getSharedPreferences(PrefNames.getUiPrefName(), Context.MODE_PRIVATE).getBoolean("app_fb_has_get_cm_account", false);
    }

    public static void setFbLoginPhone(Context ctx, String phone) {
        Editor editor = ctx.getSharedPreferences(PrefNames.getUiPrefName(), Context.MODE_PRIVATE).edit();
        // setFbLoginPhone and setFbAccountPhone write the same key, and so do setFbLoginToken and
        // setFbAccountToken; the last write through any of them wins.
        editor.putString("app_fb_login_phone", phone);
        editor.apply();
    }

    public static void setFbLoginToken(Context ctx, String token) {
        Editor editor = ctx.getSharedPreferences(PrefNames.getUiPrefName(), Context.MODE_PRIVATE).edit();
        editor.putString("app_fb_login_token", token);
        editor.apply();
    }

    public static void setFbLoggedIn(Context ctx, boolean isLoggedIn) {
        Editor editor = ctx.getSharedPreferences(PrefNames.getUiPrefName(), Context.MODE_PRIVATE).edit();
        // Same key as setFbHasLogin.
        editor.putBoolean("app_fb_has_login", isLoggedIn);
        editor.apply();
    }

    public static boolean isFbLoggedIn(Context ctx) {
        return ctx.getSharedPreferences(PrefNames.getUiPrefName(), Context.MODE_PRIVATE).getBoolean("app_fb_has_login", false);
    }

    public static void setFbCmAccountFetched(Context ctx, boolean fetched) {
        Editor editor = ctx.getSharedPreferences(PrefNames.getUiPrefName(), Context.MODE_PRIVATE).edit();
        // Same key as setFbHasGetCmAccount.
        editor.putBoolean("app_fb_has_get_cm_account", fetched);
        editor.apply();
    }

    public static boolean isFbCmAccountFetched(Context ctx) {
        return ctx.getSharedPreferences(PrefNames.getUiPrefName(), Context.MODE_PRIVATE).getBoolean("app_fb_has_get_cm_account", false);
    }

    public static void setFbAccountPhone(Context ctx, String phone) {
        Editor editor = ctx.getSharedPreferences(PrefNames.getUiPrefName(), Context.MODE_PRIVATE).edit();
        // Same key as setFbLoginPhone.
        editor.putString("app_fb_login_phone", phone);
        editor.apply();
    }

    public static void setFbAccountToken(Context ctx, String token) {
        Editor editor = ctx.getSharedPreferences(PrefNames.getUiPrefName(), Context.MODE_PRIVATE).edit();
        // Same key as setFbLoginToken.
        editor.putString("app_fb_login_token", token);
        editor.apply();
    }

    public static void setTouristLoginPhone(Context ctx, String phone) {
        Editor editor = ctx.getSharedPreferences(PrefNames.getUiPrefName(), Context.MODE_PRIVATE).edit();
        editor.putString("app_tourist_login_phone", phone);
        editor.apply();
    }

    public static String getTouristLoginPhone(Context ctx) {
        // Returns the empty string, not null, when nothing was saved. The tourist password and
        // code getters below do the same.
        return ctx.getSharedPreferences(PrefNames.getUiPrefName(), Context.MODE_PRIVATE).getString("app_tourist_login_phone", "");
    }

    public static void setTouristLoginPwd(Context ctx, String pwd) {
        Editor editor = ctx.getSharedPreferences(PrefNames.getUiPrefName(), Context.MODE_PRIVATE).edit();
        editor.putString("app_tourist_login_pwd", pwd);
        editor.apply();
    }

    public static String getTouristLoginPwd(Context ctx) {
        return ctx.getSharedPreferences(PrefNames.getUiPrefName(), Context.MODE_PRIVATE).getString("app_tourist_login_pwd", "");
    }

    public static void setTouristLoginCode(Context ctx, String code) {
        Editor editor = ctx.getSharedPreferences(PrefNames.getUiPrefName(), Context.MODE_PRIVATE).edit();
        editor.putString("app_tourist_login_code", code);
        editor.apply();
    }

    public static String getTouristLoginCode(Context ctx) {
        return ctx.getSharedPreferences(PrefNames.getUiPrefName(), Context.MODE_PRIVATE).getString("app_tourist_login_code", "");
    }

    public static void setTouristGetPhone(Context ctx) {
        Editor editor = ctx.getSharedPreferences(PrefNames.getUiPrefName(), Context.MODE_PRIVATE).edit();
        // Only ever writes true. Once it has run, isTouristGetPhone returns true for this file
        // from then on.
        editor.putBoolean("app_is_tourist_get_phone", true);
        editor.apply();
    }

    public static boolean isTouristGetPhone(Context ctx) {
        return ctx.getSharedPreferences(PrefNames.getUiPrefName(), Context.MODE_PRIVATE).getBoolean("app_is_tourist_get_phone", false);
    }

    public static boolean isOnlyWifiVoice(Context ctx) {
        // Read only here; returns false until the key has been written as true.
        return ctx.getSharedPreferences("userinfo", Context.MODE_PRIVATE).getBoolean("only_wifi_voice", false);
    }

    public static void setInvitedFriendFirstOpenCreditDialog(Context ctx, boolean firstOpen) {
        Editor editor = ctx.getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit();
        editor.putBoolean("invited_friend_first_open_credit_dialog", firstOpen);
        editor.apply();
    }

    public static void setDialPhoneSignalUid(Context ctx, int phoneSignalUid) {
        // Each of the four dial_phone_signal values is written by its own call with its own editor
        // and apply(). A caller that needs them to match must set all four, since nothing here
        // groups them into one edit.
        Editor editor = ctx.getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit();
        editor.putInt("dial_phone_signal_uid", phoneSignalUid);
        editor.apply();
    }

    public static void setDialPhoneSignalFromPhone(Context ctx, String phone) {
        Editor editor = ctx.getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit();
        editor.putString("dial_phone_signal_from_phone", phone);
        editor.apply();
    }

    public static void setDialPhoneSignalPeerPhone(Context ctx, String phone) {
        Editor editor = ctx.getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit();
        editor.putString("dial_phone_signal_peer_phone", phone);
        editor.apply();
    }

    public static void setDialPhoneSignalTime(Context ctx, long phoneSignalTime) {
        Editor editor = ctx.getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit();
        editor.putLong("dial_phone_signal_time", phoneSignalTime);
        editor.apply();
    }

    public static void setSpVersionCode2(Context ctx, int versionCode) {
        Editor editor = ctx.getSharedPreferences(PrefNames.getUiPrefName(), Context.MODE_PRIVATE).edit();
        editor.putInt("sp_verson_code_2", versionCode);
        editor.apply();
    }

    public static int getSpVersionCode2(Context ctx) {
        // Returns 0 when no version code has been stored yet, so 0 reads as "never written".
        return ctx.getSharedPreferences(PrefNames.getUiPrefName(), Context.MODE_PRIVATE).getInt("sp_verson_code_2", 0);
    }

    public static void setLoginFlag(Context ctx, boolean loggedIn) {
        Editor editor = ctx.getSharedPreferences(PrefNames.getUiPrefName(), Context.MODE_PRIVATE).edit();
        editor.putBoolean("login_flag", loggedIn);
        editor.apply();
    }

    public static void setFollowingCountUpdated(Context ctx, boolean updated) {
        Editor editor = ctx.getSharedPreferences(PrefNames.getUiPrefName(), Context.MODE_PRIVATE).edit();
        editor.putBoolean("following_count_updated", updated);
        editor.apply();
    }

    public static void setNewUserOrUpgradeDialogShown(Context ctx, boolean shown) {
        Editor editor = ctx.getSharedPreferences(PrefNames.getUiPrefName(), Context.MODE_PRIVATE).edit();
        editor.putBoolean("new_user_or_upgrate_dialog_show", shown);
        editor.apply();
    }

    public static String getRebindSimImsiInfo(Context ctx) {
        // Returns "" when the key is absent, never null.
        return ctx.getSharedPreferences(PrefNames.getUiPrefName(), Context.MODE_PRIVATE).getString("rebind_sim_imsi_info", "");
    }

    public static void setLastFetchBuiltinPhones(Context ctx, long timeStamp) {
        Editor editor = ctx.getSharedPreferences(PrefNames.getUiPrefName(), Context.MODE_PRIVATE).edit();
        editor.putLong("last_fetch_builtin_phones", timeStamp);
        editor.apply();
    }

    public static long getLastFetchBuiltinPhones(Context ctx) {
        // Returns 0 when no fetch time was stored, so the current time minus this value is the
        // whole epoch time, large for any interval check.
        return ctx.getSharedPreferences(PrefNames.getUiPrefName(), Context.MODE_PRIVATE).getLong("last_fetch_builtin_phones", 0);
    }

    public static int getDefIpCallWaitTs(Context ctx) {
        // These two getters return their hard-coded defaults (10000 and 70000) unless the key was
        // written in the ui file.
        return ctx.getSharedPreferences(PrefNames.getUiPrefName(), Context.MODE_PRIVATE).getInt("def_ip_call_wait_ts", 10000);
    }

    public static int getDefDirectCallWaitTs(Context ctx) {
        return ctx.getSharedPreferences(PrefNames.getUiPrefName(), Context.MODE_PRIVATE).getInt("def_direct_call_wait_ts", 70000);
    }

    public static boolean hasShownOneKeyAddFriend(Context ctx) {
        int uid;
        try {
            // If the account service is not bound, getUid throws YYServiceUnboundException. The
            // uid then falls back to 0, so every such call shares the key suffix "_0".
            uid = AccountOutlets.getUid();
        } catch (YYServiceUnboundException e) {
            uid = 0;
        }
        // The uid is appended to the key, so uid 12345 reads "have_show_one_key_add_friend_12345"
        // and each account keeps its own flag.
        return ctx.getSharedPreferences(PrefNames.getUiPrefName(), Context.MODE_PRIVATE).getBoolean("have_show_one_key_add_friend_" + uid, false);
    }

    public static boolean getOneKeySuspendByReardDialog(Context ctx) {
        int uid;
        try {
            uid = AccountOutlets.getUid();
        } catch (YYServiceUnboundException e) {
            uid = 0;
        }
        // Uses the same uid scheme as setOneKeySuspendByReardDialog. A write and a later read
        // agree only when both resolve the same uid; a value written while unbound lands under
        // "_0" and is not seen once the real uid is available.
        return ctx.getSharedPreferences(PrefNames.getUiPrefName(), Context.MODE_PRIVATE).getBoolean("one_key_suspend_by_reard_dialog_" + uid, false);
    }

    public static void setOneKeySuspendByReardDialog(Context ctx, boolean shown) {
        int uid;
        try {
            uid = AccountOutlets.getUid();
        } catch (YYServiceUnboundException e) {
            uid = 0;
        }
        Editor editor = ctx.getSharedPreferences(PrefNames.getUiPrefName(), Context.MODE_PRIVATE).edit();
        // Writes under the current account's uid suffix, or "_0" when the service is unbound.
        editor.putBoolean("one_key_suspend_by_reard_dialog_" + uid, shown);
        editor.apply();
    }

    public static void setVipShowRedTipFirstRun(Context ctx) {
        Editor editor = ctx.getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit();
        editor.putBoolean("vip_show_red_tip_first_run", true);
        editor.apply();
    }

    public static void setVipTrialLineFeeTimes(Context ctx, int times) {
        // The literal 0 equals Context.MODE_PRIVATE, so these vip trial setters open the same
        // "userinfo" file as the other accessors.
        Editor editor = ctx.getSharedPreferences("userinfo", 0).edit();
        editor.putInt("vip_trial_line_fee_times", times);
        editor.apply();
    }

    public static void setVipTrialLineEnable(Context ctx, boolean able) {
        Editor editor = ctx.getSharedPreferences("userinfo", 0).edit();
        editor.putBoolean("vip_trial_line_enable", able);
        editor.apply();
    }

    public static void setVipTrialLineContinueEnable(Context ctx, boolean able) {
        Editor editor = ctx.getSharedPreferences("userinfo", 0).edit();
        editor.putBoolean("vip_trial_line_continue_enable", able);
        editor.apply();
    }

    public static void resetVipTrial(Context ctx) {
        // Puts the three trial values back in turn: fee times 0, trial line off, continue on. Each
        // setter opens its own editor and calls apply(), so these are three separate edits rather
        // than one.
        setVipTrialLineFeeTimes(ctx, 0);
        setVipTrialLineEnable(ctx, false);
        setVipTrialLineContinueEnable(ctx, true);
    }

    public static void setTodayDate(Context ctx) {
        // DateFormat.format uses the device's default time zone, so the stored "yyyy-MM-dd" string
        // changes at local midnight. Comparing getToday with a freshly formatted date tells
        // whether the day has changed since the last call.
        String today = DateFormat.format("yyyy-MM-dd", System.currentTimeMillis()).toString();
        Editor editor = ctx.getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit();
        editor.putString("today", today);
        editor.apply();
    }

    public static String getToday(Context ctx) {
        // Returns "" until setTodayDate has run once.
        return ctx.getSharedPreferences("userinfo", Context.MODE_PRIVATE).getString("today", "");
    }

    public static Set<String> getCachedKnownPhones(Context ctx) {
        Set<String> phones;
        SharedPreferences sp = ctx.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        // On API level 11 (HONEYCOMB) and above the set is stored natively under
        // "cached_known_phones" and returned as is. In that case the result is null when nothing
        // was stored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            return sp.getStringSet("cached_known_phones", null);
        }
        // Below API 11 the phones come from a single string under a different key,
        // "cached_known_phones_str", with entries joined by ';'.
        phones = new HashSet<>();
        String cachedKnownPhones = sp.getString("cached_known_phones_str", null);
        if (!TextUtils.isEmpty(cachedKnownPhones)) {
            // Empty pieces are skipped, so "111;;222;" yields {111, 222}. A missing or empty
            // string gives an empty set here rather than null.
            for (String phone : cachedKnownPhones.split(";")) {
                if (!TextUtils.isEmpty(phone)) {
                    phones.add(phone);
                }
            }
        }
        return phones;
    }

    public static long getTimeAndMaybeUpdate(Context context, String key, boolean updateInBackground) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PrefNames.getUiPrefName(), Context.MODE_PRIVATE);
        // The stored time is read first, so the caller always gets the previous value, or 0 if the
        // key was never recorded.
        long lastTime = sharedPreferences.getLong(key, 0);
        if (updateInBackground) {
            // For example, if the key holds 5000 and the flag is true, the method returns 5000 and
            // the key now holds System.currentTimeMillis(). With the flag false, the key stays at
            // 5000.
            sharedPreferences.edit().putLong(key, System.currentTimeMillis()).apply();
        }
        return lastTime;
    }

    public static void setLongPref(Context context, String key, long time) {
        // Writes to the same ui file that getTimeAndMaybeUpdate reads, so it can seed or reset a
        // key that method uses.
        context.getSharedPreferences(PrefNames.getUiPrefName(), Context.MODE_PRIVATE).edit().putLong(key, time).apply();
    }

    public static void setLastSdkUpdateReqTime(Context context) {
        Editor editor = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit();
        // Stamps the current time in milliseconds; getLastSdkUpdateReqTime returns 0 until this
        // has run once.
        editor.putLong("last_sdk_update_req_time", System.currentTimeMillis());
        editor.apply();
    }

    public static long getLastSdkUpdateReqTime(Context context) {
        return context.getSharedPreferences("userinfo", Context.MODE_PRIVATE).getLong("last_sdk_update_req_time", 0);
    }

    public static void setRateInfo(Context context, String key, String info) {
        // The key is chosen by the caller in "RateInfoPref", which also holds the fixed invite and
        // lucky package keys below. A caller key equal to one of them would share its entry.
        context.getSharedPreferences("RateInfoPref", Context.MODE_PRIVATE).edit().putString(key, info).apply();
    }

    public static String getRateInfo(Context context, String key) {
        // Returns null, not "", when the key is absent.
        return context.getSharedPreferences("RateInfoPref", Context.MODE_PRIVATE).getString(key, null);
    }

    public static long getUiLastReportActiveTime(Context context) {
        // The two report times and the report version in "setting_pref" all default to 0 when
        // never written.
        return context.getSharedPreferences("setting_pref", Context.MODE_PRIVATE).getLong("ui_last_report_active_time", 0);
    }

    public static void setUiLastReportActiveTime(Context context, long time) {
        context.getSharedPreferences("setting_pref", Context.MODE_PRIVATE).edit().putLong("ui_last_report_active_time", time).apply();
    }

    public static long getFuntionLastReportActiveTime(Context context) {
        return context.getSharedPreferences("setting_pref", Context.MODE_PRIVATE).getLong("funtion_last_report_active_time", 0);
    }

    public static void setFuntionLastReportActiveTime(Context context, long time) {
        context.getSharedPreferences("setting_pref", Context.MODE_PRIVATE).edit().putLong("funtion_last_report_active_time", time).apply();
    }

    public static int getUiLastReportActiveVer(Context context) {
        return context.getSharedPreferences("setting_pref", Context.MODE_PRIVATE).getInt("ui_last_report_active_ver", 0);
    }

    public static void setUiLastReportActiveVer(Context context, int ver) {
        context.getSharedPreferences("setting_pref", Context.MODE_PRIVATE).edit().putInt("ui_last_report_active_ver", ver).apply();
    }

    public static void setLastBalanceInit(Context context, boolean success) {
        // Stored in "setting_pref"; this class only writes it.
        context.getSharedPreferences("setting_pref", Context.MODE_PRIVATE).edit().putBoolean("is_last_balance_init", success).apply();
    }

    public static void setInvideUid(Context context, String uid) {
        context.getSharedPreferences("RateInfoPref", Context.MODE_PRIVATE).edit().putString("invide_uid", uid).apply();
    }

    public static String getInvideUid(Context context) {
        return context.getSharedPreferences("RateInfoPref", Context.MODE_PRIVATE).getString("invide_uid", null);
    }

    public static boolean isPreKeyInviteResult(Context context) {
        boolean result = false;
        // A null context returns false without touching storage; setPreKeyInviteResult skips the
        // write in the same case.
        if (context != null) {
            result = context.getSharedPreferences("RateInfoPref", Context.MODE_PRIVATE).getBoolean("pre_key_invite_result", false);
        }
        return result;
    }

    public static void setPreKeyInviteResult(Context context, boolean result) {
        if (context != null) {
            context.getSharedPreferences("RateInfoPref", Context.MODE_PRIVATE).edit().putBoolean("pre_key_invite_result", result).apply();
        }
    }

    public static void incrementPreKeyInviteRequestTime(Context context) {
        if (context != null) {
            SharedPreferences preferences = context.getSharedPreferences("RateInfoPref", Context.MODE_PRIVATE);
            // Reads the current count with default 0 and stores it plus one, so the first call
            // stores 1, the next 2, and so on. A null context leaves the count unchanged.
            preferences.edit().putInt("pre_key_invite_request_time", preferences.getInt("pre_key_invite_request_time", 0) + 1).apply();
        }
    }

    public static int getPreKeyInviteRequestTime(Context context) {
        if (context != null) {
            // This getter returns Integer.MAX_VALUE while the key is absent or the context is
            // null. After the first incrementPreKeyInviteRequestTime it returns 1, because the
            // increment counts from 0.
            return context.getSharedPreferences("RateInfoPref", Context.MODE_PRIVATE).getInt("pre_key_invite_request_time", Integer.MAX_VALUE);
        }
        return Integer.MAX_VALUE;
    }

    public static void setTotleTimesLuckyPackageAfterInvite(Context context, int times) {
        context.getSharedPreferences("RateInfoPref", Context.MODE_PRIVATE).edit().putInt("totle_times_lucky_package_after_invite", times).apply();
    }

    public static int getTotleTimesLuckyPackageAfterInvite(Context context) {
        // Defaults to 0 when never set.
        return context.getSharedPreferences("RateInfoPref", Context.MODE_PRIVATE).getInt("totle_times_lucky_package_after_invite", 0);
    }

    public static void setLuckyPackageInviteName(Context context, String name) {
        context.getSharedPreferences("RateInfoPref", Context.MODE_PRIVATE).edit().putString("lucky_package_invite_name", name).apply();
    }

    public static String getLuckyPackageInviteName(Context context) {
        // The lucky package invite name and phone default to "" rather than null.
        return context.getSharedPreferences("RateInfoPref", Context.MODE_PRIVATE).getString("lucky_package_invite_name", "");
    }

    public static void setLuckyPackageInvitePhone(Context context, String phone) {
        context.getSharedPreferences("RateInfoPref", Context.MODE_PRIVATE).edit().putString("lucky_package_invite_phone", phone).apply();
    }

    public static String getLuckyPackageInvitePhone(Context context) {
        return context.getSharedPreferences("RateInfoPref", Context.MODE_PRIVATE).getString("lucky_package_invite_phone", "");
    }

    public static void setInviteUtcSource(Context context, int inviteSource) {
        context.getSharedPreferences("invite_show_header", Context.MODE_PRIVATE).edit().putInt("invite_utc_source", inviteSource).apply();
    }

    public static int getInviteUtcSource(Context context) {
        // Defaults to 1001 when never set. It is kept in its own "invite_show_header" file, apart
        // from the per-uid "invite_utc_source<uid>" keys in "call_info".
        return context.getSharedPreferences("invite_show_header", Context.MODE_PRIVATE).getInt("invite_utc_source", 1001);
    }

    public static void setCpbiMainChannel(Context context, int channelId) {
        // With MODE_MULTI_PROCESS, commit() writes synchronously, so the value is on disk
        // before this returns and another process can read it. The getter uses the same mode so it
        // picks up writes from other processes.
        context.getSharedPreferences("cpbi_channel", Context.MODE_MULTI_PROCESS).edit().putInt("cpbi_main_channel", channelId).commit();
    }

    public static int getCpbiMainChannel(Context context) {
        return context.getSharedPreferences("cpbi_channel", Context.MODE_MULTI_PROCESS).getInt("cpbi_main_channel", 0);
    }

    public static void setInviteUtcSourceForUid(Context context, int uid) {
        // Stores 1000 whatever the caller passes. The uid is appended straight after
        // "invite_utc_source" with no separator, so uid 42 gives the key "invite_utc_source42".
        context.getSharedPreferences("call_info", Context.MODE_PRIVATE).edit().putInt("invite_utc_source" + uid, 1000).apply();
    }

    public static int getInviteUtcSourceForUid(Context context, int uid) {
        // Returns 1000 once setInviteUtcSourceForUid has run for this uid, and 1001 otherwise.
        return context.getSharedPreferences("call_info", Context.MODE_PRIVATE).getInt("invite_utc_source" + uid, 1001);
    }

    public static boolean isCallNeedCheckFirst(Context context) {
        // Defaults to false until setCallNeedCheckFirst writes it.
        return context.getSharedPreferences("call_info", Context.MODE_PRIVATE).getBoolean("call_need_check_first", false);
    }

    public static void setCallNeedCheckFirst(Context ctx, boolean needCheck) {
        Editor editor = ctx.getSharedPreferences("call_info", Context.MODE_PRIVATE).edit();
        editor.putBoolean("call_need_check_first", needCheck);
        editor.apply();
    }

    public static void setGetCallogKey(Context ctx, String callogKey) {
        Editor editor = ctx.getSharedPreferences("call_log_info", Context.MODE_PRIVATE).edit();
        editor.putString("get_callog_key", callogKey);
        editor.apply();
    }

    public static String getGetCallogKey(Context ctx) {
        // Returns "" when no key was saved.
        return ctx.getSharedPreferences("call_log_info", Context.MODE_PRIVATE).getString("get_callog_key", "");
    }

    public static void setRegisterRewardDialogClosed(Context ctx, boolean isClosed) {
        // "show_time_info" also holds the caller-keyed JSON lists and objects, so a caller key
        // equal to a fixed key here would share its entry.
        Editor editor = ctx.getSharedPreferences("show_time_info", Context.MODE_PRIVATE).edit();
        editor.putBoolean("is_register_reward_dialog_closed", isClosed);
        editor.apply();
    }

    public static <T> void saveList(Context context, String key, List<T> list) {
        Editor editor = context.getSharedPreferences("show_time_info", Context.MODE_PRIVATE).edit();
        // Gson turns the list into one JSON string under the caller's key. A null list is stored
        // as the text "null".
        editor.putString(key, new Gson().toJson(list));
        editor.apply();
    }

    public static List loadList(Context ctx, String key, Type type) {
        // A missing key reads as "", for which Gson returns null. The type argument must describe
        // the elements, e.g. a TypeToken for List<String>; a raw List type leaves Gson to choose
        // its own element types.
        return (List) new Gson().fromJson(ctx.getSharedPreferences("show_time_info", Context.MODE_PRIVATE).getString(key, ""), type);
    }

    public static <T> T loadObject(Context ctx, String key, Class<T> tClass) {
        // Uses the same storage and missing-key behaviour as loadList, but decodes a single object
        // of tClass. A value written by saveList decodes here only if tClass fits the JSON array.
        return new Gson().fromJson(ctx.getSharedPreferences("show_time_info", Context.MODE_PRIVATE).getString(key, ""), tClass);
    }

    public static void setLastSelectCountryRegion(Context ctx, String lastSelectCountryRegion) {
        Editor editor = ctx.getSharedPreferences("show_time_info", Context.MODE_PRIVATE).edit();
        editor.putString("last_select_country_region", lastSelectCountryRegion);
        editor.apply();
    }

    public static String getLastSelectCountryRegion(Context ctx) {
        // Returns "" until a region is saved; isCountryNotSet depends on this.
        return ctx.getSharedPreferences("show_time_info", Context.MODE_PRIVATE).getString("last_select_country_region", "");
    }

    public static void setLastShowAdVideoTime(Context ctx, long time) {
        // The ad video time, count and reach-max accessors all skip storage on a null context. The
        // setters then do nothing and the getters return 0.
        if (ctx != null) {
            Editor editor = ctx.getSharedPreferences(PrefNames.getUiPrefName(), Context.MODE_PRIVATE).edit();
            editor.putLong("last_show_ad_video_time", time);
            editor.apply();
        }
    }

    public static long getLastShowAdVideoTime(Context ctx) {
        if (ctx != null) {
            return ctx.getSharedPreferences(PrefNames.getUiPrefName(), Context.MODE_PRIVATE).getLong("last_show_ad_video_time", 0);
        }
        return 0;
    }

    public static void setLastShowAdVideoCount(Context ctx, int count) {
        if (ctx != null) {
            Editor editor = ctx.getSharedPreferences(PrefNames.getUiPrefName(), Context.MODE_PRIVATE).edit();
            editor.putInt("last_show_ad_video_count", count);
            editor.apply();
        }
    }

    public static int getLastShowAdVideoCount(Context ctx) {
        if (ctx != null) {
            return ctx.getSharedPreferences(PrefNames.getUiPrefName(), Context.MODE_PRIVATE).getInt("last_show_ad_video_count", 0);
        }
        return 0;
    }

    public static void setLastReachMaxTime(Context ctx, long time) {
        if (ctx != null) {
            Editor editor = ctx.getSharedPreferences(PrefNames.getUiPrefName(), Context.MODE_PRIVATE).edit();
            editor.putLong("last_reach_max_time", time);
            editor.apply();
        }
    }

    public static long getLastReachMaxTime(Context ctx) {
        if (ctx != null) {
            return ctx.getSharedPreferences(PrefNames.getUiPrefName(), Context.MODE_PRIVATE).getLong("last_reach_max_time", 0);
        }
        return 0;
    }

    public static void setShowCodeAndRecommend(Context ctx, boolean show) {
        Editor editor = ctx.getSharedPreferences(PrefNames.getUiPrefName(), Context.MODE_PRIVATE).edit();
        editor.putBoolean("is_show_code_and_recommend", show);
        editor.apply();
    }

    public static boolean getShowCodeAndRecommend(Context ctx) {
        // Unlike most flags here, this one defaults to true, so it holds until it is explicitly
        // set to false.
        return ctx.getSharedPreferences(PrefNames.getUiPrefName(), Context.MODE_PRIVATE).getBoolean("is_show_code_and_recommend", true);
    }

    public static void setWriteHome(Context ctx, boolean write) {
        Editor editor = ctx.getSharedPreferences(PrefNames.getUiPrefName(), Context.MODE_PRIVATE).edit();
        editor.putBoolean("is_write_home", write);
        editor.apply();
    }

    public static boolean isEnterChatHistoryFromAddChat(Context context) {
        if (context != null) {
            // Only the getter checks for a null context; setEnterChatHistoryFromAddChat
            // dereferences its context directly, so it needs a non-null one. The same holds for
            // the discover source pair below.
            return context.getSharedPreferences(PrefNames.getUiPrefName(), Context.MODE_PRIVATE).getBoolean("enter_chat_history_from_add_chat", false);
        }
        return false;
    }

    public static void setEnterChatHistoryFromAddChat(Context context, boolean isEnter) {
        Editor editor = context.getSharedPreferences(PrefNames.getUiPrefName(), Context.MODE_PRIVATE).edit();
        editor.putBoolean("enter_chat_history_from_add_chat", isEnter);
        editor.apply();
    }

    public static boolean isSourceFromDiscover(Context context) {
        if (context != null) {
            return context.getSharedPreferences(PrefNames.getUiPrefName(), Context.MODE_PRIVATE).getBoolean("key_source_from_discover", false);
        }
        return false;
    }

    public static void setSourceFromDiscover(Context context, boolean isEnter) {
        Editor editor = context.getSharedPreferences(PrefNames.getUiPrefName(), Context.MODE_PRIVATE).edit();
        editor.putBoolean("key_source_from_discover", isEnter);
        editor.apply();
    }

    public static void setTouristAvatarRedPointBig(Context context, boolean isBigRedPoint) {
        Editor editor = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit();
        editor.putBoolean("key_tourist_avatar_red_point_big", isBigRedPoint);
        editor.apply();
    }

    public static boolean isTouristAvatarRedPointBig(Context context) {
        // The tourist avatar red point flags live in "userinfo" and default to false.
        return context.getSharedPreferences("userinfo", Context.MODE_PRIVATE).getBoolean("key_tourist_avatar_red_point_big", false);
    }

    public static void setTouristAvatarRedPointSmall(Context context, boolean isShowRedPoint) {
        Editor editor = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit();
        editor.putBoolean("key_tourist_avatar_red_point_small", isShowRedPoint);
        editor.apply();
    }

    public static void setFacebookAccount(Context context, String account) {
        Editor editor = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit();
        // The Facebook, Google and mail account names are kept in "userinfo", apart from the
        // Facebook login keys in the ui file. Each getter returns "" when nothing is saved.
        editor.putString("facebook_account", account);
        editor.apply();
    }

    public static String getFacebookAccount(Context context) {
        return context.getSharedPreferences("userinfo", Context.MODE_PRIVATE).getString("facebook_account", "");
    }

    public static void setGoogleAccount(Context context, String account) {
        Editor editor = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit();
        editor.putString("google_account", account);
        editor.apply();
    }

    public static String getGoogleAccount(Context context) {
        return context.getSharedPreferences("userinfo", Context.MODE_PRIVATE).getString("google_account", "");
    }

    public static void setMailAccount(Context context, String account) {
        Editor editor = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit();
        editor.putString("mail_account", account);
        editor.apply();
    }

    public static String getMailAccount(Context context) {
        return context.getSharedPreferences("userinfo", Context.MODE_PRIVATE).getString("mail_account", "");
    }

    public static int getKeyboardHeight(int defValue) {
        // Goes through the generic int helper, so it uses the application context and the ui file.
        // The caller's defValue comes back until a height has been saved.
        return getIntPref("keyboard_height", defValue);
    }

    public static void setKeyboardHeight(int height) {
        setIntPref("keyboard_height", height);
    }

    public static void setCallForwardAwardClick(boolean flag) {
        // Uses the generic boolean helper on the ui file; isCallForwardAwardClick defaults to
        // false.
        setBooleanPref("call_forward_award_click", flag);
    }

    public static boolean isCallForwardAwardClick() {
        return getBooleanPref("call_forward_award_click", false);
    }

    /**
     * True until a country has been chosen in the country list (see setLastSelectCountryRegion).
     */
    public static boolean isCountryNotSet(Context ctx) {
        // TextUtils.isEmpty treats both null and "" as not set.
        return TextUtils.isEmpty(getLastSelectCountryRegion(ctx));
    }

    /**
     * Whether the country list shows the "current location" entries at its top. On by default.
     */
    public static boolean isCountryListEnabled(Context ctx) {
        return ctx.getSharedPreferences(PrefNames.getUiPrefName(), Context.MODE_PRIVATE).getBoolean("country_list_enabled", true);
    }

    /**
     * Whether the country list shows each country's dialing code beside its name. On by default.
     */
    public static boolean isShowDialingCode(Context ctx) {
        return ctx.getSharedPreferences(PrefNames.getUiPrefName(), Context.MODE_PRIVATE).getBoolean("show_dialing_code", true);
    }

    /**
     * The SIM slots whose numbers were saved, stored as "slot#imsi" entries; null when none.
     */
    public static String getSavedSimInfo(Context ctx) {
        return ctx.getSharedPreferences(PrefNames.getUiPrefName(), Context.MODE_PRIVATE).getString("saved_sim_info", null);
    }

    public static void setNeedRefreshSpeedRank(Context ctx, boolean need) {
        Editor editor = ctx.getSharedPreferences(PrefNames.getUiPrefName(), Context.MODE_PRIVATE).edit();
        editor.putBoolean("need_refresh_speed_rank", need);
        editor.apply();
    }

    public static void setLanguageWritten(Context ctx, boolean written) {
        Editor editor = ctx.getSharedPreferences(PrefNames.getUiPrefName(), Context.MODE_PRIVATE).edit();
        editor.putBoolean("language_written", written);
        editor.apply();
    }

    /**
     * A user counts as new during the first day after the app was installed.
     */
    public static boolean isNewUser(Context ctx) {
        try {
            // firstInstallTime is in milliseconds since the epoch, taken from this app's own
            // package info.
            long installed = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).firstInstallTime;
            // 24L * 60 * 60 * 1000 = 86,400,000 ms, and the long literal keeps the product in
            // long. An install 3 hours ago gives 10,800,000, which is below the limit, so the
            // result is true.
            return System.currentTimeMillis() - installed < 24L * 60 * 60 * 1000;
        } catch (Exception e) {
            // Any failure while reading the package info makes the user count as not new.
            return false;
        }
    }

    /**
     * 1001 until the first call of this call mode was made, then 1002 (see setFirstCallDone).
     */
    public static int getFirstCallState(Context ctx, int callMode) {
        // Each call mode has its own key, so mode 2 reads "first_call_state_2" in "call_info".
        return ctx.getSharedPreferences("call_info", Context.MODE_PRIVATE).getInt("first_call_state_" + callMode, 1001);
    }

    public static void setFirstCallDone(Context ctx, int callMode) {
        Editor editor = ctx.getSharedPreferences("call_info", Context.MODE_PRIVATE).edit();
        // Writes 1002 whatever was stored before, so calling it again changes nothing.
        editor.putInt("first_call_state_" + callMode, 1002);
        editor.apply();
    }
}
