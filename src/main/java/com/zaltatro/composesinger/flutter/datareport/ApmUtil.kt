/*
 * Passes an APM record straight to DataCollector.apm, adding nothing and checking nothing.
 */
package com.zaltatro.composesinger.flutter.datareport

import com.zaltatro.datacollect.DataCollector
import com.zaltatro.datacollect.apm.ApmData

/**
 * APM 上报
 */
object ApmUtil {

    fun apmReportTrace(data: ApmData) {
        DataCollector.apm(data)
    }
}
