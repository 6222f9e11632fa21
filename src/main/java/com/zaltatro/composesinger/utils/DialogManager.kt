/*
 * Queues dialogs by priority and shows one at a time. addDialog hooks each dialog's dismiss to
 * advance the queue, and showNext pops the head and shows it, skipping any that throw. Dialog.show
 * needs the UI thread and the queue has no locking, so calls belong there.
 */
package com.zaltatro.composesinger.utils

import android.app.Dialog

/**
 * Shows the app's pop-up dialogs one at a time: a dialog added while another is showing waits,
 * and the waiting ones come up by priority (lower first, then in the order added).
 */
object DialogManager {
    val FISTR_PRIORITY = 0
    val APP_UPDATE_PRIORITY = 1
    val ACTIVATION_CODE = 2
    val APPLY_SINGER_FROM_SINGER_SONG = 3

    private val pending = ArrayList<Pair<Int, Dialog>>()
    private var showing: Dialog? = null

    fun addDialog(dialog: Dialog, priority: Int) {
        // Replaces any dismiss listener set earlier; it advances only when the dismissed dialog is
        // the current one.
        dialog.setOnDismissListener {
            if (showing === dialog) {
                showing = null
                showNext()
            }
        }
        // Inserts before the first greater priority, so equal ones keep their order: adding 1 to
        // [0, 2] gives [0, 1, 2].
        val index = pending.indexOfFirst { it.first > priority }
        pending.add(if (index < 0) pending.size else index, priority to dialog)
        // A caller may have replaced the dismiss listener; a dialog no longer showing frees the queue.
        if (showing?.isShowing != true) {
            showing = null
            showNext()
        }
    }

    private fun showNext() {
        while (pending.isNotEmpty()) {
            val dialog = pending.removeAt(0).second
            try {
                dialog.show()
                showing = dialog
                return
            } catch (e: Exception) {
                // The dialog's activity has gone meanwhile; the next one is tried.
            }
        }
    }
}
