/*
 * Refreshes the cache of every ad platform AdManager holds by preloading them in turn, 100 ms
 * apart on the main thread, and logs the list size at each step.
 */
package com.cmcm.biz.ad.task;

import com.cmcm.biz.ad.manager.AdManager;
import com.cmcm.biz.ad.platform.InitAdPlatform;
import com.yy.sdk.util.SdkLog;

public class UpdateCacheTask  extends PlatformTask{


    public UpdateCacheTask(int index) {
        super(index);
    }


    @Override
    public void run() {
        SdkLog.debug("ad_debug", "UpdateCacheRunable size = " + AdManager.getInstance().getAllPlatforms().size());
        // Each step starts from the index it was built with; the chain ends when that index
        // reaches the size, which is read afresh each time.
        if (index < AdManager.getInstance().getAllPlatforms().size()) {
            InitAdPlatform initAdPlatform = AdManager.getInstance().getAllPlatforms().get(index);
            initAdPlatform.getAdPlatform().preload();

            index++;

            handler.postDelayed(new UpdateCacheTask(index), 100);
        }else {
            index = 0;
            handler.removeCallbacks(this);
        }
    }
}
