/*
 * Answers package-info lookups routed here from SdkSystemApiHacker, picking the result by the
 * class found on the call stack. While the SPLASH_POLICY preference is false, every lookup yields
 * null. Once it is true, callers from com.mob.tools get a PackageInfo cached per class, callers
 * from com.tencent.bugly get null, and all others get the live PackageManager result.
 */
package com.zaltatro.framework;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.zaltatro.common.player.utils.KGLog;
import com.zaltatro.composesinger.utils.AppPrefsBase;

import java.util.HashMap;

public class PackageInfoGuard {
    /**
     * Keyed by caller class name only, so the first PackageInfo fetched for a class is returned
     * for any package name or flags that class asks for later.
     */
    public static HashMap<String, PackageInfo> packageInfoCache = new HashMap<>();
    public static HashMap<String, Object> objectCache = new HashMap<>();

    public static PackageInfo getPackageInfo(final PackageManager packageManager, final String packageName,final int version) throws PackageManager.NameNotFoundException {
        // Frame of the code that called the hooked API
        StackTraceElement stackTraceElement = Thread.currentThread().getStackTrace()[4];
        // Checked before the caller class is examined, so while the preference is false even
        // callers outside both matched packages receive null.
        if(!AppPrefsBase.INSTANCE.getSharedBoolean("SPLASH_POLICY")){
            return null;
        }
        if (stackTraceElement != null) {
            String className = stackTraceElement.getClassName();
            KGLog.e("className----1" + className);
            if (className.contains("com.mob.tools")) {
                KGLog.e("className----2" + className);
                if(packageInfoCache.containsKey(className)){
                    return packageInfoCache.get(className);
                }
                try {
                    PackageInfo cache = packageManager.getPackageInfo(packageName, version);
                    packageInfoCache.put(className,cache);
                    KGLog.e("className----3" + packageInfoCache.toString());
                    return cache;
                } catch (PackageManager.NameNotFoundException e) {
                    // A failed lookup is not cached; control falls through to the plain lookup
                    // below, which throws the exception again.
                    KGLog.e("className----4" + e);
                    e.printStackTrace();
                }
            }
            if (className.contains("com.tencent.bugly")) {
                return null;
            }
        }
        try {
            return packageManager.getPackageInfo(packageName, version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            throw e;
        }
    }
}
