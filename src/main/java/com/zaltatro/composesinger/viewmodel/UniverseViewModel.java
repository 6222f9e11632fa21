/*
 * Gives the universe screens their own names for inherited ProductionViewModel loaders: bannerList
 * reads the banner LiveData that requestBanners fills through loadBanners, and requestUserInfo
 * passes both id lists straight to loadContentExtInfo.
 */
package com.zaltatro.composesinger.viewmodel;

import androidx.lifecycle.LiveData;

import com.zaltatro.composesinger.vo.BannerEntity;
import com.zaltatro.composesinger.vo.Resource;

import java.util.List;

/**
 * The universe screens' names for the production view model: banners, and user info of the given
 * users through getContentExtInfo.
 */
public final class UniverseViewModel extends ProductionViewModel {

    public final LiveData<Resource<List<BannerEntity>>> bannerList() {
        return getBanners();
    }

    public final void requestBanners() {
        loadBanners();
    }

    /**
     * Mask bit 2 drops productionIds, as in loadContentExtInfo$default.
     */
    public static void requestUserInfo$default(UniverseViewModel universeViewModel, List userIds, List productionIds, int mask, Object marker) {
        // For example, mask 2 with a non-empty productionIds still calls requestUserInfo with
        // null; userIds is never dropped and marker is ignored.
        if ((mask & 2) != 0) {
            productionIds = null;
        }
        universeViewModel.requestUserInfo(userIds, productionIds);
    }

    public final void requestUserInfo(List<Long> userIds, List<String> productionIds) {
        loadContentExtInfo(userIds, productionIds);
    }
}
