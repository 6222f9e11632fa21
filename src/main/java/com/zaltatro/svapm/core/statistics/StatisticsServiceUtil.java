/*
 * Passes a non-null entity and its statistics flag on to the shared CsccManager; a null entity is
 * silently ignored.
 */
package com.zaltatro.svapm.core.statistics;

import com.zaltatro.svapm.core.statistics.cscc.entity.CsccEntity;

public class StatisticsServiceUtil {
    public static void sendWithCscc(CsccEntity adRequestEntity, boolean adStatistics) {
        if (adRequestEntity != null) {
            CsccManager.getInstance().sendWithCscc(adRequestEntity, adStatistics);
        }
    }
}
