// Stands in for tmsdk.common.gourd.config.SharedSpConfig of the Tencent KingCard SDK (not served): the SIM facts the
// SDK shares, kept in the host's preferences.
package tmsdk.common.gourd.config;

import android.content.Context;
import android.content.SharedPreferences;

import tmsdk.common.gourd.GourdEnv;

public class SharedSpConfig {
    private static final SharedSpConfig instance = new SharedSpConfig();

    public static SharedSpConfig getInstance() {
        return instance;
    }

    private SharedPreferences prefs() {
        return GourdEnv.getInstance().getHostContext().getSharedPreferences("gourd_shared_sp", Context.MODE_PRIVATE);
    }

    public void setFirstSlotImsi(String imsi) {
        prefs().edit().putString("first_slot_imsi", imsi).apply();
    }

    public void setSecondSlotImsi(String imsi) {
        prefs().edit().putString("second_slot_imsi", imsi).apply();
    }

    public void setIsDualSimi(boolean isDualSim) {
        prefs().edit().putBoolean("is_dual_sim", isDualSim).apply();
    }
}
