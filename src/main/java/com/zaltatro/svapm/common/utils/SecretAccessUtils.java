package com.zaltatro.svapm.common.utils;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

/**
 * Reaches the class named by CLASS_NAME through reflection, so this module compiles without it. A
 * missing class or method makes each getter return null instead of throwing.
 */
public class SecretAccessUtils {
    private static final String TAG = "SecretAccessUtils";
    private static final String CLASS_NAME = "com.zaltatro.common.utils.SecretAccess";

    /**
     * 获取手机已安装的package列表
     */
    public static List<PackageInfo> getInstalledPackages(int flags) {
        List<PackageInfo> result = null;
        Class clazz = null;
        try {
            clazz = Class.forName(CLASS_NAME);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        }

        Method method = null;
        try {
            method = clazz.getMethod("getInstalledPackages", int.class);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            return null;
        }

        try {
            // Builds a new instance on every call, so the target class needs an accessible
            // no-argument constructor. Any exception thrown inside the target method arrives
            // wrapped in InvocationTargetException.
            result = (List<PackageInfo>) method.invoke(clazz.newInstance(), flags);
        } catch (IllegalAccessException e) {
            // Every invocation failure is only printed, so the list getters return null for a
            // failure just as they do when the class or method is missing.
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
        // Logs the whole list through toString. A null result logs as an empty suffix.
        FxLog.i(TAG, "getInstalledPackages: " + (result == null ? "" : result.toString()));
        return result;
    }

    /**
     * 获取手机已安装的应用列表
     */
    public static List<ApplicationInfo> getInstalledApplications(int flags) {
        List<ApplicationInfo> result = null;
        Class clazz = null;
        try {
            clazz = Class.forName(CLASS_NAME);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        Method method = null;
        try {
            method = clazz.getMethod("getInstalledApplications", int.class);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            return null;
        }
        try {
            result = (List<ApplicationInfo>) method.invoke(clazz.newInstance(), flags);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
        FxLog.i(TAG, "getInstalledApplications: " + (result == null ? "" : result.toString()));
        return result;
    }

    /**
     * 获取手机Device ID
     */
    public static String getDeviceId() {
        String result = null;
        Class clazz = null;
        try {
            clazz = Class.forName(CLASS_NAME);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        Method method = null;
        try {
            method = clazz.getMethod("getDeviceId");
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            return null;
        }
        try {
            // A result that is not a String throws ClassCastException here. That exception is not
            // caught and reaches the caller.
            result = (String) method.invoke(clazz.newInstance());
        } catch (IllegalAccessException e) {
            // The String getters keep two failure values apart. Null means the class or method
            // could not be found. An empty string means the lookup worked but the call failed. A
            // null returned by the target itself also passes through unchanged.
            e.printStackTrace();
            result = "";
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            result = "";
        } catch (InstantiationException e) {
            e.printStackTrace();
            result = "";
        }
        // Writes the identifier itself to the log on every call.
        FxLog.i(TAG, "getDeviceId: " + result);
        return result;
    }

    /**
     * 获取手机IMEI
     */
    public static String getImei() {
        String result = null;
        Class clazz = null;
        try {
            clazz = Class.forName(CLASS_NAME);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        Method method = null;
        try {
            // The no-argument lookup matches only getImei(), never getImei(int), because getMethod
            // matches the exact parameter types.
            method = clazz.getMethod("getImei");
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            return null;
        }
        try {
            result = (String) method.invoke(clazz.newInstance());
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            result = "";
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            result = "";
        } catch (InstantiationException e) {
            e.printStackTrace();
            result = "";
        }
        FxLog.i(TAG, "getImei: " + result);
        return result;
    }

    /**
     * 获取手机IMEI
     */
    public static String getImei(int slotId) {
        String result = null;
        Class clazz = null;
        try {
            clazz = Class.forName(CLASS_NAME);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        Method method = null;
        try {
            method = clazz.getMethod("getImei", int.class);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            return null;
        }
        try {
            // slotId is passed through unchecked. Any range rule for the slot is enforced by the
            // target method, and breaking it ends up as the empty-string failure result.
            result = (String) method.invoke(clazz.newInstance(), slotId);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            result = "";
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            result = "";
        } catch (InstantiationException e) {
            e.printStackTrace();
            result = "";
        }
        FxLog.i(TAG, "getImei: " + result);
        return result;
    }


    /**
     * 获取手机meid
     */
    public static String getMeid() {
        String result = null;
        Class clazz = null;
        try {
            clazz = Class.forName(CLASS_NAME);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        Method method = null;
        try {
            method = clazz.getMethod("getMeid");
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            return null;
        }
        try {
            result = (String) method.invoke(clazz.newInstance());
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            result = "";
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            result = "";
        } catch (InstantiationException e) {
            e.printStackTrace();
            result = "";
        }
        FxLog.i(TAG, "getMeid: " + result);
        return result;
    }

    /**
     * 获取手机meid
     */
    public static String getMeid(int slotId) {
        String result = null;
        Class clazz = null;
        try {
            clazz = Class.forName(CLASS_NAME);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        Method method = null;
        try {
            method = clazz.getMethod("getMeid", int.class);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            return null;
        }
        try {
            // Same as the other slot overload: an invalid slotId that makes the target throw
            // produces "" here.
            result = (String) method.invoke(clazz.newInstance(), slotId);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            result = "";
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            result = "";
        } catch (InstantiationException e) {
            e.printStackTrace();
            result = "";
        }
        // Uses the same log label as the no-argument getMeid, so the slot cannot be read from the
        // log.
        FxLog.i(TAG, "getMeid: " + result);
        return result;
    }
}
