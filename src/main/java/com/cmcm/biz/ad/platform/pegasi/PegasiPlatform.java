/*
 * Caches loaded native ads. addNativeAd reads placement, cache lifetime and creation time by
 * reflection and stores them in a PegasiCacheData. It refuses new entries once the list holds the
 * configured display count. getCache does not remove the top entry; markAccessed spends one of its
 * uses and drops it only when none would remain. Readiness checks drop expired entries first, and
 * preload requests enough ads to fill the free slots.
 */
package com.cmcm.biz.ad.platform.pegasi;

import com.cmcm.adsdk.base.CMBaseNativeAd;
import com.cmcm.adsdk.nativead.CMNativeAd;
import com.cmcm.biz.ad.bean.AdCacheData;
import com.cmcm.biz.ad.bean.PegasiCacheData;
import com.cmcm.biz.ad.manager.AdPriorityConfig;
import com.cmcm.biz.ad.platform.AdPlatform;
import com.cmcm.infoc.report.AdmobSchemeReport;
import com.cmcm.util.TimeUtils;
import galrerio.util.ReflectUtil;

import java.util.Collections;
import java.util.ListIterator;

public class PegasiPlatform extends AdPlatform {
    private final static String TAG = PegasiPlatform.class.getSimpleName();
    private AdmobSchemeReport reporter = new AdmobSchemeReport();

    @Override
    public boolean isAdReady() {
        return hasValidCache();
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

        removeExpired();
        int size = cacheList.size() < 0 ? 0 : cacheList.size();
        if (activityRef == null || activityRef.get() == null) {
            return;
        }

        // Same free-slot count as the dialog platform: the display count minus the entries left
        // after expiry. A negative result requests nothing.
        int topLevel = AdPriorityConfig.getInstance().getDisplayTime() - size;
        PegasiNativeHelper.getInstance().loadAds(activityRef.get(), topLevel);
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
            ListIterator<AdCacheData> iterator = cacheList.listIterator();
            while (iterator.hasNext()) {
                AdCacheData data = iterator.next();
                long time = data.getTime();
                // Unlike the dialog cache, a cacheTime of 0 is stored as read and reaches the
                // margin check unchanged. The cast requires each entry to be a PegasiCacheData.
                long maxLive = ((PegasiCacheData) data).getCacheTime();
                if (!TimeUtils.isBeforeWithMargin(maxLive, time)) {
                    iterator.remove();
                }
            }
        }
    }

    public void onCacheAdded(AdCacheData data) {

    }

    public void onCacheRemoved(AdCacheData data) {

    }

    @Override
    public AdCacheData getCache() {
        PegasiCacheData pegasi = null;
        if (cacheList != null && cacheList.size() != 0) {
            pegasi = (PegasiCacheData) cacheList.get(0);
            // The entry stays in the list, so the same ad can be returned again until its access
            // count runs out.
            markAccessed(pegasi);
        }

        return pegasi;
    }

    public boolean hasValidCache() {
        removeExpired();
        return cacheList != null && cacheList.size() != 0;
    }

    private void markAccessed(PegasiCacheData data) {
        // The count is clamped at 0. Example: a count of 3 becomes 2, so the show time, weight and
        // order are refreshed. A count of 1 becomes 0, so the entry is removed.
        int count = data.getAccessCount() - 1 < 0 ? 0 : data.getAccessCount() - 1;
        if (count > 0) {
            data.setLastShowTime(System.currentTimeMillis());
            data.setAccessCount(count);
            data.setWeight();
            // Changing an entry's weight does not re-sort the list, because only add and remove
            // do, so the list is sorted here explicitly.
            Collections.sort(cacheList);
        } else {
            removeCache(data);
        }
    }

    /**
     * add native ad in ad cache
     */
    public void addNativeAd(com.cmcm.ad2.NativeAd2 nativeAd) {
        synchronized (cacheList) {
            if (nativeAd == null) {
                return;
            }

            // New ads are dropped once the list holds the display count. Example: with a display
            // count of 3, a fourth ad is ignored.
            if (cacheList.size() >= AdPriorityConfig.getInstance().getDisplayTime()) {
                return;
            }

            String placementId = (String) ReflectUtil
                    .getFieldValue((CMNativeAd) nativeAd, "mPlacementId");
            long cacheTime = (Long) ReflectUtil.getFieldValue((CMBaseNativeAd) nativeAd, "mCacheTime");
            long createTime = (Long) ReflectUtil.getFieldValue((CMBaseNativeAd) nativeAd, "mCreateTime");
            int level = AdPriorityConfig.getInstance().getPlacementLevel(placementId);
            PegasiCacheData data = new PegasiCacheData();
            data.setINativeAd(nativeAd);
            data.setCacheTime(cacheTime);
            data.setLastShowTime(createTime);
            data.setTime(System.currentTimeMillis());
            data.setAccessCount(AdPriorityConfig.getInstance().getCacheSize());
            data.setLevel(level);
            data.setWeight();
            data.setPlacementId(placementId);
            cacheList.add(data);

            // The type name comes from the ad's own getter and is reported after the entry is
            // added: "fb_h" reports action 9, and the three "ab" variants report action 12.
            if ("fb_h".equals(nativeAd.getAdTypeName())) {
                reporter.reportActionDefault((byte) 9);
            } else if ("ab".equals(nativeAd.getAdTypeName()) || "ab_h".equals(nativeAd.getAdTypeName())
                    || "ab_b".equals(nativeAd.getAdTypeName())) {
                reporter.reportActionDefault((byte) 12);
            }
        }
    }
}
