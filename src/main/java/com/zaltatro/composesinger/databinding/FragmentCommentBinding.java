/*
 * Holds the views of the comment layout and a bindable total comment count kept as a string. The
 * views are the comment list, the comment count label, and the send bar with its edit field and
 * expression icon. Static inflate and bind overloads create or attach the binding for
 * fragment_comment, using DataBindingUtil.getDefaultComponent() when no component is given. The
 * subclass implements setTotalCommentCount by storing the value in mTotalCommentCount and
 * scheduling a rebind that formats it into tvCommentCount.
 */
package com.zaltatro.composesinger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zaltatro.composesinger.R;

public abstract class FragmentCommentBinding extends ViewDataBinding {
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout clSendComment;
    @NonNull
    public final ImageView ivExpression;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvComment;
    @NonNull
    public final TextView tvCommentCount;
    @NonNull
    public final com.zaltatro.composesinger.widgets.missing_corner.MissingCornerEditText tvSendComment;
    /**
     * Kept as a String, so the count is shown exactly as given, with no number formatting; it is
     * null until the setter runs.
     */
    @Bindable
    protected String mTotalCommentCount;

    /**
     * The five view fields are final and set once here from the subclass's bindings array.
     */
    protected FragmentCommentBinding(Object _bindingComponent, View _root,
                                     int _localFieldCount
            , androidx.constraintlayout.widget.ConstraintLayout clSendComment, ImageView ivExpression, androidx.recyclerview.widget.RecyclerView rvComment, TextView tvCommentCount, com.zaltatro.composesinger.widgets.missing_corner.MissingCornerEditText tvSendComment) {
        super(_bindingComponent, _root, _localFieldCount);
        this.clSendComment = clSendComment;
        this.ivExpression = ivExpression;
        this.rvComment = rvComment;
        this.tvCommentCount = tvCommentCount;
        this.tvSendComment = tvSendComment;
    }

    /**
     * The subclass stores the value, marks it dirty and requests a rebind that rewrites
     * tvCommentCount.
     */
    public abstract void setTotalCommentCount(@Nullable String TotalCommentCount);

    @Nullable
    public String getTotalCommentCount() {
        return mTotalCommentCount;
    }

    @NonNull
    public static FragmentCommentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentCommentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // root supplies layout parameters for the inflated view, and attachToRoot decides whether
        // the view is also added to root.
        return ViewDataBinding.<FragmentCommentBinding>inflateInternal(inflater, R.layout.fragment_comment, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentCommentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentCommentBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and without attaching, so the caller places the returned root
        // view.
        return ViewDataBinding.<FragmentCommentBinding>inflateInternal(inflater, R.layout.fragment_comment, null, false, component);
    }

    public static FragmentCommentBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentCommentBinding bind(@NonNull View view, @Nullable Object component) {
        // Casts the library's result to this type for the fragment_comment layout.
        return (FragmentCommentBinding) bind(component, view, R.layout.fragment_comment);
    }
}
