/*
 * Caches interstitial ads from the SDK's InterstitialAdManager. load asks the inner loader to
 * build a fresh manager for each request. When that manager reports a successful load, addAd wraps
 * it in a DialogAdObject and appends it to ads. The display and dismiss callbacks read
 * DialogAdObject's static currentCallback and currentAdType, which DialogAdObject sets just before
 * showing, so only the ad most recently shown has its events routed. Subclasses supply only the
 * cache priority.
 */
package galrerio.adcache.dialog;

import android.util.Log;
import android.widget.Toast;

import com.cmcm.adsdk.interstitial.InterstitialAdCallBack;
import com.cmcm.adsdk.interstitial.InterstitialAdManager;
import com.cmcm.adsdk.interstitial.InterstitialRequest;
import com.cmcm.ad2.NativeAd2;

import galrerio.adcache.AdCache;
import galrerio.adobject.AdObject;
import galrerio.adobject.DialogAdObject;
import galrerio.core.AdEventReporter;
import galrerio.core.AdSdkManager;
import galrerio.core.AdStatusReporter;
import galrerio.core.ConfigProvider2;
import galrerio.util.AdPlatformType;
import galrerio.util.ReflectUtil;

/**
 * 天马（Pegasi）插屏广告缓存，按类别区分，各类别的加载逻辑相同
 * */
public abstract class DialogAdCache extends AdCache<DialogAdObject> {

    /**
     * One loader per cache, reused for every load.
     */
    private DialogAdLoader loader;

    public DialogAdCache(int capacity) {
        super(capacity);
        loader = new DialogAdLoader();
    }

    @Override
    public void load(AdObject.ShowListener listener) {
        // The listener is not used; the result arrives later through the SDK callbacks set up in
        // requestAd.
        loader.requestAd();
    }

    @Override
    public String getPlacementId(){
        return "";
    }

    private void addAd(InterstitialAdManager interDialogAdObjectMgr){
        // A manager whose inner native ad cannot be reached is not cached, because DialogAdObject
        // reads its times and placement id from that inner ad.
        if (extractCmAd(interDialogAdObjectMgr) == null) {
            return;
        }
        DialogAdObject adObject = new DialogAdObject();
        // The cache's capacity becomes the ad's display type, used in the priority lookup, and the
        // cache priority becomes its level.
        adObject.setup(interDialogAdObjectMgr,getCapacity(),getCachePriority());
        // Appended at the end, so poll returns the oldest valid ad first.
        ads.add(adObject);
    }

    /** 通过反射取出插屏管理器内部缓存的广告对象 */
    private NativeAd2 extractCmAd(InterstitialAdManager adManager) {
        if (adManager == null) {
            return null;
        }

        // Reads private SDK fields by name through reflection; a null at either step yields null.
        InterstitialRequest interstitialRequest = (InterstitialRequest) ReflectUtil.getFieldValue(adManager, "interstitialRequest");

        if (interstitialRequest == null) {
            return null;
        }
        return (NativeAd2) ReflectUtil.getFieldValue(interstitialRequest, "t");
    }


    /**加载成功后都走 addAd(InterstitialAdManager curMgr)*/
    private class DialogAdLoader {

        /**
         * The status reporter is captured once, when the loader is created.
         */
        private AdStatusReporter listener = AdSdkManager.getInstance().getStatusReporter();
        private ConfigProvider2 config;

        public DialogAdLoader(){
            config = AdSdkManager.getInstance().getConfigProvider();
        }
        public void requestAd(){

            // With no config the fixed fallback id is used; otherwise the pegasi/interstial_id
            // entry is used, with its own default.
            String posid = "PEGASI_POSID_FALLBACK";
            if(config != null){
                posid = config.getConfigString("pegasi", "interstial_id", "PEGASI_POSID_CONFIG_DEFAULT");
            }
            Log.d("new_ad", "PegasiDialogPlatform requestAd, posid = " + posid);
            // A new manager per request lets each cached DialogAdObject own its manager; final so
            // the callback below can capture it.
            final InterstitialAdManager adManager = new InterstitialAdManager(AdSdkManager.getInstance().getContext(), posid);
            adManager.setInterstialOverClickEnable(true);
            final AdEventReporter eventReporter = AdSdkManager.getInstance().getEventReporter();
            adManager.setInterstitialCallBack(new InterstitialAdCallBack() {
                @Override
                public void onAdLoaded() {
                    Log.d("new_ad", "PegasiDialogPlatform requestAd success!");

                    // The ad is cached before the status change is reported.
                    addAd(adManager);
                    if (listener != null) {
                        listener.onStatusChanged(3);
                    }

                }

                @Override
                public void onAdLoadFailed(int errorCode) {
                    if (listener != null) {
                        listener.onProgress(3, errorCode);
                    }
                }

                @Override
                public void onAdClicked() {
                    eventReporter.reportImpression();
                }

                @Override
                public void onAdDisplayed() {
                    // Relies on the statics that DialogAdObject.displayAd set just before showAd.
                    eventReporter.reportEvent(DialogAdObject.currentAdType);
                    if(AdSdkManager.getInstance().getAvailabilityCheck().isEnabled()) {
                        Toast.makeText(AdSdkManager.getInstance().getContext() ,"天马插屏："+DialogAdObject.currentAdType,Toast.LENGTH_SHORT).show();
                    }
                    if (DialogAdObject.currentCallback != null) {
                        // The ad type string is mapped to a platform type and passed as the reward
                        // level.
                        DialogAdObject.currentCallback.onReward(AdPlatformType.getPlatformType(DialogAdObject.currentAdType));
                    }
                }

                @Override
                public void onAdDismissed() {
                    // Clears both statics after notifying, so a later dismiss with no show in
                    // between does nothing.
                    if (DialogAdObject.currentCallback != null) {
                        DialogAdObject.currentCallback.onClosed();
                        DialogAdObject.currentCallback = null;
                        DialogAdObject.currentAdType = null;
                    }
                }
            });

            // Loading is asynchronous; onAdLoaded or onAdLoadFailed reports the outcome.
            adManager.loadAd();

            if (listener != null) {
                listener.onError(3);
            }
        }
    }
}
