/*
 * A footer for the adapter library's load-more feature that maps each load-more state to a child
 * of one inflated layout. In the End state it makes a text view forward its clicks to an optional
 * listener, and it can hide the whole footer through endVisible. Every other state forces the
 * footer visible again.
 */
package com.zaltatro.composesinger.ui.vsinger;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zaltatro.composesinger.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 自定义加载更多视图
 */
public final class KtvLoadMoreView extends com.chad.library.adapter.base.loadmore.BaseLoadMoreView {
    /**
     * Defaults to showing the footer in the End state.
     */
    private boolean endVisible = true;
    @Nullable
    private View.OnClickListener clickListener;

    @NotNull
    @Override
    public View getRootView(@NotNull ViewGroup parent) {
        // One layout holds all four state views that the getters below look up by id.
        return com.chad.library.adapter.base.util.AdapterUtilsKt.getItemView(parent, R.layout.layout_my_ktv_production_load_more);
    }

    @NotNull
    @Override
    public View getLoadingView(@NotNull BaseViewHolder holder) {
        return holder.getView(R.id.load_more_loading_view);
    }

    @NotNull
    @Override
    public View getLoadComplete(@NotNull BaseViewHolder holder) {
        return holder.getView(R.id.load_more_load_complete_view);
    }

    @NotNull
    @Override
    public View getLoadEndView(@NotNull BaseViewHolder holder) {
        return holder.getView(R.id.load_more_load_end_view);
    }

    @NotNull
    @Override
    public View getLoadFailView(@NotNull BaseViewHolder holder) {
        return holder.getView(R.id.load_more_load_fail_view);
    }

    @Override
    public void convert(@NotNull BaseViewHolder holder, int position, @NotNull com.chad.library.adapter.base.loadmore.LoadMoreStatus loadMoreStatus) {
        super.convert(holder, position, loadMoreStatus);
        // The click lambda reads clickListener only when clicked, so a listener set after binding
        // still works, and clicks before any listener is set are ignored.
        if (loadMoreStatus == com.chad.library.adapter.base.loadmore.LoadMoreStatus.End) {
            ((TextView) holder.getView(R.id.tv_load_more_to_ktv)).setOnClickListener(view -> {
                if (clickListener != null) {
                    clickListener.onClick(view);
                }
            });
            // Visibility follows endVisible when the End state binds, so a later setEndVisible takes
            // effect on the next End bind.
            holder.itemView.setVisibility(endVisible ? View.VISIBLE : View.GONE);
        } else {
            // Restores visibility for any non-End state, since an earlier End bind may have hidden
            // this reused view.
            holder.itemView.setVisibility(View.VISIBLE);
        }
    }

    public final void setClickListener(@NotNull View.OnClickListener listener) {
        clickListener = listener;
    }

    public final void setEndVisible(boolean endVisible) {
        this.endVisible = endVisible;
    }
}
