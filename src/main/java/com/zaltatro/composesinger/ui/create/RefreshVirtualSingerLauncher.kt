/*
 * Waits 200 ms on the main thread, then clears the virtual singer through the fragment's view
 * model.
 */
package com.zaltatro.composesinger.ui.create

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * 延迟 200ms 后调用虚拟歌手 ViewModel
 *
 * @property fragment Fragment
 */
class RefreshVirtualSingerLauncher(private val fragment: SelectSingerFragment) {

    suspend fun launchCoroutine() {
        withContext(Dispatchers.Main) {
            // delay suspends rather than blocks, so the main thread stays free. Cancelling the
            // caller during the wait skips the clear.
            delay(200)
            fragment.virtualSingerViewModel.clearVirtualSinger()
        }
    }
}
