/*
 * Treats a null collection the same as an empty one, returning true for both.
 */
package com.cmcm.v.netutil;

import java.util.Collection;

public class CollectionUtils {
    public static boolean isCollectionEmpty(Collection<?> collection) {
        if (collection == null || collection.isEmpty()) {
            return true;
        }
        return false;
    }
}
