/*
 * Builds name=value text from Android system settings. z reads Settings.System, y reads
 * Settings.Secure, and x reads Settings.Global by reflection from API level 17 on. Each one walks
 * the class's public String constants, skips deprecated ones, and looks each key up through the
 * app's ContentResolver, leaving out keys with no value. The Secure and Global dumps also pass
 * each key through the private z filter. That filter drops WIFI_AP names and names matching any
 * ACRA excludeMatchingSettingsKeys pattern.
 */
package org.acra.collector;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.acra.ACRA;

final class f {
    public static String z(Context appContext) {
        StringBuilder result = new StringBuilder();
        for (Field field : Settings.System.class.getFields()) {
            // Only String-typed constants name settings keys. Unlike y and x, this dump applies no
            // exclusion filter.
            if (!field.isAnnotationPresent(Deprecated.class) && field.getType() == String.class) {
                try {
                    // A failure on one field is logged and the loop continues with the next field.
                    String fieldValue = Settings.System.getString(appContext.getContentResolver(),
                            (String) field.get(null));
                    if (null != fieldValue) {
                        result.append(field.getName()).append("=").append(fieldValue).append("\n");
                    }
                } catch (IllegalArgumentException e) {
                    ACRA.log.w(ACRA.LOG_TAG, "Error : ", e);
                } catch (IllegalAccessException e) {
                    ACRA.log.w(ACRA.LOG_TAG, "Error : ", e);
                }
            }
        }
        return result.toString();
    }

    public static String y(Context appContext) {
        StringBuilder result = new StringBuilder();
        for (Field field : Settings.Secure.class.getFields()) {
            if (!field.isAnnotationPresent(Deprecated.class) && field.getType() == String.class
                    && z(field)) {
                try {
                    String fieldValue = Settings.Secure.getString(appContext.getContentResolver(),
                            (String) field.get(null));
                    if (null != fieldValue) {
                        result.append(field.getName()).append("=").append(fieldValue).append("\n");
                    }
                } catch (IllegalArgumentException e) {
                    ACRA.log.w(ACRA.LOG_TAG, "Error : ", e);
                } catch (IllegalAccessException e) {
                    ACRA.log.w(ACRA.LOG_TAG, "Error : ", e);
                }
            }
        }
        return result.toString();
    }

    public static String x(Context appContext) {
        // Below level 17 the result is an empty string.
        if (Compatibility.getAPILevel() < 17) {
            return "";
        }
        StringBuilder result = new StringBuilder();
        try {
            // Reached by name through reflection, so this code holds no direct reference to
            // Settings.Global.
            Class<?> settingsClass = Class.forName("android.provider.Settings$Global");
            Field[] fields = settingsClass.getFields();
            Method getString = settingsClass.getMethod("getString", ContentResolver.class,
                    String.class);

            for (Field field : fields) {
                if (!field.isAnnotationPresent(Deprecated.class) && field.getType() == String.class
                        && z(field)) {
                    Object fieldValueObject = getString.invoke(null, appContext.getContentResolver(),
                            (String) field.get(null));
                    if (null != fieldValueObject) {
                        result.append(field.getName()).append("=").append(fieldValueObject)
                                .append("\n");
                    }
                }
            }
        } catch (IllegalArgumentException e) {
            // Unlike z and y, one exception ends the whole walk; the lines gathered so far are
            // still returned.
            ACRA.log.w(ACRA.LOG_TAG, "Error : ", e);
        } catch (IllegalAccessException e) {
            ACRA.log.w(ACRA.LOG_TAG, "Error : ", e);
        } catch (ClassNotFoundException e) {
            ACRA.log.w(ACRA.LOG_TAG, "Error : ", e);
        } catch (SecurityException e) {
            ACRA.log.w(ACRA.LOG_TAG, "Error : ", e);
        } catch (NoSuchMethodException e) {
            ACRA.log.w(ACRA.LOG_TAG, "Error : ", e);
        } catch (InvocationTargetException e) {
            ACRA.log.w(ACRA.LOG_TAG, "Error : ", e);
        }
        return result.toString();
    }

    private static boolean z(Field field) {
        // A null field is rejected before its name is read.
        if (field == null || field.getName().startsWith("WIFI_AP")) {
            return false;
        }
        for (String filter : ACRA.getConfig().excludeMatchingSettingsKeys()) {
            // Patterns must match the whole name. For example, "ADB.*" excludes ADB_ENABLED, but
            // "ADB" excludes only a key named exactly ADB.
            if (field.getName().matches(filter)) {
                return false;
            }
        }
        return true;
    }
}
