/*
 * Dialog button listener that dismisses the dialog on every click, whichever view was clicked.
 */
package com.zaltatro.composesinger.ui.record

import android.content.DialogInterface
import android.view.View
import com.zaltatro.composesinger.widgets.OnDialogButtonClickListener

class DialogDismissListener : OnDialogButtonClickListener {
    override fun onClick(dialog: DialogInterface, v: View) {
        dialog.dismiss()
    }
}
