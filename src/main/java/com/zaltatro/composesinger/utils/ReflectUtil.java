/*
 * Creates data binding objects by reflectively calling the binding class's static inflate method,
 * either with a parent container and attach flag or with only the inflater. Any reflection failure
 * is printed and rethrown as IllegalAccessError carrying the class name, so callers get an Error
 * rather than a checked exception.
 */
package com.zaltatro.composesinger.utils;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ReflectUtil {
    public static final ReflectUtil INSTANCE = new ReflectUtil();

    private ReflectUtil() {
    }

    /**
     * 通过反射创建ViewDataBinding对象
     *
     * @param clazz    {@link ViewDataBinding} class
     */
    public final <T extends ViewDataBinding> T reflectDataBinding(Class<T> clazz, LayoutInflater inflater, ViewGroup container, boolean attachToParent) {
        try {
            // getMethod finds only public methods with exactly these parameter types; the receiver
            // passed to invoke is null because inflate is static.
            Method method = clazz.getMethod("inflate", LayoutInflater.class, ViewGroup.class, boolean.class);
            return (T) method.invoke(null, new Object[]{inflater, container, attachToParent});
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            throw new IllegalAccessError("Error occurred during create the data binding: " + clazz.getName() + ", " + e.getMessage());
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            throw new IllegalAccessError("Error occurred during create the data binding: " + clazz.getName() + ", " + e.getMessage());
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            throw new IllegalAccessError("Error occurred during create the data binding: " + clazz.getName() + ", " + e.getMessage());
        }
    }

    /**
     * Overload for the inflate form that takes only the inflater; each error message here is
     * prefixed with the exception type name.
     */
    public final <T extends ViewDataBinding> T reflectDataBinding(Class<T> clazz, LayoutInflater inflater) {
        try {
            Method method = clazz.getMethod("inflate", LayoutInflater.class);
            return (T) method.invoke(null, new Object[]{inflater});
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            throw new IllegalAccessError("NoSuchMethodException Error occurred during create the data binding: " + clazz.getName() + ", " + e.getMessage());
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            throw new IllegalAccessError("IllegalAccessException Error occurred during create the data binding: " + clazz.getName() + ", " + e.getMessage());
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            throw new IllegalAccessError("InvocationTargetException Error occurred during create the data binding: " + clazz.getName() + ", " + e.getMessage());
        }
    }
}
