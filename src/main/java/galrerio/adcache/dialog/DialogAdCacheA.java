/*
 * A dialog ad cache that differs from the others only by its fixed cache priority.
 */
package galrerio.adcache.dialog;

public class DialogAdCacheA extends DialogAdCache {

    public DialogAdCacheA(int capacity) {
        super(capacity);
    }

    @Override
    public String getPlacementId(){
        return "";
    }

    @Override
    public int getCachePriority() {
        return 1245185;
    }

}
