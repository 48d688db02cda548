/*
 * Keeps one eagerly created instance that writes guide flags into a preference store named
 * "guide_config"; both methods only ever set a flag to true.
 */
package com.cmcm.biz;

import com.cmcm.base.storage.context.AppContextHolder;
import com.cmcm.base.storage.prefs.SharedPrefsStore;

public class GuideConfig {
    private SharedPrefsStore mConfig;
    private static GuideConfig sInstance = new GuideConfig();

    private GuideConfig() {
        // The application context is read once, when the class is first initialized, not on each
        // call.
        mConfig = new SharedPrefsStore("guide_config",
                AppContextHolder.getContext());
    }

    public static GuideConfig getInstance() {
        return sInstance;
    }

    public void markGotFiveStars() {
        mConfig.putBoolean("has_got_five_stars", true);
    }

    public void markWatchedVideo() {
        mConfig.putBoolean("has_watched_video", true);
    }
}
