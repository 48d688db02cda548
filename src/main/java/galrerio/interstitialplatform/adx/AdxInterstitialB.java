/*
 * Interstitial cache on the same "adx_id" unit as the other Adx caches. It differs only in its
 * cache priority and a source-filter check.
 */
package galrerio.interstitialplatform.adx;

import galrerio.interstitialplatform.GoogleBasePlatform;
import galrerio.core.AdSdkManager;

public class AdxInterstitialB extends GoogleBasePlatform {
    public AdxInterstitialB(int i) {
        super(i);
    }

    @Override
    public String getPlacementId() {
        if (null != config) {
            return config.getConfigString("ad", "adx_id", "YOUR_ADX_AD_UNIT_ID");
        }
        return null;
    }

    @Override
    public int getCachePriority() {
        return 1114114;
    }

    @Override
    public boolean hasAd() {
        // A blocked source makes hasAd false whatever the cache holds.
        if (AdSdkManager.getInstance().getSourceFilter().isBlocked(2097154)) {
            return false;
        }
        return super.hasAd();
    }
}
