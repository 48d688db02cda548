/*
 * Reads a named field by reflection, searching the object's class and then each superclass in turn
 * for a declaration.
 */
package galrerio.util;

import java.lang.reflect.Field;

public class ReflectUtil {
    public static Field findField(Object object, String name) {
        Class<? extends Object> clazz = object.getClass();
        while (clazz != Object.class) {
            try {
                return clazz.getDeclaredField(name);
            } catch (Exception e) {
                // A miss moves up one class. The loop stops at Object, so Object's own fields are
                // never searched and null is returned.
                clazz = clazz.getSuperclass();
            }
        }
        return null;
    }

    public static Object getFieldValue(Object object, String name) {
        Object object2 = null;
        Field field = ReflectUtil.findField(object, name);
        if (field != null) {
            field.setAccessible(true);
            try {
                object2 = field.get(object);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return object2;
    }
}
