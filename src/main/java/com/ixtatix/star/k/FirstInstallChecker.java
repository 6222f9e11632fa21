/*
 * Decides per app key whether the app counts as newly installed by comparing the package's
 * first-install time with the token time "t_s_t" kept in PrefsStore. Instances come from a
 * synchronized per-key map. The answer is cached in newInstall after the first check that finds a
 * stored time, and forced makes the result true either way.
 */
package com.ixtatix.star.k;

import android.content.Context;

import com.ixtatix.star.e.PrefsStore;
import com.ixtatix.star.n.SdkInfoImpl;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FirstInstallChecker {
    public static final Map<String, FirstInstallChecker> instances =
            new ConcurrentHashMap<>();

    public static synchronized FirstInstallChecker getInstance(
            String appKey) {
        FirstInstallChecker instance = instances.get(appKey);
        if (instance == null) {
            instance = new FirstInstallChecker(appKey);
            instances.put(appKey, instance);
        }
        return instance;
    }

    public final String appKey;
    public boolean newInstall = false;
    public boolean initialized;
    public boolean forced = false;

    public FirstInstallChecker(String appKey) {
        this.appKey = appKey;
    }

    public boolean isNewInstall() {
        if (!initialized) {
            boolean newInstall = false;
            long booted = PrefsStore.getInstance(appKey)
                    .getLong("t_s_t");
            long installed = 0;
            // Without a stored time, initialized stays false and the check repeats on the next
            // call. If the context is missing or the lookup throws, installed stays 0 and the
            // result is false. With booted 1,000 and installed 2,000 the result is true.
            if (booted != 0) {
                Context ctx = SdkInfoImpl.getInstance().getContext();
                if (ctx != null) {
                    String pkg = ctx.getPackageName();
                    try {
                        installed = ctx.getPackageManager()
                                .getPackageInfo(pkg, 0)
                                .firstInstallTime;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                initialized = true;
                newInstall = installed > booted;
            }
            this.newInstall = newInstall;
        }

        return newInstall || forced;
    }

}
