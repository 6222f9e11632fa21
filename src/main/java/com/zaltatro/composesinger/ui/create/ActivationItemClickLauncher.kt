/*
 * Shows a share dialog for one activation code on the main thread. The dialog is kept in the
 * fragment's singerPageAdapter field and reused on later clicks.
 */
package com.zaltatro.composesinger.ui.create

import com.zaltatro.composesinger.vo.ActivationCodeList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * 激活码条目点击，展示分享弹窗
 *
 * @property fragment Fragment
 * @property activationCode ActivationCode
 */
class ActivationItemClickLauncher(
    private val fragment: SelectSingerFragment,
    private val activationCode: ActivationCodeList.ActivationCode
) {

    suspend fun launchCoroutine() {
        withContext(Dispatchers.Main) {
            delay(200)
            // The dialog is built only on the first click. Later clicks reuse it and just refresh
            // its share text below.
            if (fragment.singerPageAdapter == null) {
                fragment.singerPageAdapter = ShareCodeDialog(fragment.requireActivity(), activationCode.code)
            }
            fragment.singerPageAdapter?.updateShareText(activationCode.code)
            // currentSelectPosition must be a valid index into singerConfigList, or this line
            // throws before show runs.
            fragment.singerPageAdapter?.setSingerConfig(fragment.singerConfigList[fragment.currentSelectPosition])
            fragment.singerPageAdapter?.show()
        }
    }
}
