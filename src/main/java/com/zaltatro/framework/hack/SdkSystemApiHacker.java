package com.zaltatro.framework.hack;

import android.app.ActivityManager;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.zaltatro.common.player.utils.KGLog;
import com.zaltatro.composesinger.ComposeSingerApp;
import com.zaltatro.composesinger.hack.AndroidIdProvider;
import com.zaltatro.composesinger.utils.AppPrefsBase;
import com.zaltatro.composesinger.utils.AppUtils;
import com.zaltatro.framework.PackageInfoGuard;

import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.List;

public class SdkSystemApiHacker {
    private static final String TAG = "SdkSystemApiHacker";

    /**
     * Filled lazily by printLog with double-checked locking; volatile, so a value written inside
     * the lock is seen by threads that skip the lock.
     */
    private static volatile String sProcessName = "";

    /**
     * Every caller sees an empty list of installed packages; the PackageManager and flags are
     * ignored.
     */
    public static List<PackageInfo> getInstalledPackagesWithName(PackageManager packageManager, int flags) {
        return new ArrayList<>();
    }

    public static PackageInfo getPackageInfoWithName(PackageManager packageManager, String packageName, int flags) throws PackageManager.NameNotFoundException {
        return PackageInfoGuard.getPackageInfo(packageManager, packageName, flags);
    }

    public static String getMacAddress(Object thiz) {
        return "02:00:00:00:00:00";
    }

    /**
     * Yields 17 bytes, one per character of the colon-separated text.
     */
    public static byte[] getHardwareAddress(NetworkInterface thiz) {
        printLog("getHardwareAddress");
        return "02:00:00:00:00:00".getBytes();
    }

    /**
     * Only ANDROID_ID is replaced. Other keys are read through Settings.System.
     */
    public static String android_provider_Settings$System_getString(ContentResolver contentResolver, String name) {
        if (!Settings.Secure.ANDROID_ID.equals(name)) {
            return Settings.System.getString(contentResolver, name);
        }
        if (!TextUtils.isEmpty(AppPrefsBase.INSTANCE.getSharedString("shanbao_android_id", ""))) {
            printLog("getAndroidId");
            KGLog.e(AppPrefsBase.INSTANCE.getSharedString("shanbao_android_id") + "-----------getAndroidId");
            return AppPrefsBase.INSTANCE.getSharedString("shanbao_android_id");
        }
        // With no stored ID, this System variant falls back to AndroidIdProvider, whereas the
        // Secure variant below returns null.
        return AndroidIdProvider.getInstance().getAndroidId();
    }


    /**
     * Keys other than ANDROID_ID pass through to Settings.Secure; ANDROID_ID yields the stored
     * preference, or null when it is empty.
     */
    public static String android_provider_Settings$Secure_getString(ContentResolver contentResolver, String name) {
        if (!Settings.Secure.ANDROID_ID.equals(name)) {
            return Settings.Secure.getString(contentResolver, name);
        }
        if (!TextUtils.isEmpty(AppPrefsBase.INSTANCE.getSharedString("shanbao_android_id", ""))) {
            KGLog.e(AppPrefsBase.INSTANCE.getSharedString("shanbao_android_id") + "-----------getAndroidId");
            return AppPrefsBase.INSTANCE.getSharedString("shanbao_android_id");
        }else{
            return null;
        }
    }

    /**
     * Reports a one-entry list describing only the current process, by name and pid, so callers
     * see no other running processes.
     */
    public static List<ActivityManager.RunningAppProcessInfo> getRunningAppProcessesForProcessName(ActivityManager thiz) {
        printLog("getRunningAppProcesses");
        ActivityManager.RunningAppProcessInfo processInfo = new ActivityManager.RunningAppProcessInfo();
        processInfo.processName = AppUtils.getCurrentProcessName(ComposeSingerApp.Companion.getInstance());
        processInfo.pid = android.os.Process.myPid();
        List<ActivityManager.RunningAppProcessInfo> processInfoList = new ArrayList<>(1);
        processInfoList.add(processInfo);

        return processInfoList;
    }

    public static String getSimSerialNumber(TelephonyManager thiz) {
        printLog("getSimSerialNumber");
        return null;
    }

    /**
     * Same rule as getImei: the stored shanbao_android_id when non-empty, otherwise null.
     */
    public static String getDeviceId(TelephonyManager thiz) {
        printLog("getDeviceId");
        if (!TextUtils.isEmpty(AppPrefsBase.INSTANCE.getSharedString("shanbao_android_id", ""))) {
            KGLog.e(AppPrefsBase.INSTANCE.getSharedString("shanbao_android_id") + "-----------getAndroidId");
            return AppPrefsBase.INSTANCE.getSharedString("shanbao_android_id");
        }
        return null;
    }

    public static String getImei(TelephonyManager thiz) {
        printLog("getImei");
        if (!TextUtils.isEmpty(AppPrefsBase.INSTANCE.getSharedString("shanbao_android_id", ""))) {
            KGLog.e(AppPrefsBase.INSTANCE.getSharedString("shanbao_android_id") + "-----------getAndroidId");
            return AppPrefsBase.INSTANCE.getSharedString("shanbao_android_id");
        }
        return null;
    }

    public static boolean hasPrimaryClip(ClipboardManager thiz) {
        printLog("hasPrimaryClip");
        // Frame 3 is the caller of the hooked method; printLog uses frame 4 as it is one level deeper.
        StackTraceElement stackTraceElement = Thread.currentThread().getStackTrace()[3];
        if (stackTraceElement != null) {
            String className = stackTraceElement.getClassName();
            // Flutter's platform plugin is told the clipboard is empty; every other caller gets
            // the real ClipboardManager answer.
            if (className.contains("io.flutter.plugin.platform")) {
                return false;
            }
        }
        return thiz.hasPrimaryClip();
    }

    /**
     * Logs at error level for each hook call, naming the hook, the calling class and method, and
     * the process.
     */
    private static void printLog(String method) {
        StackTraceElement stackTraceElement = Thread.currentThread().getStackTrace()[4];
        // The process name is looked up once and reused; the second check inside the lock stops
        // two threads that both saw it empty from looking it up twice.
        if (TextUtils.isEmpty(sProcessName)) {
            synchronized (SdkSystemApiHacker.class) {
                if (TextUtils.isEmpty(sProcessName)) {
                    sProcessName = AppUtils.getCurrentProcessName(ComposeSingerApp.Companion.getInstance());
                }
            }
        }
        Log.e(TAG, String.format("Invoke %s from %s.%s in %s process", method,
                stackTraceElement.getClassName(), stackTraceElement.getMethodName(), sProcessName));
    }
}
