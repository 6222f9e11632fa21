/*
 * Binds the user detail screen's views to five inputs: a show-empty switch, an is-mine switch, an
 * observable unread count, a virtual singer entity and an observable show-singer switch. Each
 * setter or observed change ORs a bit into mDirtyFlags and requests a rebind. executeBindings then
 * takes and clears those bits under the lock and updates only the views whose inputs changed. The
 * included singer layout is a nested binding. This class forwards invalidation, the lifecycle
 * owner and the singer entity to it, and executes it at the end of each pass.
 */
package com.zaltatro.composesinger.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zaltatro.composesinger.R;

public class FragmentUserDetailBindingImpl extends FragmentUserDetailBinding  {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Records that the view at index 1 hosts the include layout_my_singer, whose binding goes
        // to index 10. 32 is the size of the bindings array, covering indexes 0 to 31.
        sIncludes = new IncludedLayouts(32);
        sIncludes.setIncludes(1, 
            new String[] {"layout_my_singer"},
            new int[] {10},
            new int[] {R.layout.layout_my_singer});
        // Views looked up by id fill indexes 11 to 31. Indexes 0 to 9 have no entry here and are
        // matched by their tags, and index 10 is the include.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.app_bar_layout, 11);
        sViewsWithIds.put(R.id.collapsing_toolbar_layout, 12);
        sViewsWithIds.put(R.id.view_profile_bg, 13);
        sViewsWithIds.put(R.id.tv_user_name, 14);
        sViewsWithIds.put(R.id.iv_sex, 15);
        sViewsWithIds.put(R.id.tv_follow, 16);
        sViewsWithIds.put(R.id.tv_id, 17);
        sViewsWithIds.put(R.id.tv_location, 18);
        sViewsWithIds.put(R.id.tv_edit_profile, 19);
        sViewsWithIds.put(R.id.tv_like_count, 20);
        sViewsWithIds.put(R.id.tv_like_count_des, 21);
        sViewsWithIds.put(R.id.divider1, 22);
        sViewsWithIds.put(R.id.tv_follow_count, 23);
        sViewsWithIds.put(R.id.tv_follow_count_des, 24);
        sViewsWithIds.put(R.id.divider2, 25);
        sViewsWithIds.put(R.id.tv_fans_count, 26);
        sViewsWithIds.put(R.id.tv_fans_count_des, 27);
        sViewsWithIds.put(R.id.iv_header, 28);
        sViewsWithIds.put(R.id.toolbar, 29);
        sViewsWithIds.put(R.id.tl_user_detail, 30);
        sViewsWithIds.put(R.id.pager_user_detail, 31);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Content container at index 1 that holds the include; its visibility follows showEmpty
     * together with mboundView8.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView1;
    @NonNull
    private final android.widget.LinearLayout mboundView8;

