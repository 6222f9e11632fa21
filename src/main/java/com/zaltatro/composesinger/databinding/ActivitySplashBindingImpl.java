/*
 * Wires activity_splash's views into ActivitySplashBinding. mapBindings collects the root and the
 * banner pager into a two-slot array. The pager goes to the superclass field and the root
 * FrameLayout is kept here. A rebind has nothing to evaluate: invalidateAll marks the binding
 * dirty and executeBindings clears the mark.
 */
package com.zaltatro.composesinger.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zaltatro.composesinger.R;

public class ActivitySplashBindingImpl extends ActivitySplashBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Maps the banner_guide id to slot 1, the slot the constructor casts to BannerViewPager.
        sViewsWithIds.put(R.id.banner_guide, 1);
    }

    @NonNull
    private final android.widget.FrameLayout mboundView0;
    /**
     * -1 has every bit set. The constructor's invalidateAll overwrites it with 0x1.
     */
    private long mDirtyFlags = -1L;

    public ActivitySplashBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots: index 0 for the root and index 1 for banner_guide.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private ActivitySplashBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The cast to a parameterised BannerViewPager is unchecked. Only the raw class is verified
        // at run time.
        super(bindingComponent, root, 0
                , (com.zhpan.bannerview.BannerViewPager<com.zaltatro.composesinger.vo.GuideEntity>) bindings[1]
        );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Zeroes the flags so hasPendingBindings reports false once the scheduled rebind has
            // run.
            mDirtyFlags = 0;
        }
    }
}
