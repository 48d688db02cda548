/*
 * Cache entry wrapping one InnerPushAppInfo; its own compareTo treats all entries as equal, so
 * credit order comes only from comparing the wrapped InnerPushAppInfo objects.
 */
package com.cmcm.biz.ad.bean;

public class InnerPushCacheData extends AdCacheData {
    private InnerPushAppInfo innerPushAppInfo;

    public InnerPushAppInfo getInnerPushAppInfo() {
        return innerPushAppInfo;
    }

    public void setInnerPushAppInfo(InnerPushAppInfo mInnerPushAppInfo) {
        this.innerPushAppInfo = mInnerPushAppInfo;
    }

    @Override
    public int compareTo(AdCacheData adCacheData) {
        return 0;
    }
}
