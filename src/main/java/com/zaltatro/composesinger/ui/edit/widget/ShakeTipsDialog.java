/*
 * Shows a tips dialog with cancel and exit buttons that closes itself on either tap and then
 * notifies an optional listener.
 */
package com.zaltatro.composesinger.ui.edit.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zaltatro.composesinger.R;

/**
 * Dialog of shake tips
 */
public final class ShakeTipsDialog extends Dialog {
    private View overlayView;
    private TextView titleView;
    private TextView cancelButton;
    private TextView exitButton;
    private OnShakeTipsClickListener listener;

    public interface OnShakeTipsClickListener {
        void onCancelEdit();
        void onExitEdit();
    }

    public ShakeTipsDialog(Context context) {
        super(context, R.style.CustomBaseDialog);
        // The layout must be set before the lookups below so that they resolve to its views.
        setContentView(R.layout.dialog_shake_tips); 

        overlayView = findViewById(R.id.view);
        exitButton = (TextView)findViewById(R.id.tv_edit_exit);
        cancelButton = (TextView)findViewById(R.id.tv_edit_cancel);
        titleView = (TextView)findViewById(R.id.tv_edit_exit_title);

        // cancel  
        cancelButton.setOnClickListener(view -> {
            // Dismissing before the callback means the dialog is already closing even if the
            // listener opens another screen; with no listener set, a tap only closes it.
            dismiss();
            if(listener != null && (listener!=null)){
                listener.onCancelEdit();
            }
        });

        // exit
        exitButton.setOnClickListener(view -> {
            dismiss();
            if(listener != null && (listener!=null)){
                listener.onExitEdit();
            }
        });
    }

    /**
     * Replaces any earlier listener; null is allowed and leaves only the dismiss behaviour.
     */
    public void setListener(OnShakeTipsClickListener listener) {
        this.listener = listener;
    }

}
