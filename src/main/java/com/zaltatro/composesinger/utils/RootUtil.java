/*
 * Reports a rooted device on the first of two signs, a build tagged test-keys or an su binary at
 * any listed path; it returns false only when every path is absent.
 */
package com.zaltatro.composesinger.utils;

import java.io.File;

/**
 * 判断设备是否 root
 */
public class RootUtil {
    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su",
            "/system/sd/xbin/su", "/system/bin/failsafe/su", "/data/local/su", "/data/local/xbin/su"};

    public static boolean isDeviceRooted() {
        String tags = android.os.Build.TAGS;
        if (tags != null && tags.contains("test-keys")) {
            return true;
        }
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
