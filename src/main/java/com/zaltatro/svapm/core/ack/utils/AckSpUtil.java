/*
 * Saves the reported operator and area in a private preferences file, keyed per network name, and
 * loads them back into a request config.
 */
package com.zaltatro.svapm.core.ack.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.zaltatro.svapm.common.base.SVApmAppController;
import com.zaltatro.svapm.core.ack.entity.AckRequestConfig;

/**
 * The operator and area the ack server last reported, kept per network name.
 */
public class AckSpUtil {
    private static SharedPreferences prefs() {
        return SVApmAppController.getApplication().getSharedPreferences("svapm_ack", Context.MODE_PRIVATE);
    }

    /**
     * Network "wifi" writes isp_wifi and area_wifi; apply commits the write in the background.
     */
    public static void saveIspArea(String networkName, int isp, int area) {
        prefs().edit().putInt("isp_" + networkName, isp).putInt("area_" + networkName, area).apply();
    }

    /**
     * Fills the config rather than returning values; a network that was never saved gets -1 for
     * both.
     */
    public static void getIspArea(AckRequestConfig config) {
        String networkName = config.getNetworkName();
        config.setLastIsp(prefs().getInt("isp_" + networkName, -1));
        config.setLastArea(prefs().getInt("area_" + networkName, -1));
    }
}
