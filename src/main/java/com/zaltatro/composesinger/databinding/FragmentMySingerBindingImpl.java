/*
 * Binds the fragment_my_singer layout to one VirtualSingerEntity, setting the singer name and a
 * formatted use count into two TextViews. setVSinger stores the entity, sets bit 0x1 and requests
 * a rebind. executeBindings then reads the name and use count, passes the count through
 * StringUtils.formatNum, and writes both texts. The entity is not observable, so a change made
 * inside it shows only after setVSinger is called again or the binding is invalidated.
 */
package com.zaltatro.composesinger.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zaltatro.composesinger.R;

public class FragmentMySingerBindingImpl extends FragmentMySingerBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 3 to 20 hold the views that have ids but no expressions; slots 1 and 2 go to the
        // two bound TextViews.
        sViewsWithIds.put(R.id.toolbar, 3);
        sViewsWithIds.put(R.id.iv_header, 4);
        sViewsWithIds.put(R.id.iv_edit, 5);
        sViewsWithIds.put(R.id.tv_set_singer_image_tips, 6);
        sViewsWithIds.put(R.id.layout_singer_detail, 7);
        sViewsWithIds.put(R.id.layout_my_voice, 8);
        sViewsWithIds.put(R.id.tv_my_voice_title, 9);
        sViewsWithIds.put(R.id.iv_my_voice, 10);
        sViewsWithIds.put(R.id.layout_voice_level, 11);
        sViewsWithIds.put(R.id.tv_voice_level_title, 12);
        sViewsWithIds.put(R.id.iv_voice_level_tips, 13);
        sViewsWithIds.put(R.id.iv_voice_level, 14);
        sViewsWithIds.put(R.id.layout_use_count, 15);
        sViewsWithIds.put(R.id.tv_use_count_title, 16);
        sViewsWithIds.put(R.id.divider, 17);
        sViewsWithIds.put(R.id.tv_upgrade_level_tips, 18);
        sViewsWithIds.put(R.id.tv_to_upgrade_level, 19);
        sViewsWithIds.put(R.id.tv_delete_singer, 20);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // dirty flag
    private long mDirtyFlags = -1L;

    public FragmentMySingerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        // mapBindings fills 21 slots: slot 0 is the root, slots 1 and 2 are the bound TextViews,
        // and slots 3 to 20 come from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }
    private FragmentMySingerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        // Zero observable slots, because the single variable is a plain object that the binding
        // does not register for change events.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[17]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.LinearLayout) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.LinearLayout) bindings[11]
            , (com.zaltatro.composesinger.widgets.CustomerToolbar) bindings[3]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[12]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Only the root and the two TextViews with expressions have their tags cleared.
        this.tvSingerName.setTag(null);
        this.tvUseCount.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the full-refresh bit. Mask 0x3 in executeBindings includes it, so the
                // first pass writes both texts even before setVSinger is called.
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
        // Any id other than 83 returns false and leaves the binding unchanged.
        if (83 == variableId) {
            setVSinger((com.zaltatro.composesinger.vo.VirtualSingerEntity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVSinger(@Nullable com.zaltatro.composesinger.vo.VirtualSingerEntity VSinger) {
        // No updateRegistration call is made, so only this setter or invalidateAll marks the texts
        // for update.
        this.mVSinger = VSinger;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(83);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, because no observable is ever registered here.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Defaults to 0, so a null vSinger still sends 0 to formatNum.
        int vSingerUseCount2JavaLangStringVSingerUseCount3 = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.zaltatro.composesinger.vo.VirtualSingerEntity vSinger = mVSinger;
        java.lang.String convertedVSingerUseCount = null;
        java.lang.String vSingerName = null;

        // Mask 0x3 is vSinger's bit or the full-refresh bit. With vSinger null, vSingerName stays
        // null and formatNum receives 0.
        if ((dirtyFlags & 0x3L) != 0) {



                if (vSinger != null) {
                    // read vSinger.useCount
                    vSingerUseCount2JavaLangStringVSingerUseCount3 = vSinger.getUseCount();
                    // read vSinger.name
                    vSingerName = vSinger.getName();
                }
                // read StringUtils.formatNum(vSinger.useCount)
                convertedVSingerUseCount = com.zaltatro.composesinger.utils.StringUtils.formatNum(vSingerUseCount2JavaLangStringVSingerUseCount3);
        }
        // The same mask as the read step, so the texts are written only in a pass where the values
        // above were recomputed.
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvSingerName, vSingerName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvUseCount, convertedVSingerUseCount);
        }
    }
    /* flag mapping
        flag 0 (0x1L): vSinger
        flag 1 (0x2L): null
    flag mapping end*/
}
