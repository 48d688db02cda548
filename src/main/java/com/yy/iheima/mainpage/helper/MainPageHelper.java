/*
 * Groups one-off tasks the main page runs: pushing message-notification settings from the
 * "setting_pref" preferences to AccountOutlets, invoking two input-method-manager methods by
 * reflection, logging device details once when emulator checks fire, logging account fields,
 * queuing a voice-mail switch query, and applying the pattern lock settings. The class holds no
 * fields, so each method works only on its arguments plus static AccountOutlets, AppSettings and
 * preference state. Methods that call AccountOutlets catch YYServiceUnboundException and end
 * there, so an unbound service stops them at the point of the throw with no error reported.
 */
package com.yy.iheima.mainpage.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.IBinder;
import android.telephony.TelephonyManager;
import android.view.View;

import com.android.permission.EasyPermissions;
import com.android.permission.PermissionUtil;
import com.cmcm.xiaohao.manager.VoiceMailSwitchManager;
import com.yy.iheima.mainpage.MainPage;
import com.yy.iheima.outlets.AccountOutlets;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.prefs.AppSettings;
import com.yy.iheima.settings.pattern.LockStrategyManager;
import com.yy.iheima.util.ThreadUtil;
import com.yy.sdk.util.AppUtil;
import com.yy.sdk.util.SdkLog;
import com.yy.yymeet.util.ReflectionUtil;

/**
 * Helper for MainPage
 */
public class MainPageHelper {
    private static final String TAG = "MainPageHelper";

    /**
     * synchronize message notification settings;
     * resets them to default values when the stored uid is not the current user's
     */
    public void syncNotificationSettings(MainPage mainPage){
        try {
            SharedPreferences pref = mainPage.getSharedPreferences("setting_pref", Context.MODE_PRIVATE);
            // The default of 0 is compared with the current uid; a first run, or a different
            // account from the one that last wrote these prefs, takes the reset branch.
            int uid = pref.getInt("setting_user_uid", 0);
            if (uid == AccountOutlets.getUid()) {
                boolean isEnableMsgNotification = pref.getBoolean("message_notification", true);
                boolean isEnablePrivateMsgRing = pref.getBoolean("message_ring", true);
                // This reads the same key as the private ring flag, so the two ring values sent
                // below are always equal; the two shake values share message_vibrate the same way.
                boolean isEnableGroupMsgRing = pref.getBoolean("message_ring", true);
                boolean isEnablePrivateMsgShake = pref.getBoolean("message_vibrate", true);
                boolean isEnableGroupMsgShake = pref.getBoolean("message_vibrate", true);
                boolean isEnableMsgDetail = pref.getBoolean("show_detail", true);
                boolean isEnableMsgNightMode = pref.getBoolean("night_mode", false);
                // Private media call is forced on and written back to the prefs, whatever was
                // stored before.
                boolean isEnablePrivate4v4MediaCall = true;
                pref.edit().putBoolean("enable_1v1_media_call", true).commit();
                boolean isEnableGroup4v4MediaCall = pref.getBoolean("enable_group_media_call", true);
                boolean isEnableKeypadTone = pref.getBoolean("enable_keypad_tone", false);
                boolean isEnableSnsNewsPush = pref.getBoolean("sns_notify_push", false);
                boolean isEnableLed = pref.getBoolean("led_switch", false);
                boolean isEnableHideMsgSwitch = pref.getBoolean("new_message_switch", false);
                boolean isEnableHideMsgSummary = pref.getBoolean("new_message_hide_summary_checked", true);
                boolean isEnableHideMsgSenderSummary = pref.getBoolean("new_message_hide_sender_summary_checked", false);

                SdkLog.debug(TAG, "isEnableLed: " + isEnableLed + ", isEnableHideMsgSwitch: " + isEnableHideMsgSwitch + ", isEnableHideMsgSummary: " + isEnableHideMsgSummary + ", isEnableHideMsgSenderSummary: " + isEnableHideMsgSenderSummary);

                // Every argument is a plain boolean, so the order must match
                // updateMessageSettings' parameters exactly; a swapped position still compiles but
                // sends the wrong setting.
                AccountOutlets.updateMessageSettings(isEnableMsgNotification,
                        isEnablePrivateMsgRing,
                        isEnableGroupMsgRing,
                        isEnablePrivateMsgShake,
                        isEnableGroupMsgShake,
                        isEnableMsgDetail,
                        isEnableMsgNightMode,
                        isEnablePrivate4v4MediaCall,
                        isEnableGroup4v4MediaCall,
                        isEnableKeypadTone,
                        isEnableSnsNewsPush,
                        isEnableLed,
                        isEnableHideMsgSwitch,
                        isEnableHideMsgSummary,
                        isEnableHideMsgSenderSummary);
            } else {
                //clear all sharedpreference value
                pref.edit().clear().commit();
                // Storing the current uid after the clear makes the next call take the
                // stored-values branch instead of resetting again.
                pref.edit().putInt("setting_user_uid", AccountOutlets.getUid()).commit();
                // The order matches the call above. Keypad tone and SNS push are sent as off here,
                // matching the stored path's defaults when the key is absent.
                AccountOutlets.updateMessageSettings(true, true, true, true, true, true, false, true, true, false, false, false, false, true, false);
            }
        } catch (YYServiceUnboundException ex) {
        }
    }

