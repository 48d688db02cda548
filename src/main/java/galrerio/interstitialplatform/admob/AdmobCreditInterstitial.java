/*
 * Interstitial cache for the "credit_page_admob_id" ad unit. A null config gives a null id, so
 * load sends nothing.
 */
package galrerio.interstitialplatform.admob;

import galrerio.interstitialplatform.GoogleBasePlatform;
import galrerio.core.AdSdkManager;

public class AdmobCreditInterstitial extends GoogleBasePlatform {

    public AdmobCreditInterstitial(int i) {
        super(i);
    }

    @Override
    public String getPlacementId() {
        if (null != config) {
            return config.getConfigString("ad_system", "credit_page_admob_id", "YOUR_ADMOB_CREDIT_PAGE_AD_UNIT_ID");
        }
        return null;
    }

    @Override
    public int getCachePriority() {
        return 1048578;
    }


    @Override
    public boolean hasAd() {
        // While the source filter blocks this source, hasAd answers false even if ads are cached.
        // The cached ads are not removed.
        if (AdSdkManager.getInstance().getSourceFilter().isBlocked(2097153)) {
            return false;
        }
        return super.hasAd();
    }



}
