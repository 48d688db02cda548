/*
 * Wraps an SDK native ad. bindAd reads its placement id, cache time and creation time by
 * reflection, then resolves the priority. Showing does not render anything itself: it reports the
 * ad type and hands the callback and the ad to the app's AdLoadListener. It stops without a
 * callback if there is no context or no listener. isValid needs the SDK to say the ad has not
 * expired and the stored times to still be fresh.
 */
package galrerio.adobject;

import android.content.Context;
import android.util.Log;

import com.cmcm.ad2.NativeAd2;

import galrerio.core.AdEventReporter;
import galrerio.core.AdLoadListener;
import galrerio.core.AdSdkManager;
import galrerio.util.CacheFreshness;
import galrerio.util.ReflectUtil;

/**
 * Pegasi 原生广告对象
*/

public class PlatformAdObject extends AdObject<NativeAd2> {
    AdEventReporter eventReporter;
    public PlatformAdObject(){
        eventReporter = AdSdkManager.getInstance().getEventReporter();
    }

    @Override
    public void show3(AdCallback callback) {
        if (eventReporter != null) {
            // Reported before the context and listener checks, so the event is recorded even if
            // the ad is never handed over.
            eventReporter.reportEvent(ad.getAdTypeName());
        }

        Context context = AdSdkManager.getInstance().getContext();
        if (context == null) {
            return;
        }
        AdLoadListener listener = AdSdkManager.getInstance().getAdLoadListener();
        if (listener == null) {
            return;
        }
        // Rendering the ad and calling the callback are left to the listener.
        listener.onAdLoaded(callback, ad);
        Log.d("new_ad", "PegasiAdObject show : " + ad.getAdTypeName());
    }
    @Override
    public void bindAd(NativeAd2 curAd, int displayType) {
        String placementId = (String) ReflectUtil.getFieldValue(curAd, "mPlacementId");
        cacheTime = (long)ReflectUtil.getFieldValue(curAd, "mCacheTime");
        createTime = (long)ReflectUtil.getFieldValue(curAd, "mCreateTime");
        priority = lookupPriority(displayType, placementId);
        Log.d("new_ad", "PegasiPlatform placementId = " + placementId + ", priority = " + priority);
        ad = curAd;
    }

    @Override
    public boolean isValid() {
        // Both the SDK's own expiry flag and the stored cache window must pass.
        if (ad == null || ad.hasExpired()) {
            return false;
        }
        return CacheFreshness.isFresh(cacheTime, createTime);
    }

}
