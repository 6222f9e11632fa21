/*
 * Binds one CommentEntity into a comment row: user name, date, like count text, colour and
 * visibility, like button background, and visibility of an author label. setComment or
 * invalidateAll raise dirty bits and request a rebind; executeBindings snapshots and clears them
 * and, when 0x1 or 0x2 is set, reads every comment property, derives resources and conditions,
 * then applies all seven view updates in one block. During that pass it raises extra bits
 * recording which branch a condition took; only bit 0x4 is read back, to decide whether the plain
 * user name is fetched.
 */
package com.zaltatro.composesinger.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zaltatro.composesinger.R;

public class ItemCommentBindingImpl extends ItemCommentBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slots 6 to 10 are views without binding expressions, located by id; the root at slot 0
        // and slots 1 to 5 are found by their binding tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.iv_header, 6);
        sViewsWithIds.put(R.id.ll_like, 7);
        sViewsWithIds.put(R.id.tv_comment, 8);
        sViewsWithIds.put(R.id.tv_location, 9);
        sViewsWithIds.put(R.id.tv_reply, 10);
    }
    /**
     * The root ConstraintLayout has no public field in the base class, so it is kept here to clear
     * its tag.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ItemCommentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 is the size of the bindings array, covering indices 0 to 10 cast below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ItemCommentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[4]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.LinearLayout) bindings[7]
            , (com.zaltatro.composesinger.widgets.missing_corner.MissingCornerTextView) bindings[2]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[9]
            , (com.zaltatro.composesinger.widgets.missing_corner.MissingCornerTextView) bindings[10]
            , (android.widget.TextView) bindings[1]
            );
        this.btnLike.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvAuthorLabel.setTag(null);
        this.tvDateTime.setTag(null);
        this.tvLikeCount.setTag(null);
        this.tvUserName.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces all bits with 0x2, the full-rebind marker that the 0x3 mask in
                // executeBindings accepts alongside the comment bit 0x1.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // id of the comment variable
        if (14 == variableId) {
            setComment((com.zaltatro.composesinger.vo.CommentEntity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setComment(@Nullable com.zaltatro.composesinger.vo.CommentEntity Comment) {
        // Stored before the flag and the rebind request so the pending bind sees this comment;
        // notifyPropertyChanged(14) then informs observers.
        this.mComment = Comment;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and reset happen under one lock, so a setComment during binding raises new bits
        // and triggers another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int commentIsLikedColorD855FFColorTextSecondary = 0;
        boolean commentIsLiked = false;
        int commentLikeCount = 0;
        java.lang.String commentUserName = null;
        android.graphics.drawable.Drawable commentIsLikedIcLikeHIcLike = null;
        java.lang.String commentDateTimeFriendly = null;
        java.lang.String commentLikeCountFormat = null;
        com.zaltatro.composesinger.vo.CommentEntity comment = mComment;
        java.lang.String commentAuthorUserId = null;
        java.lang.String commentGSingerUserName = null;
        boolean commentIsLikedBoolean = false;
        java.lang.String commentUserId = null;
        boolean commentLikeCountInt0 = false;
        boolean commentAuthorUserIdEqualsCommentUserId = false;
        boolean commentGSingerUserNameNotNull = false;
        java.lang.String tvUserNameText = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null comment every local keeps its default: isLiked false, likeCount 0,
                // every string null.
                if (comment != null) {
                    // read comment.isLiked
                    commentIsLiked = comment.isLiked();
                    // read comment.authorUserId
                    commentAuthorUserId = comment.getAuthorUserId();
                    // read comment.isLiked()
                    commentIsLikedBoolean = comment.isLiked();
                    // read comment.gSingerUserName
                    commentGSingerUserName = comment.getGSingerUserName();
                    // read comment.likeCount
                    commentLikeCount = comment.getLikeCount();
                    // read comment.userId
                    commentUserId = comment.getUserId();
                    // read comment.dateTimeFriendly
                    commentDateTimeFriendly = comment.getDateTimeFriendly();
                    // read comment.likeCountFormat
                    commentLikeCountFormat = comment.getLikeCountFormat();
                }

            if((dirtyFlags & 0x3L) != 0) {
                if(commentIsLiked) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(commentIsLikedBoolean) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
            // read comment.isLiked ? @color/color_D855FF : @color/colorTextSecondary
            commentIsLikedColorD855FFColorTextSecondary = getColorFromResource(tvLikeCount, (commentIsLiked) ? (R.color.color_D855FF) : (R.color.colorTextSecondary));
            // read comment.isLiked() ? @drawable/ic_like_h : @drawable/ic_like
            commentIsLikedIcLikeHIcLike = androidx.appcompat.content.res.AppCompatResources.getDrawable(btnLike.getContext(), (commentIsLikedBoolean) ? (R.drawable.ic_like_h) : (R.drawable.ic_like));
            // read comment.gSingerUserName != null
            commentGSingerUserNameNotNull = commentGSingerUserName != null;
            // read comment.likeCount == 0
            commentLikeCountInt0 = commentLikeCount == 0;
            // read TextUtils.equals(comment.authorUserId, comment.userId)
            commentAuthorUserIdEqualsCommentUserId = android.text.TextUtils.equals(commentAuthorUserId, commentUserId);
            // Bit 0x4 is raised only when gSingerUserName is null, and it gates the userName read
            // just below.
            if((dirtyFlags & 0x3L) != 0) {
                if(commentGSingerUserNameNotNull) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
        }
        if ((dirtyFlags & 0x4L) != 0) {

                // Runs only when gSingerUserName is null. Example: gSingerUserName "K" raises 0x8,
                // skips this read and tvUserName shows "K"; a null gSingerUserName raises 0x4 and
                // userName is shown instead.
                if (comment != null) {
                    // read comment.getUserName()
                    commentUserName = comment.getUserName();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

                // read comment.gSingerUserName != null ? comment.gSingerUserName : comment.userName
                tvUserNameText = ((commentGSingerUserNameNotNull) ? (commentGSingerUserName) : (commentUserName));
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.btnLike, commentIsLikedIcLikeHIcLike);
            com.zaltatro.composesinger.binding.ViewVisibility.setVisible(this.tvAuthorLabel, commentAuthorUserIdEqualsCommentUserId);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDateTime, commentDateTimeFriendly);
            // setHidden receives true when likeCount is 0, which is also the value for a null
            // comment; the formatted count and its colour are applied either way.
            com.zaltatro.composesinger.binding.ViewVisibility.setHidden(this.tvLikeCount, commentLikeCountInt0);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvLikeCount, commentLikeCountFormat);
            this.tvLikeCount.setTextColor(commentIsLikedColorD855FFColorTextSecondary);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvUserName, tvUserNameText);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): comment
        flag 1 (0x2L): null
        flag 2 (0x4L): comment.gSingerUserName == null
        flag 3 (0x8L): comment.gSingerUserName != null
        flag 4 (0x10L): !comment.isLiked (like count color)
        flag 5 (0x20L): comment.isLiked (like count color)
        flag 6 (0x40L): !comment.isLiked() (like button background)
        flag 7 (0x80L): comment.isLiked() (like button background)
    flag mapping end*/
}
