/*
 * Callback contract an ad source uses to report load success, load failure and clicks.
 */
package com.cmcm.ad2;

public interface AdListener2 {

    void adLoaded();

    void adFailedToLoad(int errorCode);

    void adClicked(NativeAd2 ad);

}
