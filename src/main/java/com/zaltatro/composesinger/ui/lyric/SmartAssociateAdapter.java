/*
 * Binds suggested lyric sentences, one per item_lyric_smart_associate row, through
 * ItemLyricSmartAssociateBinding. LyricSmartAssociateFragment fills it through setDiffNewData and
 * maps click positions back to its own copy of the list. Equal strings count as the same row with
 * unchanged content.
 */
package com.zaltatro.composesinger.ui.lyric;

import androidx.recyclerview.widget.DiffUtil;

import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zaltatro.composesinger.R;
import com.zaltatro.composesinger.base.BaseBindingAdapter;
import com.zaltatro.composesinger.databinding.ItemLyricSmartAssociateBinding;

import java.util.Objects;

public final class SmartAssociateAdapter extends BaseBindingAdapter {
   public SmartAssociateAdapter() {
      super(R.layout.item_lyric_smart_associate, new DiffUtil.ItemCallback<String>() {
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
      // The casts assume every item is a String sentence and every holder is a data-binding
      // holder.
      bindItem((BaseDataBindingHolder<ItemLyricSmartAssociateBinding>) holder, (String) item);
   }

   protected void bindItem(BaseDataBindingHolder<ItemLyricSmartAssociateBinding> holder, String item) {
      ItemLyricSmartAssociateBinding binding = holder.getDataBinding();
      // A holder without a data binding leaves its row unbound.
      if (binding != null) {
         binding.setItem(item);
      }

   }
}
