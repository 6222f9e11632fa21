/*
 * Reads the app's own version code and gives 0 when the package manager lookup fails.
 */
package com.zaltatro.datacollect.utils;

import android.content.Context;

public class AppInfoUtils {
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }
}
