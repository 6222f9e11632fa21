/*
 * Lists a user's own productions, paged through the universe view model. requestData asks for the
 * current page and onListLoaded replaces the adapter contents on the first page or appends later
 * ones, then sets the load-more state from the page size and total. An empty-view tap retries
 * through onLazyLoad.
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

public final class UserProductionFragment extends ProductionListFragment {

    @Override
    public void initEmptyView(CommonEmptyView emptyView) {
        emptyView.addState(2147483643, CommonEmptyView.State.createReloadActionState(R.string.no_data, R.string.reload, R.drawable.img_no_data));
    }

    @Override
    public CommonEmptyView.OnViewClickListener getEmptyViewClickListener() {
        final UserProductionFragment fragment = this;
        return (v, state, errorCode) -> onEmptyViewClick(fragment, v, state, errorCode);
    }

    /**
     * The tap arguments are ignored; any tap reruns onLazyLoad.
     */
    private static final void onEmptyViewClick(UserProductionFragment fragment, View v, int state, int errorCode) {
        fragment.onLazyLoad();
    }

    @Override
    public void onLoadSuccess() {
        // Uses the state key registered in initEmptyView.
        getEmptyView().changedState(2147483643);
    }

    @Override
    public void requestData() {
        // getUserId() is passed unchanged, without the null substitution UserLikeFragment applies.
        getUniverseViewModel().loadUserProductions(new PageParam(getPageInfo().getPage(), getPageInfo().getPageLen()), getUserId());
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
                // A full 20-item page with page length 20 still takes the first branch when total
                // is 20 and 20 songs are held, because the total has been reached; a total of 0
                // leaves only the short-page test.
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
        // Matches the "user_production" key in ProductionTabTitles.
        return "user_production";
    }

    @Override
    public boolean isLoopMode() {
        return true;
    }
}
