/*
 * A dialog ad cache that differs from the others only by its fixed cache priority.
 */
package galrerio.adcache.dialog;

public class DialogAdCacheB extends DialogAdCache {
    public DialogAdCacheB(int capacity) {
        super(capacity);
    }

    @Override
    public String getPlacementId(){
        return "";
    }

    @Override
    public int getCachePriority() {
        return 1245186;
    }
}
