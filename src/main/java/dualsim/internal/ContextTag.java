package dualsim.internal;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import sdk.SdkMark;

/**
 * Names the host (package and process) for preference files.
 */
@SdkMark(code = 58)
public final class ContextTag {

    public static String build(Context context) {
        return context == null ? "" : context.getPackageName();
    }

    public static String getProcessName(Context context) {
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == Process.myPid()) {
                    return info.processName;
                }
            }
        } catch (Throwable e) {
        }
        return context == null ? "" : context.getPackageName();
    }
}
