/*
 * Runs one poll step on the main thread: it moves the ring, counts the attempt in the shared
 * requestCount, and ends with a timeout once maxRequestCount is reached.
 */
package com.zaltatro.composesinger.ui.edit

import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlin.math.roundToInt

/**
 * 轮询合成结果：进度条前进一段，3 秒后再次查询合成接口，超过最大次数则提示合成超时
 */
suspend fun EditFragment.progressLoop() {
    withContext(Dispatchers.Main) {
        Log.e("preListenerProgress----", circleProgress.toString())
        // 加载进度条
        circleProgress = ((getCurrentMaxProgress() - binding?.pbCircle?.startProgress!!) * 1.0f / 3 +
                binding?.pbCircle?.startProgress!!).roundToInt()
        // circleProgress sits one third of the way from startProgress to getCurrentMaxProgress(),
        // e.g. start 10, max 40 gives 20.
        binding?.pbCircle?.currentProgress = circleProgress
        requestCount = requestCount + 1
        if (requestCount >= maxRequestCount) {
            setControlsVisibleFor(true)
            showToast("合成超时")
            stopSynthesize()
            // Returning here skips the delay and the next query, so polling ends.
            return@withContext
        }
        delay(3000)
        editViewModel.requestSynthetizeByHash(synthetizeHash)
    }
}
