/*
 * Callback for a dialog button tap, giving the dialog and the tapped view.
 */
package com.zaltatro.composesinger.widgets;

import android.content.DialogInterface;
import android.view.View;

public interface OnDialogButtonClickListener {
    void onClick(DialogInterface dialog, View view);
}
