package com.zaltatro.composesinger.widgets;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

public class CustomInsetsConstraintLayout extends ConstraintLayout {
  public CustomInsetsConstraintLayout(Context context) {
    super(context);
  }

  public CustomInsetsConstraintLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public CustomInsetsConstraintLayout(Context context, AttributeSet attrs,
      int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  /**
   * Only three slots are filled here; the bottom slot stays 0.
   */
  private int[] mInsets = new int[4];

  /**
   * Allows clients to read the inset amount with a public method
   */
  public final int[] getInsets() {
    return mInsets;
  }

  /**
   * The left, top and right insets are recorded and then zeroed, so the parent pads only the
   * bottom. Callers read the rest through getInsets.
   */
  @Override
  protected final boolean fitSystemWindows(Rect insets) {

    // Get the insets we want
    mInsets[0] = insets.left;
    mInsets[1] = insets.top;
    mInsets[2] = insets.right;

    // Clear the left, top and right insets before passing them on
    insets.left = 0;
    insets.top = 0;
    insets.right = 0;

    // Carry on the insets
    return super.fitSystemWindows(insets);
  }
}
