/*
 * A list adapter that fills item_share rows from ShareBottomItem: each row shows the item's icon
 * through ImageLoaderUtil and its name from a string resource.
 */
package com.zaltatro.composesinger.widgets;

import android.widget.ImageView;

import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder;
import com.zaltatro.composesinger.R;
import com.zaltatro.composesinger.base.BaseBindingAdapter;
import com.zaltatro.composesinger.databinding.ItemShareBinding;
import com.zaltatro.composesinger.utils.ImageLoaderUtil;
import com.zaltatro.composesinger.utils.ResourceUtils;

import kotlin.jvm.internal.Intrinsics;

public final class ShareBottomAdapter extends BaseBindingAdapter<ShareBottomItem, ItemShareBinding> {
    public ShareBottomAdapter() {
        super(R.layout.item_share, null, null, 6, null);
    }

    @Override
    protected void convert(BaseDataBindingHolder<ItemShareBinding> holder, ShareBottomItem item) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNullParameter(item, "item");
        ItemShareBinding binding = holder.getDataBinding();
        // A row without a data binding is left unchanged.
        if (binding != null) {
            ImageView ivPlatformIcon = binding.ivPlatformIcon;
            Intrinsics.checkNotNullExpressionValue(ivPlatformIcon, "ivPlatformIcon");
            ImageLoaderUtil.INSTANCE.loadImage(item.getIcon(), ivPlatformIcon);
            // getName holds a string resource id, resolved to text here.
            binding.setPlatformName(ResourceUtils.getString(item.getName()));
        }
    }
}
