/*
 * Caches loaded interstitial ads for display as dialogs. addCache pulls placement, type, cache
 * lifetime and creation time out of the SDK objects by reflection and wraps them in a
 * PegasiDialogCacheData. Readiness checks and retrieval first drop entries whose native ad can no
 * longer be found. getCache then hands out the first entry once and removes it. preload drops
 * expired entries and asks PegasiDialogHelper for as many new ads as the configured display count
 * leaves free.
 */
package com.cmcm.biz.ad.platform.pegasi;

import com.cmcm.adsdk.base.CMBaseNativeAd;
import com.cmcm.adsdk.interstitial.InterstitialAdManager;
import com.cmcm.adsdk.interstitial.InterstitialRequest;
import com.cmcm.adsdk.nativead.CMNativeAd;
import com.cmcm.biz.ad.bean.AdCacheData;
import com.cmcm.biz.ad.bean.PegasiDialogCacheData;
import com.cmcm.biz.ad.manager.AdPriorityConfig;
import com.cmcm.biz.ad.platform.AdPlatform;
import com.cmcm.infoc.report.AdmobSchemeReport;
import com.cmcm.util.TimeUtils;
import galrerio.util.ReflectUtil;

import java.util.ListIterator;

public class PegasiDialogPlatform extends AdPlatform {

    private final static String TAG = PegasiDialogPlatform.class.getSimpleName();

    AdmobSchemeReport reporter = new AdmobSchemeReport();

    @Override
    public boolean isAdReady() {
        // Checking readiness changes the list as a side effect, because invalid entries are
        // removed before the size is tested.
        removeInvalid();
        return cacheList != null && cacheList.size() > 0;
    }

    @Override
    public boolean isAvailable(int podId) {
        return super.isAvailable(podId);
    }

    @Override
    public int getPlatformType() {
        return 1;
    }

    @Override
    public void preload() {
        if (cacheList == null) {
            return;
        }

        // Expired entries are dropped first so that they do not count against the free slots.
        removeExpired();
        int size = cacheList.size() < 0 ? 0 : cacheList.size();
        if (activityRef == null || activityRef.get() == null) {
            return;
        }

        // Requests the display count minus the entries that remain. Example: a display count of 3
        // with one cached entry requests 2. If the cache already holds more than the display
        // count, the value is negative and the helper's loop requests nothing.
        int topLevel = AdPriorityConfig.getInstance().getDisplayTime() - size;
        PegasiDialogHelper.getInstance().loadAds(activityRef.get(), topLevel);
    }


    /**
     * remove ad which timed out
     */
    @Override
    public void removeExpired() {
        synchronized (cacheList) {
            if (cacheList == null || cacheList.size() == 0) {
                return;
            }
            // An entry is kept only while TimeUtils.isBeforeWithMargin(cacheTime, stored time)
            // holds. The cast requires each entry to be a PegasiDialogCacheData, which is the only
            // type addCache inserts.
            ListIterator<AdCacheData> iterator = cacheList.listIterator();
            while (iterator.hasNext()) {
                AdCacheData data = iterator.next();
                long time = data.getTime();
                long maxLive = ((PegasiDialogCacheData) data).getCacheTime();
                if (!TimeUtils.isBeforeWithMargin(maxLive, time)) {
                    iterator.remove();
                }
            }
        }
    }


    @Override
    public AdCacheData getCache() {
        // Each entry is removed when it is handed out, so a cached ad is returned once. The result
        // is null when no entry survives removeInvalid.
        removeInvalid();
        PegasiDialogCacheData pegasi = null;
        if (cacheList != null && cacheList.size() != 0) {
            pegasi = (PegasiDialogCacheData) cacheList.get(0);
            removeCache(pegasi);
        }
        return pegasi;
    }

    /**
     * Drops entries that are not dialog caches or whose ad is no longer available.
     */
    private void removeInvalid() {
        if (cacheList == null || cacheList.size() == 0) {
            return;
        }

        // Removals go through the list iterator, which keeps the walk valid while entries are
        // taken out.
        ListIterator<AdCacheData> iterator = cacheList.listIterator();
        while (iterator.hasNext()) {
            AdCacheData data = iterator.next();
            if (data == null) {
                iterator.remove();
            }

            if (data instanceof PegasiDialogCacheData) {
                // An entry is dropped once its manager no longer exposes a native ad through the
                // reflected request field.
                com.cmcm.ad2.NativeAd2 nativeAd = getNativeAd(((PegasiDialogCacheData) data).getInterstitialAdManager());
                if (nativeAd == null) {
                    iterator.remove();
                }
            } else {
                iterator.remove();
            }
        }
    }

    /**
     * add native ad in ad cache
     */
    public void addCache(InterstitialAdManager adManager) {
        synchronized (cacheList) {
            if (adManager == null) {
                return;
            }
            com.cmcm.ad2.NativeAd2 nativeAd = getNativeAd(adManager);
            if (nativeAd == null) {
                return;
            }
            // The ad's private SDK fields are read by name. The casts require the native ad to be
            // both a CMNativeAd and a CMBaseNativeAd, and a missing field name breaks the read.
            String placementId = (String) ReflectUtil
                    .getFieldValue((CMNativeAd) nativeAd, "mPlacementId");
            String adTypeName = (String) ReflectUtil
                    .getFieldValue((CMNativeAd) nativeAd, "mAdTypeName");
            long cacheTime = (Long) ReflectUtil.getFieldValue((CMBaseNativeAd) nativeAd, "mCacheTime");
            long createTime = (Long) ReflectUtil.getFieldValue((CMBaseNativeAd) nativeAd, "mCreateTime");
            // The type name is reported before the entry is built. Only "fbi_h" triggers action
            // 15.
            if ("fbi_h".equals(adTypeName)) {
                reporter.reportActionDefault((byte) 15);
            }

            int level = AdPriorityConfig.getInstance().getPlacementLevel(placementId);
            PegasiDialogCacheData data = new PegasiDialogCacheData();
            data.setInterstitialAdManager(adManager);
            // A cache time of 0 is stored as 3600000 ms, one hour, so the expiry check in
            // removeExpired always has a lifetime to work with.
            data.setCacheTime(cacheTime == 0 ? 3600000L : cacheTime);
            data.setLastShowTime(createTime);
            data.setTime(System.currentTimeMillis());
            // The access count starts at the configured cache size.
            data.setAccessCount(AdPriorityConfig.getInstance().getCacheSize());
            data.setLevel(level);
            data.setWeight();
            // A null placement id or type name is stored as an empty string.
            data.setPlacementId(placementId == null ? "" : placementId);
            data.setAdTypeName(adTypeName == null ? "" : adTypeName);
            // add on the sorted list places the new entry at its sorted position rather than at
            // the end.
            cacheList.add(data);

        }
    }

    /**
     * Reaches the loaded ad in two reflective steps: first the manager's interstitialRequest
     * field, then that request's field "t". A null manager or a null request gives null.
     */
    public com.cmcm.ad2.NativeAd2 getNativeAd(InterstitialAdManager adManager) {
        if (adManager == null) return null;
        InterstitialRequest interstitialRequest = (InterstitialRequest) ReflectUtil
                .getFieldValue(adManager, "interstitialRequest");
        com.cmcm.ad2.NativeAd2 nativeAd = interstitialRequest == null ? null : (com.cmcm.ad2.NativeAd2) ReflectUtil
                .getFieldValue(interstitialRequest, "t");
        return nativeAd;
    }

}
