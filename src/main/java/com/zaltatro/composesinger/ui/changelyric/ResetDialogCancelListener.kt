/*
 * Left-button handler for the reset confirmation dialog: it only dismisses, leaving the clone's
 * edited lyrics unchanged.
 */
package com.zaltatro.composesinger.ui.changelyric

import android.content.DialogInterface
import android.view.View

import com.zaltatro.composesinger.widgets.OnDialogButtonClickListener

internal class ResetDialogCancelListener : OnDialogButtonClickListener {

    override fun onClick(dialog: DialogInterface, v: View) {
        dialog.dismiss()
    }
}
