/*
 * Counts config ids 10200 through 10299 as KPI, because integer division by 100 drops the last two
 * digits.
 */
package com.zaltatro.svapm.core.statistics.cscc;

public class ConfigHelper {

    public static boolean isConfigKpi(int configId) {
        int type = configId / 100;
        return type == 102;
    }
}
