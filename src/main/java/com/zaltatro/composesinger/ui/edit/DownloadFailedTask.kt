/*
 * Shows a toast telling the user that the download failed.
 */
package com.zaltatro.composesinger.ui.edit

private fun EditFragment.downloadFailedTask() {
    showToast("下载失败")
}
