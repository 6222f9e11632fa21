/*
 * Concrete item_search_user binding that turns a SearchUserEntity into the follow button text and
 * the sex icon, and copies a user name into its text view. Each setter stores its value, ORs in a
 * dirty bit (0x1 for the user, 0x2 for the name), notifies listeners and requests a rebind;
 * invalidateAll sets 0x4. executeBindings takes and clears the flags under the lock, then updates
 * only the views whose inputs changed. It uses the higher bits 0x8 to 0x100 locally to record
 * which branch of each conditional was taken.
 */
package com.zaltatro.composesinger.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.zaltatro.composesinger.R;
import com.zaltatro.composesinger.binding.ViewVisibility;
import com.zaltatro.composesinger.vo.SearchUserEntity;
import com.zaltatro.composesinger.vo.UserBaseInfoEntity;
import com.zaltatro.composesinger.widgets.missing_corner.MissingCornerTextView;

public class ItemSearchUserBindingImpl extends ItemSearchUserBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only the header image is found by id; the other views carry layout tags that mapBindings
        // reads into slots 1 to 3, which is why the constructor clears those tags.
        sViewsWithIds.put(R.id.iv_header, 4);
    }
    @NonNull
    private final ConstraintLayout mboundView0;

    public ItemSearchUserBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: the root at 0, three tagged views at 1 to 3, and the header at 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ItemSearchUserBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (MissingCornerTextView) bindings[3]
            , (ImageView) bindings[4]
            , (ImageView) bindings[2]
            , (TextView) bindings[1]
            );
        // Tags used for the mapping are reset to null once the views are in hand.
        this.btnFollow.setTag(null);
        this.ivSex.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvUserName.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 falls inside both the 0x5 and 0x6 masks in executeBindings, so a full
                // invalidation refreshes every bound view.
                mDirtyFlags = 0x4L;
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
        // Dispatches by variable id: 47 goes to the entity, 82 to the name, and any other id
        // returns false so the caller knows nothing was set.
        if (47 == variableId) {
            setSearchUser((SearchUserEntity) variable);
        }
        else if (82 == variableId) {
            setUserName((CharSequence) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setSearchUser(@Nullable SearchUserEntity SearchUser) {
        this.mSearchUser = SearchUser;
        synchronized(this) {
            // Bit 0x1 falls only inside the 0x5 mask, so a new user refreshes the button text and
            // the sex icon but not the name.
            mDirtyFlags |= 0x1L;
        }
        // Observers of property id 47 are told before the rebind runs.
        notifyPropertyChanged(47);
        super.requestRebind();
    }
    @Override
    public void setUserName(@Nullable CharSequence UserName) {
        this.mUserName = UserName;
        synchronized(this) {
            // Bit 0x2 falls only inside the 0x6 mask, so a new name touches tvUserName alone.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(82);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The snapshot and the reset happen together, so a setter that fires during this pass
            // sets fresh bits and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SearchUserEntity searchUser = mSearchUser;
        CharSequence userName = mUserName;
        int searchUserUserBaseInfoSex = 0;
        int searchUserRelation = 0;
        boolean isGirl = false;
        boolean isSexTwo = false;
        boolean isFollow = false;
        UserBaseInfoEntity searchUserUserBaseInfo = null;
        String isFollowUserBtnFollowAndroidStringUserFollowedBtnFollowAndroidStringUserFollowEachOther = null;
        boolean isFollowEachOther = false;
        Drawable ivSexAndroidDrawableIconManIvSexAndroidDrawableIconGirl = null;

        // With a null user, relation and sex both stay 0, so the item shows the plain follow text
        // and a visible girl icon.
        if ((dirtyFlags & 0x5L) != 0) {



                if (searchUser != null) {
                    // read searchUser.userBaseInfo
                    searchUserUserBaseInfo = searchUser.getUserBaseInfo();
                    // read searchUser.relation
                    searchUserRelation = searchUser.getRelation();
                }


                if (searchUserUserBaseInfo != null) {
                    // read searchUser.userBaseInfo.sex
                    searchUserUserBaseInfoSex = searchUserUserBaseInfo.getSex();
                }
                // read searchUser.relation == 1
                isFollow = (searchUserRelation) == (1);
            // Bit 0x100 marks the followed branch and 0x80 the other; only 0x80 triggers the
            // mutual-follow check further down.
            if((dirtyFlags & 0x5L) != 0) {
                if(isFollow) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }
                // read searchUser.userBaseInfo.sex == 0
                isGirl = (searchUserUserBaseInfoSex) == (0);
                // read searchUser.userBaseInfo.sex == 2
                isSexTwo = (searchUserUserBaseInfoSex) == (2);
            if((dirtyFlags & 0x5L) != 0) {
                if(isGirl) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
            // The drawable is resolved from ivSex's own context through AppCompatResources.
            ivSexAndroidDrawableIconManIvSexAndroidDrawableIconGirl = AppCompatResources.getDrawable(ivSex.getContext(), ((isGirl) ? (R.drawable.icon_girl) : (R.drawable.icon_man)));
        }
        // Reached only when relation is not 1: relation 3 gives the mutual-follow string, and any
        // other value, such as 0 or 2, gives the plain follow string.
        if ((dirtyFlags & 0x80L) != 0) {
            // read searchUser.relation == 3
            isFollowEachOther = (searchUserRelation) == (3);
            if((dirtyFlags & 0x80L) != 0) {
                if(isFollowEachOther) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }


            isFollowUserBtnFollowAndroidStringUserFollowedBtnFollowAndroidStringUserFollowEachOther = ((isFollowEachOther) ? (btnFollow.getResources().getString(R.string.user_follow_each_other)) : (btnFollow.getResources().getString(R.string.user_follow)));
        }
        // Full resolution by relation: 1 yields user_followed, 3 yields user_follow_each_other,
        // and every other value yields user_follow.
        if ((dirtyFlags & 0x5L) != 0) {
            // a followed user always shows the "followed" text
            isFollowUserBtnFollowAndroidStringUserFollowedBtnFollowAndroidStringUserFollowEachOther = ((isFollow) ? (btnFollow.getResources().getString(R.string.user_followed)) : (isFollowUserBtnFollowAndroidStringUserFollowedBtnFollowAndroidStringUserFollowEachOther));
        }
        if ((dirtyFlags & 0x5L) != 0) {

            TextViewBindingAdapter.setText(this.btnFollow, isFollowUserBtnFollowAndroidStringUserFollowedBtnFollowAndroidStringUserFollowEachOther);
            // Visibility goes through the project's ViewVisibility adapter; the drawable is still
            // set while hidden, so the icon is already current if the sex later changes away from
            // 2.
            ViewVisibility.setVisible(this.ivSex, !isSexTwo);
            ImageViewBindingAdapter.setImageDrawable(this.ivSex, ivSexAndroidDrawableIconManIvSexAndroidDrawableIconGirl);
        }
        // Only the name's own bit or a full invalidation reaches here; a user change alone leaves
        // the name text as it was.
        if ((dirtyFlags & 0x6L) != 0) {

            TextViewBindingAdapter.setText(this.tvUserName, userName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
