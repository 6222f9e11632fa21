/*
 * Binds change-lyric materials into playable, load-more list rows with a cover, name, label and
 * play button, on top of a base adapter driven by a MainPlayer. Play status and progress arrive
 * through bindPlayState, while the name's selected look follows the base class's
 * getCurrentPosition. controlMusic records the last controlled position so that, when another row
 * is played, the old row gets a payload bind that refreshes only its name. getItemKey keys rows by
 * material id.
 */
package com.zaltatro.composesinger.ui.changelyric.adapter;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder;
import com.zaltatro.composesinger.R;
import com.zaltatro.composesinger.base.BasePlayDataBoundListAdapter;
import com.zaltatro.composesinger.databinding.ItemChangeLyricSongBinding;
import com.zaltatro.composesinger.utils.ImageLoaderUtil;
import com.zaltatro.composesinger.utils.player.MainPlayer;
import com.zaltatro.composesinger.vo.ChangeLyricMaterial;
import com.zaltatro.composesinger.vo.ImageInfo;
import com.zaltatro.composesinger.vo.PlayState;
import com.zaltatro.uilib.widget.imageview.KGUIImageView;

import java.util.List;

public final class ChangeLyricSongAdapter extends BasePlayDataBoundListAdapter<ChangeLyricMaterial, ItemChangeLyricSongBinding> implements LoadMoreModule {

    public static final Companion Companion = new Companion();

    /**
     * Last position passed to controlMusic, or -1 before any call; used only to find the row whose
     * name state must be refreshed.
     */
    private int selectedPosition;

    private static final String PAYLOAD_PRODUCTION_NAME_STATE = "PAYLOAD_PRODUCTION_NAME_STATE";

    public ChangeLyricSongAdapter(MainPlayer mainPlayer) {
        super(mainPlayer, R.layout.item_change_lyric_song, false,
                null, null);
        // Taps on the cover and on the operate view are reported as child clicks rather than item
        // clicks.
        addChildClickViewIds(R.id.iv_header);
        addChildClickViewIds(R.id.tv_operate);
        selectedPosition = -1;
    }

    @Override
    protected void convert(BaseDataBindingHolder<ItemChangeLyricSongBinding> holder, ChangeLyricMaterial item) {
        super.convert(holder, item);
        ItemChangeLyricSongBinding binding = holder.getDataBinding();
        if (binding != null) {
            binding.setSong(item);
            // Stops the container's layout transition from animating its parents, so changes
            // inside a row do not animate the list around it.
            binding.container.getLayoutTransition().setAnimateParentHierarchy(false);
            ImageLoaderUtil imageLoaderUtil = ImageLoaderUtil.INSTANCE;
            ImageInfo image = item.getImageInfo();
            // A missing image info gives a null url instead of throwing.
            String url = image == null ? null : image.getDefaultPic();
            RequestOptions options = new RequestOptions().placeholder(R.drawable.ic_default_place_holder);
            KGUIImageView ivHeader = binding.ivHeader;
            imageLoaderUtil.loadCenterCropCornerImage(url, options, (ImageView) ivHeader);
            binding.tvName.setSelected(getCurrentPosition() == holder.getLayoutPosition());

            // The label appears only for the material whose title equals this fixed string.
            binding.layoutLabel.setVisibility("小羊生快".equals(item.getTitle()) ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void convert(BaseDataBindingHolder<ItemChangeLyricSongBinding> holder, ChangeLyricMaterial item,
            List<? extends Object> payloads) {
        super.convert(holder, item, payloads);
        ItemChangeLyricSongBinding binding = holder.getDataBinding();
        if (binding != null) {
            if (PAYLOAD_PRODUCTION_NAME_STATE.equals((String) payloads.get(0))) {
                binding.tvName.setSelected(getCurrentPosition() == holder.getLayoutPosition());
            }
        }
    }

    @Override
    public void bindPlayState(BaseDataBindingHolder<ItemChangeLyricSongBinding> holder, PlayState playState,
            ChangeLyricMaterial item) {
        ItemChangeLyricSongBinding binding = holder.getDataBinding();
        if (binding != null) {
            binding.ivPlay.setStatus(playState.getStatus());
            binding.ivPlay.setProgress(playState.getProgress());
            binding.tvName.setSelected(getCurrentPosition() == holder.getLayoutPosition());
        }
    }

    @Override
    public String getItemKey(int position) {
        // Out-of-range positions get an empty key instead of an index error.
        if (position >= 0 && position < getData().size()) {
            return String.valueOf(getItem(position).getId());
        }
        return "";
    }

    @Override
    public void controlMusic(int position, boolean isPlay) {
        super.controlMusic(position,isPlay);
        // Refresh the name state of the previously selected item
        if (selectedPosition != -1 && selectedPosition != position){
            notifyItemChanged(selectedPosition,PAYLOAD_PRODUCTION_NAME_STATE);
        }
        selectedPosition = position;
    }

    @Override
    public boolean isResumeOnPlay() {
        return true;
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
