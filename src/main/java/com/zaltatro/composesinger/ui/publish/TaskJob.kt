package com.zaltatro.composesinger.ui.publish

import com.zaltatro.composesinger.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class TaskJob(private val fragment: PublishFragment) {

    /**
     * Saves the draft matching the publish type, then completes the task
     * or, without a task, closes the publish screen.
     */
    suspend fun invokeOn() = withContext(Dispatchers.Main) {
        when (fragment.publishEntity?.publishType) {
            1 -> {
                fragment.saveTempDraft()
            }
            4 -> {
                fragment.saveChangeLyricDraft()
            }
            else -> {}
        }
        // A missing entity or task id counts as 0, so only a positive id marks a task.
        val taskId = fragment.publishEntity?.taskId?:0
        if (taskId>0){
            // With a task, the loading indicator stays up and the screen stays open here.
            fragment.publishViewModel.changeStatus(fragment.publishEntity?.taskId ?: 0, 1)
        }else{
            // Without a task, the user is told the work is under review and the screen closes.
            fragment.hideLoading()
            fragment.showToast(fragment.getString(R.string.production_review))
            fragment.navigateToReviewList()
        }
    }

}
