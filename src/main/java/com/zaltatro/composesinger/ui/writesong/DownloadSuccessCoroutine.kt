/*
 * Reacts to a finished download by resetting the progress label to 0%, so the next download starts
 * from zero, and then showing a toast.
 */
package com.zaltatro.composesinger.ui.writesong

import com.zaltatro.composesinger.constant.DirConstant

internal class DownloadSuccessCoroutine(val fragment: OneKeyWriteSongPlayFragment){
    operator fun invoke() {
        fragment.binding?.tvDownloadProgress?.text = "0%"
        val outputRelativeDir = DirConstant.INSTANCE.getOUTPUT_VIDEO_RELATIVE_DIR()
        val nickName = fragment.taskEntity?.nickname
        fragment.showToast("视频已保存到相册，快去分享吧")
    }
}
