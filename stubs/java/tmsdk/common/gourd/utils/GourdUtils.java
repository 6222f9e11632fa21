// Stands in for tmsdk.common.gourd.utils.GourdUtils of the Tencent KingCard SDK (not served): where a plugin
// ("gourd") version lives in the host's private files.
package tmsdk.common.gourd.utils;

import java.io.File;

import tmsdk.common.gourd.GourdEnv;

public final class GourdUtils {

    public static String primaryKey(int id, int gVersion, int sVersion) {
        return id + "_" + gVersion + "_" + sVersion;
    }

    public static String privDir(int id, int gVersion, int sVersion) {
        return new File(GourdEnv.getInstance().getHostContext().getDir("gourd", 0), primaryKey(id, gVersion, sVersion)).getAbsolutePath();
    }

    public static String dexOutDir() {
        return GourdEnv.getInstance().getHostContext().getDir("gourd_dex", 0).getAbsolutePath();
    }
}
