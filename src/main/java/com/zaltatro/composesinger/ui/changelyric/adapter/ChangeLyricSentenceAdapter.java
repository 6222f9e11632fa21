/*
 * Shows each section's new lyric in a read-only list and colors it from two inputs: whether that
 * section's lyric was changed and the adapter-wide select mode. A full bind sets both text and
 * color. A bind carrying the select-state payload only recolors, so setSelectMode can refresh
 * every row without resetting its text.
 */
package com.zaltatro.composesinger.ui.changelyric.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder;
import com.zaltatro.composesinger.R;
import com.zaltatro.composesinger.base.BaseBindingAdapter;
import com.zaltatro.composesinger.databinding.ItemChangeLyricSentenceBinding;
import com.zaltatro.composesinger.utils.ResourceUtils;
import com.zaltatro.composesinger.vo.SectionInfo;

import java.util.List;

public final class ChangeLyricSentenceAdapter
        extends BaseBindingAdapter<SectionInfo, ItemChangeLyricSentenceBinding> {

    public static final Companion Companion = new Companion();

    private boolean selectMode;

    private static final String PAYLOAD_SELECT_STATE_CHANGE = "PAYLOAD_SELECT_STATE_CHANGE";

    public ChangeLyricSentenceAdapter() {
        super(R.layout.item_change_lyric_sentence, null, null, 6, null);
    }

    @Override
    protected void convert(BaseDataBindingHolder<ItemChangeLyricSentenceBinding> holder, SectionInfo item) {
        ItemChangeLyricSentenceBinding binding = holder.getDataBinding();
        if (binding != null) {
            TextView textView = binding.tvSentence;
            textView.setText(item.getNewCnLyric());
            updateTextColor(textView, item);
        }
    }

    @Override
    protected void convert(BaseDataBindingHolder<ItemChangeLyricSentenceBinding> holder, SectionInfo item,
            List<? extends Object> payloads) {
        super.convert(holder, item, payloads);
        ItemChangeLyricSentenceBinding binding = holder.getDataBinding();
        if (binding != null) {
            // Only the first payload is checked; any other payload leaves the row as the
            // superclass bound it.
            if (PAYLOAD_SELECT_STATE_CHANGE.equals((String) payloads.get(0))) {
                TextView textView = binding.tvSentence;
                updateTextColor(textView, item);
            }
        }
    }

    /**
     * Changed lyrics always take the accent color whatever the mode; unchanged ones use
     * color_white in select mode and color_white_40 otherwise.
     */
    private final void updateTextColor(TextView textView, SectionInfo item) {
        textView.setTextColor(ResourceUtils.getColor(item.isLyricChanged() ? R.color.colorAccent
                : selectMode ? R.color.color_white
                        : R.color.color_white_40));
    }

    public final void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
        // The payload routes each row to the partial convert, which updates color only, and the
        // range covers every item currently in the data.
        notifyItemRangeChanged(0, getData().size(), PAYLOAD_SELECT_STATE_CHANGE);
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
