/*
 * Warms AdManager's full-screen platforms by preloading each in order, one step every 100 ms on
 * the main thread.
 */
package com.cmcm.biz.ad.task;

import com.cmcm.biz.ad.manager.AdManager;
import com.cmcm.biz.ad.platform.InitAdPlatform;

public class WarmPlatformTask extends PlatformTask {

    public WarmPlatformTask(int index) {
        super(index);
    }


    @Override
    public void run() {
        // An index at or past the list size ends the chain and resets this task's index to 0.
        if (index < AdManager.getInstance().getFullScreenPlatforms().size()) {
            InitAdPlatform platform = AdManager.getInstance().getFullScreenPlatforms().get(index);
            platform.getAdPlatform().preload();
            index++;
            handler.postDelayed(new WarmPlatformTask(index), 100);
        }else {
            index = 0;
            handler.removeCallbacks(this);
        }
    }
}
