/*
 * Interstitial cache on the shared "adx_id" ad unit, with its own cache priority passed to each
 * stored ad.
 */
package galrerio.interstitialplatform.adx;

import galrerio.interstitialplatform.GoogleBasePlatform;

public class AdxInterstitialC extends GoogleBasePlatform {
    public AdxInterstitialC(int i) {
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
    public int compareTo(Object o) {
        return 0;
    }

    @Override
    public boolean hasAd() {
        return super.hasAd();
    }

    @Override
    public int getCachePriority() {
        return 1114113;
    }
}
