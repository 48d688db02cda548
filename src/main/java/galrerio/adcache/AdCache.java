/*
 * Keeps a queue of ad objects of one kind, refilled through the subclass's load and drained from
 * the front by poll. hasValidAd also cleans the queue: it drops invalid ads from the head until it
 * reaches a valid one, so poll and refill see a list whose first entry, if any, was valid when
 * checked. Caches compare by the priority of their first ad, so sorting caches puts the one with
 * the highest-priority head first. Compound list operations lock on the synchronized list itself.
 */
package galrerio.adcache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import galrerio.CustomAdCacheList;
import galrerio.adobject.AdObject;
import galrerio.core.AdSdkManager;
import galrerio.core.ConfigProvider2;

public abstract class AdCache<T extends AdObject>  implements Comparable {

    protected List<T> ads;//缓存的广告
    /**
     * Only stored and returned here; DialogAdCache passes it to each ad's setup as the display
     * type.
     */
    private int capacity;

    protected ConfigProvider2 config;

    public AdCache(int capacity){
        this.capacity = capacity;
        // The double cast lets the raw CustomAdCacheList stand in as a List<T>. The synchronized
        // wrapper makes single calls atomic, and its monitor is the one locked below.
        ads = (List<T>) (List) Collections.synchronizedList(new CustomAdCacheList());
        config = AdSdkManager.getInstance().getConfigProvider();
    }

    @Override
    public int compareTo(Object o) {
        // Throws ClassCastException for anything that is not an AdCache.
        return comparePriority((AdCache) o);
    }

    /** 加载Ad */
    public void refill(final AdObject.ShowListener listener) {//已有有效广告时不用加载
        // Checking first also prunes stale head entries, so a cache holding only expired ads still
        // triggers a load.
        if(!hasValidAd()){
            load(listener);
        }
    }

    public abstract void load(AdObject.ShowListener listener);


    /** 取出第一个广告，并从缓存中移除 */
    public T poll() {//先判断是否有广告，有再取一个
        T ad = null;
        // hasAd has already removed any invalid head entries, so index 0 holds a valid ad when
        // this is true; otherwise null is returned.
        if(hasAd()){
            ad = ads.get(0);
            removeAd(ad);
        }
        return ad;
    }

    /** 移除传入的广告 */
    public void removeAd(AdObject ad){
        // Locks the wrapper so the size check and remove act together.
        synchronized (ads) {
            if(ads != null && ads.size()>0){
                ads.remove(ad);
            }
        }
    }

    public boolean hasAd(){
        return hasValidAd();
    }

    /** 是否有有效广告，同时移除排在前面的无效广告 */
    public boolean hasValidAd(){
        // A null list is replaced with an empty ArrayList and reported as empty.
        if(ads == null){
            ads = new ArrayList<T>();
            return false;
        } else if(ads.size() == 0){
            return false;
        }
        synchronized (ads) {
            Iterator<T> iterator = ads.iterator();
            // Stops at the first valid ad. Removal goes through the iterator, so no
            // ConcurrentModificationException occurs. Example: [expired, expired, valid, expired]
            // becomes [valid, expired] and returns true; the trailing expired ad stays.
            while(iterator.hasNext()){
                if( iterator.next().isValid()){//ad.isValid()是广告的有效性判断；
                    return true;
                }
                iterator.remove();
            }
        }
        return false;
    }

    protected int peekPriority(){
        // An empty list or a null head counts as priority 0.
        if(ads == null || ads.size() == 0 || ads.get(0)==null){
            return 0;
        }
        return ads.get(0).getPriority();
    }

    public abstract int getCachePriority();

    /**
     * 比较两个广告缓存的优先级，返回 p 首个广告的优先级减去本缓存首个广告的优先级，
     * 优先级高的缓存排在前面
     * @param p
     * @return
     */
    public int comparePriority(AdCache p){
        // Example: p's head has priority 5 and this cache's head has 3, so the result is 2. This
        // cache then sorts after p.
        return p.peekPriority() - peekPriority();
    }

    public int getCapacity() {
        return capacity;
    }

    /**
     * 广告位id
     * @return
     */
    public abstract String getPlacementId();
}
