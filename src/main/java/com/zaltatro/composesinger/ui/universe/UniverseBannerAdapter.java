/*
 * Binds banner entries into item_universe_banner pages. Each page loads its entry's image URL into
 * iv_banner, cropped to the center with rounded corners, and shows a light gray rounded
 * placeholder until the image arrives.
 */
package com.zaltatro.composesinger.ui.universe;

import android.widget.ImageView;

import com.zaltatro.composesinger.R;
import com.zaltatro.composesinger.utils.ImageLoaderUtil;
import com.zaltatro.composesinger.vo.BannerEntity;
import com.zhpan.bannerview.BaseBannerAdapter;

public final class UniverseBannerAdapter extends BaseBannerAdapter<BannerEntity> {
    @Override
    public int getLayoutId(int viewType) {
        // Every page uses the same layout whatever the view type.
        return R.layout.item_universe_banner;
    }

    @Override
    protected void bindData(com.zhpan.bannerview.BaseViewHolder<BannerEntity> holder, BannerEntity data, int position, int pageSize) {
        ImageView imageView = holder.findViewById(R.id.iv_banner);

        ImageLoaderUtil.INSTANCE.loadCenterCropCornerImage(data.getImageUrl(),
                new com.bumptech.glide.request.RequestOptions().placeholder(R.drawable.shape_bg_light_gray_corner_5),
                imageView);
    }
}
