package com.zaltatro.composesinger.utils

import android.app.AlertDialog
import android.content.Context

/**
 * Asks the user once whether the app may use the clipboard (copying share texts, reading
 * activation codes) and keeps the answer in UserAppConfigManager.
 */
object ClipboardManager {

    interface OnRequestClipboardPermissionCallback {
        fun isAllowClipboard(isAllow: Boolean)
    }

    fun showRequestClipboardPermission(context: Context?, callback: OnRequestClipboardPermissionCallback) {
        val configManager = UserAppConfigManager.get()
        val permission = configManager.getClipboardPermission()
        if (permission >= 0 || context == null) {
            callback.isAllowClipboard(permission == 1)
            return
        }
        AlertDialog.Builder(context)
            .setMessage("允许使用剪贴板，用于复制分享内容和识别激活码")
            .setPositiveButton("允许") { _, _ ->
                configManager.setClipboardPermission(1)
                callback.isAllowClipboard(true)
            }
            .setNegativeButton("不允许") { _, _ ->
                configManager.setClipboardPermission(0)
                callback.isAllowClipboard(false)
            }
            .setCancelable(false)
            .show()
    }
}
