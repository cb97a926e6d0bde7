package com.amap.api.mapcore.util;

import java.lang.reflect.Method;

/**
 * Calls methods that may be missing on older platforms by name.
 */
public final class ReflectionUtil {

    /** Calls the method declared on cls on target; the argument types are the arguments' classes. */
    public static Object invokeMethod(Object target, Class<?> cls, String name, Object... args) throws Exception {
        Class<?>[] types = new Class<?>[args.length];
        for (int i = 0; i < args.length; i++) {
            types[i] = args[i].getClass();
        }
        Method method = cls.getDeclaredMethod(name, types);
        method.setAccessible(true);
        return method.invoke(target, args);
    }

    /** Calls a static method of the named class. */
    public static Object invokeStaticMethod(String className, String name, Object[] args, Class<?>[] types) throws Exception {
        Method method = Class.forName(className).getDeclaredMethod(name, types);
        method.setAccessible(true);
        return method.invoke(null, args);
    }
}
