/*
 * Callback interface with one method that receives the dismissed dialog.
 */
package com.zaltatro.composesinger.base

import android.content.DialogInterface

/**
 * Told when a BaseBindingBottomSheet is dismissed, after its own dismiss handling.
 */
interface DialogDismissListener {
    fun onDismiss(dialog: DialogInterface)
}
