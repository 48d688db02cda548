/*
 * Interstitial cache on the shared "adx_id" ad unit under "ad". Without a config the id is null
 * and load sends nothing.
 */
package galrerio.interstitialplatform.adx;

import galrerio.interstitialplatform.GoogleBasePlatform;

public class AdxInterstitialA extends GoogleBasePlatform {
    public AdxInterstitialA(int i) {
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
        return 1114115;
    }
}
