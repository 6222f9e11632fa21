/*
 * Declares the typed view references and factory methods for the item_comment layout, leaving
 * setComment to a subclass that turns the stored CommentEntity into view updates. Callers either
 * inflate the layout through a static inflate overload or wrap an already inflated view with bind;
 * each path goes through ViewDataBinding and casts the result to this type. Every view field is
 * fixed at construction and never reassigned.
 */
package com.zaltatro.composesinger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zaltatro.composesinger.R;
import com.zaltatro.composesinger.vo.CommentEntity;
import com.zaltatro.composesinger.widgets.missing_corner.MissingCornerTextView;

public abstract class ItemCommentBinding extends ViewDataBinding {
    @NonNull
    public final Button btnLike;
    @NonNull
    public final ImageView ivHeader;
    @NonNull
    public final LinearLayout llLike;
    @NonNull
    public final MissingCornerTextView tvAuthorLabel;
    @NonNull
    public final TextView tvComment;
    @NonNull
    public final TextView tvDateTime;
    @NonNull
    public final TextView tvLikeCount;
    @NonNull
    public final TextView tvLocation;
    @NonNull
    public final MissingCornerTextView tvReply;
    @NonNull
    public final TextView tvUserName;
    /**
     * Holds the comment last passed to setComment; getComment returns it as is, null included.
     */
    @Bindable
    protected CommentEntity mComment;

    /**
     * _localFieldCount is handed to ViewDataBinding unchanged; each view argument becomes the
     * matching public final field.
     */
    protected ItemCommentBinding(Object _bindingComponent, View _root, int _localFieldCount,
        Button btnLike, ImageView ivHeader, LinearLayout llLike, MissingCornerTextView tvAuthorLabel,
        TextView tvComment, TextView tvDateTime, TextView tvLikeCount, TextView tvLocation,
        MissingCornerTextView tvReply, TextView tvUserName) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnLike = btnLike;
        this.ivHeader = ivHeader;
        this.llLike = llLike;
        this.tvAuthorLabel = tvAuthorLabel;
        this.tvComment = tvComment;
        this.tvDateTime = tvDateTime;
        this.tvLikeCount = tvLikeCount;
        this.tvLocation = tvLocation;
        this.tvReply = tvReply;
        this.tvUserName = tvUserName;
    }

    /**
     * ItemCommentBindingImpl stores the value in mComment and schedules a rebind instead of
     * touching the views directly.
     */
    public abstract void setComment(@Nullable CommentEntity Comment);

    @Nullable
    public CommentEntity getComment() {
        return mComment;
    }

    @NonNull
    public static ItemCommentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
         boolean attachToRoot) {
        // Uses DataBindingUtil's default component; with attachToRoot true the inflated view is
        // added to root, otherwise root only supplies layout parameters.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemCommentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
         boolean attachToRoot, @Nullable Object component) {
        return (ItemCommentBinding)ViewDataBinding.<ItemCommentBinding>inflateInternal(inflater, R.layout.item_comment, root, attachToRoot, component);
    }
    @NonNull
    public static ItemCommentBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and attachToRoot false, so the layout's root gets no parent
        // layout parameters until the caller adds it to a container.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemCommentBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return (ItemCommentBinding)ViewDataBinding.<ItemCommentBinding>inflateInternal(inflater, R.layout.item_comment, null, false, component);
    }
    @NonNull
    public static ItemCommentBinding bind(@NonNull View view) {
        // Wraps a view already inflated from item_comment; the layout id passed on tells
        // ViewDataBinding which binding to build for that view.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ItemCommentBinding bind(@NonNull View view, @Nullable Object component) {
        return (ItemCommentBinding)bind(component, view, R.layout.item_comment);
    }
}
