/*
 * Shows search suggestions as text rows, each displaying its entity's hint info. DiffUtil matches
 * rows by full entity equality and then decides whether to rebind by comparing only the hot value
 * and the hint info.
 */
package com.zaltatro.composesinger.ui.vsinger;

import androidx.recyclerview.widget.DiffUtil;

import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zaltatro.composesinger.R;
import com.zaltatro.composesinger.base.BaseBindingAdapter;
import com.zaltatro.composesinger.databinding.ItemSearchSuggestionBinding;
import com.zaltatro.composesinger.vo.SearchSuggestionEntity;

import java.util.Objects;

public final class SearchSuggestionAdapter extends BaseBindingAdapter {

    public SearchSuggestionAdapter() {
        super(R.layout.item_search_suggestion, new DiffUtil.ItemCallback<SearchSuggestionEntity>() {
            @Override
            public boolean areItemsTheSame(SearchSuggestionEntity oldItem, SearchSuggestionEntity newItem) {
                return Objects.equals(oldItem, newItem);
            }

            @Override
            public boolean areContentsTheSame(SearchSuggestionEntity oldItem, SearchSuggestionEntity newItem) {
                // Only these two fields decide whether a matched row is rebound; a change in any
                // other field of an equal entity does not refresh it.
                return Objects.equals(oldItem.getHot(), newItem.getHot())
                        && Objects.equals(oldItem.getHintInfo(), newItem.getHintInfo());
            }
        }, null, 4, null);
    }

    @Override
    public void convert(BaseViewHolder holder, Object item) {
        // The item must be a SearchSuggestionEntity; any other type fails the cast.
        bindSuggestionItem((BaseDataBindingHolder) holder, (SearchSuggestionEntity) item);
    }

    protected void bindSuggestionItem(BaseDataBindingHolder<ItemSearchSuggestionBinding> holder, SearchSuggestionEntity item) {
        ItemSearchSuggestionBinding binding = holder.getDataBinding();
        if (binding != null) {
            // Only the hint info is shown; the hot value is used only in diffing.
            binding.setText(item.getHintInfo());
        }
    }
}
