/*
 * Shows a confirmation dialog with cancel and exit buttons and forwards each tap to a
 * caller-supplied listener. The listener is read at click time, so setListener can be called any
 * time before the user taps, and neither button dismisses the dialog itself.
 */
package com.zaltatro.composesinger.ui.edit.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zaltatro.composesinger.R;

/**
 * 关闭编辑界面 Dialog
 */
public final class CloseEditDialog extends Dialog {

    private View overlayView;
    private TextView titleView;
    private TextView cancelButton;
    private TextView exitButton;
    private OnCloseEditDialogClickListener listener;

    public CloseEditDialog(Context context) {
        super(context, R.style.CustomBaseDialog);
        // The content view must be set before the findViewById calls below, or they would find
        // nothing and return null.
        setContentView(R.layout.dialog_close_edit);

        overlayView = findViewById(R.id.view);
        exitButton = (TextView)findViewById(R.id.tv_edit_exit);
        cancelButton = (TextView)findViewById(R.id.tv_edit_cancel);
        titleView = (TextView)findViewById(R.id.tv_edit_exit_title);

        // cancel Edit
        cancelButton.setOnClickListener(view -> {
            if (listener != null) {
                if (listener != null) {
                    listener.onCancelEdit();
                }
            }
        });

        // exit Edit
        exitButton.setOnClickListener(view -> {
            if (listener != null) {
                if (listener != null) {
                    listener.onExitEdit();
                }
            }
        });

    }


    /**
     * Exposed so callers can change the exit button and the title text or styling after
     * construction.
     */
    public final TextView getExitButton() {
        return exitButton;
    }

    public final TextView getTitleView() {
        return titleView;
    }

    /**
     * Replaces any earlier listener; passing null makes both buttons do nothing.
     */
    public final void setListener(OnCloseEditDialogClickListener onCloseEditDialogClickListener) {
        listener = onCloseEditDialogClickListener;
    }

    public interface OnCloseEditDialogClickListener {
        void onCancelEdit();
        void onExitEdit();
    }

}
