/*
 * An adapter for the user's own KTV productions that adds multi-selection and a playing-row name
 * highlight on top of the playback base adapter. Selection lives in each entity's selected flag. A
 * row click flips it, refreshes that row with the PAYLOAD_SELECT_STATE payload and notifies the
 * select-all listener only when the all-selected result changes, then the item listener.
 * controlMusic remembers the last controlled position so the previous row can be sent
 * PAYLOAD_PRODUCTION_NAME_STATE and recompute its highlight against getCurrentPosition.
 */
package com.zaltatro.composesinger.ui.vsinger;

import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder;
import com.zaltatro.composesinger.ComposeSingerApp;
import com.zaltatro.composesinger.R;
import com.zaltatro.composesinger.base.BasePlayDataBoundListAdapter;
import com.zaltatro.composesinger.databinding.ItemMyKtvProductionBinding;
import com.zaltatro.composesinger.utils.DateUtil;
import com.zaltatro.composesinger.utils.ImageLoaderUtil;
import com.zaltatro.composesinger.utils.OnItemSelectedListener;
import com.zaltatro.composesinger.utils.OnSelectAllStateChangedListener;
import com.zaltatro.composesinger.utils.player.MainPlayer;
import com.zaltatro.composesinger.vo.KtvProductionEntity;
import com.zaltatro.composesinger.vo.PlayState;
import com.zaltatro.composesinger.widgets.CircleRoundDrawable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的KTV作品列表适配器
 * @param mainPlayer 媒体播放主控制类
 */
public final class MyKtvProductionAdapter extends BasePlayDataBoundListAdapter<KtvProductionEntity, ItemMyKtvProductionBinding> implements com.chad.library.adapter.base.module.LoadMoreModule {
    public static final Companion Companion = new Companion();
    @Nullable
    private OnSelectAllStateChangedListener selectAllListener;
    @Nullable
    private OnItemSelectedListener itemSelectedListener;
    /**
     * Cached last all-selected result, compared after each row click so the listener fires only on
     * a change.
     */
    private boolean allSelected;
    /**
     * One placeholder drawable is shared by every row.
     */
    private CircleRoundDrawable placeholderDrawable = new CircleRoundDrawable(
        ComposeSingerApp.Companion.getInstance(),
        R.drawable.ic_default_place_holder,
        24
    );
    private boolean checkable;
    /**
     * -1 means no row has gone through controlMusic yet.
     */
    private int selectedPosition = -1;

    public MyKtvProductionAdapter(@NotNull MainPlayer mainPlayer) {
        // 调用父类构造函数进行初始化
        super(mainPlayer, R.layout.item_my_ktv_production, false, null, null);
        // Taps on the cover are delivered as child clicks, separate from the whole-row selection
        // click set in bindItem.
        addChildClickViewIds(R.id.iv_header);
    }

    protected void bindItem(@NotNull BaseDataBindingHolder<ItemMyKtvProductionBinding> holder, @NotNull KtvProductionEntity item) {
        // The base class binds its part first, and this method then adds the production-specific
        // fields.
        super.bindItem(holder, item);

        ItemMyKtvProductionBinding localBinding = holder.getDataBinding();
        if (localBinding != null) {
            // 设置数据绑定变量
            localBinding.setKtvProduction(item);
            // The check indicator is turned on for every row on a full bind.
            localBinding.setShowCheck(true);
            // The stored add-time string is parsed into milliseconds with DateUtil's format
            // constant, then turned into friendly relative text.
            localBinding.setAddTime(DateUtil.getfriendlyTime(
                    DateUtil.getDatelongMills(
                        DateUtil.FORMAT_yyyy_MM_dd_HH_mm_ss,
                        item.getAddTime())));
            // 关闭父容器动画
            localBinding.container.getLayoutTransition().setAnimateParentHierarchy(false);

            // 加载图片
            ImageLoaderUtil.INSTANCE.loadCenterCropCornerImage(
                item.getCover(),
                new com.bumptech.glide.request.RequestOptions().placeholder(placeholderDrawable),
                localBinding.ivHeader
            );

            // The name is highlighted only on the row at the player's current position.
            localBinding.tvName.setSelected(getCurrentPosition() == holder.getLayoutPosition());
        }
        // 添加点击事件
        holder.itemView.setOnClickListener(view -> {
            // The position is read at click time rather than at bind time, so it stays correct if
            // rows moved since binding.
            int layoutPosition = holder.getLayoutPosition();
            item.setSelected(!item.isSelected());
            notifyItemChanged(layoutPosition, "PAYLOAD_SELECT_STATE");

            // 检查是否全选状态发生变化
            boolean isAllSelected = getSelectedItems().size() == getData().size();
            // Example: with three rows and two already selected, selecting the third gives 3 == 3,
            // flips the cache to true and reports true. Deselecting any row then gives 2 != 3 and
            // reports false. Clicks that leave the result unchanged report nothing.
            if (allSelected != isAllSelected) {
                allSelected = isAllSelected;
                if (selectAllListener != null) {
                    selectAllListener.onChanged(isAllSelected);
                }
            }

            // 通知单项选择状态变化
            if (itemSelectedListener != null) {
                // The item listener fires on every click, after any select-all change, with the
                // row's new selected flag.
                itemSelectedListener.onChanged(layoutPosition, item.isSelected());
            }
        });
    }

