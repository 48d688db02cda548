/*
 * Lazily created single instance whose cache list holds four caches, each built with level 2.
 * initProviders builds the list only while it is null, so the call from the AdProvider constructor
 * fills it once and later calls reuse the same caches. showAd sends load-failure code 1 to the
 * reporter, then runs the shared pick-and-show path.
 */
package galrerio.provider;

import java.util.ArrayList;

import galrerio.adcache.dialog.DialogAdCacheA;
import galrerio.interstitialplatform.admob.AdmobCallEndInterstitial;
import galrerio.interstitialplatform.adx.AdxInterstitialC;
import galrerio.nativeplatform.PegasiNativeSlotC;
import galrerio.adobject.AdObject;

public class LowPriorityProvider extends SortedAdProvider {

    private static LowPriorityProvider instance;

    private LowPriorityProvider() {
    }

    public static LowPriorityProvider getInstance() {
        if (null == instance) {
            instance = new LowPriorityProvider();
        }
        return instance;
    }

    @Override
    public void initProviders() {
        if (null == providers) {
            providers = new ArrayList<>();
            AdmobCallEndInterstitial admobCallEndInterstitial = new AdmobCallEndInterstitial(getLevel());
            AdxInterstitialC adxInterstitialC = new AdxInterstitialC(getLevel());
            DialogAdCacheA dialogAdCacheA = new DialogAdCacheA(getLevel());
            PegasiNativeSlotC pegasiNativeSlotC = new PegasiNativeSlotC(getLevel());
            providers.add(admobCallEndInterstitial);
            providers.add(adxInterstitialC);
            providers.add(dialogAdCacheA);
            providers.add(pegasiNativeSlotC);
        }
    }

    /**
     * Reads no field, so it already returns 2 when initProviders calls it during the super
     * constructor.
     */
    public int getLevel() {
        return 2;
    }

    @Override
    public void showAd(AdObject.AdCallback callback) {
        if (null != reporter) {
            reporter.reportLoadFailed(1);
        }
        super.showAd(callback);
    }
}
