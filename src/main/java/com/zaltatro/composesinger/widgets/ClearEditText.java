/*
 * Shows a clear button at the end of an autocomplete text field while it has focus and holds text,
 * and empties the field when that button is tapped. init() picks the icon, sizes it, hides it, and
 * installs the view as its own focus listener and text watcher. onFocusChange and onTextChanged
 * then toggle the icon through setClearIconVisible. onTouchEvent treats a touch released inside a
 * square at the end edge as a tap on the icon. A caller's focus listener is kept in a field and
 * called after the icon update, so both run.
 */
package com.zaltatro.composesinger.widgets;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.core.graphics.drawable.DrawableCompat;

import com.zaltatro.composesinger.R;

/**
 * 功能：带清除按钮的编辑框
 */
public class ClearEditText extends AppCompatAutoCompleteTextView implements
    TextWatcher, View.OnFocusChangeListener {

  /**
   * 自定义清除按钮
   */
  private Drawable mClearDrawable;
  /**
   * Last focus state passed to onFocusChange; onTextChanged reads it so that typing shows the icon
   * only while the field is focused.
   */
  private boolean hasFocus;

  private Context context;

  public ClearEditText(Context context) {
    this(context, null);
  }

  public ClearEditText(Context context, AttributeSet attrs) {
    this(context, attrs, android.R.attr.editTextStyle);
  }

  public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  /**
   * 初始化方法
   */
  private void init() {
    //获取EditText的DrawableRight,假如没有设置我们就使用默认的图片
    mClearDrawable = getCompoundDrawablesRelative()[2];
    // Falls back to the bundled clear icon when the layout set no end drawable; the two branches
    // differ only in which getDrawable overload is used below API 21.
    if (mClearDrawable == null) {
      if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
        mClearDrawable = getResources()
            .getDrawable(R.drawable.ic_search_clear, null);
      } else {
        mClearDrawable = getResources()
            .getDrawable(R.drawable.ic_search_clear);
      }
    }
    // On API 23 and up the icon takes the field's compound drawable tint list, so the default icon
    // follows any tint set on the view.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      ColorStateList editTextColor = getCompoundDrawableTintList();
      mClearDrawable.setTintList(editTextColor);
    }
    //必须要设置大小，否则看不见效果
    mClearDrawable
        .setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
    //默认设置隐藏图标
    setClearIconVisible(false);
    //设置焦点改变的监听
    super.setOnFocusChangeListener(this);
    //添加TextChangedListener
    addTextChangedListener(this);
  }

  /**
   * 因为我们不能直接给EditText设置点击事件，所以我们用记住我们按下的位置来模拟点击事件,
   * 当我们按下的位置在 EditText的宽度 - 图标到控件右边的间距 -
   * 控件的高度和 EditText的宽度 - 图标到控件右边的间距之间我们就算点击了图标，
   * 竖直方向就权限整个控件的高
   */
  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // A null end slot means the icon is currently hidden, so the touch is handled normally with no
    // hit test.
    if (getCompoundDrawablesRelative()[2] == null) {
      return super.onTouchEvent(event);
    }
    if (mClearDrawable == null) {
      return super.onTouchEvent(event);
    }
    if (event.getAction() == MotionEvent.ACTION_UP) {
      int x = (int) event.getX();
      mClearDrawable.getBounds();
      int height = getHeight();
      // The hit area is a square as wide as the view is tall, ending at the end padding (the left
      // padding in a right-to-left layout). For example, width 600, padding 20 and height 100
      // give 480 < x < 580 left-to-right; only x is checked, so any y counts.
      boolean isInnerWidth = getLayoutDirection() == View.LAYOUT_DIRECTION_RTL
          ? x > getPaddingLeft() && x < (getPaddingLeft() + height)
          : x > (getWidth() - getPaddingRight() - height) && x < (getWidth() - getPaddingRight());
      // Clearing fires onTextChanged, which hides the icon again while focused; the event still
      // reaches super, so normal cursor and focus handling run.
      if (isInnerWidth) {
        this.setText("");
      }
    }
    return super.onTouchEvent(event);
  }

  /**
   * 设置清除图标的显示与隐藏，调用setCompoundDrawables为EditText绘制上去
   */
  private void setClearIconVisible(boolean visible) {
    // Only the end slot changes and the start, top and bottom drawables are kept. The bounds set
    // in init are used, because this is not the intrinsic-bounds variant.
    Drawable right = visible ? mClearDrawable : null;
    setCompoundDrawablesRelative(getCompoundDrawablesRelative()[0],
        getCompoundDrawablesRelative()[1],
        right, getCompoundDrawablesRelative()[3]);
  }

  private OnFocusChangeListener focusChangeListener;

  /**
   * Stores the caller's listener instead of installing it, because the view itself must stay the
   * real focus listener; onFocusChange forwards to it after updating the icon.
   */
  @Override
  public void setOnFocusChangeListener(OnFocusChangeListener l) {
    this.focusChangeListener = l;
  }

  /**
   * 当ClearEditText焦点发生变化的时候，判断里面字符串长度设置清除图标的显示与隐藏
   */
  @Override
  public void onFocusChange(View v, boolean focused) {
    this.hasFocus = focused;
    if (focused) {
      setClearIconVisible(getText().length() > 0);
    } else {
      setClearIconVisible(false);
    }
    if (focusChangeListener != null) {
      focusChangeListener.onFocusChange(v, focused);
    }
  }

  /**
   * 当输入框里面内容发生变化的时候回调的方法
   */
  @Override
  public void onTextChanged(CharSequence s, int start, int count, int after) {
    // Text set while the field is unfocused leaves the icon hidden until focus arrives.
    if (hasFocus) {
      setClearIconVisible(getText().length() > 0);
    }
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {

  }

  @Override
  public void afterTextChanged(Editable s) {

  }

  /**
   * Tints both the kept icon and whatever sits in the end slot now; while the icon is shown these
   * are the same drawable.
   */
  public void setClearDrawableColorTint(int attrRes) {
    if (mClearDrawable != null) {
      DrawableCompat.setTint(mClearDrawable, attrRes);
    }
    Drawable[] compoundDrawables = getCompoundDrawablesRelative();
    if (compoundDrawables[2] != null) {
      DrawableCompat.setTint(compoundDrawables[2], attrRes);
    }
  }

  public void setShakeAnimation() {
    this.setAnimation(shakeAnimation(5));
  }


  /**
   * 晃动动画
   *
   * @param counts 1秒钟晃动多少下
   */
  public static Animation shakeAnimation(int counts) {
    // The offset is 10 pixels on x only; CycleInterpolator(counts) turns it into counts
    // back-and-forth swings over the 1000 ms run, so setShakeAnimation's 5 gives five shakes.
    Animation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
    translateAnimation.setInterpolator(new CycleInterpolator(counts));
    translateAnimation.setDuration(1000);
    return translateAnimation;
  }
}
