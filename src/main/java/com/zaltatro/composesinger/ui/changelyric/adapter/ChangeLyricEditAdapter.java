/*
 * Binds each lyric section into an editable list row, showing the new lyric when it is non-empty
 * and the original lyric otherwise. One position at a time counts as selected: convert compares it
 * with the row's layout position to pick the text color and the edit state, and flags a changed
 * row as edited only while it is not selected. setSelectedPosition moves the mark and rebinds both
 * the old and the new row so each redraws.
 */
package com.zaltatro.composesinger.ui.changelyric.adapter;

import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder;
import com.zaltatro.composesinger.R;
import com.zaltatro.composesinger.base.BaseBindingAdapter;
import com.zaltatro.composesinger.databinding.ItemChangeLyricEditBinding;
import com.zaltatro.composesinger.utils.ResourceUtils;
import com.zaltatro.composesinger.vo.SectionInfo;
import com.zaltatro.uilib.widget.textview.KGUITextView;

public final class ChangeLyricEditAdapter
        extends BaseBindingAdapter<SectionInfo, ItemChangeLyricEditBinding> {

    /**
     * Starts at 0, so the first row is treated as selected until setSelectedPosition is called.
     */
    private int selectedPosition;

    public ChangeLyricEditAdapter() {
        super(R.layout.item_change_lyric_edit, null, null, 6, null);
    }

    @Override
    protected void convert(BaseDataBindingHolder<ItemChangeLyricEditBinding> holder, SectionInfo item) {
        ItemChangeLyricEditBinding binding = holder.getDataBinding();
        if (binding != null) {
            boolean isSelected = selectedPosition == holder.getLayoutPosition();
            KGUITextView tvSentence = binding.tvSentence;
            String newCnLyric = item.getNewCnLyric();
            boolean hasNewLyric = false;
            if (newCnLyric != null && newCnLyric.length() > 0) {
                hasNewLyric = true;
            }
            tvSentence.setText(hasNewLyric ? item.getNewCnLyric() : item.getCnLyric());

            binding.tvSentence.setTextColor(ResourceUtils.getColor(isSelected ? R.color.colorAccent
                    : R.color.color_white_40));
            binding.setShowEditState(isSelected);
            // A changed row shows the edited flag only when unselected, because the selected row
            // shows the edit state instead.
            binding.setIsEdited(item.isLyricChanged() && !isSelected);
        }
    }
    public final void setSelectedPosition(int i) {
        int oldPosition = this.selectedPosition;
        this.selectedPosition = i;
        // The previously selected row and the newly selected row are both rebound here.
        notifyItemChanged(oldPosition);
        notifyItemChanged(i);
    }
}
