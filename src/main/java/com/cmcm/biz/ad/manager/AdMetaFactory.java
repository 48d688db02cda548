/*
 * Builds AdMeta objects from values read through AdClient, then decides each meta's per-ad fee and
 * whether it can earn a reward. createAdMeta builds a fresh meta, and fillAdMeta re-applies the
 * same rules to an existing one for a new platform. Alert type 4 always gets the reward quota and
 * no reward. An encourage platform gets the reward count and always rewards. Any other platform
 * gets the quota and rewards only when ads are not being refreshed too often and a percentage roll
 * succeeds.
 */
package com.cmcm.biz.ad.manager;

import com.cmcm.biz.ad.bean.AdMeta;
import com.cmcm.biz.ad.reward.AdPlatformUtil;
import com.cmcm.biz.ad.reward.CreditsManager;
import com.cmcm.biz.newad.core.AdConfig;
import com.cmcm.ipc.AdClient;
import com.yy.iheima.outlets.YYServiceUnboundException;

public class AdMetaFactory {
    /**
     * @see AdMetaFactory#createAdMeta(int, int)
     */
    private static AdMeta buildBaseMeta() {
        //初始化 AdMeta
        AdMeta baseMeta = new AdMeta();
        //AdMeta 需要广告的时收入、权重、Ad Slot; 异常返回空
        try {
            // If any of the three AdClient reads finds the service unbound, the whole meta is
            // discarded and null is returned, which createAdMeta passes on.
            baseMeta.setInstallFee(AdClient.getAdTimeout());
            baseMeta.setRewardPrecent(AdClient.getAdPriority());
            baseMeta.setCurrentAdModel(AdClient.getAdErrorCode());
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
            return null;
        }
        //AdMeta 是否频繁刷新
        baseMeta.setRefreshFrequently(isRefreshFrequent());
        return baseMeta;
    }

    /**
     * @param percent 获得奖励的概率(百分比)
     * @return 是否获得奖励
     */
    private static boolean rollPercent(int percent) {
        // (int)(random × 100) + 1 is uniform over 1..100. A percent of 30 is therefore true for 30
        // of the 100 values, 0 or less never passes, and 100 or more always does.
        return ((int) (Math.random() * 100) + 1 <= percent);
    }

    /**
     * 判断是否频繁刷新广告
     *
     * @return 是否频繁刷新
     */
    private static boolean isRefreshFrequent() {
        // 当前时间
        long currentTime = System.currentTimeMillis();
        // 上次广告加载时间
        long lastAdTime = AdConfig.getLastAdTime();
        // 刷新间隔
        int adRefreshSeconds = 0;
        try {
            // If the read fails, the interval stays 0, so the check below is true only when the
            // last ad time is not in the past.
            adRefreshSeconds = AdClient.getAdRefreshSeconds();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        // 判断频繁刷新逻辑
        return currentTime - lastAdTime <= adRefreshSeconds * 1000;
    }

    /**
     * 根据广告商和通知类型创建 AdMeta
     *
     * @param platformId 广告商ID
     * @param alertType 通知类型
     * @see CreditsManager#getRewardCount()
     * @see CreditsManager#getRewardQuota()
     * @return AdMeta，获取失败时为空
     */
    public static AdMeta createAdMeta(int platformId, int alertType)
    {
        //初始化baseMeta
        AdMeta adMeta = buildBaseMeta();
        // A failed base read makes this method return null, so callers must check the result.
        if (adMeta == null){
            return null;
        }
        // 设置广告商ID
        adMeta.setCurrentAdPlatformId(platformId);
        // 设置广告商字符
        adMeta.setCurrentAdPlatformStr(AdPlatformUtil.getPlatformName(platformId));
        // 设置通知类型
        adMeta.setAdAlertType(alertType);
        // 是否能获得奖励
        if (alertType == 4)
        {
            // Alert type 4 never earns a reward, whatever the platform.
            adMeta.setEachFee(CreditsManager.getRewardQuota());
            adMeta.setCanReward(false);
        } else {
            // 是否为能量说客平台
            boolean isEncouragePlatform = AdPlatformUtil.isEncouragePlatform(platformId);
            // 设置每次能获得的收益
            if (isEncouragePlatform) {
                adMeta.setEachFee(
                        CreditsManager.getRewardCount());
            } else {
                adMeta.setEachFee(
                        CreditsManager.getRewardQuota());
            }
            // 能否获得奖励
            if (!adMeta.isRefreshFrequently()
                    || isEncouragePlatform) {
                // 能量说客不受频繁刷新限制
                adMeta.setCanReward(isEncouragePlatform ? true : rollPercent(adMeta.getRewardPrecent()) );
            }  else  {
                adMeta.setCanReward(false);
            }
        }
        return adMeta;
    }

    /**
     * @see com.cmcm.biz.ad.manager.AdMetaFactory#createAdMeta(int, int)
     * @param adMeta 待更新的AdMeta
     * @param platformId 广告商ID
     * @return 整体的AdMeta Bean
     */
    public static AdMeta fillAdMeta(AdMeta adMeta, int platformId) {
        // 更新广告权重
        try {
            // Only the reward percentage is re-read here. If the read fails, the old value stays.
            // The install fee, ad model and refresh-frequency flag keep the values from when the
            // meta was built. adMeta must not be null.
            adMeta.setRewardPrecent(AdClient.getAdPriority());
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        // 设置广告商ID
        adMeta.setCurrentAdPlatformId(platformId);
        // 设置广告商字符
        adMeta.setCurrentAdPlatformStr(AdPlatformUtil.getPlatformName(platformId));
        // 是否能获得奖励
        if (adMeta.getAdAlertType() == 4) {
            adMeta.setEachFee(CreditsManager.getRewardQuota());
            adMeta.setCanReward(false);
        } else {
            // 是否为能量说客平台
            boolean isEncouragePlatform = AdPlatformUtil.isEncouragePlatform(platformId);
            // 设置每次能获得的收益
            if (isEncouragePlatform) {
                adMeta.setEachFee(CreditsManager.getRewardCount());
            } else {
                adMeta.setEachFee(CreditsManager.getRewardQuota());
            }
            // 能否获得奖励
            if (adMeta.isRefreshFrequently() && !isEncouragePlatform) {
                adMeta.setCanReward(false);
            } else {
                adMeta.setCanReward(isEncouragePlatform ? true : rollPercent(adMeta.getRewardPrecent()) );
            }
        }
        return adMeta;
    }
}
