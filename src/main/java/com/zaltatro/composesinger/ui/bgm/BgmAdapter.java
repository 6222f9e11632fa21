/*
 * Binds background-music items into list rows that show the item, its tags as colored labels, a
 * use button and a play button driven by the given MainPlayer. The DiffUtil callback decides which
 * rows rebind. bindItem builds the whole row, while a download-state payload only re-sets the
 * bound item. One selected position is kept in the adapter, and setSelectedPosition rebinds both
 * the new and the old row so that at most one use button shows as selected. Play status from the
 * base class reaches rows through bindPlayState.
 */
package com.zaltatro.composesinger.ui.bgm;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.DiffUtil;

import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder;
import com.zaltatro.composesinger.R;
import com.zaltatro.composesinger.base.BasePlayDataBoundListAdapter;
import com.zaltatro.composesinger.databinding.ItemBgmBinding;
import com.zaltatro.composesinger.databinding.LayoutBgmLabelBinding;
import com.zaltatro.composesinger.utils.DisplayUtils;
import com.zaltatro.composesinger.utils.player.MainPlayer;
import com.zaltatro.composesinger.vo.BgmItem;
import com.zaltatro.composesinger.vo.PlayState;

import java.util.List;
import java.util.Objects;

public final class BgmAdapter extends BasePlayDataBoundListAdapter<BgmItem, ItemBgmBinding> implements LoadMoreModule {
    public static final BgmAdapter.Companion Companion = new BgmAdapter.Companion();
    /**
     * -1 means no row is selected. bindItem compares this value with each row's layout position.
     */
    private int selectedPosition = -1;

    public BgmAdapter(MainPlayer mainPlayer) {
        super(mainPlayer, R.layout.item_bgm, false, new DiffUtil.ItemCallback<BgmItem>() {
            @Override
            public boolean areItemsTheSame(BgmItem oldItem, BgmItem newItem) {
                // Row identity is decided by BgmItem equality, not by comparing ids.
                return Objects.equals(oldItem, newItem);
            }

            @Override
            public boolean areContentsTheSame(BgmItem oldItem, BgmItem newItem) {
                // Tags match when both lists hold the same text and color in the same order
                boolean tagsSame;
                if (oldItem.getTags().size() == newItem.getTags().size()) {
                    tagsSame = true;
                    for (int i = 0, size = oldItem.getTags().size(); i < size; ++i) {
                        if (!Objects.equals(oldItem.getTags().get(i).getText(), newItem.getTags().get(i).getText()) || !Objects.equals(oldItem.getTags().get(i).getColor(), newItem.getTags().get(i).getColor())) {
                            tagsSame = false;
                            break;
                        }
                    }
                } else {
                    tagsSame = false;
                }

                // A change in the hash, title, chord, download flag or any tag makes DiffUtil
                // rebind the row.
                return Objects.equals(oldItem.getHash(), newItem.getHash())
                        && Objects.equals(oldItem.getTitle(), newItem.getTitle())
                        && Objects.equals(oldItem.getChord(), newItem.getChord())
                        && oldItem.isDownloaded() == newItem.isDownloaded()
                        && tagsSame;
            }
        }, null);
        // Registers btn_use so that taps on it reach the adapter's child-click listener.
        this.addChildClickViewIds(R.id.btn_use);
    }

    @Override
    protected void bindItem(BaseDataBindingHolder<ItemBgmBinding> holder, BgmItem item) {
        super.bindItem(holder, item);
        ItemBgmBinding binding = holder.getDataBinding();
        if (binding != null) {
            binding.setBgmItem(item);
            // Selection is tied to a position, not to an item, so if rows shift, the selected mark
            // stays on the same position.
            binding.btnUse.setSelected(holder.getLayoutPosition() == this.selectedPosition);
            // Labels are rebuilt on every bind. Without clearing, a recycled row would keep the
            // labels of its previous item.
            binding.llLabel.removeAllViews();

            // One label view per tag
            for (BgmItem.BgmTag tag : item.getTags()) {
                LayoutBgmLabelBinding itemLabelBinding = DataBindingUtil.inflate(LayoutInflater.from(this.getContext()), R.layout.layout_bgm_label, null, false);
                // -2 is WRAP_CONTENT for both width and height. The 4dp start margin spaces the
                // labels apart.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
                params.setMarginStart(DisplayUtils.dip2px(4.0F));
                itemLabelBinding.tvLabel.setLayoutParams(params);
                itemLabelBinding.setLabelText(tag.getText());
                // Color.parseColor throws IllegalArgumentException for text it cannot parse, so
                // each tag color must be a valid color string such as "#RRGGBB".
                itemLabelBinding.setLabelColor(Color.parseColor(tag.getColor()));
                binding.llLabel.addView(itemLabelBinding.getRoot());
            }
        }

    }

    @Override
    protected void bindItemPayloads(BaseDataBindingHolder<ItemBgmBinding> holder, BgmItem item, List<? extends Object> payloads) {
        super.bindItemPayloads(holder, item, payloads);
        // Only the first payload is read, and it is cast to String, so payloads must be non-empty
        // and hold strings here.
        if (Objects.equals((String) payloads.get(0), "PAYLOAD_DOWNLOAD_STATE")) {
            ItemBgmBinding binding = holder.getDataBinding();
            if (binding != null) {
                binding.setBgmItem(item);
            }
        }

    }

    /**
     * Example: with row 2 selected, calling this with 5 rebinds row 5 (now selected) and row 2
     * (now cleared).
     */
    public final void setSelectedPosition(int position) {
        int oldSelectedPosition = this.selectedPosition;
        this.selectedPosition = position;
        this.notifyItemChanged(position);
        if (oldSelectedPosition != -1) {
            this.notifyItemChanged(oldSelectedPosition);
        }

    }

    @Override
    public void bindPlayState(BaseDataBindingHolder<ItemBgmBinding> holder, PlayState playState, BgmItem item) {
        ItemBgmBinding binding = holder.getDataBinding();
        if (binding != null) {
            binding.btnPlay.setStatus(playState.getStatus());
            binding.btnPlay.setProgress(playState.getProgress());
        }

    }

    @Override
    public String getItemKey(int position) {
        // Out-of-range positions give an empty key instead of throwing.
        if (position >= 0 && position < this.getData().size()) {
            return String.valueOf(this.getItem(position).getId());
        }

        return "";
    }

    /**
     * Play, pause and completion change nothing here. Rows get their status only through
     * bindPlayState.
     */
    @Override
    public void onItemPlay(int position) {
    }

    @Override
    public void onItemPause(int position) {
    }

    @Override
    public void onItemCompletion(int position) {
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
