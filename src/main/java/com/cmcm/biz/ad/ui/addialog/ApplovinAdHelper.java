package com.cmcm.biz.ad.ui.addialog;

import android.app.Activity;

import com.cmcm.base.storage.context.AppContextHolder;
import com.cmcm.biz.ad.bean.AdCacheData;
import com.cmcm.biz.ad.bean.AdMeta;
import com.cmcm.biz.ad.bean.ApplovinVideoCacheData;
import com.cmcm.biz.ad.manager.AdManager;
import com.cmcm.util.ToastUtil;
import com.applovin.adview.y;

/**
 * Shows the AppLovin video of the current AdMeta, or an error toast when it is not ready.
 */
public class ApplovinAdHelper extends AdShowState {

    public static void showApplovinInterstitial(Activity activity) {
        AdMeta adMeta = AdManager.getInstance().getCurrentAdMeta();
        AdCacheData cacheData = adMeta == null ? null : adMeta.getAdCacheData();
        y video = cacheData instanceof ApplovinVideoCacheData ? ((ApplovinVideoCacheData) cacheData).getInterstitial() : null;
        if (video == null || !video.isAdReadyToDisplay()) {
            ToastUtil.showShort(AppContextHolder.getContext(), 2131231896);
            return;
        }
        video.show(activity);
    }
}
