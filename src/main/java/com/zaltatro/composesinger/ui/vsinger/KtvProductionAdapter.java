/*
 * A diffed list adapter for KTV productions that binds each entity into the item layout through
 * data binding. The tag chosen at construction decides the operation button's label. Covers load
 * with a rounded placeholder that all rows share. Taps on tv_operate are registered as child
 * clicks, so the host handles them through the adapter's child-click callback.
 */
package com.zaltatro.composesinger.ui.vsinger;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder;
import com.zaltatro.composesinger.ComposeSingerApp;
import com.zaltatro.composesinger.R;
import com.zaltatro.composesinger.base.BaseBindingAdapter;
import com.zaltatro.composesinger.databinding.ItemKtvProductionBinding;
import com.zaltatro.composesinger.utils.ImageLoaderUtil;
import com.zaltatro.composesinger.utils.ResourceUtils;
import com.zaltatro.composesinger.vo.KtvProductionEntity;
import com.zaltatro.composesinger.widgets.CircleRoundDrawable;

import org.jetbrains.annotations.NotNull;

import java.util.Objects;

/**
 * KTV作品列表适配器
 * @param tag 标签，区分不同的使用场景
 */
public final class KtvProductionAdapter extends BaseBindingAdapter implements com.chad.library.adapter.base.module.LoadMoreModule {
    private final String tag;
    /**
     * One placeholder drawable is created per adapter and reused for every row instead of one per
     * bind.
     */
    private CircleRoundDrawable placeholderDrawable = new CircleRoundDrawable(
        ComposeSingerApp.Companion.getInstance(),
        R.drawable.ic_default_place_holder,
        24
    );

    public KtvProductionAdapter(@NotNull String tag) {
        super(
            R.layout.item_ktv_production,
            new androidx.recyclerview.widget.DiffUtil.ItemCallback<KtvProductionEntity>() {
                // areItemsTheSame compares whole entities with equals. areContentsTheSame compares only cover, name and singer,
                // so changes to any other field are ignored by it.
                @Override
                public boolean areItemsTheSame(KtvProductionEntity oldItem, KtvProductionEntity newItem) {
                    return Objects.equals(oldItem, newItem);
                }

                @Override
                public boolean areContentsTheSame(KtvProductionEntity oldItem, KtvProductionEntity newItem) {
                    // Rows with equal cover, name and singer are not rebound even if other fields
                    // such as an id changed.
                    return Objects.equals(oldItem.getCover(), newItem.getCover())
                        && Objects.equals(oldItem.getName(), newItem.getName())
                        && Objects.equals(oldItem.getSinger(), newItem.getSinger());
                }
            },
            null,
            4,
            null
        );
        this.tag = tag;
        // Only tv_operate is registered for child-click callbacks; other views in the row are not.
        addChildClickViewIds(R.id.tv_operate);
    }

    /**
     * Rebinds the whole row each time: the entity, the tag-based label and the cover image.
     */
    protected void bindItem(@NotNull BaseDataBindingHolder<ItemKtvProductionBinding> holder, @NotNull KtvProductionEntity item) {
        ItemKtvProductionBinding binding = holder.getDataBinding();
        // A holder without a data binding is left unbound.
        if (binding != null) {
            binding.setKtvProduction(item);
            // Tags "ktv_production_ktv" and "ktv_production_ktv_search" get the ktv_title label;
            // any other tag, for example "ktv_production_generate", gets generate_production.
            binding.setOperationText(ResourceUtils.getString(isKtvTag() ? R.string.ktv_title : R.string.generate_production));
            ImageLoaderUtil.INSTANCE.loadCenterCropCornerImage(
                item.getCover(),
                new com.bumptech.glide.request.RequestOptions().placeholder(placeholderDrawable),
                binding.ivHeader
            );
        }
    }

    /**
     * 是否为KTV相关标签
     * @return 是否为KTV相关
     */
    private boolean isKtvTag() {
        // Exact string comparison against two fixed tags.
        return tag.equals("ktv_production_ktv") || tag.equals("ktv_production_ktv_search");
    }

    @Override
    public void convert(BaseViewHolder holder, Object item) {
        // The holder must be a BaseDataBindingHolder and the item a KtvProductionEntity, or these casts throw.
        bindItem((BaseDataBindingHolder<ItemKtvProductionBinding>) holder, (KtvProductionEntity) item);
    }
}