    /**
     * Calls windowDismissed and startGettingWindowFocus on the input method manager through reflection.
     */
    public void hookInputMethod(MainPage mainPage) {
        // ReflectArg pairs each value with its declared type, IBinder for the window token and
        // View for the null passed to startGettingWindowFocus.
        Object imm = mainPage.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Before the decor view is attached to a window, getWindowToken returns null.
        ReflectionUtil.invokeMethod(imm, "windowDismissed", new ReflectionUtil.ReflectArg(mainPage.getWindow().getDecorView().getWindowToken(), IBinder.class));
        ReflectionUtil.invokeMethod(imm, "startGettingWindowFocus", new ReflectionUtil.ReflectArg(null, View.class));
    }

    /**
     * check emulator type once and log the device info
     */
    public void reportEmulatorInfo(MainPage mainPage) {
        SharedPreferences sp = mainPage.getSharedPreferences("EMULATOR_CHECK", Context.MODE_PRIVATE);
        if (!sp.getBoolean("checked", false)) {
            // The flag is committed before the checks run, so they happen at most once while this
            // preference file persists, even if one of them throws.
            sp.edit().putBoolean("checked", true).commit();
            boolean checkResult0 = AppUtil.isEmulatorByProperties();
            boolean checkResult1 = AppUtil.isEmulatorByFiles();
            boolean checkResult2 = AppUtil.isEmulatorByContext(mainPage);
            // Each check sets its own bit: properties 0x1, files 0x2, context 0x4; for example,
            // properties and context both true give 1 | 4 = 5, logged as "(5)". All false leaves 0
            // and nothing is logged.
            int result = 0;
            if (checkResult0) {
                result = result | 0x1;
            }
            if (checkResult1) {
                result = result | 0x2;
            }
            if (checkResult2) {
                result = result | 0x4;
            }
            if (result != 0) {
                TelephonyManager tm = (TelephonyManager) mainPage.getSystemService(Context.TELEPHONY_SERVICE);
                StringBuilder sb = new StringBuilder();
                sb.append("(" + result + ")");
                sb.append("(" + Build.MODEL + ",");
                sb.append(Build.BOARD + ",");
                sb.append(Build.BRAND + ",");
                sb.append(Build.DEVICE + ",");
                sb.append(Build.HARDWARE + ",");
                sb.append(Build.PRODUCT + ",");
                // Phone identifiers are appended only when EasyPermissions.z returns true for
                // PERMISSION_PHONE_INFO; a SecurityException from the id getters writes
                // "null,null," in their place.
                if (EasyPermissions.z(mainPage, PermissionUtil.PERMISSION_PHONE_INFO)) {
                    try {
                        sb.append(tm.getDeviceId() + "," + tm.getSubscriberId() + ",");
                    } catch (SecurityException e) {
                        sb.append("null,null,");
                    }
                    sb.append(tm.getLine1Number() + ")");
                }
                AppUtil.appendExtraDeviceInfo(mainPage, sb);

                SdkLog.error("EmulatorInfo", "size=" + sb.toString().length() + " " + sb.toString());
            }
        }
    }

    /**
     * log the current user's account info
     */
    public void logUserInfo(){
        // A throw from any getter ends the logging there; lines already written stay.
        try {
            String mark = "mark";
            // Masking with 0xFFFFFFFFL prints the int uid as unsigned 32-bit, so a uid of -1 logs
            // as 4294967295.
            SdkLog.info(mark, "##myUid:" + (AccountOutlets.getUid() & 0xFFFFFFFFL));
            SdkLog.info(mark, "##phoneNo:" + AccountOutlets.getPhoneNo());
            SdkLog.info(mark, "##huanjuId:" + AccountOutlets.getHuanjuId());
            SdkLog.info(mark, "##nickName:" + AccountOutlets.getNickName());
            SdkLog.info(mark, "##email:" + AccountOutlets.getEmail());
            SdkLog.info(mark, "##bindStatus:" + AccountOutlets.getBindStatus());
        } catch (YYServiceUnboundException e) {
        }
    }

    /**
     * run startup task
     */
    public void runStartupTask(){
        // The query is handed to ThreadUtil.execute and this method returns without waiting; the
        // call passes null and its result is not used here.
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                new VoiceMailSwitchManager().getSwitchStatus(null);
            }
        });
    }

    /****
     * Apply 'Pattern application lock'
     */
    public void applyPatternLock(LockStrategyManager strategyManager, boolean isFirst) {
        // Lock status and the locking-dialog flag are cleared on every call, even when the privacy
        // lock switch is off.
        AppSettings.setLockStatus(false);
        AppSettings.setLockingDialog(false);
        if (AppSettings.isPrivacyLockSwitch()) {
            // The mode comes from the stored lock-upon setting; only a first call with isFirst
            // true also marks the strategy pending.
            strategyManager.setStrategyMode(AppSettings.getLockUpon());
            if (isFirst)
                strategyManager.markStrategyPending();
        }
    }

}
