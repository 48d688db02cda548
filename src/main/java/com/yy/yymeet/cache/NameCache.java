/*
 * Declares a cache that turns user uids and phone numbers into display names. It has lifecycle
 * calls (initialize, scheduleLoad, release), setters for names, remarks, contacts and phone names,
 * and a Listener told about reloads and changed uids.
 */
package com.yy.yymeet.cache;

import android.content.Context;

import com.yy.sdk.module.appuser.AppUserManager;

import sg.bigo.svcapi.UserConfig;

public interface NameCache {

    public interface Listener {
        void onChanged();

        void onUidsChanged(int[] uids);
    }

    void cachePhoneName(String phone, String name);

    void clearCache();

    String getDisplayName(int uid);

    void initialize(Context context, AppUserManager appUserManager, UserConfig userConfig);

    void release();

    void scheduleLoad();

    void updateContact(int uid, String phone, String remark, String name);

    void updateName(int uid, String name);

    void updateRemark(int uid, String remark);
}
