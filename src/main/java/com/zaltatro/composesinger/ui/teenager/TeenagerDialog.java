/*
 * A dialog that either offers to turn teenager mode on or explains turning it off, depending on
 * the TeenagerDialogType given to the constructor. The constructor inflates the layout, looks up
 * the three text views, wires both buttons and fills the texts. A listener attached afterwards
 * through setListener receives the button callbacks, together with that same type.
 */
package com.zaltatro.composesinger.ui.teenager;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zaltatro.composesinger.R;
import com.zaltatro.composesinger.utils.AppPrefsBase;

public final class TeenagerDialog extends Dialog {
    /**
     * This stays null until setListener is called. Both click handlers check it, so a click before
     * then only acts on the dialog itself.
     */
    private TeenagerDialog.TeenagerDialogClickListener listener;
    private TextView contentView;
    private TextView closeView;
    private TextView openView;

    public interface TeenagerDialogClickListener {

        void onDismissClick(TeenagerDialogType type);

        void onConfirmClick(TeenagerDialogType type);
    }

    public TeenagerDialog(Context context, TeenagerDialogType type) {
        super(context, R.style.CustomBaseDialog);
        setContentView(R.layout.dialog_teenager);
        View tvClose = this.findViewById(R.id.tv_close);
        closeView = (TextView) tvClose;
        // Only outside touches are blocked; this call does not change whether the back key can
        // cancel the dialog.
        this.setCanceledOnTouchOutside(false);
        View dialogContent = this.findViewById(R.id.dialog_content);
        contentView = (TextView) dialogContent;
        View tvOpenTeenager = this.findViewById(R.id.tv_open_teenager);
        openView = (TextView) tvOpenTeenager;
        // In OPEN_TEENAGER_MODE this button dismisses and then notifies. In CLOSE_TEENAGER_MODE it
        // only notifies, so the dialog stays up until the listener closes it.
        closeView.setOnClickListener(v -> {
            if (type == TeenagerDialogType.OPEN_TEENAGER_MODE) {
                TeenagerDialog.this.dismiss();
            }
            if (listener != null) {
                listener.onDismissClick(type);
            }
        });
        // The confirm button always dismisses first and reports afterwards.
        openView.setOnClickListener(v -> {
            TeenagerDialog.this.dismiss();
            if (listener != null) {
                listener.onConfirmClick(type);
            }
        });
        switch (type) {
            case OPEN_TEENAGER_MODE: {
                contentView.setText(context.getResources().getText(R.string.teenager_dialog_content));
                openView.setVisibility(View.VISIBLE);
                closeView.setText(context.getResources().getText(R.string.teenager_dialog_know));
            }
            break;
            case CLOSE_TEENAGER_MODE: {
                long useTime = AppPrefsBase.Companion.getINSTANCE().getSharedLong("APP_USE_TIME");
                // The stored APP_USE_TIME is compared with 2400. A value of 2400 selects the
                // time-out text, while 2399 selects the normal closing text.
                if (useTime >= 2400L) {
                    contentView.setText(context.getResources().getText(R.string.teenager_dialog_content_close_time_out));
                } else {
                    contentView.setText(context.getResources().getText(R.string.teenager_dialog_content_close));
                }
                closeView.setText(context.getResources().getText(R.string.teenager_title_close));
                // Hiding the open button leaves the closing variant with a single button.
                openView.setVisibility(View.GONE);
            }
            break;
        }
    }

    public final void setListener(TeenagerDialog.TeenagerDialogClickListener onTeenagerDialogClickListener) {
        this.listener = onTeenagerDialogClickListener;
    }
}
