/*
 * Wraps an SDK ad together with its priority, creation time and cache lifetime. setup stores the
 * level and display type, then calls bindAd, where each subclass fills in ad, priority and the
 * times. Ordering reads priority, so setup must run before objects are sorted. isValid decides
 * whether a cache keeps the ad, and show3 displays it and reports back through AdCallback.
 */
package galrerio.adobject;

import galrerio.core.AdIdResolver;
import galrerio.core.AdSdkManager;

/**
 * Ad对象，封装商业sdk返回的广告，并记录其优先级和缓存时间
*/
public abstract class AdObject<T> implements Comparable{

    /** 广告对象创建时间（用于判断广告是否过期） */
    protected long createTime;
    /** 广告缓存时长（用于判断广告是否过期） */
    protected long cacheTime;

    /** 广告优先级，由类型和广告位id解析得到 */
    protected int priority;

    /** 商业sdk返回的广告对象，不同类型对象不同 */
    protected T ad;
    private int displayType;
    private int level;

    @Override
    public int compareTo(Object o) {//主要供容器排序用
        // Throws ClassCastException for anything that is not an AdObject; ads with higher priority
        // sort first.
        return comparePriority((AdObject) o);
    }

    public int getPriority(){//广告对象的优先级
        return priority;

    }

    /**
     * 设置广告等级和类型，并绑定广告
     * @param ad
     * @param curDisplayType
     * @param adLevel
     */
    public void setup(T ad, int curDisplayType, int adLevel){
        setLevel(adLevel);
        setDisplayType(curDisplayType);

        // Level and display type must be set first: bindAd receives the stored displayType, and
        // subclasses read getLevel later when showing.
        bindAd(ad, displayType);//绑定广告，并完成priority的初始化
    }

    protected abstract void bindAd(T ad, int displayType) ;

    public abstract void show3(AdCallback callback);
    public abstract boolean isValid();

    /**
     * 比较两个广告对象的优先级，返回 p 的优先级减去本对象的优先级，
     * 优先级高的对象排在前面
     * @param p
     * @return
     */
    public int comparePriority(AdObject p){
        // Example: p has priority 7 and this object has 4, so the result is 3 and this object
        // sorts after p.
        return p.getPriority() - getPriority();
    }

    public int lookupPriority(int type, String posId){
        AdIdResolver resolver = AdSdkManager.getInstance().getAdProvider();
        // Returns 0 when no resolver is registered.
        return resolver != null ? resolver.resolveAdId(type, posId) : 0;
    }
    public void setDisplayType(int displayType) {
        this.displayType = displayType;
    }


    /**
     * 广告等级，由所属广告缓存设置
     * @return
     */
    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public interface AdCallback{//底层sdk对广告处理结果的反馈
        /** 广告展示，回传广告类型 */
        void onReward(int level );
        /** 广告关闭 */
        void onClosed();

    }
    public interface ShowListener {
        void onDone();
    }
}
