/*
 * Compares Build.MANUFACTURER, ignoring case, with fixed names; each check returns false when the
 * field is null, and the first one accepts either of two names.
 */
package com.zaltatro.composesinger.utils;

import android.os.Build;

/**
 * Tells the phone maker's ROM apart by the build's manufacturer.
 */
public final class RomUtils {

    private RomUtils() {
    }

    public static boolean checkIsHuaweiRom() {
        return Build.MANUFACTURER != null && (Build.MANUFACTURER.equalsIgnoreCase("huawei")
                || Build.MANUFACTURER.equalsIgnoreCase("honor"));
    }

    public static boolean checkIsMiuiRom() {
        return Build.MANUFACTURER != null && Build.MANUFACTURER.equalsIgnoreCase("xiaomi");
    }

    public static boolean checkIsVivoRom() {
        return Build.MANUFACTURER != null && Build.MANUFACTURER.equalsIgnoreCase("vivo");
    }
}
