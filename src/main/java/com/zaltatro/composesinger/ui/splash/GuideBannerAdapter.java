/*
 * Binds guide pages in a banner: each page shows a title, a second title and an image from a
 * GuideEntity, with the image sized relative to the screen. Only the page at position 1 shows an
 * enter button, and its clicks are reported with that position through the listener set by
 * setOnGuideClickListener.
 */
package com.zaltatro.composesinger.ui.splash;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.zaltatro.composesinger.ComposeSingerApp;
import com.zaltatro.composesinger.R;
import com.zaltatro.composesinger.utils.DisplayUtils;
import com.zaltatro.composesinger.utils.ImageLoaderUtil;
import com.zaltatro.composesinger.vo.GuideEntity;
import com.zhpan.bannerview.BaseBannerAdapter;
import com.zhpan.bannerview.BaseViewHolder;

public final class GuideBannerAdapter extends BaseBannerAdapter<GuideEntity> {
    private OnGuideClickListener listener;

    public interface OnGuideClickListener {
        void onGuideClick(int position);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_guide;
    }

    @Override
    protected void bindData(BaseViewHolder<GuideEntity> holder, GuideEntity data, int position, int pageSize) {
        ((TextView) holder.findViewById(R.id.tv_guide_text)).setText(data.getTextRes());
        ((TextView) holder.findViewById(R.id.tv_guide_second_title_text)).setText(data.getTextSecondTitleRes());
        final ImageView ivGuideImage = holder.findViewById(R.id.iv_guide_image);
        // Falls back to the default singer drawable when the image fails to load.
        ImageLoaderUtil.INSTANCE.loadImage(data.getImageRes(), RequestOptions.errorOf(R.drawable.ic_default_singer), ivGuideImage);
        final ViewGroup.LayoutParams layoutParams = ivGuideImage.getLayoutParams();
        // Sizes the image as a fraction of the screen, e.g. a 1080 by 2340 screen gives 1080 * 323
        // / 375 = 930 wide and 2340 * 329 / 812 = 948 high.
        layoutParams.width = DisplayUtils.getScreenWidth(ComposeSingerApp.Companion.getInstance()) * 323 / 375;
        layoutParams.height = DisplayUtils.getScreenHeight(ComposeSingerApp.Companion.getInstance()) * 329 / 812;
        ivGuideImage.setLayoutParams(layoutParams);
        final TextView tvEnter = holder.findViewById(R.id.tv_enter);
        if (tvEnter != null) {
            tvEnter.setVisibility(position == 1 ? View.VISIBLE : View.GONE);
        }
        if (tvEnter != null) {

            // The listener field is read at click time, so a listener set after binding still
            // receives the event.
            tvEnter.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onGuideClick(position);
                }
            });
        }
    }


    public void setOnGuideClickListener(OnGuideClickListener onGuideClickListener) {
        listener = onGuideClickListener;
    }
}
