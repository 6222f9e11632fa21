/*
 * Holds process-wide APM settings in static fields: the application context, the debug and
 * gray-package flags, the module id, and the channel and build identifiers. init fills most of
 * them, and the getters return whatever the latest call set.
 */
package com.zaltatro.svapm;

import android.app.Application;
import android.content.Context;

import com.zaltatro.svapm.common.base.SVApmAppController;

public class SVApmEntry {
    public static boolean DEBUG = false;
    public static Context sAppContext;
    public static final boolean isDebugApmLoadingBlockedUse = true;

    // 是否为调试模式
    public static boolean sIsDebug = true;

    public static boolean isDebug() {
        return sIsDebug;
    }

    public static void setIsDebug(boolean sIsDebug) {
        SVApmEntry.sIsDebug = sIsDebug;
    }

    public static int sModuleId = 0;

    public static int getModuleId() {
        return sModuleId;
    }

    public static void setModuleId(int moduleId) {
        SVApmEntry.sModuleId = moduleId;
    }

    public static boolean sIsGrayPackage = true;

    public static boolean isGrayPackage() {
        return sIsGrayPackage;
    }

    public static void init(Context context, String channel, String svGitVersion, boolean grayPackage) {
        // The context is captured only once: later init calls keep the first application context
        // but still overwrite the channel, version and gray flag. The application context is cast
        // to Application before it is handed to SVApmAppController.
        if (sAppContext == null && context != null && context.getApplicationContext() != null) {
            sAppContext = context.getApplicationContext();
            SVApmAppController.setApplication((Application) sAppContext);
        }
        sChannelId = channel;
        sGitVersion = svGitVersion;
        sIsGrayPackage = grayPackage;
    }

    private static String sChannelId = "sdk_chanel";

    public static String getChannelId() {
        return sChannelId;
    }

    private static String sGitVersion = "sdk_gitversion";

    public static String getGitVersion() {
        return sGitVersion;
    }
}
