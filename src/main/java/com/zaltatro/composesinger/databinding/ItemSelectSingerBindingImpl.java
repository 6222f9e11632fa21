/*
 * Concrete item_select_singer binding: the root frame layout comes from slot 0, and three image
 * views are found by id. It holds one url variable, reachable through setUrl or setVariable. Its
 * rebind cycle has three steps: invalidateAll sets bit 0x2, hasPendingBindings tests the flags,
 * and executeBindings clears them.
 */
package com.zaltatro.composesinger.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zaltatro.composesinger.R;
import com.zaltatro.uilib.widget.imageview.KGUIImageView;
import com.zaltatro.uilib.widget.layout.framelayout.KGUIFrameLayout;

public class ItemSelectSingerBindingImpl extends ItemSelectSingerBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The ids take slots 1 to 3; the constructor casts slot 2 to ivCreateListener and slot 1
        // to ivSelectSingerImage, so the super call order differs from the slot order.
        sViewsWithIds.put(R.id.iv_select_singer_image, 1);
        sViewsWithIds.put(R.id.iv_create_listener, 2);
        sViewsWithIds.put(R.id.iv_singer, 3);
    }

    public ItemSelectSingerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: the root plus the three views found by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemSelectSingerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (KGUIFrameLayout) bindings[0]
            , (ImageView) bindings[2]
            , (ImageView) bindings[1]
            , (KGUIImageView) bindings[3]
            );
        // flBg is the root, so its layout tag is cleared before setRootTag stores this binding on
        // it.
        this.flBg.setTag(null);
        setRootTag(root);
        // Schedules the first pass so hasPendingBindings is true until it runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // Only id 80 is accepted; any other id returns false, telling the caller that this binding
        // has no such variable.
        if (80 == variableId) {
            setUrl((String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setUrl(@Nullable String Url) {
        this.mUrl = Url;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // No views depend on variables here, so clearing the flags is the whole pass.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
