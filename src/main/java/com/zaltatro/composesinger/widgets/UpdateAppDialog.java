/*
 * Shows a two-button prompt from the dialog_update_app layout and forwards button taps to one
 * optional listener. The constructor inflates the layout and looks up the title, content, cancel
 * and confirm text views, so callers can fill them in through the getters before showing the
 * dialog. Cancel dismisses the dialog and then calls onDismissClick, while confirm only calls
 * onConfirmClick and leaves the dialog open.
 */
package com.zaltatro.composesinger.widgets;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zaltatro.composesinger.R;

public final class UpdateAppDialog extends Dialog {

    private TextView cancel;

    private TextView confirm;

    private TextView dialog_content;

    private TextView dialog_title;

    /**
     * Read when a button is tapped, not at construction, so a listener set after the dialog is
     * built still gets taps. When it is null, taps only do the built-in behaviour.
     */
    private OnDeleteSongDialogClickListener onDeleteSongDialogClickListener;
    public UpdateAppDialog(Context context) {
        super(context, R.style.CustomBaseDialog);
        setContentView(R.layout.dialog_update_app);
        View viewById = findViewById(R.id.dialog_hint_cancel);
        this.cancel = (TextView) viewById;
        View viewById2 = findViewById(R.id.dialog_content);
        this.dialog_content = (TextView) viewById2;
        View viewById3 = findViewById(R.id.dialog_title);
        this.dialog_title = (TextView) viewById3;
        View viewById4 = findViewById(R.id.dialog_hint_confirm);
        this.confirm = (TextView) viewById4;
        final UpdateAppDialog dialog = this;
        // Dismiss runs before the callback, so the dialog is already closing when onDismissClick
        // runs.
        this.cancel.setOnClickListener(v -> {
            dialog.dismiss();
            UpdateAppDialog.OnDeleteSongDialogClickListener onDeleteSongDialogClickListener;
            onDeleteSongDialogClickListener = dialog.
            onDeleteSongDialogClickListener;
            if (onDeleteSongDialogClickListener != null) {
                onDeleteSongDialogClickListener.onDismissClick();
            }
        });
        // Confirm does not dismiss, so the listener must call dismiss itself if the dialog should
        // close.
        this.confirm.setOnClickListener(v -> {
            UpdateAppDialog.OnDeleteSongDialogClickListener onDeleteSongDialogClickListener;
            onDeleteSongDialogClickListener = dialog.
            onDeleteSongDialogClickListener;
            if (onDeleteSongDialogClickListener != null) {
                onDeleteSongDialogClickListener.onConfirmClick();
            }
        });
    }

    public final TextView getCancel() {
        return this.cancel;
    }

    /**
     * Replaces only the stored reference; the click handler set in the constructor stays on the
     * view found there.
     */
    public final void setCancel(TextView textView) {
        this.cancel = textView;
    }

    public final TextView getConfirm() {
        return this.confirm;
    }

    public final void setConfirm(TextView textView) {
        this.confirm = textView;
    }


    public final TextView getDialog_content() {
        return this.dialog_content;
    }

    public final void setDialog_content(TextView textView) {
        this.dialog_content = textView;
    }

    public final TextView getDialog_title() {
        return this.dialog_title;
    }

    public final void setDialog_title(TextView textView) {
        this.dialog_title = textView;
    }

    /**
     * The content view is already set by the constructor, so nothing more is needed here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    public interface OnDeleteSongDialogClickListener {
        void onConfirmClick();
        void onDismissClick();
    }

    public final OnDeleteSongDialogClickListener getOnDeleteSongDialogClickListener() {
        return this.onDeleteSongDialogClickListener;
    }

    public final void setOnDeleteSongDialogClickListener(OnDeleteSongDialogClickListener onDeleteSongDialogClickListener) {
        this.onDeleteSongDialogClickListener = onDeleteSongDialogClickListener;
    }

    /**
     * Same effect as setOnDeleteSongDialogClickListener: both write the one listener field, and
     * the later call wins.
     */
    public final void setClickListener(OnDeleteSongDialogClickListener onDeleteSongDialogClickListener) {
        this.onDeleteSongDialogClickListener = onDeleteSongDialogClickListener;
    }
}
