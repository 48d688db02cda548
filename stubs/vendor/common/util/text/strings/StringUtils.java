// Stand-in for the vendor text utility library (not served): only the join the app calls.
package vendor.common.util.text.strings;

import java.util.Iterator;

public final class StringUtils {
    private StringUtils() {
    }

    /**
     * Joins the items' string forms with the separator; null items join as "". A null collection
     * gives null.
     */
    public static String join(Iterable<?> items, String separator) {
        if (items == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        Iterator<?> it = items.iterator();
        while (it.hasNext()) {
            Object item = it.next();
            if (item != null) {
                sb.append(item);
            }
            if (it.hasNext() && separator != null) {
                sb.append(separator);
            }
        }
        return sb.toString();
    }
}
