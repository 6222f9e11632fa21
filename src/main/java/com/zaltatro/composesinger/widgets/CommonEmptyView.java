/*
 * Shows an empty or error placeholder with an image, a title, a small action and a big action, all
 * inflated from one layout into this frame. Callers either style it directly through the chained
 * setters or register State presets under ViewState keys and switch between them with
 * changedState. Switching stores the key in mViewState and rebinds the title, image and action
 * text. It also wires the action views to onClick, which maps the clicked view back to a ViewType
 * and reports it with the current state to the OnViewClickListener.
 */
package com.zaltatro.composesinger.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.IntDef;
import androidx.annotation.StringRes;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.zaltatro.composesinger.R;
import com.zaltatro.composesinger.ResourceIds;
import com.zaltatro.composesinger.utils.ResourceUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 功能：多状态加载的ui
 */

public class CommonEmptyView extends FrameLayout implements View.OnClickListener {

  /**
   * Integer tags used by registerClickView, unregisterClickView and the click callback to name the
   * clickable parts.
   */
  @Retention(RetentionPolicy.SOURCE)
  @IntDef({VIEW_ROOT, VIEW_ACTION, VIEW_IMAGE, VIEW_BIG_ACTION})
  public @interface ViewType {

  }

  @Retention(RetentionPolicy.SOURCE)
  @IntDef({STATE_DEFAULT_UNKNOWN, STATE_DEFAULT_RELOAD, STATE_DEFAULT_NO_DATA,
      STATE_DEFAULT_NO_ACTION})
  public @interface ViewState {

  }

  /**
   * 可见状态
   */
  @Retention(RetentionPolicy.SOURCE)
  @IntDef({View.VISIBLE, View.INVISIBLE, View.GONE})
  public @interface Visibility {

  }

  /**
   * 根view
   */
  public static final int VIEW_ROOT = 0;
  /**
   * 动作view
   */
  public static final int VIEW_ACTION = 1;
  /**
   * 图片View
   */
  public static final int VIEW_IMAGE = 2;

  /**
   * 大按钮view
   */
  public static final int VIEW_BIG_ACTION = 3;

  /**
   * Matches the initial mViewState, so getCurrentState returns it until a registered state has
   * been applied.
   */
  public static final int STATE_DEFAULT_UNKNOWN = -1;

  /**
   * 重新加载
   */
  public static final int STATE_DEFAULT_RELOAD = Integer.MAX_VALUE - 3;

  /**
   * 暂无数据
   */
  public static final int STATE_DEFAULT_NO_DATA = Integer.MAX_VALUE - 4;

  public static final int STATE_DEFAULT_NO_ACTION = Integer.MAX_VALUE - 2;

  /**
   * Set to this view in init; getRootView returns it, and onClick compares against it to report
   * VIEW_ROOT.
   */
  private View mRootView;
  private OnViewClickListener mListener;
  ImageView mIvImg;
  TextView mTvTitle;
  TextView mTvAction;
  TextView mTvBigAction;

  /**
   * Key of the last state applied by changedState; it is passed to every click callback.
   */
  private int mViewState;
  /**
   * Created on the first addState, so changedState expects at least one addState call before it.
   */
  private SparseArray<State> mStateArr;


  public CommonEmptyView(Context context) {
    this(context, null);
  }

