/*
 * Callbacks for a paged production list: show or hide loading around requests, enable load-more,
 * and receive each loaded page with the adapter to fill.
 */
package com.zaltatro.composesinger.ui.universe.production3;

import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.zaltatro.composesinger.vo.MidPlatformListData;
import com.zaltatro.composesinger.vo.ProductionEntity;

public interface ProductionListView {
    void showLoading();

    void setLoadMoreEnabled(BaseLoadMoreModule loadMoreModule, boolean enabled);

    void onPageLoaded(MidPlatformListData<ProductionEntity> midPlatformListData, ProductionDetailAdapter productionDetailAdapter);

    void hideLoading();
}
