/*
 * Lists the productions a user has liked, paged through the universe view model. requestData asks
 * for the current page and onListLoaded replaces the adapter contents on the first page or appends
 * later pages, then sets the load-more state. An empty-view tap retries through onLazyLoad.
 */
package com.zaltatro.composesinger.ui.universe.production;

import android.view.View;

import com.zaltatro.composesinger.R;
import com.zaltatro.composesinger.base.BasePlayerAdapter;
import com.zaltatro.composesinger.vo.MidPlatformListData;
import com.zaltatro.composesinger.vo.PageParam;
import com.zaltatro.composesinger.vo.ProductionEntity;
import com.zaltatro.composesinger.widgets.CommonEmptyView;

import java.util.Collection;
import java.util.List;

public final class UserLikeFragment extends ProductionListFragment {

    @Override
    public void initEmptyView(CommonEmptyView emptyView) {
        emptyView.addState(2147483643, CommonEmptyView.State.createReloadActionState(R.string.no_data, R.string.reload, R.drawable.img_no_data));
    }

    @Override
    public CommonEmptyView.OnViewClickListener getEmptyViewClickListener() {
        final UserLikeFragment fragment = this;
        return (v, state, errorCode) -> onEmptyViewClick(fragment, v, state, errorCode);
    }

    /**
     * The tap arguments are ignored; any tap reruns onLazyLoad.
     */
    private static final void onEmptyViewClick(UserLikeFragment fragment, View v, int state, int errorCode) {
        fragment.onLazyLoad();
    }

    @Override
    public void onLoadSuccess() {
        // Uses the state key registered in initEmptyView.
        getEmptyView().changedState(2147483643);
    }

    @Override
    public void requestData() {
        PageParam param = new PageParam(getPageInfo().getPage(), getPageInfo().getPageLen());
        String userId = getUserId();
        // A null user id is sent as the literal string shown instead of null.
        getUniverseViewModel().loadProductionsByUser(param, userId == null ? "2147483647" : userId);
    }

    @Override
    public void playAt(int position) {
        // 掩码 2：第二个参数取默认值
        BasePlayerAdapter.controlMusic$default((BasePlayerAdapter) getProductionAdapter(), position, false, 2, null);
    }

    @Override
    public void onListLoaded(MidPlatformListData<ProductionEntity> list) {
        if (list != null) {
            List<ProductionEntity> productions = list.getList();
            if (productions != null) {
                cacheProductions(productions);
                enqueueSongs(productions);

                //添加数据
                if (getPageInfo().isFirstPage()) {
                    getProductionAdapter().setNewInstance(e.a.i.c((Collection) productions));
                } else {
                    getProductionAdapter().addData((Collection) productions);
                }

                //设置加载更多
                int loadedSize = getSongs().size();
                // A short page, or a nonzero total no larger than getSongs().size(), takes the
                // first branch; e.g. page length 10, a full 10-item page, total 25 and 20 songs
                // held takes the second branch, since more can follow.
                if (productions.size() < getPageInfo().getPageLen() || (list.getTotal() != 0 && list.getTotal() <= loadedSize)) {
                    com.chad.library.adapter.base.g.b_2.a(getProductionAdapter().getLoadMoreModule(), false, 1, null);
                } else {
                    getProductionAdapter().getLoadMoreModule().h();
                }
            }
        }
    }

    @Override
    public void updateVisibility(boolean isVisible) {
        super.updateVisibility(isVisible);
        // The main player's current-player flag follows the visibility passed in.
        getMainPlayer().setCurrentPlayer(isVisible);
    }

    @Override
    public String getPageSource() {
        // Matches the "user_like" key in ProductionTabTitles.
        return "user_like";
    }

    @Override
    public boolean isLoopMode() {
        return true;
    }
}
