/*
 * A permission-rationale dialog for the PermissionX library whose texts, button labels and
 * left-button action come from its Builder. Builder.build creates it; onCreate inflates the
 * data-bound layout, copies the builder's texts into it, wires the left button, and sizes the
 * window to three quarters of the screen width. The library asks getPositiveButton and
 * getPermissionsToRequest which button confirms and which permissions to request. The binding
 * exists only after onCreate, so getPositiveButton and setOnButtonRightClickListener depend on the
 * dialog having been created.
 */
package com.zaltatro.composesinger.widgets;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.databinding.DataBindingUtil;

import com.permissionx.guolindev.dialog.RationaleDialog;
import com.zaltatro.composesinger.R;
import com.zaltatro.composesinger.databinding.DialogPermissionBinding;
import com.zaltatro.composesinger.utils.DisplayUtils;
import com.zaltatro.composesinger.utils.ResourceUtils;
import com.zaltatro.composesinger.widgets.missing_corner.MissingCornerTextView;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class PermissionDialog extends RationaleDialog {
    private final Activity activity;
    /**
     * Read in onCreate, so builder changes made after the dialog is created don't reach the
     * layout.
     */
    private final Builder builder;
    /**
     * Null until onCreate inflates the layout.
     */
    private DialogPermissionBinding dataBinding;

    /**
     * Private: instances come only from Builder.build and use the CustomBaseDialog style.
     */
    private PermissionDialog(Activity activity, Builder builder) {
        super(activity, R.style.CustomBaseDialog);
        this.activity = activity;
        this.builder = builder;
    }

    public final Activity getActivity() {
        return activity;
    }

    public final Builder getBuilder() {
        return builder;
    }

    public final DialogPermissionBinding getDataBinding() {
        return dataBinding;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inflated without a parent because setContentView below attaches the root.
        dataBinding = DataBindingUtil.inflate(
                getLayoutInflater(),
                R.layout.dialog_permission,
                null,
                false
        );
        if (dataBinding != null) {
            dataBinding.setTitle(getBuilder().getTitle());
            dataBinding.setContent(getBuilder().getContent());
            dataBinding.setButtonRightText(getBuilder().getButtonRightText());
            dataBinding.setButtonLeftText(getBuilder().getButtonLeftText());
            // A left-button tap calls the builder's left listener, if one is set, with this dialog
            // and the tapped view, then dismisses the dialog either way.
            dataBinding.tvButtonLeft.setOnClickListener(view -> {
                OnDialogButtonClickListener listener = builder.getOnButtonLeftClickListener();
                if (listener != null) {
                    Intrinsics.checkNotNullExpressionValue(view, "it");
                    listener.onClick(this,view);
                }
                dismiss();
            });
        }
        // Throws if inflation produced no binding, instead of failing later on getRoot.
        Intrinsics.checkNotNull(dataBinding);
        setContentView(dataBinding.getRoot());
        WindowManager.LayoutParams layoutParams = null;
        if (getWindow() != null) {
            layoutParams = getWindow().getAttributes();
        }
        if(layoutParams!=null){
            Context context = getContext();
            Intrinsics.checkNotNullExpressionValue(context, "context");
            // Integer arithmetic multiplies before dividing: a 1080 px wide screen gives 1080 * 3
            // / 4 = 810 px.
            layoutParams.width = DisplayUtils.getScreenWidth(context) * 3/4;
        }
        if(layoutParams!=null){
            // Height follows the content, so long texts grow the dialog.
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }
        if(getWindow()!=null){
            // A transparent window background lets the layout's own shape show instead of the
            // default dialog frame.
            getWindow().setBackgroundDrawableResource(R.color.colorTransparent);
        }
        if(getWindow()!=null){
            // The edited attributes are written back so the width and height take effect.
            getWindow().setAttributes(layoutParams);
        }
    }

    /**
     * Returns the right-hand button as the confirm button; it throws if called before onCreate,
     * since the binding is still null then.
     */
    @Override
    public View getPositiveButton() {
        Intrinsics.checkNotNull(dataBinding);
        MissingCornerTextView tvButtonRight = dataBinding.tvButtonRight;
        Intrinsics.checkNotNullExpressionValue(tvButtonRight, "dataBinding!!.tvButtonRight");
        return tvButtonRight;
    }

    /**
     * The dialog offers no negative button; the left button is handled in onCreate instead.
     */
    @Override
    public View getNegativeButton(){
        return null;
    }

    @Override
    public List<String> getPermissionsToRequest(){
        // Hands back the list given to the Builder, as it is.
        return builder.getPermissionList();
    }

    /**
     * Replaces the right button's click handler; called before onCreate it does nothing, because
     * there is no binding yet.
     */
    public final void setOnButtonRightClickListener(View.OnClickListener listener){
        Intrinsics.checkNotNullParameter(listener, "listener");
        if(dataBinding!=null){
            if(dataBinding.tvButtonRight!=null)dataBinding.tvButtonRight.setOnClickListener(listener);
        }
    }

    /**
     * Collects the dialog's texts and listeners; each text has a String setter and an int overload
     * that resolves a string resource id first.
     */
    public final static class Builder {
        private final Activity context;
        private final List<String> permissionList;
        private String title;
        private String content;
        private String description;
        private String buttonRightText;
        private String buttonLeftText;
        private OnDialogButtonClickListener onButtonRightClickListener;
        private OnDialogButtonClickListener onButtonLeftClickListener;

        /**
         * Every text field starts non-null, so the binding never receives null text.
         */
        public Builder(Activity context, List<String> permissionList) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(permissionList, "permissionList");
            this.context = context;
            this.permissionList = permissionList;
            title = "";
            content = "";
            description = "";
            buttonRightText = "";
            buttonLeftText = "";
        }

        public final Activity getContext() {
            return context;
        }

        public final List<String> getPermissionList() {
            return permissionList;
        }

        public final String getTitle() {
            return title;
        }

        public final void setTitle(String value) {
            // Property-style setters throw on null through the Kotlin null check.
            Intrinsics.checkNotNullParameter(value, "<set-?>");
            title = value;
        }

        public final String getContent() {
            return content;
        }

        public final void setContent(String value) {
            Intrinsics.checkNotNullParameter(value, "<set-?>");
            content = value;
        }

        public final String getDescription() {
            return description;
        }

        public final void setDescription(String value) {
            Intrinsics.checkNotNullParameter(value, "<set-?>");
            description = value;
        }

        public final String getButtonRightText() {
            return buttonRightText;
        }

        public final void setButtonRightText(String value) {
            Intrinsics.checkNotNullParameter(value, "<set-?>");
            buttonRightText = value;
        }

        public final String getButtonLeftText() {
            return buttonLeftText;
        }

        public final void setButtonLeftText(String value) {
            Intrinsics.checkNotNullParameter(value, "<set-?>");
            buttonLeftText = value;
        }

        public final OnDialogButtonClickListener getOnButtonRightClickListener() {
            return onButtonRightClickListener;
        }

        public final void setOnButtonRightClickListener(OnDialogButtonClickListener listener) {
            onButtonRightClickListener = listener;
        }

        public final OnDialogButtonClickListener getOnButtonLeftClickListener() {
            return onButtonLeftClickListener;
        }

        public final void setOnButtonLeftClickListener(OnDialogButtonClickListener listener) {
            onButtonLeftClickListener = listener;
        }

        public final Builder withTitle(String value) {
            // The with-methods reject null the same way and return this for chaining.
            Intrinsics.checkNotNullParameter(value, "title");
            title = value;
            return this;
        }

        public final Builder setTitle(int rstring) {
            // Resolves the resource id to text and hands it to withTitle, which rejects null; the
            // other int overloads below work the same way.
            return withTitle(ResourceUtils.getString(rstring));
        }

        public final Builder withContent(String value) {
            Intrinsics.checkNotNullParameter(value, "content");
            content = value;
            return this;
        }

        public final Builder setDescription(int rstring) {
            return withDescription(ResourceUtils.getString(rstring));
        }

        public final Builder withDescription(String value) {
            Intrinsics.checkNotNullParameter(value, "description");
            description = value;
            return this;
        }

        public final Builder setContent(int rstring) {
            return withContent(ResourceUtils.getString(rstring));
        }

        public final Builder withButtonRightText(String value) {
            Intrinsics.checkNotNullParameter(value, "buttonRightText");
            buttonRightText = value;
            return this;
        }

        public final Builder setButtonRightText(int rstring) {
            return withButtonRightText(ResourceUtils.getString(rstring));
        }

        public final Builder withButtonLeftText(String value) {
            Intrinsics.checkNotNullParameter(value, "buttonLeftText");
            buttonLeftText = value;
            return this;
        }

        public final Builder setButtonLeftText(int rstring) {
            return withButtonLeftText(ResourceUtils.getString(rstring));
        }

        /**
         * The left listener is the only one with a chainable setter; the right one is set through
         * setOnButtonRightClickListener.
         */
        public final Builder withOnButtonLeftClickListener(OnDialogButtonClickListener onButtonBottomClickListener) {
            Intrinsics.checkNotNullParameter(onButtonBottomClickListener, "onButtonBottomClickListener");
            onButtonLeftClickListener = onButtonBottomClickListener;
            return this;
        }

        public final PermissionDialog build() {
            // Each call makes a new dialog that keeps a reference to this builder, so changes made
            // before that dialog's onCreate still show up in it.
            return new PermissionDialog(context, this);
        }
    }

}
