/*
 * Serves as a dialog button listener that closes the dialog unless FastClickUtil marks the tap as
 * a fast click, in which case that tap is ignored.
 */
package com.zaltatro.composesinger.ui.create;

import android.content.DialogInterface;
import android.view.View;

import com.zaltatro.composesinger.utils.FastClickUtil;
import com.zaltatro.composesinger.widgets.OnDialogButtonClickListener;

public final class FastClickDismissListener implements OnDialogButtonClickListener {
    FastClickDismissListener() {
    }

    @Override
    public void onClick(DialogInterface dialog, View v) {
        // A tap that comes too soon after an earlier one is dropped and the dialog stays open, so
        // a later tap is needed to close it.
        if (FastClickUtil.INSTANCE.isFastClick(v)) {
            return;
        }
        dialog.dismiss();
    }
}