    /**
     * mapBindings walks the view tree once and fills the 32-slot array before the private
     * constructor casts its entries to fields.
     */
    public FragmentUserDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 32, sIncludes, sViewsWithIds));
    }
    private FragmentUserDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 is the number of observed slots: 0 for the unread count, 1 for the included binding
        // and 2 for the show-singer flag, matching the cases in onFieldChange. Each cast assumes
        // the layout puts that view type at that index; a mismatch throws ClassCastException here.
        super(bindingComponent, root, 3
            , (com.google.android.material.appbar.AppBarLayout) bindings[11]
            , (com.google.android.material.appbar.CollapsingToolbarLayout) bindings[12]
            , (android.view.View) bindings[22]
            , (android.view.View) bindings[25]
            , (com.zaltatro.composesinger.widgets.CommonEmptyView) bindings[9]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[28]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[15]
            , (com.zaltatro.composesinger.databinding.LayoutMySingerBinding) bindings[10]
            , (androidx.viewpager2.widget.ViewPager2) bindings[31]
            , (net.lucode.hackware.magicindicator.MagicIndicator) bindings[30]
            , (androidx.appcompat.widget.Toolbar) bindings[29]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[27]
            , (com.zaltatro.composesinger.widgets.missing_corner.MissingCornerTextView) bindings[16]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[14]
            , (com.zaltatro.composesinger.widgets.missing_corner.MissingCornerConstraintLayout) bindings[13]
            );
        // Clears the tags that mapBindings used to find these views, so they end up with a null
        // tag.
        this.emptyView.setTag(null);
        this.ivBack.setTag(null);
        this.ivMessage.setTag(null);
        this.ivNews.setTag(null);
        this.ivSetting.setTag(null);
        // Registers the included binding so its changes arrive in onFieldChange as slot 1 and it
        // is rebound along with this one.
        setContainedBinding(this.layoutMySinger);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView8 = (android.widget.LinearLayout) bindings[8];
        this.mboundView8.setTag(null);
        this.tvTitle.setTag(null);
        this.tvTitleObjective.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first pass binds every view, even if no setter is ever
        // called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x40 is part of every input mask tested in executeBindings (0x41, 0x48, 0x50,
                // 0x51, 0x54, 0x60), so each branch runs on the next pass.
                mDirtyFlags = 0x40L;
        }
        // The include keeps its own dirty bits, so it has to be invalidated separately.
        layoutMySinger.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reports pending work if this binding or the included one has unapplied changes. The lock
        // keeps the read in step with setters writing mDirtyFlags.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (layoutMySinger.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Routes an id to its typed setter and returns false for any id this layout does not use.
        // For ids 54 and 24 the value is unboxed to boolean, so null throws NullPointerException.
        boolean variableSet = true;
        if (54 == variableId) {
            setShowEmpty((boolean) variable);
        }
        else if (24 == variableId) {
            setIsMine((boolean) variable);
        }
        else if (79 == variableId) {
            setUnreadCount((androidx.databinding.ObservableLong) variable);
        }
        else if (83 == variableId) {
            setVSinger((com.zaltatro.composesinger.vo.VirtualSingerEntity) variable);
        }
        else if (66 == variableId) {
            setShowVSinger((androidx.databinding.ObservableBoolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setShowEmpty(boolean ShowEmpty) {
        // Each setter stores the value, ORs its own bit (here 0x8) under the lock, notifies
        // listeners with the same id setVariable uses, then schedules a pass. Several setters
        // called before that pass collapse into one executeBindings.
        this.mShowEmpty = ShowEmpty;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(54);
        super.requestRebind();
    }
    @Override
    public void setIsMine(boolean IsMine) {
        this.mIsMine = IsMine;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }
    @Override
    public void setUnreadCount(@Nullable androidx.databinding.ObservableLong UnreadCount) {
        // Moves the slot 0 observer from any previous ObservableLong to this one. Later set calls
        // on the count then reach onChangeUnreadCount without this setter running again; null
        // stops observing.
        updateRegistration(0, UnreadCount);
        this.mUnreadCount = UnreadCount;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(79);
        super.requestRebind();
    }
    @Override
    public void setVSinger(@Nullable com.zaltatro.composesinger.vo.VirtualSingerEntity VSinger) {
        // The entity is not registered for observation, so edits inside it are seen only when this
        // setter runs again.
        this.mVSinger = VSinger;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(83);
        super.requestRebind();
    }
    @Override
    public void setShowVSinger(@Nullable androidx.databinding.ObservableBoolean ShowVSinger) {
        // Slot 2 observes the flag the same way slot 0 observes the count.
        updateRegistration(2, ShowVSinger);
        this.mShowVSinger = ShowVSinger;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(66);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so that any lifecycle-aware values in the include follow the same owner.
        this.layoutMySinger.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Dispatches by observer slot. Returning true tells the base class that a rebind is
        // needed.
        switch (localFieldId) {
            case 0 :
                return onChangeUnreadCount((androidx.databinding.ObservableLong) object, fieldId);
            case 1 :
                return onChangeLayoutMySinger((com.zaltatro.composesinger.databinding.LayoutMySingerBinding) object, fieldId);
            case 2 :
                return onChangeShowVSinger((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeUnreadCount(androidx.databinding.ObservableLong Object, int fieldId) {
        // Only field id 0 sets bit 0x1; any other id returns false and triggers no rebind.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeLayoutMySinger(com.zaltatro.composesinger.databinding.LayoutMySingerBinding Object, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeShowVSinger(androidx.databinding.ObservableBoolean Object, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshots and clears the bits under the lock, so a setter that runs during this pass
        // sets fresh bits and schedules another pass rather than being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Inputs are copied to locals so the whole pass works on one consistent set even if a
        // field is replaced meanwhile.
        boolean showEmpty = mShowEmpty;
        java.lang.String unreadCountString = null;
        boolean isMine = mIsMine;
        androidx.databinding.ObservableLong unreadCount = mUnreadCount;
        com.zaltatro.composesinger.vo.VirtualSingerEntity vSinger = mVSinger;
        androidx.databinding.ObservableBoolean showVSinger = mShowVSinger;
        boolean showVSingerGet = false;
        boolean layoutMySingerVisible = false;
        android.graphics.drawable.Drawable ivNewsBackground = null;
        java.lang.String ivNewsText = null;
        long unreadCountGet = 0;
        boolean ivNewsVisible = false;
        boolean unreadCountGtZero = false;
        boolean unreadCountGt99 = false;

        // 0x54 means the 0x40 bit, isMine or showVSinger changed, which decides the include's
        // visibility. isMine picks bit 0x1000, which allows showVSinger to be read below, or bit
        // 0x800, which leaves it unread.
        if ((dirtyFlags & 0x54L) != 0) {
                if(isMine) {
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                }
        }
        // 0x51 covers the 0x40 bit, isMine or the count. A null ObservableLong leaves the count at
        // 0, which hides the badge.
        if ((dirtyFlags & 0x51L) != 0) {

                if (unreadCount != null) {
                    // read unreadCount.get()
                    unreadCountGet = unreadCount.get();
                }

            // Background and text depend only on the count. For example, 150 is over 99, giving
            // the icon_msg_new_more drawable and empty text; 5 gives shape_red_point and the text
            // 5.
            if((dirtyFlags & 0x41L) != 0) {
                // read unreadCount.get() > 99
                unreadCountGt99 = (unreadCountGet) > (99);
                // Bit 0x2000 is set only for counts up to 99, and it is what triggers the
                // number-to-string step below.
                if(unreadCountGt99) {
                        dirtyFlags |= 0x100L;
                        dirtyFlags |= 0x4000L;
                }
                else {
                        dirtyFlags |= 0x80L;
                        dirtyFlags |= 0x2000L;
                }

                // read unreadCount.get() > 99 ? R.drawable.icon_msg_new_more : R.drawable.shape_red_point
                ivNewsBackground = androidx.appcompat.content.res.AppCompatResources.getDrawable(ivNews.getContext(), unreadCountGt99 ? R.drawable.icon_msg_new_more : R.drawable.shape_red_point);
            }

                // read unreadCount.get() > 0
                unreadCountGtZero = (unreadCountGet) > (0);
                // A positive count records 0x400, which leads into the isMine branch below;
                // otherwise 0x200 is recorded.
                if(unreadCountGtZero) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
        }
        // For a positive count with changed isMine inputs, this sets the isMine branch bit again,
        // giving the same choice as above.
        if((dirtyFlags & 0x400L) != 0) {
                if((dirtyFlags & 0x54L) != 0) {
                    if(isMine) {
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                    }
                }
        }
        // The string conversion runs only when the count is 99 or less, since a larger count shows
        // empty text.
        if((dirtyFlags & 0x2000L) != 0) {
                // read String.valueOf(unreadCount.get())
                unreadCountString = java.lang.String.valueOf(unreadCountGet);
        }
        // The badge needs both a positive count and the user's own profile. A count of 3 with
        // isMine false gives false, and a count of 0 gives false either way.
        if((dirtyFlags & 0x51L) != 0) {
                // read unreadCount.get() > 0 ? isMine : false
                ivNewsVisible = unreadCountGtZero ? isMine : false;
        }
        if((dirtyFlags & 0x41L) != 0) {
                // read unreadCount.get() > 99 ? "" : String.valueOf(unreadCount.get())
                ivNewsText = unreadCountGt99 ? "" : unreadCountString;
        }
        // showVSinger is read only when isMine is true. For another user's profile it is never
        // consulted and the include stays hidden; a null observable reads as false.
        if((dirtyFlags & 0x1000L) != 0) {

                if (showVSinger != null) {
                    // read showVSinger.get()
                    showVSingerGet = showVSinger.get();
                }
        }
        if((dirtyFlags & 0x54L) != 0) {
                // read isMine ? showVSinger.get() : false
                layoutMySingerVisible = isMine ? showVSingerGet : false;
        }
        // 0x48 covers the 0x40 bit or showEmpty. The empty view and both content containers are
        // switched together through the ViewVisibility helpers.
        if ((dirtyFlags & 0x48L) != 0) {
            com.zaltatro.composesinger.binding.ViewVisibility.setVisibleIf(this.emptyView, showEmpty);
            com.zaltatro.composesinger.binding.ViewVisibility.setGoneIf(this.mboundView1, showEmpty);
            com.zaltatro.composesinger.binding.ViewVisibility.setGoneIf(this.mboundView8, showEmpty);
        }
        // 0x50 covers the 0x40 bit or isMine, which drives the back, message and setting icons and
        // both titles together.
        if ((dirtyFlags & 0x50L) != 0) {
            com.zaltatro.composesinger.binding.ViewVisibility.setGoneIf(this.ivBack, isMine);
            com.zaltatro.composesinger.binding.ViewVisibility.setVisibleIf(this.ivMessage, isMine);
            com.zaltatro.composesinger.binding.ViewVisibility.setVisibleIf(this.ivSetting, isMine);
            com.zaltatro.composesinger.binding.ViewVisibility.setVisibleIf(this.tvTitle, isMine);
            com.zaltatro.composesinger.binding.ViewVisibility.setInvisibleIf(this.tvTitleObjective, isMine);
        }
        if ((dirtyFlags & 0x51L) != 0) {
            com.zaltatro.composesinger.binding.ViewVisibility.setVisibleIf(this.ivNews, ivNewsVisible);
        }
        // Background and text are set together because the same comparison with 99 chooses both.
        if ((dirtyFlags & 0x41L) != 0) {
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.ivNews, ivNewsBackground);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.ivNews, ivNewsText);
        }
        if ((dirtyFlags & 0x54L) != 0) {
            com.zaltatro.composesinger.binding.ViewVisibility.setVisibleIf(this.layoutMySinger.getRoot(), layoutMySingerVisible);
        }
        // 0x60 covers the 0x40 bit or vSinger. The entity is handed to the include without being
        // read here.
        if ((dirtyFlags & 0x60L) != 0) {
            this.layoutMySinger.setVSinger(vSinger);
        }
        // Runs the include's pending work now, after its singer was set above, so both layouts
        // update in the same pass.
        executeBindingsOn(layoutMySinger);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): unreadCount
        flag 1 (0x2L): layoutMySinger
        flag 2 (0x4L): showVSinger
        flag 3 (0x8L): showEmpty
        flag 4 (0x10L): isMine
        flag 5 (0x20L): vSinger
        flag 6 (0x40L): null
        flag 7 (0x80L): unreadCount.get() > 99 ? R.drawable.icon_msg_new_more : R.drawable.shape_red_point
        flag 8 (0x100L): unreadCount.get() > 99 ? R.drawable.icon_msg_new_more : R.drawable.shape_red_point
        flag 9 (0x200L): unreadCount.get() > 0 ? isMine : false
        flag 10 (0x400L): unreadCount.get() > 0 ? isMine : false
        flag 11 (0x800L): isMine ? showVSinger.get() : false
        flag 12 (0x1000L): isMine ? showVSinger.get() : false
        flag 13 (0x2000L): unreadCount.get() > 99 ? "" : String.valueOf(unreadCount.get())
        flag 14 (0x4000L): unreadCount.get() > 99 ? "" : String.valueOf(unreadCount.get())
    flag mapping end*/
}
