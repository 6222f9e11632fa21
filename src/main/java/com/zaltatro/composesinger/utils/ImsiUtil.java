/*
 * Reads the IMSI through GetIMSIInfoUtil and passes it on only when it is a complete value, so a
 * null or wrongly sized value falls back.
 */
package com.zaltatro.composesinger.utils;

import android.content.Context;

import com.zaltatro.composesinger.network.dfid.util.GetIMSIInfoUtil;

/**
 * The SIM's IMSI in its standard 15-digit form for reports.
 */
public final class ImsiUtil {

    private static final String DEFAULT_IMSI = "000000000000000";

    private ImsiUtil() {
    }

    /**
     * An unreadable or malformed IMSI gives the all-zero default when useDefault is set, "" otherwise.
     */
    public static String getStandardImsi(Context context, boolean useDefault) {
        String imsi = GetIMSIInfoUtil.getIMSI();
        // matches needs the whole text to be exactly 15 ASCII digits; 14 digits or a letter
        // anywhere fails.
        if (imsi != null && imsi.matches("\\d{15}")) {
            return imsi;
        }
        return useDefault ? DEFAULT_IMSI : "";
    }
}