    protected void bindItemPayloads(@NotNull BaseDataBindingHolder<ItemMyKtvProductionBinding> holder, @NotNull KtvProductionEntity item, @NotNull List<?> payloads) {
        super.bindItemPayloads(holder, item, payloads);

        ItemMyKtvProductionBinding localBinding = holder.getDataBinding();
        if (localBinding != null) {
            // Only the first payload is read, and it is cast to String. Payloads other than these
            // two names get only the base handling.
            String payload = (String) payloads.get(0);
            if ("PAYLOAD_SELECT_STATE".equals(payload)) {
                // Rebinding the entity refreshes the check state without reloading the cover or
                // date.
                localBinding.setKtvProduction(item);
                localBinding.setShowCheck(true);
            } else if ("PAYLOAD_PRODUCTION_NAME_STATE".equals(payload)) {
                // Recomputes only the name highlight, used on the previously playing row after
                // playback moves.
                localBinding.tvName.setSelected(getCurrentPosition() == holder.getLayoutPosition());
            }
        }
    }

    /**
     * 更新播放状态
     * @param holder 数据绑定视图单元
     * @param playState 播放状态
     * @param item 数据项
     */
    public void bindPlayState(BaseDataBindingHolder<ItemMyKtvProductionBinding> holder,
                              PlayState playState,
                              KtvProductionEntity item) {
        ItemMyKtvProductionBinding localBinding = holder.getDataBinding();
        if (localBinding != null) {
            // Copies status and progress from PlayState onto the play button, and refreshes the
            // name highlight alongside.
            localBinding.ivPlay.setStatus(playState.getStatus());
            localBinding.ivPlay.setProgress(playState.getProgress());
            localBinding.tvName.setSelected(getCurrentPosition() == holder.getLayoutPosition());
        }
    }

    // 获取指定位置项目的唯一键
    @Override
    public String getItemKey(int position) {
        // Keys come from entity ids; an out-of-range position yields an empty key.
        if (position >= 0 && position < getData().size()) {
            return String.valueOf(this.getItem(position).getId());
        } else {
            return "";
        }
    }

    @Override
    public void controlMusic(int position, boolean play){
        super.controlMusic(position, play);
        // Example: controlling row 2 and then row 5 sends the name-state payload to row 2 so its
        // highlight clears. Controlling row 5 again sends nothing, and the first call, with -1
        // stored, sends nothing either.
        if(selectedPosition != -1 && selectedPosition != position){
            notifyItemChanged(selectedPosition, "PAYLOAD_PRODUCTION_NAME_STATE");
        }
        selectedPosition = position;
    }



    /**
     * 设置全选状态变化监听器
     * @param listener 监听器
     */
    public final void setOnSelectAllStateChangedListener(@NotNull OnSelectAllStateChangedListener listener) {
        selectAllListener = listener;
    }

    /**
     * 设置单项选择状态变化监听器
     * @param listener 监听器
     */
    public final void setOnItemSelectedListener(@NotNull OnItemSelectedListener listener) {
        itemSelectedListener = listener;
    }

    /**
     * 获取所有选中的实体
     * @return 选中实体列表
     */
    @NotNull
    public final List<KtvProductionEntity> getSelectedItems() {
        // Builds a new list by scanning all data on each call; the row click and isAllSelected
        // both rely on this count.
        List<KtvProductionEntity> selected = new ArrayList<>();
        for (KtvProductionEntity entity : getData()) {
            if (entity.isSelected()) {
                selected.add(entity);
            }
        }
        return selected;
    }

    /**
     * 全选或取消全选
     * @param select true-全选, false-取消全选
     */
    public final void selectAll(boolean select) {
        for (KtvProductionEntity entity : getData()) {
            entity.setSelected(select);
        }
        // Every row is refreshed with the selection payload. The cache is set directly, and the
        // listener fires even when the value did not change.
        notifyItemRangeChanged(0, getItemCount(), "PAYLOAD_SELECT_STATE");
        allSelected = select;

        if (selectAllListener != null) {
            selectAllListener.onChanged(select);
        }
    }

    /**
     * 检查是否全选
     * @return true-已全选, false-未全选
     */
    public final boolean isAllSelected() {
        // Recounted from the entities instead of read from the cache; an empty list counts as all
        // selected because 0 == 0.
        return getSelectedItems().size() == getData().size();
    }
    public final void setCheckable(boolean checkable){
        // Stores the flag and refreshes every row with the selection payload.
        this.checkable = checkable;
        notifyItemRangeChanged(0, getItemCount(), "PAYLOAD_SELECT_STATE");
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
