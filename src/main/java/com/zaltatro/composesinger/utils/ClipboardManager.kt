/*
 * Asks for and remembers the user's clipboard consent. showRequestClipboardPermission reads the
 * stored answer from UserAppConfigManager and replies at once when there is one; otherwise it
 * shows a non-cancelable prompt whose two buttons store 1 or 0 and then call the callback. The
 * prompt is held weakly so a later request can tell whether one is still open.
 */
package com.zaltatro.composesinger.utils

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.ContextWrapper
import java.lang.ref.WeakReference

/**
 * Asks the user once whether the app may use the clipboard (copying share texts, reading
 * activation codes) and keeps the answer in UserAppConfigManager.
 */
object ClipboardManager {

    /** The prompt last shown (weakly held: a gone prompt keeps no activity). */
    private var prompt = WeakReference<AlertDialog>(null)

    interface OnRequestClipboardPermissionCallback {
        fun isAllowClipboard(isAllow: Boolean)
    }

    fun showRequestClipboardPermission(context: Context?, callback: OnRequestClipboardPermissionCallback) {
        val configManager = UserAppConfigManager.get()
        val permission = configManager.getClipboardPermission()
        // While a prompt is up, a further ask (a resume, say) opens no second one and is answered as one
        // without a context is. A prompt whose activity was destroyed went with its window, though its
        // dialog still counts as showing.
        val showing = prompt.get()?.let { it.isShowing && it.context.activity()?.isDestroyed == false } == true
        // A stored answer of 0 or more ends here, allowing only for 1; with no answer yet, a null
        // context or an open prompt gives false without storing anything.
        if (permission >= 0 || context == null || showing) {
            callback.isAllowClipboard(permission == 1)
            return
        }
        prompt = WeakReference(AlertDialog.Builder(context)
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
            .show())
    }

    /**
     * Unwraps ContextWrapper layers until an Activity turns up, else null; a prompt with no
     * activity then never counts as showing.
     */
    private fun Context.activity(): Activity? = this as? Activity ?: (this as? ContextWrapper)?.baseContext?.activity()
}
