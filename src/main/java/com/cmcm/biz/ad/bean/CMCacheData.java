/*
 * Cache entry wrapping one CMAdInfo.
 */
package com.cmcm.biz.ad.bean;

import com.cmcm.bean.CMAdInfo;

public class CMCacheData extends AdCacheData {
    private CMAdInfo mCMAdInfo;

    public CMAdInfo getCMAdInfo() {
        return mCMAdInfo;
    }

    public void setCMAdInfo(CMAdInfo mCMAdInfo) {
        this.mCMAdInfo = mCMAdInfo;
    }

    @Override
    public int compareTo(AdCacheData o) {
        // Every pair compares equal, so a stable sort such as Collections.sort leaves these
        // entries in their existing order.
        return 0;
    }
}
