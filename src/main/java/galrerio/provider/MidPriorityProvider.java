/*
 * Lazily created single instance holding four caches, each constructed with level 3 from getLevel.
 * Its initProviders runs from the AdProvider constructor and does nothing once the list exists, so
 * the caches are built a single time. Before the inherited showAd it reports load-failure code 3,
 * where the low and top providers use 1 and 2.
 */
package galrerio.provider;

import java.util.ArrayList;

import galrerio.adcache.dialog.DialogAdCacheB;
import galrerio.interstitialplatform.admob.AdmobCreditInterstitial;
import galrerio.interstitialplatform.adx.AdxInterstitialB;
import galrerio.nativeplatform.PegasiNativeSlotB;
import galrerio.adobject.AdObject;

public class MidPriorityProvider extends SortedAdProvider {

    private static MidPriorityProvider instance;

    private MidPriorityProvider() {
    }

    public static MidPriorityProvider getInstance() {
        if (null == instance) {
            instance = new MidPriorityProvider();
        }
        return instance;
    }

    @Override
    public void initProviders() {
        if (null == providers) {
            providers = new ArrayList<>();
            AdmobCreditInterstitial admobCreditInterstitial = new AdmobCreditInterstitial(getLevel());
            AdxInterstitialB adxInterstitialB = new AdxInterstitialB(getLevel());
            DialogAdCacheB dialogAdCacheB = new DialogAdCacheB(getLevel());
            PegasiNativeSlotB pegasiNativeSlotB = new PegasiNativeSlotB(getLevel());
            providers.add(admobCreditInterstitial);
            providers.add(adxInterstitialB);
            providers.add(dialogAdCacheB);
            providers.add(pegasiNativeSlotB);
        }
    }

    /**
     * A constant with no field access. This matters because initProviders calls it before this
     * class's constructor body runs.
     */
    public int getLevel() {
        return 3;
    }

    @Override
    public void showAd(AdObject.AdCallback callback) {
        if (null != reporter) {
            reporter.reportLoadFailed(3);
        }
        super.showAd(callback);
    }
}
