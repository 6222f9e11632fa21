/*
 * Forwards to SystemUtil.getVersionName, which yields "" when the package info or version name is
 * missing.
 */
package com.zaltatro.composesinger.utils;

import android.content.Context;

/**
 * The installed app's package facts.
 */
public final class PackageUtils {

    private PackageUtils() {
    }

    public static String getVersionName(Context context) {
        return SystemUtil.getVersionName(context);
    }
}
