/*
 * Contract for handing out loaded native ads, one at a time or in a batch.
 */
package com.cmcm.ad2;

import java.util.List;

public interface AdLoader2 {

    /**
     * 获取1个广告
     */
    NativeAd2 getAd();

    /**
     * 获取指定数量的广告
     * @return List<NativeAd2>
     */
    List<NativeAd2> getAdList(int size);
}
