/*
 * Reads the OS release and this app's version, with one PackageManager lookup per call. A null
 * context or any lookup exception gives a null PackageInfo, which the public methods turn into 0
 * or an empty name. An empty name also covers a package with no versionName.
 */
package com.zaltatro.svapm.common.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

public class SystemUtils {
    public static String getSysVersion() {
        return Build.VERSION.RELEASE;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    private static PackageInfo getPackageInfo(Context context) {
        if (context == null) {
            return null;
        }
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }
}
