/*
 * Preloads each video ad platform from AdManager in turn, one step every 100 ms on the main
 * thread.
 */
package com.cmcm.biz.ad.task;

import com.cmcm.biz.ad.manager.AdManager;
import com.cmcm.biz.ad.platform.InitAdPlatform;

public class InitPlatformTask extends PlatformTask {

    public InitPlatformTask(int index) {
        super(index);
    }


    @Override
    public void run() {
        // The list size is read again on every step, and the chain ends once the index reaches it.
        if (index < AdManager.getInstance().getVideoPlatforms().size()) {
            InitAdPlatform platform = AdManager.getInstance().getVideoPlatforms().get(index);
            platform.getAdPlatform().preload();
            index++;
            // Posts a fresh task for the next index rather than reposting this one.
            handler.postDelayed(new InitPlatformTask(index), 100);
        }else {
            index = 0;
            handler.removeCallbacks(this);
        }
    }
}
