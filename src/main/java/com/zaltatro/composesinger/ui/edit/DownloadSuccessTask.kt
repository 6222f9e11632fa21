/*
 * Handles a finished download: fills the progress ring, clears needSynthesize, brings the controls
 * back and shows a saved-to-album toast.
 */
package com.zaltatro.composesinger.ui.edit

import com.zaltatro.composesinger.constant.DirConstant

private fun EditFragment.downloadSuccessTask() {
    binding?.pbCircle?.currentProgress = 100
    needSynthesize = false
    setControlsVisibleFor(true)
    // 以下取值未被使用
    DirConstant.INSTANCE.getOUTPUT_VIDEO_RELATIVE_DIR()
    videoSavePath
    songName
    showToast("已保存到相册")
}
