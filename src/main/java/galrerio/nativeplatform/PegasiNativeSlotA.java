/*
 * Native ad cache with its own priority. Its empty placement id is never read, because the loader
 * takes the pos id from config.
 */
package galrerio.nativeplatform;

public class PegasiNativeSlotA extends PegasiNativePlatform {
    public PegasiNativeSlotA(int i) {
        super(i);
    }

    @Override
    public String getPlacementId() {
        return "";
    }

    @Override
    public int getCachePriority() {
        return 1179651;
    }
}
