/*
 * Base for ad sources that hold a list of caches, which initProviders fills. showAd shows whatever
 * pickAd returns and does nothing when it gets null. Because the constructor calls initProviders,
 * an override runs before the subclass's own field initializers and constructor body.
 */
package galrerio.provider;

import android.util.Log;

import java.util.List;

import galrerio.adcache.AdCache;
import galrerio.adobject.AdObject;
import galrerio.core.AdEventReporter;
import galrerio.core.AdSdkManager;

public abstract class AdProvider<T extends AdObject, H extends AdCache> {
    protected List<H> providers;
    /**
     * Copied from AdSdkManager at construction. It is null if no reporter was registered by then,
     * and in that case every reporter call is skipped.
     */
    protected AdEventReporter reporter = AdSdkManager.getInstance().getEventReporter();

    public abstract void initProviders();

    public abstract T pickAd();

    public AdProvider() {
        initProviders();
    }

    public boolean hasAvailableAd() {
        if (null == providers || providers.size() == 0) {
            initProviders();
            return false;
        }
        for (AdCache providerCache : providers) {
            if (providerCache.hasAd()) {
                return true;
            }
        }
        return false;
    }

    public void showAd(AdObject.AdCallback callback) {
        if (null != reporter) {
            reporter.reportClose();
        }
        AdObject adObject = pickAd();
        if (null != adObject) {
            adObject.show3(callback);
            Log.d("new_ad", "show Ad: " + adObject.getClass().getName());
            if (null != reporter) {
                reporter.reportClick();
            }
        }
    }
}
