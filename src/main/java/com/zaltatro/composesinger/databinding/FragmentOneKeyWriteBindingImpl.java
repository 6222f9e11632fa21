/*
 * Concrete binding for the one-key-write layout, which has no variables or expressions. It locates
 * fourteen views by id plus a LinearLayout root and passes them to the superclass. Its dirty mask
 * uses a single bit, set by invalidateAll. executeBindings only clears that bit because nothing is
 * written to the views.
 */
package com.zaltatro.composesinger.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zaltatro.composesinger.R;
import com.zaltatro.composesinger.widgets.CustomCircleProgressBar;
import com.zaltatro.composesinger.widgets.CustomerToolbar;
import com.zaltatro.composesinger.widgets.missing_corner.MissingCornerEditText;
import com.zaltatro.composesinger.widgets.missing_corner.MissingCornerTextView;
import com.zaltatro.composesinger.widgets.planet.StarGroupPathView;

public class FragmentOneKeyWriteBindingImpl extends FragmentOneKeyWriteBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // Maps view ids to slots 1 to 14. Slot 0 is the root, found by its tag instead of an id.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.toolbar, 1);
    sViewsWithIds.put(R.id.star_path_view, 2);
    sViewsWithIds.put(R.id.tv_one_key_song_tips, 3);
    sViewsWithIds.put(R.id.tv_one_key_write_song_your_name, 4);
    sViewsWithIds.put(R.id.et_one_key_write_song_name, 5);
    sViewsWithIds.put(R.id.tv_one_key_write_song_your_birthday, 6);
    sViewsWithIds.put(R.id.tv_one_key_write_song_birthday, 7);
    sViewsWithIds.put(R.id.tv_one_key_create_song_tips, 8);
    sViewsWithIds.put(R.id.iv_one_key_create_song, 9);
    sViewsWithIds.put(R.id.tv_one_key_create_song, 10);
    sViewsWithIds.put(R.id.cl_task_progress, 11);
    sViewsWithIds.put(R.id.pb_circle, 12);
    sViewsWithIds.put(R.id.tv_create_progress, 13);
    sViewsWithIds.put(R.id.tv_create_progress_bg_cancel, 14);
  }

  // views
  @NonNull
  private final LinearLayout mboundView0;

  public FragmentOneKeyWriteBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 15 slots hold the root plus the fourteen id'd views.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
  }

  private FragmentOneKeyWriteBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Each slot index must match the sViewsWithIds entry for that view. For example, slot 11 holds
    // clTaskProgress and slot 3 holds tvOneKeySongTips.
    super(bindingComponent, root, 0
        , (ConstraintLayout) bindings[11]
        , (MissingCornerEditText) bindings[5]
        , (ImageView) bindings[9]
        , (CustomCircleProgressBar) bindings[12]
        , (StarGroupPathView) bindings[2]
        , (CustomerToolbar) bindings[1]
        , (TextView) bindings[13]
        , (TextView) bindings[14]
        , (TextView) bindings[10]
        , (TextView) bindings[8]
        , (ImageView) bindings[3]
        , (MissingCornerTextView) bindings[7]
        , (TextView) bindings[6]
        , (TextView) bindings[4]
        );
    this.mboundView0 = (LinearLayout) bindings[0];
    // Clears the marker tag used to find the root during mapping.
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Leaves a pending pass, so hasPendingBindings reports true until executeBindings runs.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x1 is the only bit this binding uses.
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // The mask starts as all ones, so this returns true until the first binding pass.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // Reports success for any id and ignores the value. Nothing is stored.
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are watched.
    return false;
  }

  @Override
  protected void executeBindings() {
    // Clears the mask under the lock. There are no views to update.
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
