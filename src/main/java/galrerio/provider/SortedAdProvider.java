/*
 * Gives AdProvider a priority pick. pickAd sorts the caches by their natural ordering, polls the
 * first cache that reports an ad, then has every cache refill, and returns null if no cache had
 * one. With no caches, pickAd initializes and preloads instead and returns null for that call.
 */
package galrerio.provider;

import java.util.Collections;

import galrerio.adcache.AdCache;
import galrerio.adobject.AdObject;

/**
 * 表明广告来源的可以按优先级排序
 */
public abstract class SortedAdProvider <T extends AdObject> extends AdProvider {

    public void preload() {
        if (null == providers || providers.size() == 0) {
            initProviders();
        }
        for (Object provider : providers) {
            AdCache providerCache = (AdCache) provider;
            providerCache.refill(null);
        }
    }

    @Override
    public T pickAd() {
        T result = null;
        if (null == providers || providers.size() == 0) {
            initProviders();
            preload();
            return null;
        }

        Collections.sort(providers);

        for (Object provider : providers) {
            AdCache providerCache = (AdCache) provider;
            if (providerCache.hasAd()) {
                result = (T) providerCache.poll();
                break;
            }
        }
        preload();
        return result;
    }
}
