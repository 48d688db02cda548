// Stand-in for a common text helper library (not served): joins items with a separator.
package vendor.common.util.text.strings;

public final class StringUtils {
    private StringUtils() {
    }

    /** "" for a null or empty list; null items are written as "". */
    public static String join(Iterable<?> items, String separator) {
        if (items == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        boolean first = true;
        for (Object item : items) {
            if (!first) {
                sb.append(separator);
            }
            first = false;
            sb.append(item == null ? "" : item.toString());
        }
        return sb.toString();
    }
}
