/*
 * Left-button handler for the exit confirmation dialog: it only dismisses the dialog, leaving the
 * user on the editing page.
 */
package com.zaltatro.composesinger.ui.changelyric

import android.content.DialogInterface
import android.view.View

import com.zaltatro.composesinger.widgets.OnDialogButtonClickListener

internal class ExitDialogCancelListener : OnDialogButtonClickListener {

    override fun onClick(dialog: DialogInterface, v: View) {
        dialog.dismiss()
    }
}
