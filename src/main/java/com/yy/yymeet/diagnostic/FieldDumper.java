/*
 * Turns the public fields of a class into one "name=value" line each, with an optional prefix,
 * reading them reflectively with no instance so the values come from static fields.
 */
package com.yy.yymeet.diagnostic;

import java.lang.reflect.Field;

final class FieldDumper {

    public static String dumpStaticFields(Class<?> _class) {
        return dumpStaticFields(_class, "");
    }

    public static String dumpStaticFields(Class<?> _class, String prefix) {
        StringBuilder builder = new StringBuilder();
        Field[] fields = _class.getFields();
        for (Field field : fields) {
            // A null or empty prefix adds nothing, while "VERSION" gives lines such as
            // "VERSION.SDK_INT=33".
            if (prefix != null && prefix.length() > 0) {
                builder.append(prefix).append('.');
            }
            builder.append(field.getName()).append("=");
            try {
                Object value = field.get(null);
                // A null value leaves the line as just "name=".
                if (value != null) {
                    builder.append(value.toString());
                }
            } catch (IllegalArgumentException e) {
                builder.append("N/A");
            } catch (IllegalAccessException e) {
                builder.append("N/A");
            }
            builder.append("\n");
        }
        return builder.toString();
    }
}
