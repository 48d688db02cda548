/*
 * Notified with a show callback and a NativeAd2; AdSdkManager holds one instance.
 */
package galrerio.core;

import com.cmcm.ad2.NativeAd2;

import galrerio.adobject.AdObject;

public interface AdLoadListener {
    void onAdLoaded(AdObject.AdCallback callback, NativeAd2 nativeAd2);
}
