/*
 * Holds the views of the comment input layout: a send button, an emoji wrapper, an edit field and
 * an image view. It also offers static factories that inflate fragment_comment_input or bind an
 * existing view to it. It declares no bindable variables, so it only carries view references.
 * Every inflate and bind overload ends in the library's inflateInternal or bind call with the same
 * layout resource, and overloads without a component pass DataBindingUtil.getDefaultComponent().
 */
package com.zaltatro.composesinger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zaltatro.composesinger.R;
import com.zaltatro.composesinger.widgets.emotion.EmojiBoundWrapper;
import com.zaltatro.composesinger.widgets.missing_corner.MissingCornerEditText;
import com.zaltatro.composesinger.widgets.missing_corner.MissingCornerTextView;

public abstract class FragmentCommentInputBinding extends ViewDataBinding {
    @NonNull
    public final MissingCornerTextView btnSend;
    @NonNull
    public final EmojiBoundWrapper emojiBoundWrapper;
    @NonNull
    public final MissingCornerEditText etInputable;
    @NonNull
    public final ImageView ivExpressionKeyboard;

    /**
     * The four view fields are final and assigned once here; the local field count is passed to
     * the parent unchanged.
     */
    protected FragmentCommentInputBinding(Object _bindingComponent, View _root,
                                          int _localFieldCount
            , MissingCornerTextView btnSend, EmojiBoundWrapper emojiBoundWrapper, MissingCornerEditText etInputable, ImageView ivExpressionKeyboard) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnSend = btnSend;
        this.emojiBoundWrapper = emojiBoundWrapper;
        this.etInputable = etInputable;
        this.ivExpressionKeyboard = ivExpressionKeyboard;
    }
    @NonNull
    public static FragmentCommentInputBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates to the four-argument overload with the default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentCommentInputBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // root supplies layout parameters for the inflated view, and attachToRoot decides whether
        // the view is also added to root.
        return ViewDataBinding.<FragmentCommentInputBinding>inflateInternal(inflater, R.layout.fragment_comment_input, root, attachToRoot, component);
    }
    @NonNull
    public static FragmentCommentInputBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentCommentInputBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and without attaching, so the caller must add the returned root
        // view.
        return ViewDataBinding.<FragmentCommentInputBinding>inflateInternal(inflater, R.layout.fragment_comment_input, null, false, component);
    }
    public static FragmentCommentInputBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FragmentCommentInputBinding bind(@NonNull View view, @Nullable Object component) {
        // Casts the library's result to this type for the fragment_comment_input layout.
        return (FragmentCommentInputBinding)bind(component, view, R.layout.fragment_comment_input);
    }
}
