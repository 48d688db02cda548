/*
 * Shared base for the xiaohao managers: each instance gets a log tag, a store for the shared
 * "xiaohao_func" preferences file and a main-thread Handler.
 */
package com.cmcm.xiaohao.manager;

import android.os.Handler;
import android.os.Looper;

import com.cmcm.base.storage.context.AppContextHolder;
import com.cmcm.base.storage.prefs.SharedPrefsStore;
import com.yy.sdk.util.SdkLog;

public class BaseManager {

    private static final String PREF_FILE_NAME = "xiaohao_func";

    protected String tag = "BaseManager";

    protected SharedPrefsStore prefs;
    protected Handler handler;

    public BaseManager() {
        // The tag uses the runtime subclass name, so a FeatureSwitchManager logs as
        // "xiaohaoFeatureSwitchManager".
        tag = "xiaohao" + getClass().getSimpleName();
        // Subclass constructors run after this line, so they can read prefs at once.
        prefs = new SharedPrefsStore(PREF_FILE_NAME, AppContextHolder.getContext());
        handler = new Handler(Looper.getMainLooper());
        SdkLog.info(tag, "constructor, create main thread handler");
    }

}
