/*
 * Implements the music item binding. setBgmItem stores the item, sets bit 0x1 and schedules a
 * pass. executeBindings then copies the item's title, chord and a use-or-download label into three
 * views. The item is not observed, so edits to a BgmItem already set appear only after setBgmItem
 * runs again or the binding is invalidated.
 */
package com.zaltatro.composesinger.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zaltatro.composesinger.R;

public class ItemBgmBindingImpl extends ItemBgmBinding  {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Only the play button and label row are found by id. The button, name and chord at
        // indexes 1 to 3 are found by tag, which gives the array size of 6.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.btn_play, 4);
        sViewsWithIds.put(R.id.ll_label, 5);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ItemBgmBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ItemBgmBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 observed slots, because the item is read once per pass and not watched.
        super(bindingComponent, root, 0
            , (com.zaltatro.composesinger.widgets.PlayerProgressImageView) bindings[4]
            , (android.widget.Button) bindings[1]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        // Clears the tags that mapBindings matched on for the three bound views and the root.
        this.btnUse.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvChord.setTag(null);
        this.tvName.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 makes the mask 0x3 in executeBindings true, so the next pass rebinds all
                // three texts.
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
        // Id 4 is the only variable; any other id returns false. A value that is not a BgmItem
        // throws ClassCastException.
        if (4 == variableId) {
            setBgmItem((com.zaltatro.composesinger.vo.BgmItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setBgmItem(@Nullable com.zaltatro.composesinger.vo.BgmItem BgmItem) {
        // Stores the item, sets bit 0x1 under the lock, notifies listeners with id 4 and schedules
        // a pass.
        this.mBgmItem = BgmItem;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because nothing is registered for observation.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshots and clears the bits under the lock, so a setter that runs during the pass
            // schedules a new one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.zaltatro.composesinger.vo.BgmItem bgmItem = mBgmItem;
        java.lang.String bgmItemTitle = null;
        java.lang.String bgmItemChord = null;
        boolean bgmItemDownloaded = false;
        java.lang.String btnUseAndroidStringBgmUseBtnUseAndroidStringBgmDownload = null;

        // 0x3 means the item was replaced or everything was invalidated. With a null item, title
        // and chord stay null and downloaded stays false, so the button shows the bgm_download
        // string. A downloaded item switches it to bgm_use.
        if ((dirtyFlags & 0x3L) != 0) {



                if (bgmItem != null) {
                    // read bgmItem.chord
                    bgmItemChord = bgmItem.getChord();
                    // read bgmItem.downloaded
                    bgmItemDownloaded = bgmItem.isDownloaded();
                    // read bgmItem.title
                    bgmItemTitle = bgmItem.getTitle();
                }


                // read bgmItem.downloaded ? @string/bgm_use : @string/bgm_download
                btnUseAndroidStringBgmUseBtnUseAndroidStringBgmDownload = ((bgmItemDownloaded) ? (btnUse.getResources().getString(R.string.bgm_use)) : (btnUse.getResources().getString(R.string.bgm_download)));
        }
        // Uses the same mask as the computation above, so a null title or chord is passed to its
        // view as is.
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.btnUse, btnUseAndroidStringBgmUseBtnUseAndroidStringBgmDownload);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvChord, bgmItemChord);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvName, bgmItemTitle);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): bgmItem
        flag 1 (0x2L): null
        flag 2 (0x4L): bgmItem.downloaded ? @string/bgm_use : @string/bgm_download
        flag 3 (0x8L): bgmItem.downloaded ? @string/bgm_use : @string/bgm_download
    flag mapping end*/
}
