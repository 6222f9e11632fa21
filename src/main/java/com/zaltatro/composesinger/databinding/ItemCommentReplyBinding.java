/*
 * Declares typed view references and factory methods for the item_comment_reply layout, which
 * holds comment row views plus a reply target image, a reply author label and a reply user name.
 * Its one bindable value is a CommentReplyEntity, kept in mComment through the abstract setComment
 * a subclass implements. Instances come from the static inflate overloads, which inflate
 * item_comment_reply, or from bind, which wraps an existing view; every path goes through
 * ViewDataBinding and casts to this type.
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
import com.zaltatro.composesinger.vo.CommentReplyEntity;
import com.zaltatro.composesinger.widgets.missing_corner.MissingCornerTextView;

public abstract class ItemCommentReplyBinding extends ViewDataBinding {
    @NonNull
    public final Button btnLike;
    @NonNull
    public final ImageView ivHeader;
    @NonNull
    public final ImageView ivReplyTo;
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
    public final MissingCornerTextView tvReplyAuthorLabel;
    @NonNull
    public final TextView tvReplyUserName;
    @NonNull
    public final TextView tvUserName;
    /**
     * Holds the reply last handed to setComment; getComment returns it unchanged, null included.
     */
    @Bindable
    protected CommentReplyEntity mComment;

    /**
     * Each view argument is assigned once to the public final field of the same name;
     * _localFieldCount is passed to ViewDataBinding as is.
     */
    protected ItemCommentReplyBinding(Object _bindingComponent, View _root, int _localFieldCount,
        Button btnLike, ImageView ivHeader, ImageView ivReplyTo, LinearLayout llLike,
        MissingCornerTextView tvAuthorLabel, TextView tvComment, TextView tvDateTime,
        TextView tvLikeCount, TextView tvLocation, MissingCornerTextView tvReply,
        MissingCornerTextView tvReplyAuthorLabel, TextView tvReplyUserName, TextView tvUserName) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnLike = btnLike;
        this.ivHeader = ivHeader;
        this.ivReplyTo = ivReplyTo;
        this.llLike = llLike;
        this.tvAuthorLabel = tvAuthorLabel;
        this.tvComment = tvComment;
        this.tvDateTime = tvDateTime;
        this.tvLikeCount = tvLikeCount;
        this.tvLocation = tvLocation;
        this.tvReply = tvReply;
        this.tvReplyAuthorLabel = tvReplyAuthorLabel;
        this.tvReplyUserName = tvReplyUserName;
        this.tvUserName = tvUserName;
    }

    /**
     * A subclass stores the value and schedules a rebind; this class never writes to the views
     * itself.
     */
    public abstract void setComment(@Nullable CommentReplyEntity Comment);

    @Nullable
    public CommentReplyEntity getComment() {
        return mComment;
    }

    @NonNull
    public static ItemCommentReplyBinding inflate(@NonNull LayoutInflater inflater,
         @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with DataBindingUtil's default component; attachToRoot true adds the inflated
        // view to root, false uses root only for layout parameters.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemCommentReplyBinding inflate(@NonNull LayoutInflater inflater,
         @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (ItemCommentReplyBinding)ViewDataBinding.<ItemCommentReplyBinding>inflateInternal(inflater, R.layout.item_comment_reply, root, attachToRoot, component);
    }
    @NonNull
    public static ItemCommentReplyBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as passing a null parent and attachToRoot false, with the default component.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemCommentReplyBinding inflate(@NonNull LayoutInflater inflater,
         @Nullable Object component) {
        return (ItemCommentReplyBinding)ViewDataBinding.<ItemCommentReplyBinding>inflateInternal(inflater, R.layout.item_comment_reply, null, false, component);
    }
    @NonNull
    public static ItemCommentReplyBinding bind(@NonNull View view) {
        // Wraps a view inflated from item_comment_reply, using the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ItemCommentReplyBinding bind(@NonNull View view, @Nullable Object component) {
        // The layout id selects which binding is built for the view, and the result is cast to
        // this type.
        return (ItemCommentReplyBinding)bind(component, view, R.layout.item_comment_reply);
    }
}
