/*
 * On the main thread, hides loading, saves the temporary draft, then opens the review list.
 */
package com.zaltatro.composesinger.ui.publish

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SuccessJob(private val fragment: PublishFragment) {

    suspend fun invokeOn() = withContext(Dispatchers.Main) {
        fragment.hideLoading()
        fragment.saveTempDraft()
        fragment.navigateToReviewList()
    }

}
