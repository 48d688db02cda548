/*
 * Uploads pending privacy-setting changes to the server. Changes wait in the
 * "setting_save2srv_pref" preferences and are merged over the current values from AccountOutlets.
 * Together with the Wi-Fi call option and the add-friend privacy value they are encoded into one
 * string and sent as "data3" through UserOutlets.updateUserInfo. The pending preferences are
 * cleared only after a successful upload, and only if they still hold the same values.
 */
package com.yy.iheima.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.yy.iheima.MyApplication;
import com.yy.iheima.outlets.AccountOutlets;
import com.yy.iheima.outlets.UserOutlets;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.sdk.module.appuser.PrivacyDataEncoder;
import com.yy.sdk.service.IResultListener;

import java.util.HashMap;
import java.util.Map;

public class PrivacySettingsUploader {
    public static void syncPrivacySettings() {
        final SharedPreferences sp = MyApplication.getAppContext().getSharedPreferences("setting_save2srv_pref", Context.MODE_PRIVATE);
        Map<String, ?> changedData = sp.getAll();
        // With nothing pending there is no upload at all.
        if (changedData.size() > 0) {
            final HashMap<String, Boolean> savedValues = new HashMap<>();
            try {
                boolean firstSetting = AccountOutlets.isFirstPrivacySettingOn();
                boolean secondSetting = AccountOutlets.isSecondPrivacySettingOn();
                boolean thirdSetting = AccountOutlets.isThirdPrivacySettingOn();
                boolean fourthSetting = AccountOutlets.isFourthPrivacySettingOn();
                boolean fifthSetting = AccountOutlets.isFifthPrivacySettingOn();
                boolean sixthSetting = AccountOutlets.isSixthPrivacySettingOn();
                AccountOutlets.isSeventhPrivacySettingOn();
                // Index 0 to 5 hold settings one to six and index 6 holds the eighth, which is the
                // order encode expects its boolean arguments in.
                boolean[] allPriviSettings = new boolean[]{firstSetting, secondSetting, thirdSetting, fourthSetting, fifthSetting, sixthSetting, AccountOutlets.isEighthPrivacySettingOn()};
                // keys of the pending preferences are indexes into allPriviSettings
                for (String key : changedData.keySet()) {
                    int settingType;
                    try {
                        // Non-numeric keys, such as "wifi_only" and "setting_add_friend_privacy",
                        // are skipped here and read separately below.
                        settingType = Integer.parseInt(key);
                    } catch (NumberFormatException e) {
                        continue;
                    }
                    // This snapshot is what onSuccess compares against, to find out whether the
                    // user changed anything while the request was in flight.
                    savedValues.put(key, Boolean.valueOf(sp.getBoolean(key, false)));
                    // A pending key "2" set to true makes allPriviSettings[2] true. Numeric keys
                    // must fall within 0 to 6, the array's seven slots.
                    allPriviSettings[settingType] = sp.getBoolean(key, allPriviSettings[settingType]);
                }
                // With no pending value this is 0.
                int addFriendPrivacy = sp.getInt("setting_add_friend_privacy", 0);
                // 1 = wifi only, 2 = not wifi only, 0 = never set
                int callIncomingOnWifiState = sp.contains("wifi_only") ? sp.getBoolean("wifi_only", false) ? 1 : 2 : MyApplication.getAppContext().getSharedPreferences("setting_pref", Context.MODE_PRIVATE).contains("enable_wifi_callout_only") ? MyApplication.getAppContext().getSharedPreferences("setting_pref", Context.MODE_PRIVATE).getBoolean("enable_wifi_callout_only", false) ? 1 : 2 : 0;
                String callLogSettings = PrivacyDataEncoder.encode(allPriviSettings[0], allPriviSettings[1], allPriviSettings[2], allPriviSettings[3], allPriviSettings[4], allPriviSettings[5], callIncomingOnWifiState, addFriendPrivacy, allPriviSettings[6]);
                HashMap<String, String> params = new HashMap<>();
                params.put("data3", callLogSettings);
                // The call returns at once and the listener reports later. Until onSuccess clears
                // the pending preferences, every call to syncPrivacySettings sends them again.
                UserOutlets.updateUserInfo(params, new IResultListener() {
                    @Override
                    public IBinder asBinder() {
                        return null;
                    }

                    @Override
                    public void onSuccess() throws RemoteException {
                        Log.i("SettingsUploader", "updatePrivacySetting success!");
                        SharedPreferences sp = MyApplication.getAppContext().getSharedPreferences("setting_save2srv_pref", Context.MODE_PRIVATE);
                        Map<String, ?> changedData = sp.getAll();
                        // clear the pending values only if they did not change during the upload
                        if (savedValues.size() == changedData.size()) {
                            for (String key : savedValues.keySet()) {
                                // A snapshot {"1": true} against a current value of false returns
                                // early, so the newer value stays pending and is sent on the next
                                // sync.
                                if (changedData.containsKey(key) && savedValues.get(key).booleanValue() == sp.getBoolean(key, false)) {
                                } else {
                                    return;
                                }
                            }
                            SharedPreferences.Editor editor = sp.edit();
                            // clear removes every pending key, including "wifi_only" and
                            // "setting_add_friend_privacy", not only the numeric ones.
                            editor.clear();
                            editor.apply();
                        }
                    }

                    @Override
                    public void onError(int error) throws RemoteException {
                        Log.e("SettingsUploader", "updatePrivacySetting failed, error:" + error);
                    }
                });
            } catch (YYServiceUnboundException e2) {
                e2.printStackTrace();
            }
        }
    }
}
