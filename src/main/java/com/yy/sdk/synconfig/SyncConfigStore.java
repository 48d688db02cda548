/*
 * Process-wide singleton preferences store named "cm_service_sp_v2", created once with
 * double-checked locking on the volatile field; only the creating call's Context is used, and
 * later arguments are ignored.
 */
package com.yy.sdk.synconfig;

import android.content.Context;

import com.cmcm.base.storage.prefs.SharedPrefsStore;

public class SyncConfigStore extends SharedPrefsStore {

    private static volatile SyncConfigStore instance;

    public static SyncConfigStore instance(Context context) {
        if (instance == null) {
            synchronized (SyncConfigStore.class) {
                if (instance == null) {
                    instance = new SyncConfigStore("cm_service_sp_v2", context);
                }
            }
        }
        return instance;
    }

    private SyncConfigStore(String name, Context context) {
        super(name, context);
    }

}
