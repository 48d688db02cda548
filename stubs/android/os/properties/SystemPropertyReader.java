// Stand-in for a system-property helper library (not served): reads a system property through
// the platform's hidden android.os.SystemProperties, or answers the default.
package android.os.properties;

import java.lang.reflect.Method;

public final class SystemPropertyReader {
    private SystemPropertyReader() {
    }

    public static String get(String key, String defValue) {
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class, String.class);
            Object value = get.invoke(null, key, defValue);
            return value == null ? defValue : (String) value;
        } catch (Throwable t) {
            return defValue;
        }
    }
}
