/*
 * Binds BottomSheetItem values into rows of the item_bottom_sheet_item layout through data
 * binding, setting the label text and then either loading the icon resource or hiding the icon
 * view.
 */
package com.zaltatro.composesinger.widgets;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder;
import com.zaltatro.composesinger.R;
import com.zaltatro.composesinger.base.BaseBindingAdapter;
import com.zaltatro.composesinger.databinding.ItemBottomSheetItemBinding;
import com.zaltatro.composesinger.utils.ImageLoaderUtil;

public final class BottomSheetItemAdapter<T extends BottomSheetItem>
        extends BaseBindingAdapter<T, ItemBottomSheetItemBinding> {
    public BottomSheetItemAdapter() {
        super(R.layout.item_bottom_sheet_item);
    }

    @Override
    protected void convert(BaseDataBindingHolder<ItemBottomSheetItemBinding> holder, T item) {
        ItemBottomSheetItemBinding dataBinding = holder.getDataBinding();
        if (dataBinding != null) {
            dataBinding.setText(item.getText());
        }
        // The binding is fetched and null-checked again for the icon step, so a missing binding
        // skips both steps without throwing.
        dataBinding = holder.getDataBinding();
        if (dataBinding != null) {
            ImageView imageView = dataBinding.ivIcon;
            if (imageView != null) {
                Integer icon = item.getIcon();
                // A null icon collapses the view with GONE so the row keeps no space for it; a
                // non-null id sets it VISIBLE again, which matters because a recycled holder may
                // still carry an earlier row's GONE state.
                if (icon == null) {
                    imageView.setVisibility(View.GONE);
                } else {
                    imageView.setVisibility(View.VISIBLE);
                    ImageLoaderUtil.INSTANCE.loadImage(icon.intValue(), imageView);
                }
            }
        }
    }
}
