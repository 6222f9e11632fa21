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
     * Parameter types come from the argument classes, with Integer and Boolean unboxed. objArr
     * must be non-null and hold no nulls, otherwise a NullPointerException is thrown.
     */
    public static Object invokeMethodByArgs(Object obj, String str, Object[] objArr)
            throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Class<?> cls = obj.getClass();
        Class<?>[] clsArr = new Class[objArr.length];
        for (int i = 0; i < objArr.length; i++) {
            clsArr[i] = objArr[i].getClass();

            if (clsArr[i] == Integer.class) {
                clsArr[i] = Integer.TYPE;
            } else if (clsArr[i] == Boolean.class) {
                clsArr[i] = Boolean.TYPE;
            }
        }
        return cls.getMethod(str, clsArr).invoke(obj, objArr);
    }

    public static Object newInstanceByArgs(String str, Object[] objArr) throws ClassNotFoundException, IllegalAccessException,
            InstantiationException, NoSuchMethodException, InvocationTargetException {
        Class<?> cls = Class.forName(str);
        // Only the first argument's class is used, so this supports exactly one-argument
        // constructors. A Context subclass must match the constructor's declared type exactly.
        Class[] clsArr = new Class[1];
        for (int i = 0; i <= 0; i++) {
            clsArr[i] = objArr[i].getClass();
        }
        return cls.getConstructor(clsArr).newInstance(objArr);
    }
}
