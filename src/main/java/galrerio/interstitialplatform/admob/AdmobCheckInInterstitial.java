/*
 * Interstitial cache that reads its ad unit id from "check_in_admob_id" under "ad_system". A null
 * config gives a null id, so load skips the request.
 */
package galrerio.interstitialplatform.admob;

import galrerio.interstitialplatform.GoogleBasePlatform;

public class AdmobCheckInInterstitial extends GoogleBasePlatform {

    public AdmobCheckInInterstitial(int i) {
        super(i);
    }

    @Override
    public String getPlacementId() {
        if (null != config) {
            return config.getConfigString("ad_system", "check_in_admob_id", "YOUR_ADMOB_CHECK_IN_AD_UNIT_ID");
        }
        return null;
    }

    @Override
    public int getCachePriority() {
        return 1048579;
    }
}
