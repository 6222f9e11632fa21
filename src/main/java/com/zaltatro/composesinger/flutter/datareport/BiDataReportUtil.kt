/*
 * Reports a BI event by wrapping it and its extra fields in a MyTraceTask and handing that to
 * DataCollector.trace.
 */
package com.zaltatro.composesinger.flutter.datareport

import com.zaltatro.datacollect.DataCollector
import com.zaltatro.datacollect.bi.use.BiEvent

/**
 * BI 埋点上报
 */
object BiDataReportUtil {

    /**
     * Reports the event with the given extra fields ("ex" holds a nested map that is flattened).
     */
    @JvmOverloads
    fun biDataReportTrace(event: BiEvent, params: Map<String, Any?>? = null) {
        val map = HashMap<String, Any>()
        // Null values are dropped, so the map passed on never holds null; null params give an
        // empty map.
        params?.forEach { (key, value) -> if (value != null) map[key] = value }
        DataCollector.trace(MyTraceTask(map, event))
    }
}
