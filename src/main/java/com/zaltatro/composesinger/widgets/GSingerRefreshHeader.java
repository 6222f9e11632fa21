/*
 * Supplies a pull-to-refresh header for SmartRefreshLayout. As the user drags, the layout calls
 * onPullingDown and onReleasing, which swap the status text; it then calls onStartAnimator and
 * onFinish, which start and stop the spinning icon. An optional OnPullingDownListener receives
 * each drag progress update and is told when the layout's state returns to None. There is one
 * listener slot, so setting a new listener replaces the old one.
 */
package com.zaltatro.composesinger.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.zaltatro.composesinger.R;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public final class GSingerRefreshHeader extends FrameLayout implements RefreshHeader {

    /**
     * Callbacks for code outside the header; onFinish here fires from onStateChanged when the
     * state reaches RefreshState.None, not from the header's own onFinish.
     */
    public interface OnPullingDownListener {
        void onPullingDown(float percent, int offset, int height, int extendHeight);

        void onFinish(RefreshLayout refreshLayout);
    }

    private OnPullingDownListener onPullingDownListener;

    private ImageView ivLoading;
    private TextView tvLoading;
    /**
     * Loaded once in init and reused for every refresh; its duration is forced to 500 ms whatever
     * the animation resource sets.
     */
    private Animation rotateAnimation;

    public GSingerRefreshHeader(Context context) {
        super(context);
        init();
    }

    public GSingerRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Attaching with true adds the inflated layout as a child of this FrameLayout, so the
        // returned view is this header itself and the lookups below search its children.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_pull_down_to_refresh, this, true);
        ivLoading = view.findViewById(R.id.iv_loading);
        tvLoading = view.findViewById(R.id.tv_loading);

        rotateAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_loading_rotate);
        rotateAnimation.setDuration(500);
    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int extendHeight) {
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState,
                               @NonNull RefreshState newState) {
        // Other transitions are ignored; only a return to None counts as finished for the
        // listener.
        if (newState == RefreshState.None) {
            if (onPullingDownListener != null) {
                onPullingDownListener.onFinish(refreshLayout);
            }
        }
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Translate makes the header move along with the content as it is pulled, rather than
        // staying fixed behind it.
        return SpinnerStyle.Translate;
    }

    @Override
    public void setPrimaryColors(@ColorInt int... colors) {

    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int extendHeight) {
        ivLoading.startAnimation(rotateAnimation);
    }

    @Override
    public void onFinish(@NonNull RefreshLayout refreshLayout) {
        ivLoading.clearAnimation();
    }

    @Override
    public void onPullingDown(float percent, int offset, int height, int extendHeight) {
        // The text is reset on every drag update, so a drag that follows onReleasing shows the
        // pull prompt again.
        tvLoading.setText(R.string.pull_down_to_refresh);
        if (onPullingDownListener != null) {
            onPullingDownListener.onPullingDown(percent, offset, height, extendHeight);
        }
    }

    @Override
    public void onReleasing(float percent, int offset, int height, int extendHeight) {
        tvLoading.setText(R.string.loading);
    }

    public void setOnPullingDownListener(@NonNull OnPullingDownListener listener) {
        onPullingDownListener = listener;
    }
}
