/*
 * Pulls an activation code out of the first clipboard item and opens the activation dialog with
 * it. A pendingShow flag gates the full-width parentheses: onEnterBackground raises it while the
 * app is in the background, and show lowers it. show falls back to a caller-supplied code when
 * nothing is extracted.
 */
package com.zaltatro.composesinger.ui.create

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import com.zaltatro.composesinger.ComposeSingerApp
import com.zaltatro.composesinger.flutter.datareport.BiData
import com.zaltatro.composesinger.flutter.datareport.BiDataReportUtil
import com.zaltatro.composesinger.utils.ApplicationListener
import com.zaltatro.composesinger.utils.DialogManager

object ActivationDialogHelper {
    private var pendingShow = false
    /**
     * Resolved once, from the application instance, when the object is first used; every clipboard
     * call is skipped if it is null.
     */
    private val clipboardManager = ComposeSingerApp.getInstance().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?

    private fun readClipboardText(): String {
        val clip = clipboardManager?.primaryClip
        // Only the first clip item counts; a missing clip, zero items or null text all give an
        // empty string.
        return if (clip != null && clip.itemCount > 0) clip.getItemAt(0).text?.toString() ?: "" else ""
    }

    // Takes the code between half-width or full-width parentheses in the clipboard text.
    fun extractCode(): String {
        if (!ApplicationListener.isInForeground) return ""
        val text = readClipboardText()
        return when {
            (text.contains("(") && text.contains(")")) || (text.contains("（") && text.contains("）") && pendingShow) -> {
                if (text.contains("(") && text.contains(")")) {
                    val start = text.indexOf("(") + 1
                    val end = text.indexOf(")")
                    if (1 <= start && start < end) text.substring(start, end) else ""
                } else if (text.contains("（") && text.contains("）")) {
                    val start = text.indexOf("（") + 1
                    val end = text.indexOf("）")
                    if (1 <= start && start < end) text.substring(start, end) else ""
                } else ""
            }
            else -> ""
        }
    }

    fun clearClipboard() {
        clipboardManager?.setPrimaryClip(ClipData.newPlainText("label", ""))
    }

    fun onEnterBackground() {
        if (!pendingShow && ApplicationListener.getInstance().isInBackground()) {
            pendingShow = true
        }
    }

    fun isPendingShow(): Boolean = pendingShow

    fun show(context: Context, mode: Int, fallbackCode: String = "", listener: ActivationYcyDialog.OnActivationYcyDialogListener) {
        val extracted = extractCode()
        val code = extracted.ifEmpty { fallbackCode }
        val dialog = ActivationYcyDialog(context, mode, code)
        DialogManager.addDialog(dialog, DialogManager.ACTIVATION_CODE)
        BiDataReportUtil.biDataReportTrace(BiData.id_64)
        // Once cleared, a full-width match needs another trip to the background before it is
        // accepted again.
        pendingShow = false
        dialog.setListener(listener)
    }
}
