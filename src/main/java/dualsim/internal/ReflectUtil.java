/*
 * Wraps reflective calls to instance methods, static methods and constructors. The ByArgs variants
 * and invokeStatic and newInstance2 build parameter types from the values through paramTypesOf,
 * then delegate to invokeDeclaredMethod, invokeMethod, invokeStaticWithTypes or getConstructor.
 * invokeByCase chooses one of seven ways to obtain an object by a numeric case id. nicKeys builds
 * preference key names for a suffix.
 */
package dualsim.internal;

import android.content.Context;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

@SdkMark(code = 58)
public final class ReflectUtil {
    static {
        SdkLoadIndicator_58.trigger();
    }
    
    /**
     * getDeclaredMethod finds only methods declared on the runtime class itself, not on
     * superclasses; setAccessible lets private ones be called.
     */
    public static Object invokeDeclaredMethod(Object obj, String methodName, Class<?>[] p, Object[] paramValues) throws IllegalAccessException,
            NoSuchMethodException, InvocationTargetException {
        Method declaredMethod = obj.getClass().getDeclaredMethod(methodName, p);
        declaredMethod.setAccessible(true);
        return declaredMethod.invoke(obj, paramValues);
    }
    
    /**
     * getMethod finds public methods, inherited ones included, with exactly these parameter types.
     */
    public static Object invokeMethod(Object obj, String methodName, Class<?>[] p, Object[] paramValues) throws IllegalAccessException,
            NoSuchMethodException, InvocationTargetException {
        Method method = obj.getClass().getMethod(methodName, p);
        method.setAccessible(true);
        return method.invoke(obj, paramValues);
    }
    
    /**
     * Case 1 asks the context for a system service by name, cases 2 to 4 call a static method with
     * no argument, the subscriber or the context, and cases 5 to 7 construct with the same
     * choices. Example: caseId 3 and subscriber 2 call className.methodName(int) with 2. A null
     * className, a negative id or an id outside 1 to 7 returns null.
     */
    public static Object invokeByCase(int caseId, String className, String methodName, Context context, int subscriber)
            throws ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        Object result = null;
        if (className != null && caseId >= 0) {
            switch (caseId) {
                case 1:
                    result = context.getSystemService(className);
                    break;
                case 2:
                    // Null values give null parameter types, which the lookup treats as a
                    // no-argument method.
                    result = invokeStatic(className, methodName, null);
                    break;
                case 3:
                    result = invokeStatic(className, methodName, new Object[] { Integer.valueOf(subscriber) });
                    break;
                case 4:
                    result = invokeStatic(className, methodName, new Object[] { context });
                    break;
                case 5:
                    result = newInstance2(className, null);
                    break;
                case 6:
                    result = newInstance2(className, new Object[] { Integer.valueOf(subscriber) });
                    break;
                case 7:
                    result = newInstance2(className, new Object[] { context });
                    break;
            }
        }
        return result;
    }
    
    public static Object invokeDeclaredMethodByArgs(Object target, String methodName, Object[] paramValues)
            throws  IllegalAccessException,
            NoSuchMethodException, InvocationTargetException {
        return invokeDeclaredMethod(target, methodName, paramTypesOf(paramValues), paramValues);
    }
    
    public static Object invokeStatic(String className, String methodName, Object[] paramValues)
            throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        return invokeStaticWithTypes(className, methodName, paramValues, paramTypesOf(paramValues));
    }

    private static Object invokeStaticWithTypes(String className, String methodName, Object[] paramValues,
            Class<?>[] paramTypes) throws ClassNotFoundException, IllegalAccessException,
            NoSuchMethodException, InvocationTargetException {
        Class cls = Class.forName(className);
        // The method must be declared directly on className; the receiver passed to invoke is
        // ignored for static methods.
        return cls.getDeclaredMethod(methodName, paramTypes).invoke(cls, paramValues);
    }
    
    public static Object newInstance2(String className, Object[] paramValues) throws ClassNotFoundException, IllegalAccessException,
            InstantiationException, NoSuchMethodException, InvocationTargetException {
        // Only public constructors are found, and the types must match the values' inferred types
        // exactly.
        return Class.forName(className).getConstructor(paramTypesOf(paramValues)).newInstance(paramValues);
    }
    
    public static Object invokeMethodByArgs(Object obj, String methodName, Object[] paramValues)
            throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        return invokeMethod(obj, methodName, paramTypesOf(paramValues), paramValues);
    }
    
    public static Object invokeMethodMaybeDeclared(boolean declared, Object target, String methodName, Object[] paramValues)
            throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // With declared true, private methods of the target's own class are reachable but
        // inherited ones are not.
        return declared ? invokeDeclaredMethodByArgs(target, methodName, paramValues) : invokeMethodByArgs(target, methodName, paramValues);
    }
    
    // 由参数值推断参数类型，null 按 String 处理，包装类型映射为基本类型
    private static Class<?>[] paramTypesOf(Object[] paramValues) {
        // Example: {5, true, 7L, "a", null} gives {int, boolean, long, String, String}; other
        // wrappers such as Short keep their boxed class. A null array returns null, which the
        // lookups treat as no parameters.
        if (paramValues != null) {
            Class<?>[] paramTypes = new Class[paramValues.length];
            for (int i = 0; i < paramValues.length; i++) {
                if (paramValues[i] != null) {
                    paramTypes[i] = paramValues[i].getClass();
                } else {
                    paramTypes[i] = String.class;
                }
                if (paramTypes[i] == Integer.class) {
                    paramTypes[i] = Integer.TYPE;
                } else if (paramTypes[i] == Boolean.class) {
                    paramTypes[i] = Boolean.TYPE;
                } else if (paramTypes[i] == Long.class) {
                    paramTypes[i] = Long.TYPE;
                }
            }
            return paramTypes;
        }
        return null;
    }
    /**
     * Example: suffix "1" gives nic_type_1, nic_class_name_1 and nic_method_name_1, in that order.
     */
    public static String[] nicKeys(String suffix) {
        return new String[] { "nic_type_" + suffix, "nic_class_name_" + suffix,
                "nic_method_name_" + suffix };
    }
}
