/*
 * Keeps ready ads from one ad source in a shared, sorted cache list and reports a numeric
 * availability status for that source. init must run first: it creates the synchronized,
 * self-sorting list and holds the activity through a soft reference, which subclasses use when
 * they load ads later. Subclasses supply loading (preload), retrieval (getCache), readiness and a
 * platform type. getStatus combines the readiness check with the ad-enabled flag from AdClient
 * and, for platform type 2, with a credits check. The removal methods lock the list so that a walk
 * over it and its removals happen as one step.
 */
package com.cmcm.biz.ad.platform;

import android.app.Activity;

import com.cmcm.biz.ad.bean.AdCacheData;
import com.cmcm.biz.ad.reward.CreditsManager;
import com.cmcm.ipc.AdClient;
import com.cmcm.util.TimeUtils;
import com.yy.iheima.outlets.YYServiceUnboundException;

import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.List;
import java.util.ListIterator;

public abstract class AdPlatform {

    public List<AdCacheData> cacheList;
    protected SoftReference<Activity> activityRef;

    public void init(Activity activity) {
        cacheList = Collections.synchronizedList(new CustomAdCacheList());
        activityRef = new SoftReference<>(activity);
    }

    public boolean isAvailable(int podId) {
        return isAdReady();
    }

    public abstract void preload();

    public abstract AdCacheData getCache();

    public abstract boolean isAdReady();

    public abstract int getPlatformType();


    /**
     * Returns 2 when AdClient reports ads enabled. Otherwise it returns 4 for a type-2 platform
     * whose credits are exhausted, 1 when isAvailable is true, and 5 when it is false. Example: a
     * type-1 platform with ads disabled and an empty cache returns 5.
     */
    public int getStatus(int podId) {
        int statusType = getPlatformType();
        boolean isAdEnable = isYYServiceBound();
        if (!isAdEnable) {
            if (statusType == 2 && isSpecialState()) {
                return 4;
            }
            boolean isReady = isAvailable(podId);
            if (isReady) {
                return 1;
            } else {
                return 5;
            }
        } else {
            return 2;
        }
    }

    /**
     * The flag starts as true, so when the service is unbound the exception is only printed and
     * getStatus returns 2.
     */
    private boolean isYYServiceBound() {
        boolean isAdEnable = true;
        try {
            isAdEnable = AdClient.isAdEnabled();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }

        return isAdEnable;
    }

    private boolean isSpecialState() {
        if (CreditsManager.isCreditsExhausted()) {
            return true;
        }

        return false;
    }

    public void removeCache(AdCacheData data) {
        synchronized (cacheList) {
            if (cacheList != null && cacheList.size() > 0) {
                cacheList.remove(data);
            }
        }
    }

    public void removeExpired() {
        // Iterating a synchronized list is not atomic, so the lock on the list itself keeps other
        // list calls from changing it during the walk.
        synchronized (cacheList) {
            if (cacheList != null && cacheList.size() != 0) {
                ListIterator<AdCacheData> iterator = cacheList.listIterator();
                while (iterator.hasNext()) {
                    AdCacheData data = iterator.next();
                    long time = data.getTime();
                    if (!TimeUtils.isWithinOneHour(time)) {
                        iterator.remove();
                    }
                }
            }
        }
    }


    /**
     * @return level of the first cached ad, or 0 when there is none
     */
    public int getTopLevel() {
        // Copying the field into a local keeps the null check and the lock on the same list
        // object, even if init replaces cacheList in the meantime.
        List<AdCacheData> list = cacheList;
        if (list == null) {
            return 0;
        }
        synchronized (list) {
            if (list.size() == 0 || list.get(0) == null) {
                return 0;
            }
            return list.get(0).getLevel();
        }
    }
}
