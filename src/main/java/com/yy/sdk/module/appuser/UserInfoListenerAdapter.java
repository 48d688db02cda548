package com.yy.sdk.module.appuser;

import android.os.RemoteException;

import com.yy.sdk.protocol.userinfo.AppUserInfoMap;
import com.yy.sdk.util.SdkLog;

import java.util.Map;

/**
 * Hands a user-info or buddy-list result kept by AppUserManager to the caller's UserInfoCallback
 * or BuddyListListener, splitting the uid-to-info map into parallel arrays.
 */
public class UserInfoListenerAdapter {

    private final UserInfoCallback userInfoCallback;
    private final BuddyListListener buddyListListener;

    public UserInfoListenerAdapter(UserInfoCallback callback) {
        this.userInfoCallback = callback;
        this.buddyListListener = null;
    }

    public UserInfoListenerAdapter(BuddyListListener callback) {
        this.userInfoCallback = null;
        this.buddyListListener = callback;
    }

    public void onResult(Map<Integer, AppUserInfoMap> infos, int mode, int total) {
        int size = infos == null ? 0 : infos.size();
        int[] uids = new int[size];
        AppUserInfoMap[] values = new AppUserInfoMap[size];
        if (infos != null) {
            int i = 0;
            for (Map.Entry<Integer, AppUserInfoMap> entry : infos.entrySet()) {
                uids[i] = entry.getKey();
                values[i] = entry.getValue();
                i++;
            }
        }
        try {
            if (userInfoCallback != null) {
                userInfoCallback.onUserInfoFetched(uids, values);
            } else if (buddyListListener != null) {
                buddyListListener.onBuddyList(uids, values, mode, total);
            }
        } catch (RemoteException e) {
            SdkLog.w("UserInfoListenerAdapter", "onResult failed: " + e);
        }
    }

    public void onError(int code) {
        try {
            if (userInfoCallback != null) {
                userInfoCallback.onFetchFailed(code);
            } else if (buddyListListener != null) {
                buddyListListener.onFetchFailed(code);
            }
        } catch (RemoteException e) {
            SdkLog.w("UserInfoListenerAdapter", "onError failed: " + e);
        }
    }
}
