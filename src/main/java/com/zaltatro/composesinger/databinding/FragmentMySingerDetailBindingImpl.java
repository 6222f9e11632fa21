/*
 * Concrete binding for the singer detail layout. It finds the layout's views, records in a bit
 * mask which of its two string variables changed, and writes only the changed ones into their text
 * views. A setter, or setVariable called with a property id, stores the value, sets its bit,
 * notifies observers and requests a rebind. executeBindings later swaps the mask to zero under the
 * lock and applies text for each set bit. Bit 0x4 stands for everything, so invalidateAll
 * refreshes both text views. Every mask access is synchronized on the instance, so setters and the
 * binding pass see one consistent mask.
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
import com.zaltatro.composesinger.widgets.CustomerToolbar;
import com.zaltatro.composesinger.widgets.PlayerProgressImageView;

public class FragmentMySingerDetailBindingImpl extends FragmentMySingerDetailBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // Maps each view id to its slot in the array that mapBindings fills. Slots 0, 1 and 2 are
    // absent because the root and the two text views that have expressions are located by their
    // binding tags instead.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.toolbar, 3);
    sViewsWithIds.put(R.id.tv_delete_singer, 4);
    sViewsWithIds.put(R.id.iv_singer_image, 5);
    sViewsWithIds.put(R.id.iv_my_voice, 6);
    sViewsWithIds.put(R.id.tv_my_voice_title, 7);
    sViewsWithIds.put(R.id.iv_voice_level, 8);
    sViewsWithIds.put(R.id.iv_change_image, 9);
    sViewsWithIds.put(R.id.tv_change_image_title, 10);
  }

  // views
  @NonNull
  private final ConstraintLayout mboundView0;

  public FragmentMySingerDetailBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // mapBindings walks the view tree and fills an array of 11 slots, covering indices 0 to 10
    // used below.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
  }

  private FragmentMySingerDetailBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Slot numbers must match sViewsWithIds and the layout tags. For example, slot 9 holds
    // ivChangeImage and slot 1 holds tvVoiceLevelTitle. Zero local fields means no observable
    // objects are watched.
    super(bindingComponent, root, 0
        , (ImageView) bindings[9]
        , (PlayerProgressImageView) bindings[6]
        , (ImageView) bindings[5]
        , (ImageView) bindings[8]
        , (CustomerToolbar) bindings[3]
        , (TextView) bindings[10]
        , (TextView) bindings[4]
        , (TextView) bindings[7]
        , (TextView) bindings[2]
        , (TextView) bindings[1]
        );
    this.mboundView0 = (ConstraintLayout) bindings[0];
    // Clears the tags used to locate these three views, so the tags no longer hold binding
    // markers.
    this.mboundView0.setTag(null);
    this.tvSingerName.setTag(null);
    this.tvVoiceLevelTitle.setTag(null);
    // Associates this binding with root, so a later bind on the same view returns this instance.
    setRootTag(root);
    // Marks everything dirty, so the first pass writes both texts even if they are still null.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Overwrites the mask instead of OR-ing into it. 0x4 alone satisfies both the 0x5 and 0x6
        // tests in executeBindings.
        mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // Any set bit means a pass is pending. The mask starts as all ones, so this returns true
      // until the first pass runs.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // 68 and 84 are the property ids that the setters below notify. Any other id returns false. A
    // value that is not a String makes the cast throw ClassCastException.
    if (68 == variableId) {
      setSingerName((String) variable);
    }
    else if (84 == variableId) {
      setVoiceLevelName((String) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setSingerName(@Nullable String SingerName) {
    this.mSingerName = SingerName;
    synchronized(this) {
      // Bit 0x1 marks the singer name. OR-ing keeps other pending bits, such as a voice level
      // change that has not been applied yet.
      mDirtyFlags |= 0x1L;
    }
    // requestRebind defers executeBindings, so several setter calls in a row are applied in one
    // pass.
    notifyPropertyChanged(68);
    super.requestRebind();
  }
  public void setVoiceLevelName(@Nullable String VoiceLevelName) {
    this.mVoiceLevelName = VoiceLevelName;
    synchronized(this) {
      // Bit 0x2 marks the voice level name.
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(84);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are watched, so no field change ever triggers a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Reads and clears the mask in one locked step. A setter that runs after this point sets a
    // fresh bit and gets its own pass.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String singerName = mSingerName;
    java.lang.String voiceLevelName = mVoiceLevelName;

    // 0x5 combines the singer bit with the invalidate-all bit. For example, after only
    // setVoiceLevelName the mask is 0x2, and 0x2 & 0x5 is 0, so tvSingerName is not touched.
    if ((dirtyFlags & 0x5L) != 0) {
        TextViewBindingAdapter.setText(this.tvSingerName, singerName);
    }
    // 0x6 combines the voice level bit with the invalidate-all bit. The new text goes into
    // tvVoiceLevelTitle.
    if ((dirtyFlags & 0x6L) != 0) {
        TextViewBindingAdapter.setText(this.tvVoiceLevelTitle, voiceLevelName);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): singerName
      flag 1 (0x2L): voiceLevelName
    flag mapping end*/
}
