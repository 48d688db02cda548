/*
 * An ArrayList of AdObject that re-sorts the whole list by AdObject's natural ordering after each
 * add, addAll and remove(Object). Because of this, the index a caller passes does not decide where
 * an element ends up.
 */
package galrerio;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

import galrerio.adobject.AdObject;

public class CustomAdCacheList extends ArrayList<AdObject> {
    @Override
    public boolean add(AdObject adObject) {
        boolean result = super.add(adObject);
        Collections.sort(this);
        return result;
    }

    @Override
    public void add(int index, AdObject object) {
        // An out-of-range index throws before anything is inserted. The exception is printed and
        // swallowed, so the list is unchanged and no error reaches the caller.
        try {
            super.add(index, object);
            Collections.sort(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean addAll(Collection<? extends AdObject> c) {
        boolean result = super.addAll(c);
        Collections.sort(this);
        return result;
    }

    @Override
    public boolean addAll(int index, Collection<? extends AdObject> c) {
        boolean result = super.addAll(index, c);
        Collections.sort(this);
        return result;
    }

    @Override
    public boolean remove(Object object) {
        boolean result = super.remove(object);
        Collections.sort(this);
        return result;
    }
}
