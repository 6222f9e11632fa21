/*
 * Binds a CommentReplyEntity to a comment-reply row. setComment stores the entity and marks it
 * dirty, and executeBindings later reads that value once and writes text, a like icon, a text
 * color and visibility flags into the row's views. The long bit mask mDirtyFlags is shared under
 * the object's lock between the setters and executeBindings: bit 0x1 means the comment changed and
 * 0x2 means a full refresh. executeBindings also adds branch bits to its local copy of the mask,
 * so later steps compute only the values their branch needs, such as reading the reply target's id
 * only when a reply user name exists.
 */
package com.zaltatro.composesinger.databinding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.ViewDataBinding;

import com.zaltatro.composesinger.R;
import com.zaltatro.composesinger.binding.ViewVisibility;

public class ItemCommentReplyBindingImpl extends ItemCommentReplyBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Views found by resource id get array slots 9 to 13. Slots 0 to 8 hold the root and the
        // eight views whose tags the constructor clears.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_header, 9);
        sViewsWithIds.put(R.id.ll_like, 10);
        sViewsWithIds.put(R.id.tv_comment, 11);
        sViewsWithIds.put(R.id.tv_location, 12);
        sViewsWithIds.put(R.id.tv_reply, 13);
    }

    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Starts with every bit set, so hasPendingBindings reports true even before the constructor's
     * invalidateAll narrows the mask to 0x2.
     */
    private long mDirtyFlags = -1L;

    public ItemCommentReplyBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree once and fills a 14-slot array, one slot per view
        // this binding must reach, which is the highest index used here plus one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private ItemCommentReplyBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[7]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.LinearLayout) bindings[10]
            , (com.zaltatro.composesinger.widgets.missing_corner.MissingCornerTextView) bindings[2]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[12]
            , (com.zaltatro.composesinger.widgets.missing_corner.MissingCornerTextView) bindings[13]
            , (com.zaltatro.composesinger.widgets.missing_corner.MissingCornerTextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[1]
            );
        // The tags were only needed to locate bound views during mapBindings, so they are cleared
        // for the app's own use.
        this.btnLike.setTag(null);
        this.ivReplyTo.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvAuthorLabel.setTag(null);
        this.tvDateTime.setTag(null);
        this.tvLikeCount.setTag(null);
        this.tvReplyAuthorLabel.setTag(null);
        this.tvReplyUserName.setTag(null);
        this.tvUserName.setTag(null);
        setRootTag(root);
        // Forces a first full pass, so the row is filled even if setComment is never called. In
        // that case every value takes its null default.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of ORing, because 0x2 alone already makes every 0x3 test in
                // executeBindings pass.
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

    /**
     * Only id 14 is accepted and forwarded to setComment. Any other id returns false and changes
     * nothing, and a value for id 14 that is not a CommentReplyEntity fails at the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (14 == variableId) {
            setComment((com.zaltatro.composesinger.vo.CommentReplyEntity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setComment(@Nullable com.zaltatro.composesinger.vo.CommentReplyEntity Comment) {
        // The field is written before bit 0x1 is raised, so the pass that the bit triggers reads
        // this value. Null is accepted.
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
        // Takes and clears the mask in one locked step. A setter running during this pass
        // therefore leaves its bit for the next pass instead of losing it.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.zaltatro.composesinger.vo.CommentReplyEntity comment = mComment;
        boolean replyUserNameEmpty = false;
        java.lang.String commentGetReplyUserName = null;
        java.lang.String commentGetGSingerUserName = null;
        java.lang.String commentGetUserName = null;
        java.lang.String authorUid = null;
        android.graphics.drawable.Drawable commentBooleanTrueBtnLikeAndroidDrawableIcLikeHBtnLikeAndroidDrawableIcLike = null;
        boolean commentIsLikeCountEquals0 = false;
        int commentIsLikedViewR_colorColor_D855FFCommentIsLikedVie = 0;
        java.lang.String commentGetDateTimeFriendly = null;
        boolean commentAuthorUserIdObjectValue = false;
        boolean hideReplyAuthorLabel = false;
        java.lang.String commentGetLikeCountFormat = null;
        boolean hasGsingerUserName = false;
        boolean isTopicAuthor = false;

        // If neither 0x1 nor 0x2 is set, nothing in this method touches the views.
        if ((dirtyFlags & 0x3L) != 0) {
            boolean isLiked = false;
            int likeCount = 0;
            java.lang.String userId = null;
            // With a null comment these reads are skipped and the locals keep their defaults: null
            // strings, likeCount 0 and isLiked false.
            if (comment != null) {
                isLiked = comment.isLiked();
                authorUid = comment.getAuthorUserId();
                commentGetReplyUserName = comment.getReplyUserName();
                commentGetGSingerUserName = comment.getGSingerUserName();
                likeCount = comment.getLikeCount();
                userId = comment.getUserId();
                commentGetDateTimeFriendly = comment.getDateTimeFriendly();
                commentGetLikeCountFormat = comment.getLikeCountFormat();
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(isLiked) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(isLiked) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }

                commentIsLikedViewR_colorColor_D855FFCommentIsLikedVie = isLiked ? getColorFromResource(tvLikeCount, R.color.color_D855FF) : getColorFromResource(tvLikeCount, R.color.colorTextSecondary);
                commentBooleanTrueBtnLikeAndroidDrawableIcLikeHBtnLikeAndroidDrawableIcLike = isLiked ? AppCompatResources.getDrawable(btnLike.getContext(), R.drawable.ic_like_h) : AppCompatResources.getDrawable(btnLike.getContext(), R.drawable.ic_like);
                // isEmpty treats null and "" alike, so a missing reply name counts as no reply
                // target.
                replyUserNameEmpty = TextUtils.isEmpty(commentGetReplyUserName);
                // Only null counts as missing here. An empty gsinger name still replaces the plain
                // user name.
                hasGsingerUserName = commentGetGSingerUserName != null;
                commentIsLikeCountEquals0 = likeCount == 0;
                // TextUtils.equals is null-safe and returns true when both ids are null, so a null
                // comment gives isTopicAuthor true.
                isTopicAuthor = TextUtils.equals(authorUid, userId);
            if((dirtyFlags & 0x3L) != 0) {
                if(replyUserNameEmpty) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(hasGsingerUserName) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
        }

        // 0x10: a reply user name is present, so the reply target is compared with the author
        if ((dirtyFlags & 0x10L) != 0) {
            // Example: authorUid "u1" with replyUserId "u1" makes equals true, so this value
            // becomes false. A replyUserId of "u2" makes it true.
            commentAuthorUserIdObjectValue = !TextUtils.equals(authorUid, comment != null ? comment.getReplyUserId() : null);
        }
        // 0x4: no gsinger user name, so the plain user name is shown
        if ((dirtyFlags & 0x4L) != 0 && comment != null) {
            // comment is checked again because 0x4 is also set when comment is null, and in that
            // case the name stays null.
            commentGetUserName = comment.getUserName();
        }
        if ((dirtyFlags & 0x3L) != 0) {
            if (hasGsingerUserName) {
                commentGetUserName = commentGetGSingerUserName;
            }
            // Example: an empty reply name gives true whatever the ids are. A reply name "Ann"
            // whose reply id differs from the author id also gives true. Only a named reply to the
            // author gives false.
            hideReplyAuthorLabel = replyUserNameEmpty ? true : commentAuthorUserIdObjectValue;
        }

        if ((dirtyFlags & 0x3L) != 0) {
                ViewVisibility.hideIf(this.ivReplyTo, replyUserNameEmpty);
                ViewVisibility.showIf(this.tvAuthorLabel, isTopicAuthor);
                androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.btnLike, commentBooleanTrueBtnLikeAndroidDrawableIcLikeHBtnLikeAndroidDrawableIcLike);
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDateTime, commentGetDateTimeFriendly);
                // The zero check and the text are independent, so a count of 0 still receives its
                // formatted text.
                ViewVisibility.hideIf(this.tvLikeCount, commentIsLikeCountEquals0);
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvLikeCount, commentGetLikeCountFormat);
                this.tvLikeCount.setTextColor(commentIsLikedViewR_colorColor_D855FFCommentIsLikedVie);
                ViewVisibility.hideIf(this.tvReplyAuthorLabel, hideReplyAuthorLabel);
                ViewVisibility.hideIf(this.tvReplyUserName, replyUserNameEmpty);
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvReplyUserName, commentGetReplyUserName);
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvUserName, commentGetUserName);
        }
    }
}
