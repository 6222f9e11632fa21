/*
 * Displays singer photos with single selection, where each entity's type decides whether the cell
 * shows a spinning loading indicator, a placeholder image, or the loaded avatar with a selection
 * checkbox. Selection lives on the entities themselves: setSelectedPosition clears every entity,
 * marks one, and notifies all rows with a payload token. The payload overload of convert then
 * refreshes only the selected state instead of reloading images, and getSelectedEntity scans the
 * data for the first entity marked selected.
 */
package com.zaltatro.composesinger.ui.vsinger;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zaltatro.composesinger.R;
import com.zaltatro.composesinger.base.BaseBindingAdapter;
import com.zaltatro.composesinger.databinding.ItemSelectSingerImageBinding;
import com.zaltatro.composesinger.utils.ImageLoaderUtil;
import com.zaltatro.composesinger.vo.SingerImageEntity;

import java.util.List;
import java.util.Objects;


/**
 * 描述：歌手照片适配器
 */
public final class SingerImageAdapter
        extends BaseBindingAdapter
        implements com.chad.library.adapter.base.module.LoadMoreModule {

    public static final Companion Companion = new Companion();

    /**
     * Token sent with notifyItemRangeChanged and checked in the payload bind so that only the
     * selection is refreshed.
     */
    private static final String PAYLOAD_SELECT_STATE = "PAYLOAD_SELECT_STATE";

    public SingerImageAdapter() {
        super(R.layout.item_select_singer_image, null, null, 6, null);
    }

    @Override
    public void convert(BaseViewHolder holder, Object item) {
        bindSingerImage((BaseDataBindingHolder) holder, (SingerImageEntity) item);
    }

    @Override
    public void convert(BaseViewHolder holder, Object item, List payloads) {
        bindSingerImagePayload((BaseDataBindingHolder) holder, (SingerImageEntity) item, payloads);
    }

    protected void bindSingerImage(BaseDataBindingHolder<ItemSelectSingerImageBinding> holder, SingerImageEntity item) {
        ItemSelectSingerImageBinding binding = holder.getDataBinding();
        if (binding != null) {
            // Type 1 shows the spinner, type 2 shows the placeholder drawable, and any other type
            // loads the avatar URL and shows the checkbox.
            switch (item.getType()) {
                case 1: {
                    binding.ivLoading.setVisibility(View.VISIBLE);
                    binding.ivSinegrImage.setVisibility(View.INVISIBLE);
                    binding.cbSelected.setVisibility(View.GONE); // 加载图片的时候不显示
                    //开始动画
                    Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.anim_loading_rotate);
                    // Overrides the animation resource's duration with 500 ms for each bind of a
                    // loading cell.
                    anim.setDuration(500);
                    binding.ivLoading.startAnimation(anim);
                    break;
                }
                case 2: {
                    // Rows are recycled, so a holder last bound as a loading cell may still be
                    // spinning; clearing here stops that animation.
                    binding.ivLoading.clearAnimation();
                    binding.ivLoading.setVisibility(View.GONE);
                    binding.ivSinegrImage.setVisibility(View.VISIBLE);
                    binding.cbSelected.setVisibility(View.GONE);
                    ImageLoaderUtil.INSTANCE.loadImage(R.drawable.ic_default_place_holder, binding.ivSinegrImage);
                    break;
                }
                default: {
                    binding.ivLoading.clearAnimation();
                    binding.ivLoading.setVisibility(View.GONE);
                    binding.ivSinegrImage.setVisibility(View.VISIBLE);
                    binding.cbSelected.setVisibility(View.VISIBLE);
                    ImageLoaderUtil.INSTANCE.loadImage(
                            item.getAvatarUrl(),
                            R.drawable.ic_default_place_holder,
                            binding.ivSinegrImage);
                    break;
                }
            }
            // Applied for every type, so selection is set both on the binding variable and on the
            // item view's selected state.
            binding.setSelected(item.getSelected());
            holder.itemView.setSelected(item.getSelected());
        }
    }

    protected void bindSingerImagePayload(BaseDataBindingHolder<ItemSelectSingerImageBinding> holder, SingerImageEntity item, List<? extends Object> payloads) {
        super.convert(holder, item, payloads);
        ItemSelectSingerImageBinding binding = holder.getDataBinding();
        if (binding != null) {
            // Only the first payload is read and it must be a String; rows whose first payload is
            // anything else keep their current views.
            if (Objects.equals((Object) ((String) payloads.get(0)), (Object) PAYLOAD_SELECT_STATE)) {
                binding.setSelected(item.getSelected());
                holder.itemView.setSelected(item.getSelected());
            }
        }
    }

    public final void setSelectedPosition(int position) {
        // Out-of-range positions are ignored and leave the current selection unchanged.
        if (position >= 0 && position < getData().size()) {
            for (int i=0; i < getData().size(); ++i) {
                ((SingerImageEntity) getData().get(i)).setSelected(false);
            }
            ((SingerImageEntity) getData().get(position)).setSelected(true);
            // The whole range is notified so the previously selected row is cleared too; for
            // example, with 5 items and position 2, entities 0 to 4 are cleared, 2 is marked, and
            // all 5 rows rebind with the payload.
            notifyItemRangeChanged(0, getData().size(), PAYLOAD_SELECT_STATE);
        }
    }

    public final SingerImageEntity getSelectedEntity() {
        // Returns the first selected entity, or null when the list is empty or nothing is
        // selected.
        for (Object element : getData()) {
            SingerImageEntity it = (SingerImageEntity) element;
            if (it.getSelected()) {
                return it;
            }
        }
        return null;
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
