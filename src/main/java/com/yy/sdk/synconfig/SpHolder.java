package com.yy.sdk.synconfig;

import com.cmcm.base.storage.context.AppContextHolder;
import com.yy.sdk.synconfig.base.PrefStore;

public class SpHolder {
    private static PrefStore instance;

    public static void init() {
        if (instance == null) {
            instance = new PrefStore(AppContextHolder.getContext(), "cm_service_sp_v2");
        }
    }

    public static PrefStore get() {
        if (instance == null) init();
        return instance;
    }
}
