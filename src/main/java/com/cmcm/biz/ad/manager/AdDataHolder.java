/*
 * Holds one process-wide AdDataHolder instance whose show, click and dismiss listeners are read
 * through getters, with the instance built lazily by a nested holder class.
 */
package com.cmcm.biz.ad.manager;

import com.cmcm.biz.ad.listener.AdClickListener;
import com.cmcm.biz.ad.listener.AdDismissListener;
import com.cmcm.biz.ad.listener.AdShowListener;

/**
 * AdDataHolder for adListeners cache
 */
public class AdDataHolder {
    private AdShowListener primaryCache;
    private AdDismissListener tertiaryCache;
    private AdClickListener secondaryCache;

    /**
     * Returns the single instance, which is created the first time this method touches
     * InstanceHolder.
     */
    public static AdDataHolder getInstance() {
        return InstanceHolder.instance;
    }

    public AdDismissListener getTertiaryCache() {
        return tertiaryCache;
    }

    public AdClickListener getSecondaryCache() {
        return secondaryCache;
    }

    public AdShowListener getPrimaryCache() {
        return primaryCache;
    }

    /**
     * The JVM initializes this nested class once, on first use, so the instance needs no lock or
     * null check.
     */
    private static class InstanceHolder {
        private static AdDataHolder instance = new AdDataHolder();
    }
}
