/*
 * Fills the fragment_create binding from an inflated view tree. mapBindings collects the root and
 * every view listed in sViewsWithIds into a 19-slot array, and the private constructor hands those
 * slots to the superclass fields. mDirtyFlags tracks pending work: invalidateAll sets it and
 * requests a rebind, executeBindings clears it, and hasPendingBindings reports it. setVariable
 * routes variable id 6 to setBuildConfig. executeBindings writes nothing to the views.
 */
package com.zaltatro.composesinger.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zaltatro.composesinger.R;

public class FragmentCreateBindingImpl extends FragmentCreateBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot numbers index the array filled by mapBindings. Slot 0 is the root, so ids run from
        // 1 to 18, one below the count of 19 in the public constructor.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tv_create_select_title, 1);
        sViewsWithIds.put(R.id.banner, 2);
        sViewsWithIds.put(R.id.tv_create_singer_name, 3);
        sViewsWithIds.put(R.id.iv_ycy_lock, 4);
        sViewsWithIds.put(R.id.tv_select_singer_official, 5);
        sViewsWithIds.put(R.id.tv_create_listener_bg, 6);
        sViewsWithIds.put(R.id.iv_create_listener, 7);
        sViewsWithIds.put(R.id.tv_create_listener, 8);
        sViewsWithIds.put(R.id.pager_select_singer, 9);
        sViewsWithIds.put(R.id.cl_ycy_tips, 10);
        sViewsWithIds.put(R.id.tv_ycy_tips, 11);
        sViewsWithIds.put(R.id.tv_ycy_tips_expand, 12);
        sViewsWithIds.put(R.id.tv_to_be_singer, 13);
        sViewsWithIds.put(R.id.guide, 14);
        sViewsWithIds.put(R.id.tv_create, 15);
        sViewsWithIds.put(R.id.tv_change_env, 16);
        sViewsWithIds.put(R.id.iv_ycy_share_activation_code, 17);
        sViewsWithIds.put(R.id.fl_ycy_tips_bg, 18);
    }

    public FragmentCreateBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private FragmentCreateBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast picks the slot matching a superclass parameter. For example, R.id.banner is
        // slot 2, so bindings[2] becomes banner, and the root at slot 0 becomes
        // clRootSelectSinger. Arguments follow the superclass parameter order, not slot order.
        super(bindingComponent, root, 0
            , (com.zhpan.bannerview.BannerViewPager) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[10]
            , (android.widget.FrameLayout) bindings[18]
            , (androidx.constraintlayout.widget.Guideline) bindings[14]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[4]
            , (com.zaltatro.composesinger.widgets.AlphaImageView) bindings[17]
            , (com.zhpan.bannerview.BannerViewPager) bindings[9]
            , (com.zaltatro.composesinger.widgets.AlphaTextView) bindings[16]
            , (com.zaltatro.composesinger.widgets.AlphaTextView) bindings[15]
            , (android.widget.TextView) bindings[8]
            , (com.zaltatro.composesinger.widgets.missing_corner.MissingCornerTextView) bindings[6]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (com.zaltatro.composesinger.widgets.AlphaTextView) bindings[13]
            , (android.widget.TextView) bindings[11]
            , (com.zaltatro.composesinger.widgets.AlphaTextView) bindings[12]
            );
        // clRootSelectSinger is the root view, so this clears the root's plain tag after mapping.
        // setRootTag then records this binding on root.
        this.clRootSelectSinger.setTag(null);
        setRootTag(root);
        // The field initializer has already set mDirtyFlags to all ones. This call replaces it
        // with 0x2L and schedules the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value makes hasPendingBindings return true until executeBindings
                // runs.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // The lock keeps this read consistent with a concurrent invalidateAll or executeBindings.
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
        // variable id of buildConfig
        if (6 == variableId) {
            setBuildConfig((com.zaltatro.composesinger.AppBuildConfig) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setBuildConfig(@Nullable com.zaltatro.composesinger.AppBuildConfig BuildConfig) {
        // Only stores the value for getBuildConfig. No dirty bit is set and no rebind is
        // requested.
        this.mBuildConfig = BuildConfig;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clears every bit under the lock. A later invalidateAll sets a bit again.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
