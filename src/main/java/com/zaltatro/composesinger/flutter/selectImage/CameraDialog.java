/*
 * Shows a styled two-button dialog inflated from dialog_camera and reports clicks to an optional
 * listener. The constructor looks up the cancel, confirm, title and content views, stores them and
 * wires the two buttons. The Intrinsics checks throw if any of those views is missing from the
 * layout. Cancel dismisses the dialog before calling onDismissClick, while confirm only calls
 * onConfirmClick and leaves dismissing to the listener. With no listener set, a cancel click still
 * dismisses and a confirm click does nothing.
 */
package com.zaltatro.composesinger.flutter.selectImage;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zaltatro.composesinger.R;

import kotlin.jvm.internal.Intrinsics;

public final class CameraDialog extends Dialog {
    /**
     * Null until set; both click handlers check it for null before calling it.
     */
    private OnCameraDialogClickListener onCameraDialogClickListener;
    private TextView cancel;
    private TextView confirm;
    private TextView dialog_content;
    private TextView dialog_title;

    public final TextView getCancel() {
        return this.cancel;
    }

    /**
     * Throws if given null, as the other view setters do. Replacing a field does not move the
     * click listeners, which stay on the views the constructor wired.
     */
    public final void setCancel(TextView textView) {
        Intrinsics.checkNotNullParameter(textView, "<set-?>");
        this.cancel = textView;
    }

    public final TextView getConfirm() {
        return this.confirm;
    }

    public final void setConfirm(TextView textView) {
        Intrinsics.checkNotNullParameter(textView, "<set-?>");
        this.confirm = textView;
    }

    public final TextView getDialog_content() {
        return this.dialog_content;
    }

    public final void setDialog_content(TextView textView) {
        Intrinsics.checkNotNullParameter(textView, "<set-?>");
        this.dialog_content = textView;
    }

    public final TextView getDialog_title() {
        return this.dialog_title;
    }

    public final void setDialog_title(TextView textView) {
        Intrinsics.checkNotNullParameter(textView, "<set-?>");
        this.dialog_title = textView;
    }

    /**
     * The style is handed to Dialog first, and every lookup must follow setContentView, or
     * findViewById returns null and the not-null checks throw.
     */
    public CameraDialog(Context context) {
        super(context, R.style.CustomBaseDialog);
        Intrinsics.checkNotNullParameter(context, "context");
        setContentView(R.layout.dialog_camera);
        View findViewById = findViewById(R.id.dialog_hint_cancel);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById<TextView>(R.id.dialog_hint_cancel)");
        this.cancel = (TextView) findViewById;
        View findViewById2 = findViewById(R.id.dialog_content);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById<TextView>(R.id.dialog_content)");
        this.dialog_content = (TextView) findViewById2;
        View findViewById3 = findViewById(R.id.dialog_title);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "findViewById<TextView>(R.id.dialog_title)");
        this.dialog_title = (TextView) findViewById3;
        View findViewById4 = findViewById(R.id.dialog_hint_confirm);
        Intrinsics.checkNotNullExpressionValue(findViewById4, "findViewById<TextView>(R.id.dialog_hint_confirm)");
        this.confirm = (TextView) findViewById4;
        // The lambdas pass the dialog to static helpers, which read the listener field at click
        // time, so a listener set after construction is still used.
        this.cancel.setOnClickListener(view -> onCancelClicked(this, view));
        this.confirm.setOnClickListener(view -> onConfirmClicked(this, view));
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    /**
     * Dismisses before notifying, so the listener runs with the dialog already closed.
     */
    private static final void onCancelClicked(CameraDialog cameraDialog, View view) {
        Intrinsics.checkNotNullParameter(cameraDialog, "this$0");
        cameraDialog.dismiss();
        OnCameraDialogClickListener onCameraDialogClickListener = cameraDialog.onCameraDialogClickListener;
        if (onCameraDialogClickListener != null) {
            onCameraDialogClickListener.onDismissClick();
        }
    }

    /**
     * Does not dismiss; a listener that wants the dialog closed must call dismiss itself, as
     * MyImageDataActivity does.
     */
    private static final void onConfirmClicked(CameraDialog cameraDialog, View view) {
        Intrinsics.checkNotNullParameter(cameraDialog, "this$0");
        OnCameraDialogClickListener onCameraDialogClickListener = cameraDialog.onCameraDialogClickListener;
        if (onCameraDialogClickListener != null) {
            onCameraDialogClickListener.onConfirmClick();
        }
    }

    public interface OnCameraDialogClickListener {
        void onConfirmClick();

        void onDismissClick();
    }

    public final OnCameraDialogClickListener getOnCameraDialogClickListener() {
        return this.onCameraDialogClickListener;
    }

    /**
     * Accepts null, which clears the listener; setClickListener makes the same assignment but
     * rejects null.
     */
    public final void setOnCameraDialogClickListener(OnCameraDialogClickListener onCameraDialogClickListener2) {
        this.onCameraDialogClickListener = onCameraDialogClickListener2;
    }

    public final void setClickListener(OnCameraDialogClickListener onCameraDialogClickListener2) {
        Intrinsics.checkNotNullParameter(onCameraDialogClickListener2, "onCameraDialogClickListener");
        this.onCameraDialogClickListener = onCameraDialogClickListener2;
    }
}
