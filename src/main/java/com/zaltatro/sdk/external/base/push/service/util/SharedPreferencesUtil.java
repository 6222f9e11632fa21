/*
 * Keeps typed key-value data in a single private SharedPreferences file, FILE_NAME. The runtime
 * type of a value, or of a default, picks the typed setter or getter. Every call opens the file
 * again through the given Context, so callers share nothing but the stored file. Writes go through
 * the nested SharedPreferencesCompat. It applies them asynchronously unless the caller asks for a
 * synchronous commit or apply cannot be called.
 */
package com.zaltatro.sdk.external.base.push.service.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

public class SharedPreferencesUtil {
    /**
     * 保存在手机里面的文件名
     */
    public static final String FILE_NAME = "push_sdk_share_data";

    /**
     * 存储
     */
    public static void put(Context context, String key, Object object) {
        // Takes the asynchronous apply path; use the four-argument form with sync true when the
        // value must be written before this call returns.
        put(context, key, object, false);
    }

    public static void put(Context context, String key, Object object, boolean sync) {

        SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        // A null value goes to putString, which the Android editor treats like remove, so put(key,
        // null) deletes the key.
        if (object == null || object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            // Any other type is stored as its toString text, e.g. a Double 1.5 becomes "1.5", so
            // it must be read back with a String default.
            editor.putString(key, object.toString());
        }

        SharedPreferencesCompat.apply(editor, sync);
    }

    /**
     * 获取保存的数据
     */
    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);

        // The default's type picks the getter, e.g. get(ctx, "n", 0) calls getInt; if "n" holds a
        // String, the platform throws ClassCastException instead of returning the default.
        if (defaultObject == null || defaultObject instanceof String) {
            return sp.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        } else {
            // A default of any other type, such as Double, gives null even when the key exists.
            return null;
        }
    }

    /**
     * 移除某个key值已经对应的值
     */
    public static void remove(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(key);
        SharedPreferencesCompat.apply(editor);
    }

    /**
     * 清除所有数据
     */
    public static void clear(Context context) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        SharedPreferencesCompat.apply(editor);
    }

    /**
     * 查询某个key是否已经存在
     */
    public static boolean contains(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        return sp.contains(key);
    }

    /**
     * 返回所有的键值对
     */
    public static Map<String, ?> getAll(Context context) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        return sp.getAll();
    }

    /**
     * 兼容
     */
    private static class SharedPreferencesCompat {
        /**
         * Looked up once, when the nested class loads; null means Editor has no apply method, and
         * every write then falls back to commit.
         */
        private static final Method sApplyMethod = findApplyMethod();

        private static Method findApplyMethod() {
            try {
                Class cls = SharedPreferences.Editor.class;
                return cls.getMethod("apply");
            } catch (NoSuchMethodException e) {
            }
            return null;
        }

        public static void apply(SharedPreferences.Editor editor) {
            apply(editor, false);
        }

        /**
         * Non-sync writes use apply, which returns before the disk write. A sync write, a missing
         * apply method or a failed reflective call all reach commit, which writes on the calling
         * thread.
         */
        public static void apply(SharedPreferences.Editor editor, boolean sync) {
            try {
                if (!sync) {
                    if (sApplyMethod != null) {
                        sApplyMethod.invoke(editor);
                        return;
                    }
                }
            } catch (IllegalArgumentException e) {
            } catch (IllegalAccessException e) {
            } catch (InvocationTargetException e) {
            }
            editor.commit();
        }
    }
}
