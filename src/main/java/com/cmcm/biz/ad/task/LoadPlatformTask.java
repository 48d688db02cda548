/*
 * Preloads AdManager's type-two platforms one after another, posting the next step on the main
 * thread 100 ms later.
 */
package com.cmcm.biz.ad.task;

import com.cmcm.biz.ad.manager.AdManager;
import com.cmcm.biz.ad.platform.InitAdPlatform;

public class LoadPlatformTask extends PlatformTask{

    public LoadPlatformTask(int index) {
        super(index);
    }


    @Override
    public void run() {
        // Stops when the index reaches the current list size; an empty list preloads nothing.
        if (index < AdManager.getInstance().getTypeTwoPlatforms().size()) {
            InitAdPlatform platform = AdManager.getInstance().getTypeTwoPlatforms().get(index);
            platform.getAdPlatform().preload();
            index++;
            handler.postDelayed(new LoadPlatformTask(index), 100);
        }else {
            index = 0;
            handler.removeCallbacks(this);
        }
    }
}
