/*
 * Serves the Flutter report channel: it logs Dart exceptions, times APM spans and forwards BI
 * events. apmStart records a start time per type in apmStartTimes, and apmEnd removes it. Each
 * start therefore pairs with the next end of the same type, and the elapsed milliseconds go into
 * the APM record. Every known method is answered with a success status once its report has been
 * handed on.
 */
package com.zaltatro.composesinger.flutter.channel

import android.util.Log
import com.idlefish.flutterboost.FlutterBoost
import com.zaltatro.composesinger.flutter.datareport.ApmUtil
import com.zaltatro.composesinger.flutter.datareport.BiDataReportUtil
import com.zaltatro.datacollect.apm.ApmData
import com.zaltatro.datacollect.bi.use.BiEvent
import io.flutter.plugin.common.MethodChannel

/**
 * Keyed by APM type; a second apmStart of a type before its end overwrites the first start time.
 */
private val apmStartTimes = hashMapOf<Int, Long>()

/**
 * Flutter 的异常、APM 与 BI 上报
 */
fun channelNameReport() {
    val channel = MethodChannel(
        FlutterBoost.instance().engine.dartExecutor,
        ChannelName.CHANNEL_NAME_REPORT.channelName
    )
    channel.setMethodCallHandler { call, result ->
        when (call.method) {
            ChannelReportMethod.POST_EXCEPTION.method -> {
                Log.e("FlutterException", call.argument<String>("exception") ?: "")
                result.success(KGFlutterCallNativeStatus.success.flutterNativeStatus)
            }
            // The time between apmStart and apmEnd of one type is reported as fs.
            ChannelReportMethod.APM_START.method -> {
                // A missing type is recorded under 0.
                apmStartTimes[call.argument<Int>("type") ?: 0] = System.currentTimeMillis()
                result.success(KGFlutterCallNativeStatus.success.flutterNativeStatus)
            }
            ChannelReportMethod.APM_END.method -> {
                val type = call.argument<Int>("type") ?: 0
                // An end with no recorded start uses the current time as its start, so fs comes
                // out as about 0.
                val start = apmStartTimes.remove(type) ?: System.currentTimeMillis()
                val data = ApmData(type)
                // state defaults to 1 when absent; te is set only when Flutter sends it.
                data.setState(call.argument<Int>("state") ?: 1)
                call.argument<String>("te")?.let { data.setTe(it) }
                // For example, a start at 1000 and an end at 1450 give fs "450".
                data.setFs((System.currentTimeMillis() - start).toString())
                ApmUtil.apmReportTrace(data)
                result.success(KGFlutterCallNativeStatus.success.flutterNativeStatus)
            }
            ChannelReportMethod.BI_REPORT.method -> {
                val event = BiEvent(
                    call.argument<Int>("a") ?: 0,
                    call.argument<String>("b") ?: "",
                    call.argument<String>("ft") ?: "",
                    call.argument<String>("r") ?: ""
                )
                // params is passed on as null when Flutter sends none.
                BiDataReportUtil.biDataReportTrace(event, call.argument<Map<String, Any?>>("params"))
                result.success(KGFlutterCallNativeStatus.success.flutterNativeStatus)
            }
            else -> result.notImplemented()
        }
    }
}
