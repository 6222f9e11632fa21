/*
 * Binds search-history strings to item views through data binding and caps each history label's
 * width to about half of the list's inner width. DiffUtil uses plain string equality for both
 * identity and contents, so an edited string is treated as a removed item plus a new one rather
 * than as a changed row.
 */
package com.zaltatro.composesinger.ui.vsinger;

import android.view.ViewGroup;

import androidx.core.view.MarginLayoutParamsCompat;
import androidx.recyclerview.widget.DiffUtil;

import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zaltatro.composesinger.R;
import com.zaltatro.composesinger.base.BaseBindingAdapter;
import com.zaltatro.composesinger.databinding.ItemSearchKtvHistoryBinding;
import com.zaltatro.composesinger.utils.ResourceUtils;
import com.zaltatro.composesinger.widgets.missing_corner.MissingCornerTextView;

import java.util.Objects;

public final class KtvHistoryAdapter extends BaseBindingAdapter {

    public KtvHistoryAdapter() {
        super(R.layout.item_search_ktv_history, new DiffUtil.ItemCallback<String>() {
            @Override
            public boolean areItemsTheSame(String oldItem, String newItem) {
                return Objects.equals(oldItem, newItem);
            }

            @Override
            public boolean areContentsTheSame(String oldItem, String newItem) {
                return Objects.equals(oldItem, newItem);
            }
        }, null, 4, null);
    }

    @Override
    public void convert(BaseViewHolder holder, Object item) {
        // The holder must be a data-binding holder and the item a String; any other item type
        // fails the cast here.
        bindHistoryItem((BaseDataBindingHolder) holder, (String) item);
    }

    protected void bindHistoryItem(BaseDataBindingHolder<ItemSearchKtvHistoryBinding> holder, String item) {
        ItemSearchKtvHistoryBinding binding = holder.getDataBinding();
        if (binding != null) {
            binding.setItem(item);
        }
        // The binding is read again for the label view; if the row has no binding, no width cap is
        // applied.
        ItemSearchKtvHistoryBinding textBinding = holder.getDataBinding();
        MissingCornerTextView tvSearchHistory = textBinding == null ? null : textBinding.tvSearchHistory;
        if (tvSearchHistory != null) {
            // Half of the list width without its start/end margins, minus a fixed spacing
            int measuredWidth = getRecyclerView().getMeasuredWidth();
            ViewGroup.LayoutParams layoutParams = getRecyclerView().getLayoutParams();
            // Despite its name, this is the list's measured width minus its start margin; it is
            // zero for layout params that carry no margins.
            int paddingLeft = measuredWidth -
                    (layoutParams instanceof ViewGroup.MarginLayoutParams ? MarginLayoutParamsCompat.getMarginStart((ViewGroup.MarginLayoutParams) layoutParams) : 0);
            ViewGroup.LayoutParams layoutParams2 = getRecyclerView().getLayoutParams();
            // Example: width 1000 px, start margin 20, end margin 20, dp_10 resolving to 30 px
            // gives (1000 - 20 - 20) / 2 - 30 = 450 px as the label's max width.
            int paddingRight = (paddingLeft -
                    (layoutParams2 instanceof ViewGroup.MarginLayoutParams ? MarginLayoutParamsCompat.getMarginEnd((ViewGroup.MarginLayoutParams) layoutParams2) : 0))
                    / 2 - ResourceUtils.getDimenAsPx(R.dimen.dp_10);
            tvSearchHistory.setMaxWidth(paddingRight);
        }
    }
}
