/*
 * Wraps an interstitial ad manager. bindAd reads the cache time, creation time and placement id
 * from the manager's inner native ad by reflection, then resolves the priority. Showing stores the
 * callback and ad type in static fields, which the callbacks in DialogAdCache read on display and
 * clear on dismiss. A second show before dismissal overwrites the first ad's callback.
 */
package galrerio.adobject;

import android.util.Log;

import com.cmcm.adsdk.interstitial.InterstitialAdManager;
import com.cmcm.adsdk.interstitial.InterstitialRequest;
import com.cmcm.ad2.NativeAd2;

import galrerio.core.AdEventReporter;
import galrerio.core.AdSdkManager;
import galrerio.util.CacheFreshness;
import galrerio.util.ReflectUtil;

/**
 * Pegasi 插屏广告对象，包装 InterstitialAdManager
*/

public class DialogAdObject extends AdObject<InterstitialAdManager> {
    /** 当前正在展示的广告类型，供插屏回调使用 */
    public static String currentAdType;
    /** 当前正在展示的广告回调，供插屏回调使用 */
    public static AdCallback currentCallback;
    AdEventReporter eventReporter;
    public DialogAdObject(){
        eventReporter = AdSdkManager.getInstance().getEventReporter();
    }



    @Override
    public void show3(AdCallback callback) {
        displayAd(callback);
        Log.d("new_ad", "PegasiDialogAdObject show : " + (ad == null ? null : ad.getCacheAdType()));
    }
    @Override
    protected void bindAd(InterstitialAdManager curAd, int displayType) {
        NativeAd2 cmNativeAd = extractCmAd(curAd);

        // Freshness uses the inner ad's own cache and creation times, not the bind time.
        cacheTime = (long)ReflectUtil.getFieldValue(cmNativeAd, "mCacheTime");
        createTime = (long)ReflectUtil.getFieldValue(cmNativeAd, "mCreateTime");
        String placementId = (String) ReflectUtil.getFieldValue(cmNativeAd, "mPlacementId");

        priority = lookupPriority(displayType, placementId);
        Log.d("new_ad", "PegasiDialogAdObject placement = " + placementId + ", priority = " + priority);

        ad = curAd;
    }

    @Override
    public boolean isValid() {
        // The manager must report ready, and its inner ad must still be reachable and fresh.
        if (ad == null || !ad.isReady()) {
            return false;
        }
        if (extractCmAd(ad) != null && CacheFreshness.isFresh(cacheTime, createTime)) {
            return true;
        } else {
            return false;
        }
    }

    private void displayAd(final AdCallback callback) {
        if (ad == null || !ad.isReady()) {
            return;
        }

        // The statics are set before showAd, so the display callback can find them whenever it
        // fires.
        currentCallback = callback;
        currentAdType = ad.getCacheAdType();
        ad.showAd();
    }

    /** 通过反射取出插屏管理器内部缓存的广告对象 */
    private NativeAd2 extractCmAd(InterstitialAdManager adManager) {
        // Returns null if the manager, or its request field, is absent.
        if (adManager == null) {
            return null;
        }

        InterstitialRequest interstitialRequest = (InterstitialRequest) ReflectUtil.getFieldValue(adManager, "interstitialRequest");

        if (interstitialRequest == null) {
            return null;
        }
        return (NativeAd2) ReflectUtil.getFieldValue(interstitialRequest, "t");
    }
}