  public CommonEmptyView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public CommonEmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context, attrs);

  }

  private void init(Context context, AttributeSet attributeSet) {
    LayoutInflater inflater = LayoutInflater.from(context);
    LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
        LayoutParams.MATCH_PARENT, Gravity.CENTER);
    // The layout is inflated without attaching and then added with full-size, centered params, so
    // the params given here replace the layout's own root params.
    addView(inflater.inflate(R.layout.layout_common_empty, this, false), layoutParams);
    mIvImg = findViewById(R.id.iv_common_empty_img);
    mTvTitle = findViewById(R.id.tv_common_empty_title);
    mTvAction = findViewById(R.id.tv_common_empty_action);
    mTvBigAction = findViewById(R.id.tv_common_empty_big_action);
    mRootView = this;
    // Starts as STATE_DEFAULT_UNKNOWN.
    mViewState = -1;
    if (attributeSet != null) {
      TypedArray typedArray = context
          .obtainStyledAttributes(attributeSet, ResourceIds.Styleable.CommonEmptyView);
      // Index 0 of the CommonEmptyView styleable is read as the image; when it is absent the
      // default icon is used. With no attribute set (code construction) the layout's own image
      // stays.
      Drawable drawable = typedArray.getDrawable(0);
      if (drawable != null) {
        mIvImg.setImageDrawable(drawable);
      } else {
        mIvImg.setImageResource(R.drawable.icon_wechat);
      }
      typedArray.recycle();
    }

  }

  public CommonEmptyView setEmptyViewVisibility(@Visibility int visibility) {
    setVisibility(visibility);
    return this;
  }

  public CommonEmptyView setEmptyImage(int imgRes) {
    mIvImg.setImageResource(imgRes);
    return this;
  }


  public CommonEmptyView setEmptyImageMipmap(@DrawableRes int imgRes) {
    mIvImg.setImageResource(imgRes);
    return this;
  }


  /**
   * The string resource is resolved here, so a null result hides the title just as the String
   * overload does.
   */
  public CommonEmptyView setEmptyTitle(@StringRes int titleRes) {
    return setEmptyTitle(ResourceUtils.getString(titleRes));
  }

  public CommonEmptyView setEmptyTitle(String title) {
    // Null hides the title; an empty string keeps it visible but blank.
    mTvTitle.setVisibility(title == null ? GONE : VISIBLE);
    mTvTitle.setText(title);
    return this;
  }


  public CommonEmptyView setActionText(@StringRes int actionTextRes) {
    return this.setActionText(ResourceUtils.getString(actionTextRes));
  }

  public CommonEmptyView setActionText(String actionText) {
    mTvAction.setVisibility(actionText == null ? GONE : VISIBLE);
    mTvAction.setText(actionText);
    return this;
  }

  /**
   * Задайте текст действия для бигаэкшн
   */
  public CommonEmptyView setBigActionText(@StringRes int actionTextRes) {
    return setBigActionText(ResourceUtils.getString(actionTextRes));
  }

  /**
   * Задайте текст действия для бигаэкшн
   */
  public CommonEmptyView setBigActionText(String actionText) {
    mTvBigAction.setVisibility(actionText == null ? GONE : VISIBLE);
    mTvBigAction.setText(actionText);
    return this;
  }

  /**
   * 全局设置是否是暗黑模式
   */
  public CommonEmptyView setDarkMode(boolean isDarkMode) {
    // Dark mode recolors only the title and the small action; the big action keeps its layout
    // color.
    mTvTitle.setTextColor(ResourceUtils.getColor(isDarkMode ? R.color.colorTextEmptyViewDark
        : (R.color.colorTextSecondary)));
    mTvAction.setTextColor(ResourceUtils.getColor(
        isDarkMode ? R.color.color_white : (R.color.color_black)));
    return this;
  }


  public CommonEmptyView setVerticalBias(float verticalBias) {
    // Clamps to 0..1, for example 1.4 becomes 1 and -0.2 becomes 0. The cast below assumes the
    // image sits directly inside a ConstraintLayout in the inflated layout.
    float correctVerticalBias = Math.min(1, Math.max(0, verticalBias));
    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mIvImg.getLayoutParams();
    layoutParams.verticalBias = correctVerticalBias;
    mIvImg.setLayoutParams(layoutParams);
    return this;
  }

  public CommonEmptyView setEmptyImageVisibility(@Visibility int visibility) {
    mIvImg.setVisibility(visibility);
    return this;
  }

  public CommonEmptyView setEmptyTitleVisibility(@Visibility int visibility) {
    mTvTitle.setVisibility(visibility);
    return this;
  }

  public CommonEmptyView setActionVisibility(@Visibility int visibility) {
    mTvAction.setVisibility(visibility);
    return this;
  }

  public CommonEmptyView setBigActionVisibility(@Visibility int visibility) {
    mTvBigAction.setVisibility(visibility);
    return this;
  }

  /**
   * A second call with the same key replaces the earlier State.
   */
  public CommonEmptyView addState(@ViewState int viewState, State state) {
    if (mStateArr == null) {
      mStateArr = new SparseArray<>(5);
    }
    mStateArr.put(viewState, state);
    return this;
  }

  public CommonEmptyView changedState(@ViewState int viewState) {
    // Keys with no registered State are ignored, leaving mViewState and the shown content
    // unchanged.
    State state = mStateArr.get(viewState);
    if (state != null) {
      mViewState = viewState;
      setState(state);
    }
    return this;
  }

  /**
   * 返回查看状态
   */
  @ViewState
  public int getCurrentState() {
    return mViewState;
  }

  /**
   * Both action views get the click listener each time, then the one not used by this state is
   * hidden. A null action text also hides the chosen action through its text setter.
   */
  private CommonEmptyView setState(State state) {
    setEmptyTitle(state.mEmptyTitle)
        .setEmptyImage(state.mImgRes)
        .registerClickView(VIEW_ACTION)
        .registerClickView(VIEW_BIG_ACTION);
    if (state.mIsBigAction) {
      setBigActionText(state.mActionText);
      setActionVisibility(GONE);
    } else {
      setActionText(state.mActionText);
      setBigActionVisibility(GONE);
    }

    return this;
  }

  /**
   * Returns this view rather than the window's root, as mRootView is never reassigned after init.
   */
  @Override
  public View getRootView() {
    return mRootView;
  }


  public CommonEmptyView setOnViewClickListener(OnViewClickListener listener) {
    mListener = listener;
    return this;
  }


  public CommonEmptyView registerClickView(@ViewType int... viewTypes) {
    handleViewClickListenerRegister(true, viewTypes);
    return this;
  }

  public CommonEmptyView unregisterClickView(@ViewType int... viewTypes) {
    handleViewClickListenerRegister(false, viewTypes);
    return this;
  }

  public interface OnViewClickListener {

    /**
     * @param view 被点击View
     * @param viewType 被点击Type
     */
    void onViewClick(View view, @ViewType int viewType, @ViewState int viewState);
  }

  public CommonEmptyView setEmptyTipStyle(@StringRes int emptryTitleRes,
      @DrawableRes int emptryImgRes) {
    setActionVisibility(GONE)
        .setEmptyTitle(emptryTitleRes)
        .setEmptyImage(emptryImgRes);
    return this;
  }

  /**
   * 默认设置 #STATE_DEFAULT_NO_DATA 样式
   */
  public CommonEmptyView setNormalNoDataStyle(@StringRes int actionRes,
      @DrawableRes int emptryImgRes) {
    setActionVisibility(GONE)
        .setActionText(actionRes)
        .setEmptyImage(emptryImgRes);
    return this;
  }

  /**
   * 默认设置 #STATE_DEFAULT_RELOAD 样式
   */
  public CommonEmptyView setReloadStyle(@StringRes int emptryTitleRes, int actionRes,
      @DrawableRes int emptryImgRes) {
    setActionVisibility(VISIBLE)
        .setEmptyTitleVisibility(GONE)
        .setActionText(actionRes)
        .setEmptyImage(emptryImgRes);
    return this;
  }


  private void handleViewClickListenerRegister(boolean isRegister, @ViewType int... viewTypes) {
    // Passing null removes the listener from the named views; unknown type values are skipped.
    OnClickListener clickListener = isRegister ? this : null;
    if (viewTypes != null) {
      for (int viewType : viewTypes) {
        if (viewType == VIEW_ROOT) {
          mRootView.setOnClickListener(clickListener);
        } else if (viewType == VIEW_ACTION) {
          mTvAction.setOnClickListener(clickListener);
        } else if (viewType == VIEW_IMAGE) {
          mIvImg.setOnClickListener(clickListener);
        } else if (viewType == VIEW_BIG_ACTION) {
          mTvBigAction.setOnClickListener(clickListener);
        }
      }
    }
  }

  @Override
  public void onClick(View v) {
    if (mListener != null) {
      int viewId = v.getId();
      // The root is matched by identity first; the children are then matched by their ids from the
      // inflated layout.
      if (v == mRootView) {
        mListener.onViewClick(v, VIEW_ROOT, mViewState);
      } else if (viewId == R.id.iv_common_empty_img) {
        mListener.onViewClick(v, VIEW_IMAGE, mViewState);
      } else if (viewId == R.id.tv_common_empty_action) {
        mListener.onViewClick(v, VIEW_ACTION, mViewState);
      } else if (viewId == R.id.tv_common_empty_big_action) {
        mListener.onViewClick(v, VIEW_BIG_ACTION, mViewState);
      }
    }
  }

  /**
   * Preset content for one ViewState: title, action text, image and whether the big action is
   * used.
   */
  public static class State {

    String mEmptyTitle;
    String mActionText;
    /**
     * 图片资源
     */
    int mImgRes;
    /**
     * 是否是大Action
     */
    boolean mIsBigAction;

    /**
     * A null action text makes setState hide the small action.
     */
    public static State createNoActionState(@StringRes int titleRes, @DrawableRes int imgRes) {
      return new State(getStringResource(titleRes), null, imgRes, false);
    }

    /**
     * Builds the same shape of State as createBigActionState, with the action shown as the big
     * action.
     */
    public static State createReloadActionState(@StringRes int titleRes, @StringRes int actionRes,
        @DrawableRes int imgRes) {
      return new State(getStringResource(titleRes), getStringResource(actionRes), imgRes, true);
    }

    public static State createBigActionState(@StringRes int titleRes, @StringRes int actionRes,
        @DrawableRes int imgRes) {
      return new State(getStringResource(titleRes), getStringResource(actionRes), imgRes, true);
    }

    /**
     * A 0 resource id maps to null, which the text setters treat as hidden.
     */
    private static String getStringResource(int strRes) {
      return strRes == 0 ? null : ResourceUtils.getString(strRes);
    }

    public State(String mEmptyTitle, String mActionText, int mImgRes, boolean mIsBigAction) {
      this.mEmptyTitle = mEmptyTitle;
      this.mActionText = mActionText;
      this.mImgRes = mImgRes;
      this.mIsBigAction = mIsBigAction;
    }


  }
}
