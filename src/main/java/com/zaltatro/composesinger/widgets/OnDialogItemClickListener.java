/*
 * Callback for choosing an item of type T from a dialog.
 */
package com.zaltatro.composesinger.widgets;

import android.content.DialogInterface;

public interface OnDialogItemClickListener<T> {
    void onClick(DialogInterface dialog, T item);
}
