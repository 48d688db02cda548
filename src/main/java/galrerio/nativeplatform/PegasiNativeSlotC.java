/*
 * Native ad cache with its own priority. hasAd defers unchanged to AdCache, and the empty
 * placement id is never read.
 */
package galrerio.nativeplatform;

public class PegasiNativeSlotC extends PegasiNativePlatform {
    public PegasiNativeSlotC(int i) {
        super(i);
    }

    @Override
    public String getPlacementId() {
        return "";
    }

    @Override
    public int getCachePriority() {
        return 1179649;
    }


    @Override
    public boolean hasAd() {
        return super.hasAd();
    }
}
