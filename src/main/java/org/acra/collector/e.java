/*
 * Dumps a class's public static state as newline-separated name=value lines using reflection. One
 * z walks public fields and can prefix each name, and y is that walk with no prefix. The other z
 * calls each public no-argument get or is method with no receiver, skipping getClass.
 */
package org.acra.collector;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;

final class e {
    public static String z(Class<?> c, String prefix) {
        StringBuilder result = new StringBuilder();
        for (Field field : c.getFields()) {
            // A null or empty prefix adds nothing. For example, prefix "P" yields lines like
            // "P.NAME=value".
            if (null != prefix && prefix.length() > 0) {
                result.append(prefix).append('.');
            }
            result.append(field.getName()).append("=");
            try {
                Object value = field.get(null);
                // A null value leaves the text after "=" empty. Arrays print their elements rather
                // than an identity string.
                if (null != value) {
                    if (field.getType().isArray()) {
                        result.append(Arrays.toString((Object[]) value));
                    } else {
                        result.append(value.toString());
                    }
                }
            } catch (IllegalArgumentException e) {
                result.append("N/A");
            } catch (IllegalAccessException typeEx) {
                result.append("N/A");
            }
            result.append("\n");
        }
        return result.toString();
    }

    public static String y(Class<?> c) {
        return z(c, "");
    }

    public static String z(Class<?> c) {
        StringBuilder result = new StringBuilder();
        for (Method method : c.getMethods()) {
            if (method.getParameterTypes().length == 0
                    && (method.getName().startsWith("get") || method.getName().startsWith("is"))
                    && !method.getName().equals("getClass")) {
                try {
                    result.append(method.getName()).append('=');
                    // If invoke throws one of the caught exceptions, the line keeps its name and
                    // "=" but no value.
                    result.append(method.invoke(null, (Object[]) null));
                } catch (IllegalArgumentException e) {
                } catch (IllegalAccessException e) {
                } catch (InvocationTargetException e) {
                }
                result.append("\n");
            }
        }
        return result.toString();
    }
}
