/*
 * Binds single rhyme words to item_lyric_rhyme_word rows through ItemLyricRhymeWordBinding. Rows
 * count as the same item with the same content exactly when their words are equal.
 * RhymeAssistantAdapter creates one instance per group row, fills it with that group and handles
 * its clicks.
 */
package com.zaltatro.composesinger.ui.lyric;

import androidx.recyclerview.widget.DiffUtil;

import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zaltatro.composesinger.R;
import com.zaltatro.composesinger.base.BaseBindingAdapter;
import com.zaltatro.composesinger.databinding.ItemLyricRhymeWordBinding;

import java.util.Objects;

public final class RhymeWordAdapter extends BaseBindingAdapter {
   @Override
   public void convert(BaseViewHolder holder, Object item) {
      // The casts assume every item is a String word and every holder is a data-binding holder.
      bindWord((BaseDataBindingHolder<ItemLyricRhymeWordBinding>) holder, (String) item);
   }

   public RhymeWordAdapter() {
      super(R.layout.item_lyric_rhyme_word, new DiffUtil.ItemCallback<String>() {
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

   protected void bindWord(BaseDataBindingHolder<ItemLyricRhymeWordBinding> holder, String item) {
      ItemLyricRhymeWordBinding binding = holder.getDataBinding();
      // Without a data binding on the holder's view, the word is simply not shown.
      if (binding != null) {
         binding.setWord(item);
      }

   }
}
