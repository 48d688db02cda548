package com.cmcm.biz.ad.reward;

import android.text.TextUtils;

import com.cmcm.base.storage.context.AppContextHolder;
import com.cmcm.biz.ad.bean.AdCacheData;
import com.cmcm.biz.ad.bean.AdMeta;
import com.cmcm.biz.ad.bean.EncourageCacheData;
import com.cmcm.biz.ad.bean.FyberOffer;
import com.cmcm.biz.ad.bean.IronSourceInfo;
import com.cmcm.biz.ad.manager.AdJumpManager;
import com.cmcm.biz.newad.encourage.EncourageRewardUtil;
import com.yy.iheima.util.CreditFormatter;

/**
 * Opens the offer of an encourage ad (an IronSource or Fyber offer) the way its dialog does,
 * recording it so the install can be rewarded.
 */
public class EncourageClickHandler {

    /**
     * @throws IllegalArgumentException when the meta holds no encourage offer with a link
     */
    public static void handleClick(AdMeta adMeta) {
        AdCacheData cacheData = adMeta == null ? null : adMeta.getAdCacheData();
        if (!(cacheData instanceof EncourageCacheData)) {
            throw new IllegalArgumentException("no encourage offer");
        }
        EncourageCacheData data = (EncourageCacheData) cacheData;
        IronSourceInfo ironSourceInfo = data.getIronSourceInfo();
        FyberOffer fyberOffer = data.getFyberOffer();
        if (ironSourceInfo != null && !TextUtils.isEmpty(ironSourceInfo.getUrl())) {
            int credit = EncourageRewardUtil.getAdReward(CreditFormatter.parsePayout(ironSourceInfo.getPayout()),
                    EncourageRewardUtil.EncourageAdType.SUPERSONIC);
            AdJumpManager.openAdAndRecord(AppContextHolder.getContext(), ironSourceInfo.getUrl(), adMeta.getCanReward(),
                    true, credit, ironSourceInfo.getApplicationBundleId(), ironSourceInfo.getOfferId() + "", "supersonic");
        } else if (fyberOffer != null && !TextUtils.isEmpty(fyberOffer.link)) {
            int credit = EncourageRewardUtil.getAdReward(fyberOffer.payout, EncourageRewardUtil.EncourageAdType.FYBER);
            AdJumpManager.openAdAndRecord(AppContextHolder.getContext(), fyberOffer.link, adMeta.getCanReward(),
                    true, credit, fyberOffer.store_id, fyberOffer.offer_id + "", "fyber");
        } else {
            throw new IllegalArgumentException("encourage offer without link");
        }
    }
}
