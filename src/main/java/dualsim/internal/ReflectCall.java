/*
 * Reflective helpers that pick the method or constructor to call from the runtime classes of the
 * arguments.
 */
package dualsim.internal;

import java.lang.reflect.InvocationTargetException;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

@SdkMark(code = 58)
public final class ReflectCall {
    static {
        SdkLoadIndicator_58.trigger();
    }

    /**
     * Parameter types come from the argument classes, with Integer and Boolean unboxed. args
     * must be non-null and hold no nulls, otherwise a NullPointerException is thrown.
     */
    public static Object invokeMethodByArgs(Object target, String methodName, Object[] args)
            throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Class<?> cls = target.getClass();
        Class<?>[] paramTypes = new Class[args.length];
        for (int i = 0; i < args.length; i++) {
            paramTypes[i] = args[i].getClass();

            if (paramTypes[i] == Integer.class) {
                paramTypes[i] = Integer.TYPE;
            } else if (paramTypes[i] == Boolean.class) {
                paramTypes[i] = Boolean.TYPE;
            }
        }
        // getMethod sees only public methods, inherited ones included, and matches types exactly,
        // so an Integer argument finds an int parameter only.
        return cls.getMethod(methodName, paramTypes).invoke(target, args);
    }

    /**
     * Only the class of args[0] is used for the constructor lookup, so args must hold exactly one
     * non-null element or the lookup or newInstance throws.
     */
    public static Object newInstanceByArgs(String className, Object[] args) throws ClassNotFoundException, IllegalAccessException,
            InstantiationException, NoSuchMethodException, InvocationTargetException {
        Class<?> cls = Class.forName(className);
        Class[] paramTypes = new Class[1];
        for (int i = 0; i <= 0; i++) {
            // No unboxing here, so an Integer argument matches only a constructor declared with an
            // Integer parameter.
            paramTypes[i] = args[i].getClass();
        }
        return cls.getConstructor(paramTypes).newInstance(args);
    }
}
