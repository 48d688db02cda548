package com.yy.yymeet.diagnostic;

import java.lang.reflect.Field;

final class FieldDumper {

    /**
     * Writes one "NAME=value" line per public field, including inherited ones. For example, prefix
     * "VERSION" gives "VERSION.SDK_INT=33". A null or empty prefix adds no dot.
     */
    public static String dumpStaticFields(Class<?> _class) {
        return dumpStaticFields(_class, "");
    }

    public static String dumpStaticFields(Class<?> _class, String prefix) {
        StringBuilder b = new StringBuilder();
        Field[] fields = _class.getFields();
        for (Field field : fields) {
            if (prefix != null && prefix.length() > 0) {
                b.append(prefix).append('.');
            }
            b.append(field.getName()).append("=");
            try {
                Object obj = field.get(null);
                // A null value leaves nothing after "=". Access errors write "N/A" instead.
                if (obj != null) {
                    b.append(obj.toString());
                }
            } catch (IllegalArgumentException e) {
                b.append("N/A");
            } catch (IllegalAccessException e) {
                b.append("N/A");
            }
            b.append("\n");
        }
        return b.toString();
    }
}
