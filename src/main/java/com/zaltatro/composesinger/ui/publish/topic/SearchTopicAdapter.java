/*
 * Renders topic search results as item_search_topic rows, colouring each occurrence of the current
 * keyword in the topic name. The keyword is set from outside through setKeyword, and the fragment
 * reads it back to build placeholder rows. bindSearchItem reads it at bind time, so rows bound
 * after a keyword change use the new value. Each row also shows or hides a new-topic label by
 * comparing the item id with the marker.
 */
package com.zaltatro.composesinger.ui.publish.topic;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zaltatro.composesinger.R;
import com.zaltatro.composesinger.base.BaseBindingAdapter;
import com.zaltatro.composesinger.databinding.ItemSearchTopicBinding;
import com.zaltatro.composesinger.vo.HotTopic;
import com.zaltatro.composesinger.widgets.missing_corner.MissingCornerTextView;

import kotlin.text.StringsKt;

public final class SearchTopicAdapter extends BaseBindingAdapter {
    private String keyword = "";

    @Override
    public void convert(BaseViewHolder holder, Object o) {
        bindSearchItem((BaseDataBindingHolder) holder, (HotTopic) o);
    }

    public SearchTopicAdapter() {
        super(R.layout.item_search_topic, null, null, 6, null);
    }

    protected void bindSearchItem(BaseDataBindingHolder<ItemSearchTopicBinding> holder, HotTopic item) {
        SpannableStringBuilder result = new SpannableStringBuilder((CharSequence) item.getName());
        // Only the trimmed length decides whether to highlight, so a blank keyword such as "  "
        // colours nothing. The untrimmed keyword is still the text that gets matched.
        int length = StringsKt.trim((CharSequence) this.keyword).toString().length();
        if (length > 0) {
            String name = item.getName();
            this.highlightMatches(name != null ? name : "", this.keyword, result);
        }

        ItemSearchTopicBinding binding = holder.getDataBinding();
        MissingCornerTextView tvNewTopic = binding != null ? binding.tvNewTopic : null;
        if (tvNewTopic != null) {
            // An id of "-1" marks a topic that does not exist yet
            tvNewTopic.setVisibility(StringsKt.equals(item.getId(), "-1", false) ? 0 : 8);
        }

        ItemSearchTopicBinding binding1 = holder.getDataBinding();
        TextView tvResultTopic = binding1 != null ? binding1.tvResultTopic : null;
        if (tvResultTopic != null) {
            tvResultTopic.setText((CharSequence) result);
        }

    }

    public final void setKeyword(String key) {
        this.keyword = key;
    }

    public final String getKeyword() {
        return this.keyword;
    }

    private final void highlightMatches(String fullText, String searchText, SpannableStringBuilder result) {
        CharSequence text = fullText;

        // Matching is case-sensitive and restarts one character after each hit, so overlapping
        // hits are all coloured: name "aaa" with keyword "aa" gives spans [0,2) and [1,3).
        for (int startIndex = StringsKt.indexOf(text, searchText, 0, false); startIndex != -1; startIndex = StringsKt.indexOf(text, searchText, startIndex + 1, false)) {
            Log.e("SearchTopicIndex", String.valueOf(startIndex));
            result.setSpan(new ForegroundColorSpan(Color.parseColor("#FA6DFF")), startIndex, searchText.length() + startIndex, 33);
        }

    }
}
