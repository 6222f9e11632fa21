/*
 * Holds the Application in a static field that setApplication must fill before the other lookups
 * work; until then the version code is 0 and the UUID is empty. Channel and build version come
 * from SVApmEntry, and the IMEI is a constant.
 */
package com.zaltatro.svapm.common.base;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;

import com.zaltatro.svapm.SVApmEntry;

import java.util.UUID;

/**
 * The application and the app-wide values (version, device ids, channel) the reports carry.
 */
public class SVApmAppController {
    private static Application sApplication;
    private static String sUUID;

    public static void setApplication(Application application) {
        sApplication = application;
    }

    public static Application getApplication() {
        return sApplication;
    }

    public static int getVersionCode() {
        if (sApplication == null) {
            return 0;
        }
        // Any lookup failure, not only a missing package, yields 0.
        try {
            PackageInfo info = sApplication.getPackageManager().getPackageInfo(sApplication.getPackageName(), 0);
            return info.versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Apps may not read the IMEI any more; "0" stands for an unknown device id.
     */
    public static String getIMEI() {
        return "0";
    }

    /**
     * A random id made on first use and kept in the app's preferences.
     */
    public static synchronized String getUUID() {
        // The lock keeps two first callers from saving different ids.
        if (sUUID == null) {
            if (sApplication == null) {
                // Not cached, so a call after setApplication still loads or creates the real id.
                return "";
            }
            SharedPreferences sp = sApplication.getSharedPreferences("svapm", Context.MODE_PRIVATE);
            sUUID = sp.getString("uuid", null);
            if (sUUID == null) {
                // 32 hex characters: the 36-character UUID text with its four dashes removed.
                sUUID = UUID.randomUUID().toString().replace("-", "");
                // apply writes in the background, while the static cache already serves later
                // calls.
                sp.edit().putString("uuid", sUUID).apply();
            }
        }
        return sUUID;
    }

    public static String getChannelId() {
        return SVApmEntry.getChannelId();
    }

    public static String getGitVersion() {
        return SVApmEntry.getGitVersion();
    }
}
