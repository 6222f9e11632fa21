/*
 * Shows the play-address-error toast on the main thread, so any coroutine can call it.
 */
package com.zaltatro.composesinger.ui.create

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 播放地址错误
 *
 * @property fragment Fragment
 */
class PlayErrorLauncher(private val fragment: SelectSingerFragment) {

    suspend fun launchCoroutine() {
        withContext(Dispatchers.Main) {
            fragment.showToast("播放地址错误")
        }
    }
}
