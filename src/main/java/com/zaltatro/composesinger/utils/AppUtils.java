/*
 * Finds the name of the process this code runs in. From Android P the platform reports it
 * directly; earlier, the running processes are scanned for the one whose pid is this process's
 * pid.
 */
package com.zaltatro.composesinger.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;

import java.util.List;

/**
 * Facts about the running app process.
 */
public final class AppUtils {

    private AppUtils() {
    }

    public static String getCurrentProcessName(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            int pid = Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        // When the service or list is missing or no entry matches, the package name is returned,
        // which is the default process's name.
        return context.getPackageName();
    }
}
