/*
 * Search response that holds a MidPlatformListData of ProductionEntity and passes code, msg and
 * times to BaseResultEntity.
 */
package com.zaltatro.composesinger.vo;

import com.google.gson.annotations.JsonAdapter;
import com.zaltatro.composesinger.network.factory.SearchProductionsResultTypeAdapterFactory;

/**
 * Gson builds this type through the named adapter factory rather than by plain reflection.
 */
@JsonAdapter(SearchProductionsResultTypeAdapterFactory.class)
public final class SearchProductionListResultEntity extends BaseResultEntity {
    private final MidPlatformListData<ProductionEntity> data;

    public SearchProductionListResultEntity(int code, String msg, int times, MidPlatformListData<ProductionEntity> data) {
        super(code, msg, times);

        this.data = data;
    }

    public final MidPlatformListData<ProductionEntity> getData() {
        return data;
    }
}
