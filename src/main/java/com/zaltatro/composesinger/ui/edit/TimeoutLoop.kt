/*
 * Does the same poll step as progressLoop, but on reaching maxRequestCount it also zeroes the ring
 * and resets requestCount before stopping, so the next synthesis counts attempts from zero.
 */
package com.zaltatro.composesinger.ui.edit

import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlin.math.roundToInt

suspend fun EditFragment.timeoutLoop() {
    withContext(Dispatchers.Main) {
        Log.e("preListenerProgress----", circleProgress.toString())
        // 加载进度条
        circleProgress = ((getCurrentMaxProgress() - binding?.pbCircle?.startProgress!!) * 1.0f / 3 +
                binding?.pbCircle?.startProgress!!).roundToInt()
        // With startProgress 10 and max 40, each call shows 20, because the value is not built on
        // the previous one.
        binding?.pbCircle?.currentProgress = circleProgress
        requestCount = requestCount + 1
        if (requestCount >= maxRequestCount) {
            setControlsVisibleFor(true)
            binding?.pbCircle?.currentProgress = 0
            requestCount = 0
            stopSynthesize()
            showToast("合成超时")
            return@withContext
        }
        delay(3000)
        editViewModel.requestSynthetizeByHash(synthetizeHash)
    }
}
