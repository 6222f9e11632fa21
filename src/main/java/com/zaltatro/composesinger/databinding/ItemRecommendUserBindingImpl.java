/*
 * Turns a RecommendUserEntity into the user name text and into the text and color of the follow
 * button. setUser sets bit 0x1 in mDirtyFlags and invalidateAll sets bit 0x2, and each then asks
 * the base class for a rebind. executeBindings later takes and clears the flags and, if either bit
 * was set, reads the user's relation and nickname and writes the views. Every access to
 * mDirtyFlags in these methods holds this object's monitor, so a change made on one thread is not
 * lost while a rebind runs on another.
 */
package com.zaltatro.composesinger.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.zaltatro.composesinger.R;
import com.zaltatro.composesinger.vo.RecommendUserEntity;
import com.zaltatro.composesinger.vo.UserRelation;
import com.zaltatro.composesinger.widgets.missing_corner.MissingCornerTextView;

public class ItemRecommendUserBindingImpl extends ItemRecommendUserBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Only the header image is listed here. It is found by its id and placed in slot 3 of the
        // bindings array, while the other bound views are located through their binding tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_header, 3);
    }
    /**
     * The root ConstraintLayout is kept only so its tag can be cleared; no expression writes to
     * it.
     */
    @NonNull
    private final ConstraintLayout mboundView0;

    public ItemRecommendUserBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has four slots: 0 is the root layout, 1 the user name text, 2 the follow
        // button and 3 the header image, matching the casts in the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemRecommendUserBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (MissingCornerTextView) bindings[2]
            , (ImageView) bindings[3]
            , (TextView) bindings[1]
            );
        // Clearing the tags removes the markers mapBindings used to find these views.
        this.btnFollow.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvUserName.setTag(null);
        // Records this binding on the root, so a later bind on the same view can find it.
        setRootTag(root);
        // Marks the binding dirty so the first pass fills the views even if no user is ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment is enough, because executeBindings treats bits 0x1 and 0x2
                // alike through the 0x3 mask.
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
        // 81 is the id this class uses for the user variable, the same one setUser passes to
        // notifyPropertyChanged; any other id returns false.
        if (81 == variableId) {
            setUser((RecommendUserEntity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * The user is stored before the flag is raised under the lock. A rebind that sees bit 0x1
     * after taking the same lock therefore also sees the new user.
     */
    public void setUser(@Nullable RecommendUserEntity User) {
        this.mUser = User;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(81);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so no observed field can trigger a rebind through this path.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared in one locked step. A setUser that arrives during
            // the rest of this pass sets a fresh bit and schedules another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int colorFromResourceBtnFollowRelationColorWhite60ColorBlack = 0;
        java.lang.String userGetNickname = null;
        int userGetRelation = 0;
        java.lang.String btnFollowResourcesGetStringBtnFollowRelationFollowedCharSequenceBtnFollowResourcesGetStringRString = null;
        java.lang.String stringValueStringValueStringValue = null;
        boolean booleanValueBooleanValue = false;
        // The user is read once, so every view in this pass reflects the same object.
        RecommendUserEntity user = mUser;
        boolean boolBooleanBooleanBooleanBoolean = false;
        boolean booleanValueBooleanValueBooleanValue = false;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null user the relation stays 0 and the nickname stays null. The follow
                // state then comes from UserRelation.isFollowed(0).
                if (user != null) {
                    // read user.relation
                    userGetRelation = user.getRelation();
                    // read user.nickname
                    userGetNickname = user.getNickname();
                }


                // read UserRelation.isFollowed(user.relation)
                booleanValueBooleanValueBooleanValue = UserRelation.isFollowed(userGetRelation);
            if((dirtyFlags & 0x3L) != 0) {
                if(booleanValueBooleanValueBooleanValue) {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x80L;
                }
                else {
                        // 0x40 requests the follow / follow-each-other text below
                        dirtyFlags |= 0x4L;
                        dirtyFlags |= 0x40L;
                }
            }
                boolBooleanBooleanBooleanBoolean = booleanValueBooleanValueBooleanValue;

                // If isFollowed is true the button gets color_white_60, otherwise color_black;
                // both colors are looked up through the button.
                if (boolBooleanBooleanBooleanBoolean) {
                    // read @color/color_white_60
                    colorFromResourceBtnFollowRelationColorWhite60ColorBlack = getColorFromResource(btnFollow, R.color.color_white_60);
                } else {
                    // read @color/color_black
                    colorFromResourceBtnFollowRelationColorWhite60ColorBlack = getColorFromResource(btnFollow, R.color.color_black);
                }
        }

        // Bit 0x40 is set above only when isFollowed is false, so the not-followed label is looked
        // up only in that case.
        if ((dirtyFlags & 0x40L) != 0) {

            // read user.relation == 3
            booleanValueBooleanValue = userGetRelation == 3;
            if((dirtyFlags & 0x40L) != 0) {
                if(booleanValueBooleanValue) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }

                if (booleanValueBooleanValue) {
                    // read @string/user_follow_each_other
                    stringValueStringValueStringValue = btnFollow.getResources().getString(R.string.user_follow_each_other);
                }
                 else {
                    // read @string/user_follow
                    stringValueStringValueStringValue = btnFollow.getResources().getString(R.string.user_follow);
                }
        }

        // The label is user_followed when followed, and otherwise the string picked in the 0x40
        // block. For example, a relation of 3 for which isFollowed is false ends up as
        // user_follow_each_other.
        if ((dirtyFlags & 0x3L) != 0) {

            if (boolBooleanBooleanBooleanBoolean) {
                // read btnFollow.resources.getString(R.string.user_followed)
                btnFollowResourcesGetStringBtnFollowRelationFollowedCharSequenceBtnFollowResourcesGetStringRString = btnFollow.getResources().getString(R.string.user_followed);
            }
            else {
                    btnFollowResourcesGetStringBtnFollowRelationFollowedCharSequenceBtnFollowResourcesGetStringRString = stringValueStringValueStringValue;
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // All three views are written together, and only when bit 0x1 or 0x2 was set.
            // TextViewBindingAdapter.setText skips the write when the text equals the current one.
            TextViewBindingAdapter.setText(this.btnFollow, btnFollowResourcesGetStringBtnFollowRelationFollowedCharSequenceBtnFollowResourcesGetStringRString);
            this.btnFollow.setTextColor(colorFromResourceBtnFollowRelationColorWhite60ColorBlack);
            TextViewBindingAdapter.setText(this.tvUserName, userGetNickname);
        }
    }
    /**
     * Starts with every bit set, and the constructor's invalidateAll then narrows it to 0x2.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
