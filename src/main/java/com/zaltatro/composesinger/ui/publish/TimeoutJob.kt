package com.zaltatro.composesinger.ui.publish

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class TimeoutJob(private val fragment: PublishFragment) {

    /**
     * Counts a failed poll; gives up once the retry limit is reached,
     * otherwise polls the synthesis result again after 3 seconds.
     */
    suspend fun invokeOn() = withContext(Dispatchers.Main) {
        // The fail count grows by one per call; with a retry limit of 3, the third failure gives
        // up.
        fragment.failStatus = fragment.failStatus + 1
        if (fragment.failStatus >= fragment.retryCount) {
            // Reset to 0 so a later publish attempt starts counting afresh.
            fragment.failStatus = 0
            fragment.hideLoading()
            fragment.showToast("合成超时")
            fragment.reportApmTrace()
        } else {
            delay(3000)
            // With no entity or hash, no poll is sent and the count stays where it is.
            fragment.publishEntity?.synthetizeHash?.let { hash ->
                fragment.editViewModel.requestSynthetizeByHash(hash)
            }
        }
    }

}
