/*
 * Lazily caches the single SyncConfigStore built from the app-wide context, so callers can reach
 * it without passing a Context.
 */
package com.yy.sdk.synconfig;

import com.cmcm.base.storage.context.AppContextHolder;

public class SpHolder {
    private static SyncConfigStore instance;

    public static void init() {
        if (instance == null) {
            instance = SyncConfigStore.instance(AppContextHolder.getContext());
        }
    }

    public static SyncConfigStore get() {
        if (instance == null) init();
        return instance;
    }
}
