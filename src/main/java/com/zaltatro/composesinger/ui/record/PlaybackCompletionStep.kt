/*
 * Ends playback handling by calling the fragment's navigateToUpload.
 */
package com.zaltatro.composesinger.ui.record

internal fun playbackCompletionStep(fragment: RecordFragment) {
    fragment.navigateToUpload()
}
