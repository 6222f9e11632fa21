/*
 * One static lookup helper; it returns the Method without making it accessible, so a caller
 * invoking a private one must call setAccessible itself.
 */
package com.zaltatro.composesinger.network.dfid.util;

import java.lang.reflect.Method;

/**
 * Looks up hidden telephony methods by name.
 */
public class ReflectionUtils {

    /**
     * The method declared by the object's class or the nearest superclass, whatever its access;
     * null when none of them declares it.
     */
    public static Method getDeclaredMethod(Object object, String methodName, Class<?>... parameterTypes) {
        // A miss at one level is ignored and the search moves up; interfaces are never searched.
        for (Class<?> clazz = object.getClass(); clazz != null; clazz = clazz.getSuperclass()) {
            try {
                return clazz.getDeclaredMethod(methodName, parameterTypes);
            } catch (NoSuchMethodException ignored) {
            }
        }
        return null;
    }
}
