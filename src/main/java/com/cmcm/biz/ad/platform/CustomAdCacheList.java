/*
 * An ArrayList of cached ads that re-sorts itself by the elements' natural order after each add
 * and remove. Index 0 therefore holds the entry that sorts first, and getCache and getTopLevel
 * read it from there.
 */
package com.cmcm.biz.ad.platform;

import com.cmcm.biz.ad.bean.AdCacheData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

public class CustomAdCacheList extends ArrayList<AdCacheData> {

    /**
     * Resorts the cache list after its data changed.
     */
    @Override
    public boolean add(AdCacheData object) {
        boolean result = super.add(object);
        Collections.sort(this);
        return result;
    }

    @Override
    public void add(int location, AdCacheData object) {
        // Any exception from the indexed insert or the sort is printed and swallowed. An
        // out-of-range position therefore leaves the list unchanged instead of throwing.
        try {
            super.add(location, object);
            Collections.sort(this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public boolean addAll(Collection<? extends AdCacheData> collection) {
        boolean result = super.addAll(collection);
        Collections.sort(this);
        return result;
    }

    @Override
    public boolean addAll(int location, Collection<? extends AdCacheData> collection) {
        boolean result = super.addAll(location, collection);
        Collections.sort(this);
        return result;
    }

    @Override
    public boolean remove(Object object) {
        // The list is re-sorted even when the object was not found and nothing was removed.
        boolean result = super.remove(object);
        Collections.sort(this);
        return result;
    }
}
