/*
 * Supplies the footer view for the adapter library's load-more feature. The footer is inflated
 * from layout_load_more, and each state getter returns the matching child of that layout through
 * the holder, so the library can show whichever view matches the current loading state.
 */
package com.zaltatro.composesinger.ui.universe;

import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.loadmore.BaseLoadMoreView;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zaltatro.composesinger.R;

public final class LoadMoreViewProvider extends BaseLoadMoreView {

    @Override
    public View getRootView(ViewGroup parent) {
        // Passing the parent lets the inflated footer pick up the parent's layout params. Every id
        // looked up in the getters below must exist in this layout.
        return com.chad.library.adapter.base.util.AdapterUtilsKt.getItemView(parent, R.layout.layout_load_more);
    }

    @Override
    public View getLoadingView(BaseViewHolder holder) {
        return holder.getView(R.id.load_more_loading_view);
    }

    @Override
    public View getLoadComplete(BaseViewHolder holder) {
        return holder.getView(R.id.load_more_load_complete_view);
    }

    @Override
    public View getLoadEndView(BaseViewHolder holder) {
        return holder.getView(R.id.load_more_load_end_view);
    }

    @Override
    public View getLoadFailView(BaseViewHolder holder) {
        return holder.getView(R.id.load_more_load_fail_view);
    }
}
