/*
 * Loads one user's base profile through ComposeApi.getUserBaseInfo and keeps the payload in
 * memory. createCall sends the id under the userid key, unlike the t_userid key used by the stats
 * and relation resources. saveCallResult stores the response data unchanged, and loadFromDb wraps
 * that field in ValueLiveData. shouldFetch returns true for any cached value.
 */
package com.zaltatro.composesinger.repository;

import androidx.lifecycle.LiveData;

import com.zaltatro.composesinger.AppConfig2;
import com.zaltatro.composesinger.network.ApiResponse;
import com.zaltatro.composesinger.vo.BaseObjectResultEntity;
import com.zaltatro.composesinger.vo.UserBaseInfoEntity;

import java.util.HashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class UserBaseInfoResource extends NetworkBoundResource<UserBaseInfoEntity, BaseObjectResultEntity<UserBaseInfoEntity>> {
    final long id;
    final UserRepository repository;

    /**
     * Null before a response is saved, and also when the response carries no data.
     */
    private UserBaseInfoEntity userBaseInfo;

    UserBaseInfoResource(long id, UserRepository repository, AppConfig2 appConfig) {
        super(appConfig);
        this.id = id;
        this.repository = repository;
    }

    @Override
    protected void saveCallResult(@NotNull BaseObjectResultEntity<UserBaseInfoEntity> item) {
        Intrinsics.checkNotNullParameter(item, "item");
        this.userBaseInfo = item.getData();
    }

    @Override
    protected boolean shouldFetch(@Nullable UserBaseInfoEntity data) {
        return true;
    }

    @Override
    @NotNull
    protected LiveData<UserBaseInfoEntity> loadFromDb() {
        return new ValueLiveData<>(this.userBaseInfo);
    }

    @Override
    @NotNull
    protected LiveData<ApiResponse<BaseObjectResultEntity<UserBaseInfoEntity>>> createCall() {
        Map params = new HashMap();
        params.put("userid", Long.valueOf(this.id));
        // The API is reached through a static accessor because the field is private to
        // UserRepository.
        return UserRepository.getUserApi(this.repository).getUserBaseInfo(params);
    }
}
