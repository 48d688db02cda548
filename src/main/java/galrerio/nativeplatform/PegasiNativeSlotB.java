/*
 * Native ad cache built on the shared loader that also checks the source filter before reporting
 * ads.
 */
package galrerio.nativeplatform;

import galrerio.core.AdSdkManager;

public class PegasiNativeSlotB extends PegasiNativePlatform {

    public PegasiNativeSlotB(int i) {
        super(i);
    }

    @Override
    public String getPlacementId() {
        return "";
    }

    @Override
    public int getCachePriority() {
        return 1179650;
    }

    @Override
    public boolean hasAd() {
        // While the filter blocks this source, hasAd is false regardless of cached ads.
        return AdSdkManager.getInstance().getSourceFilter().isBlocked(2097155) ? false :super.hasAd();
    }
}
