/*
 * Loads one user's stats through ComposeApi.getUserStats and keeps the payload in memory.
 * createCall sends the id as t_userid, and saveCallResult stores the response data unchanged.
 * loadFromDb wraps that field in ValueLiveData for the result. shouldFetch returns true for any
 * cached value, including null.
 */
package com.zaltatro.composesinger.repository;

import androidx.lifecycle.LiveData;

import com.zaltatro.composesinger.AppConfig2;
import com.zaltatro.composesinger.network.ApiResponse;
import com.zaltatro.composesinger.vo.BaseObjectResultEntity;
import com.zaltatro.composesinger.vo.UserStatsEntity;

import java.util.HashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class UserStatsResource extends NetworkBoundResource<UserStatsEntity, BaseObjectResultEntity<UserStatsEntity>> {
    final long id;
    final UserRepository repository;
    /**
     * Null until a response is saved, and stays null when the response has no data.
     */
    private UserStatsEntity userStats;

    UserStatsResource(long id, UserRepository repository, AppConfig2 appConfig) {
        super(appConfig);
        this.id = id;
        this.repository = repository;
    }

    @Override
    protected void saveCallResult(@NotNull BaseObjectResultEntity<UserStatsEntity> item) {
        Intrinsics.checkNotNullParameter(item, "item");
        this.userStats = item.getData();
    }

    @Override
    protected boolean shouldFetch(@Nullable UserStatsEntity data) {
        return true;
    }

    @Override
    @NotNull
    protected LiveData<UserStatsEntity> loadFromDb() {
        return new ValueLiveData<>(this.userStats);
    }

    @Override
    @NotNull
    protected LiveData<ApiResponse<BaseObjectResultEntity<UserStatsEntity>>> createCall() {
        Map params = new HashMap();
        params.put("t_userid", Long.valueOf(this.id));
        // Uses the ComposeApi service, not the RelationApi one used for follow and relation
        // status.
        return UserRepository.getUserApi(this.repository).getUserStats(params);
    }
}
