/*
 * Lazily created single instance with four caches, each given level 5, the highest of the three
 * providers, which use 2, 3 and 5. The cache list is built once, on the first initProviders call
 * from the AdProvider constructor, and reused afterwards. showAd first reports load-failure code
 * 2, then delegates to the sorted pick and show.
 */
package galrerio.provider;

import java.util.ArrayList;

import galrerio.adcache.dialog.DialogAdCacheC;
import galrerio.interstitialplatform.admob.AdmobCheckInInterstitial;
import galrerio.interstitialplatform.adx.AdxInterstitialA;
import galrerio.nativeplatform.PegasiNativeSlotA;
import galrerio.adobject.AdObject;

public class TopPriorityProvider extends SortedAdProvider {

    private static TopPriorityProvider instance;

    private TopPriorityProvider() {
    }

    public static TopPriorityProvider getInstance() {
        if (null == instance) {
            instance = new TopPriorityProvider();
        }
        return instance;
    }

    @Override
    public void initProviders() {
        if (null == providers) {
            providers = new ArrayList<>();
            AdmobCheckInInterstitial admobCheckInInterstitial = new AdmobCheckInInterstitial(getLevel());
            AdxInterstitialA adxInterstitialA = new AdxInterstitialA(getLevel());
            DialogAdCacheC dialogAdCacheC = new DialogAdCacheC(getLevel());
            PegasiNativeSlotA pegasiNativeSlotA = new PegasiNativeSlotA(getLevel());
            providers.add(admobCheckInInterstitial);
            providers.add(adxInterstitialA);
            providers.add(dialogAdCacheC);
            providers.add(pegasiNativeSlotA);
        }
    }

    @Override
    public void showAd(AdObject.AdCallback callback) {
        if (null != reporter) {
            reporter.reportLoadFailed(2);
        }
        super.showAd(callback);
    }

    /**
     * Returns a constant rather than a field, so it already gives 5 when called during superclass
     * construction.
     */
    public int getLevel() {
        return 5;
    }
}
