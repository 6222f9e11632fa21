/*
 * Shows search-history strings as list items, each bound into item_search_history through data
 * binding. The diff callback treats two entries as the same item only when their text is equal.
 * While binding, each entry's text view gets a capped width so that roughly two entries fit side
 * by side within the RecyclerView's width, less its start and end margins.
 */
package com.zaltatro.composesinger.ui.universe;

import android.view.ViewGroup;

import androidx.core.view.MarginLayoutParamsCompat;
import androidx.recyclerview.widget.DiffUtil;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder;
import com.zaltatro.composesinger.R;
import com.zaltatro.composesinger.base.BaseBindingAdapter;
import com.zaltatro.composesinger.databinding.ItemSearchHistoryBinding;
import com.zaltatro.composesinger.utils.ResourceUtils;
import com.zaltatro.composesinger.widgets.missing_corner.MissingCornerTextView;

import java.util.Objects;

public final class SearchHistoryAdapter extends BaseBindingAdapter {

    @Override
    public void convert(BaseViewHolder holder, Object o) {
        // The casts assume every item is a String and every holder is a data-binding holder. Any
        // other type throws ClassCastException.
        bindSearchHistory((BaseDataBindingHolder) holder, (String) o);
    }

    public SearchHistoryAdapter() {
        // Both checks compare the string itself, so an entry has no identity apart from its text.
        // Editing an entry's text shows up as one removal plus one insertion.
        super(R.layout.item_search_history, new DiffUtil.ItemCallback<String>() {
            @Override
            public boolean areItemsTheSame(String oldItem, String newItem) {
                return Objects.equals(oldItem, newItem);
            }

            @Override
            public boolean areContentsTheSame(String oldItem, String newItem) {
                return Objects.equals(oldItem, newItem);
            }
        }, null);
    }

    protected void bindSearchHistory(BaseDataBindingHolder<ItemSearchHistoryBinding> holder, String item) {
        ItemSearchHistoryBinding binding = holder.getDataBinding();
        if (binding != null) {
            binding.setItem(item);
        }

        // resize for single item width
        MissingCornerTextView view = binding != null ? binding.tvSearchHistory : null;
        if (view != null) {
            // This depends on the RecyclerView having been measured already, since
            // getMeasuredWidth is 0 before its first layout pass. Margins count only when the
            // layout params are margin params.
            int totalWidth = getRecyclerView().getMeasuredWidth() -
                    (getRecyclerView().getLayoutParams() instanceof ViewGroup.MarginLayoutParams ?
                            MarginLayoutParamsCompat.getMarginStart((ViewGroup.MarginLayoutParams) getRecyclerView().getLayoutParams()) : 0);
            // Half of the width left after both margins, minus dp_10. For example, a width of 1000
            // with margins of 20 and 20 gives (1000 - 20 - 20) / 2 = 480, then minus dp_10 in
            // pixels.
            view.setMaxWidth((totalWidth -
                    (getRecyclerView().getLayoutParams() instanceof ViewGroup.MarginLayoutParams ? MarginLayoutParamsCompat.getMarginEnd(
                            (ViewGroup.MarginLayoutParams) getRecyclerView().getLayoutParams()) : 0)) / 2
                    - ResourceUtils.getDimenAsPx(R.dimen.dp_10));
        }
    }
}
