/*
 * Renders hot topics as item_hot_topic rows, each showing the topic name with a leading "#". The
 * list library calls convert for each row with its holder and item. convert casts them and hands
 * off to bindHotTopic, which writes the label only when the binding and its text view exist.
 */
package com.zaltatro.composesinger.ui.publish.topic;

import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zaltatro.composesinger.R;
import com.zaltatro.composesinger.base.BaseBindingAdapter;
import com.zaltatro.composesinger.databinding.ItemHotTopicBinding;
import com.zaltatro.composesinger.vo.HotTopic;
import com.zaltatro.composesinger.widgets.missing_corner.MissingCornerTextView;

public final class HotTopicAdapter extends BaseBindingAdapter {

    @Override
    public void convert(BaseViewHolder holder, Object o) {
        // The casts assume every item is a HotTopic and every holder a data-binding holder; any
        // other item type throws ClassCastException here.
        bindHotTopic((BaseDataBindingHolder) holder, (HotTopic) o);
    }

    public HotTopicAdapter() {
        super(R.layout.item_hot_topic, null, null, 6, null);
    }

    protected void bindHotTopic(BaseDataBindingHolder<ItemHotTopicBinding> holder, HotTopic item) {
        ItemHotTopicBinding binding = holder.getDataBinding();
        MissingCornerTextView tvHotTopic = binding != null ? binding.tvHotTopic : null;
        if (tvHotTopic != null) {
            tvHotTopic.setText((CharSequence) ("#" + item.getName()));
        }

    }
}
