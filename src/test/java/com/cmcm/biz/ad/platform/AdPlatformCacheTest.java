package com.cmcm.biz.ad.platform;

import android.app.Application;
import android.app.Activity;

import com.cmcm.base.storage.context.AppContextHolder;
import com.cmcm.biz.ad.bean.AdCacheData;
import com.cmcm.biz.ad.bean.AdmobCacheData;
import com.cmcm.biz.ad.bean.AdmobVideoCacheData;
import com.cmcm.biz.ad.reward.AdPlatformUtil;
import com.cmcm.biz.ad.reward2.RewardConfig;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdPlatformCacheTest {

    @Test
    public void videoPlatformCachesAtItsLevelAndHandsEachAdOutOnce() {
        AppContextHolder.setContext(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        AdPlatform platform = AdPlatformUtil.getPlatform(InitAdPlatform.ADMOBVIDEOPLATFORM.getAdPlatformId());
        platform.init(activity);
        RewardedVideoAd video = MobileAds.getRewardedVideoAdInstance(activity);

        ((com.cmcm.biz.ad.platform.reward.AdmobRewardPlatform) platform).addCacheData(video);

        assertEquals(RewardConfig.getLevel("lite_admob_vdo"), platform.getTopLevel());
        assertTrue(platform.isAvailable(1));
        AdCacheData cached = platform.getCache();
        assertSame(video, ((AdmobVideoCacheData) cached).getVideoAd());
        assertNull(platform.getCache());
        assertFalse(platform.isAdReady());
    }

    @Test
    public void expiredVideosAreDropped() {
        AppContextHolder.setContext(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        AdPlatform platform = AdPlatformUtil.getVideoPlatform();
        platform.init(activity);
        ((com.cmcm.biz.ad.platform.reward.AdmobRewardPlatform) platform)
                .addCacheData(MobileAds.getRewardedVideoAdInstance(activity));
        platform.cacheList.get(0).setTime(System.currentTimeMillis() - 3 * 60 * 60 * 1000L);

        assertFalse(platform.isAdReady());
        assertEquals(0, platform.getTopLevel());
    }

    @Test
    public void cacheListPutsTheHeaviestInterstitialFirst() {
        CustomAdCacheList list = new CustomAdCacheList();
        AdmobCacheData light = interstitial(1, 1);
        AdmobCacheData heavy = interstitial(2, 3);
        AdmobCacheData middle = interstitial(3, 1);

        list.add(light);
        list.add(heavy);
        list.add(middle);

        assertSame(heavy, list.get(0));
        assertSame(middle, list.get(1));
        list.remove(heavy);
        assertSame(middle, list.get(0));
    }

    private static AdmobCacheData interstitial(int level, int accessCount) {
        AdmobCacheData data = new AdmobCacheData();
        data.setLevel(level);
        data.setAccessCount(accessCount);
        return data;
    }
}
