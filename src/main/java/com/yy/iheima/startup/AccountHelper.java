/*
 * Collects account-wide operations for sign-out and profile upload. logoutWithSync clears local
 * data at once, or, when the link is connected, only after the registered state listener reports
 * success. clearUserData then drops the stored login state, the service session, the user's
 * contact row and many per-user caches and preferences. logout and checkSignIn make a remote
 * sign-out call whose result updates the recorded sign-in credits, and uploadProfile sends a
 * contact's profile to the user service. Remote calls catch YYServiceUnboundException and only
 * print its stack trace.
 */
package com.yy.iheima.startup;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.cmcm.biz.ad.signin.SignInSettings;
import com.cmcm.ipc.AdClient;
import com.cmcm.ipc.SettingsBridge;
import com.cmcm.request.CMResultListener;
import com.cmcm.xiaohao.manager.NumberManager;
import com.yy.iheima.MyApplication;
import com.yy.iheima.calllog.CallLogLoader;
import com.yy.iheima.chat.message.DraftPreferences;
import com.yy.iheima.contactinfo.ContactRelationPref;
import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.contacts.phonebook.ContactPool;
import com.yy.iheima.contacts.phonebook.FriendRequestHelper;
import com.yy.iheima.ipcoutlets.RemoteCalls;
import com.yy.iheima.outlets.AccountOutlets;
import com.yy.iheima.outlets.LinkdStatus;
import com.yy.iheima.outlets.UserOutlets;
import com.yy.iheima.outlets.YYGlobals;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.prefs.AppPrefs;
import com.yy.iheima.prefs.LogoutClearPrefs;
import com.yy.sdk.service.IResultListener;
import com.yy.yymeet.content.ContactProvider;

import java.util.HashMap;

public class AccountHelper {
    public static void logout() {
        // This is checkSignIn with no follow-up action. LoginStatus calls it after each write of
        // 514, 515 or 516.
        checkSignIn(null);
    }

    public static void checkSignIn(Runnable callback) {
        // Without a bound service nothing is sent and the callback never runs.
        if (YYGlobals.isBound()) {
            try {
                final Runnable runnable = callback;
                AdClient.signOut(new CMResultListener() {
                    @Override
                    public IBinder asBinder() {
                        return null;
                    }

                    @Override
                    public void onResultCode(int resultCode) throws RemoteException {
                    }

                    @Override
                    public void onOpSuccess(int isNewCredits, String credits) throws RemoteException {
                        // credits holds a decimal count, and only 0 to 7 is recorded. For example,
                        // "3" with isNewCredits 1 records 3 as new and then runs the callback,
                        // while "9" or an empty string records nothing and skips the callback.
                        if (!TextUtils.isEmpty(credits)) {
                            int numCredits = Integer.valueOf(credits).intValue();
                            if (numCredits >= 0 && numCredits <= 7) {
                                SignInSettings.recordSignIn(numCredits, isNewCredits == 1);
                                if (runnable != null) {
                                    runnable.run();
                                }
                            }
                        }
                    }
                });
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }
    }

    public static void logoutWithSync() {
        Log.e("AccountHelper", "doLogout");
        // When the link is connected, data is cleared only from the listener's onSuccess. onError
        // shows a toast and leaves all data in place.
        if (LinkdStatus.isConnected()) {
            RemoteCalls.registerStateListener(new IResultListener() {
                @Override
                public IBinder asBinder() {
                    return null;
                }

                @Override
                public void onSuccess() throws RemoteException {
                    clearUserData(MyApplication.getAppContext());
                }

                @Override
                public void onError(int error) throws RemoteException {
                    Toast.makeText(MyApplication.getAppContext(), 2131231576, Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            clearUserData(MyApplication.getAppContext());
        }
    }

    public static void clearUserData(Context context) {
        // The stored status becomes 1025 first, so SyncSettings learns of the signed-out bit
        // before any service state is cleared.
        LoginStatus.logout(context);
        try {
            // If the service is unbound, the first call throws and the remaining clears in this
            // block are skipped, but every step after the block still runs.
            AccountOutlets.clearSession();
            AccountOutlets.clearCache();
            AccountOutlets.clearAccount();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        deleteUserDataFromDB(context);
        RemoteCalls.startWorkService(context);
        FriendRequestHelper.getInstance().reset();
        ContactPool.getInstance().resetAll();
        CallLogLoader.getInstance().stop();
        DraftPreferences.clearDrafts(context);
        ContactRelationPref.clearRelationCache(context);
        NumberManager.getInstance().doLogout();
        AppPrefs.setLastBalanceInit(context, false);
        LogoutClearPrefs.clearLogoutPrefs(context);
        AppPrefs.setWriteHome(context, false);
        // Each SettingsBridge write has its own try block, so an unbound service skips only that
        // write and the preference resets around it still happen.
        try {
            SettingsBridge.putString("write_language", "");
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        AppPrefs.setTouristAvatarRedPointBig(context, false);
        AppPrefs.setTouristAvatarRedPointSmall(context, false);
        try {
            SettingsBridge.putInt("key_moment_unread_msg_count", -1);
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    public static void deleteUserDataFromDB(Context context) {
        // Without a uid nothing is deleted, and the method returns early when the service is
        // unbound.
        int myUid = 0;
        try {
            myUid = AccountOutlets.getMyUid();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
            return;
        }
        // The row id is the uid, so uid 12345 deletes the single row at contactsInfoUri/12345.
        Uri uri = ContentUris.withAppendedId(ContactProvider.ContactInfoUris.contactsInfoUri, (long) myUid);
        Cursor cursor = null;
        try {
            // Any exception or error thrown by the delete is caught and dropped, so callers such
            // as clearUserData always continue.
            int count = context.getContentResolver().delete(uri, null, null);
            Log.e("deleteUserDataFromDB", "count = " + count);
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception closeError) {
                    closeError.printStackTrace();
                }
            }
        } catch (Exception e) {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception closeError) {
                    closeError.printStackTrace();
                }
            }
        } catch (Throwable t) {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception closeError) {
                    closeError.printStackTrace();
                }
            }
        }
    }

    public static void uploadProfile(ContactInfoStruct info) {
        if (info != null) {
            // One leading plus sign is removed, so "+4412345" is sent as "4412345", and a null
            // phone is sent as null. A null info sends nothing at all.
            String phoneNumber = info.phone;
            if (phoneNumber != null && phoneNumber.startsWith("+")) {
                phoneNumber = phoneNumber.substring(1);
            }
            HashMap<String, String> profile = new HashMap<>();
            profile.put("phone", phoneNumber);
            profile.put("nickName", info.name);
            profile.put("gender", info.gender);
            profile.put("birthday", info.birthday);
            profile.put("email", info.email);
            profile.put("smallAvatarUrl", info.headIconUrl);
            profile.put("bigAvatarUrl", info.headIconUrlBig);
            try {
                // Both outcomes are ignored; only an unbound service is reported, by a printed
                // stack trace.
                UserOutlets.updateUserInfos(profile, new IResultListener() {
                    @Override
                    public IBinder asBinder() {
                        return null;
                    }

                    @Override
                    public void onSuccess() throws RemoteException {
                    }

                    @Override
                    public void onError(int errorCode) throws RemoteException {
                    }
                });
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }
    }
}
