/*
 * Renders groups of rhyme words, one group per row. Each row has a title built from the length of
 * the group's first word and a nested flexbox list of its words. Every bind creates a fresh
 * RhymeWordAdapter for the row's group. Taps on a word are forwarded to the OnWordClickListener
 * set through setWordClickListener, which is read at tap time, so it may be set after binding.
 */
package com.zaltatro.composesinger.ui.lyric;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.zaltatro.composesinger.R;
import com.zaltatro.composesinger.base.BaseBindingAdapter;
import com.zaltatro.composesinger.databinding.ItemLyricRhymeAssistantBinding;
import com.zaltatro.composesinger.utils.FastClickUtil;
import com.zaltatro.composesinger.widgets.HorizontalDividerItemDecoration;
import com.zaltatro.composesinger.widgets.VerticalDividerItemDecoration;

import java.util.List;
import java.util.Objects;

public final class RhymeAssistantAdapter extends BaseBindingAdapter {
   /**
    * This may be null; word taps are then ignored.
    */
   private OnWordClickListener wordClickListener;

   @Override
   public void convert(BaseViewHolder holder, Object item) {
      // Each item is one whole group of words, not a single word.
      bindRhymeWords((BaseDataBindingHolder<ItemLyricRhymeAssistantBinding>) holder, (List<String>) item);
   }

   public RhymeAssistantAdapter() {
      super(R.layout.item_lyric_rhyme_assistant, new DiffUtil.ItemCallback<List<String>>() {
         @Override
         public boolean areItemsTheSame(List<String> oldItem, List<String> newItem) {
            return Objects.equals(oldItem, newItem);
         }

         @Override
         public boolean areContentsTheSame(List<String> oldItem, List<String> newItem) {
            // The size check only short-cuts; List equality already compares sizes and then
            // elements in order.
            return oldItem.size() != newItem.size()?false:Objects.equals(oldItem, newItem);
         }
      }, null, 4, null);
   }

   protected void bindRhymeWords(BaseDataBindingHolder<ItemLyricRhymeAssistantBinding> holder, List<String> item) {
      // An empty group binds nothing, so a recycled row keeps whatever it last showed.
      if(!item.isEmpty()) {
         // Only the first word's length is used; for example, a group starting with a
         // three-character word gets 3 in the title, and the other words' lengths are not checked.
         String title = this.getContext().getString(R.string.lyric_rhyme_word_count, item.get(0).length());
         ItemLyricRhymeAssistantBinding binding = holder.getDataBinding();
         if(binding != null) {
            binding.setTitle(title);
         }

         RhymeWordAdapter rhymeWordAdapter = new RhymeWordAdapter();
         // Position is relative to this row's group, so item.get(position) picks the tapped word
         // from the group captured by this bind.
         rhymeWordAdapter.setOnItemClickListener((adapter, view, position) -> {
            if(!FastClickUtil.INSTANCE.isFastClick(view)) {
               OnWordClickListener listener = this.wordClickListener;
               if(listener != null) {
                  listener.onWordSelected(item.get(position));
               }
            }

         });
         rhymeWordAdapter.setDiffNewData(item);
         ItemLyricRhymeAssistantBinding rhymeBinding = holder.getDataBinding();
         if(rhymeBinding != null) {
            RecyclerView rvRhymeWord = rhymeBinding.rvRhymeWord;
            if(rvRhymeWord != null) {
               rvRhymeWord.setAdapter(rhymeWordAdapter);
               // Flexbox lets the words wrap onto several lines inside the row.
               rvRhymeWord.setLayoutManager(new FlexboxLayoutManager(rvRhymeWord.getContext()));
               // Recycled holders already carry their dividers
               if(rvRhymeWord.getItemDecorationCount() <= 0) {
                  rvRhymeWord.addItemDecoration((new VerticalDividerItemDecoration.Builder(rvRhymeWord.getContext())).colorResId(R.color.transparent).sizeResId(R.dimen.dp_10).showLastDivider().build());
                  rvRhymeWord.addItemDecoration((new HorizontalDividerItemDecoration.Builder(rvRhymeWord.getContext())).colorResId(R.color.transparent).sizeResId(R.dimen.dp_14).showLastDivider().build());
               }
            }
         }
      }

   }

   public final void setWordClickListener(OnWordClickListener wordClickListener) {
      this.wordClickListener = wordClickListener;
   }
}
