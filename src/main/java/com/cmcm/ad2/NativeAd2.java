/*
 * Common view of a native ad: its display texts and image URLs, click and impression handling for
 * a registered view, and flags for priority, expiry and download ads. Callers get the wrapped SDK
 * object back through getAdObject.
 */
package com.cmcm.ad2;

import android.view.View;

public interface NativeAd2 {

    String getAdIconUrl();

    String getAdCoverImageUrl();

    String getAdTitle();

    String getAdBody();

    String getAdTypeName();

    void handleClick();

    /**
     * 注册用于监听广告点击的视图
     * @param clickReceiver
     */
    boolean registerViewForInteraction(View clickReceiver);

    void setImpressionListener(NativeAd2.ImpressionListener listener);

    /**
     * 解绑视图
     */
    void unregisterView();


    /**
     * 返回广告实际对象
     */
    Object getAdObject();

    /**
     * 是否为原生广告或封装后的广告
     */
    boolean isNativeAd();

    /**
     * 是否优先展示广告
     */
    boolean isPriority();

    /**
     * 广告是否过期，已失效
     */
    boolean hasExpired();

    /**
     * 是否为下载类型广告
     */
    boolean isDownLoadApp();

    String getAdCallToAction();

    /**
     * Empty nested marker; it declares no methods.
     */
    interface NativeAdMarker {

    }

    /**
     * 广告被点击时的事件回调监听
     */
    interface ClickListener {
        void onAdClick(NativeAd2 ad);
    }

    /**
     * Single callback fired when the ad records an impression, set through setImpressionListener.
     */
    interface ImpressionListener {
        void onLoggingImpression();
    }
}
