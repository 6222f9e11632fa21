/*
 * Wraps an edit text with a setter that puts the cursor at the end of new text, and with a single
 * callback slot that replaces the normal text-change hook.
 */
package com.zaltatro.composesinger.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class CommonEditView extends AppCompatEditText {

  public CommonEditView(Context context) {
    super(context);
  }

  public CommonEditView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public CommonEditView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  /**
   * For example, "abc" leaves the cursor at 3; null or empty values skip setSelection.
   */
  public void setEditText(CharSequence value) {
    setText(value);
    if (value != null && value.length() > 0) {
      setSelection(getText().length());
    }
  }

  @Override
  protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
    // The null check matters because text can change before any listener has been set.
    if (mOnTextChangedListener != null) {
      mOnTextChangedListener.onTextChanged(text, start, lengthBefore, lengthAfter);
    }
  }

  public void setOnTextChangedListener(OnTextChangedListener onTextChangedListener) {
    mOnTextChangedListener = onTextChangedListener;
  }

  OnTextChangedListener mOnTextChangedListener;

  public interface OnTextChangedListener {

    void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter);
  }
}
