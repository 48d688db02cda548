/*
 * Calls a method by name on an object through reflection, taking each argument as a ReflectArg
 * that pairs the value with its declared parameter type.
 */
package com.yy.yymeet.util;

import java.lang.reflect.Method;

public class ReflectionUtil {

    /**
     * getDeclaredMethod finds only methods declared on the runtime class itself, and the types
     * must match exactly, so int.class will not match Integer.class. A null target, a missing
     * method or any exception, including one the method throws, makes the call do nothing.
     */
    public static void invokeMethod(Object target, String methodName, ReflectArg ... args){
        if(target == null) return;
        try {
            Class[] paramsTypes = args == null ? new Class[0] : new Class[args.length];
            Object[] paramsValues = args == null ? new Object[0] : new Object[args.length];
            if(args != null){
                int i = 0;
                for (ReflectArg arg : args) {
                    paramsTypes[i] = arg.getType();
                    paramsValues[i] = arg.getValue();
                    i++;
                }
            }
            Class<?> targetClass = target.getClass();
            Method declaredMethod = targetClass.getDeclaredMethod(methodName, paramsTypes);
            declaredMethod.setAccessible(true);
            declaredMethod.invoke(target, paramsValues);
        } catch (Throwable e) {
        }
    }


    /**
     * The type is carried separately because the method is looked up by type, and the value alone
     * may be null or a subclass.
     */
    public static final class ReflectArg{
        private final Object value;
        private final Class type;

        public ReflectArg(Object value, Class type) {
            this.value = value;
            this.type = type;
        }

        Object getValue(){
            return value;
        }

        Class getType(){
            return type;
        }

    }

}
