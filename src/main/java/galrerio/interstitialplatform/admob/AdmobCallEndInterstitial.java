/*
 * Interstitial cache whose ad unit id comes from config key "call_end_admob_id" under "ad_system".
 * Without a config the id is null, so load sends no request.
 */
package galrerio.interstitialplatform.admob;

import galrerio.interstitialplatform.GoogleBasePlatform;

public class AdmobCallEndInterstitial extends GoogleBasePlatform {

    public AdmobCallEndInterstitial(int i) {
        super(i);
    }

    @Override
    public String getPlacementId() {
        if (null != config) {
            return config.getConfigString("ad_system", "call_end_admob_id", "YOUR_ADMOB_CALL_END_AD_UNIT_ID");
        }
        return null;
    }

    @Override
    public int getCachePriority() {
        return 1048577;
    }

    @Override
    public boolean hasAd() {
        return super.hasAd();
    }
}
