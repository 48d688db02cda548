/*
 * Cache entry holding an IronSourceInfo and a FyberOffer reference, either of which may be null,
 * plus an offerWeight that alone decides its sort order.
 */
package com.cmcm.biz.ad.bean;

public class EncourageCacheData extends AdCacheData {
    private IronSourceInfo ironSourceInfo;
    private FyberOffer fyberOffer;
    private int offerWeight;

    public IronSourceInfo getIronSourceInfo() {
        return ironSourceInfo;
    }

    public void setIronSourceInfo(IronSourceInfo ironSourceInfo) {
        this.ironSourceInfo = ironSourceInfo;
    }

    public FyberOffer getFyberOffer() {
        return fyberOffer;
    }

    public void setFyberOffer(FyberOffer fyberOffer) {
        this.fyberOffer = fyberOffer;
    }

    public int getOfferWeight() {
        return offerWeight;
    }

    public void setOfferWeight(int offerWeight) {
        this.offerWeight = offerWeight;
    }

    @Override
    public int compareTo(AdCacheData data) {
        // Arguments of any other subclass compare as equal.
        if(!(data instanceof EncourageCacheData))
            return 0;

        EncourageCacheData mCacheData = (EncourageCacheData)data;

        // Higher weight first: this at 30 against 50 gives 50 - 30 = 20, so this sorts after;
        // levels are not consulted.
        return (mCacheData.offerWeight - this.offerWeight);
    }
}
