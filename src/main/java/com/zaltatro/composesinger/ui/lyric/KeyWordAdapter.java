/*
 * Binds a list of strings to rows of the item_key_word layout, one string per row, through the
 * generated ItemKeyWordBinding. Its diff callback treats two rows as the same item with the same
 * content exactly when their strings are equal, with nulls compared by Objects.equals.
 */
package com.zaltatro.composesinger.ui.lyric;

import androidx.recyclerview.widget.DiffUtil;

import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zaltatro.composesinger.R;
import com.zaltatro.composesinger.base.BaseBindingAdapter;
import com.zaltatro.composesinger.databinding.ItemKeyWordBinding;

import java.util.Objects;

public final class KeyWordAdapter extends BaseBindingAdapter {
   @Override
   public void convert(BaseViewHolder holder, Object item) {
      // The casts assume every item is a String and every holder is a data-binding holder;
      // anything else throws ClassCastException.
      bindItem((BaseDataBindingHolder<ItemKeyWordBinding>) holder, (String) item);
   }

   public KeyWordAdapter() {
      super(R.layout.item_key_word, new DiffUtil.ItemCallback<String>() {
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

   protected void bindItem(BaseDataBindingHolder<ItemKeyWordBinding> holder, String item) {
      ItemKeyWordBinding binding = holder.getDataBinding();
      // A holder whose view has no data binding yields null, and its row is left unbound.
      if (binding != null) {
         binding.setItem(item);
      }

   }
}
