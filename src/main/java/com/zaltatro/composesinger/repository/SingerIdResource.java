/*
 * Sends an avatar id and a role id to the singer API's updateSinger endpoint and keeps the string
 * from the reply's data field for loadFromDb. It follows the same pattern as the creation request
 * but carries only those two keys. resultId stays null until saveCallResult has stored a reply.
 */
package com.zaltatro.composesinger.repository;

import androidx.lifecycle.LiveData;

import com.zaltatro.composesinger.AppConfig2;
import com.zaltatro.composesinger.network.ApiResponse;
import com.zaltatro.composesinger.vo.BaseObjectResultEntity;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.LinkedHashMap;
import java.util.Map;

public final class SingerIdResource extends NetworkBoundResource {
    /**
     * Null until a reply is stored, or when that reply's data is null.
     */
    private String resultId;

    @Override
    public void saveCallResult(Object item) {
        storeResult((BaseObjectResultEntity<String>) item);
    }

    @Override
    public boolean shouldFetch(Object data) {
        // Always true, because validate accepts every value.
        return validate((String) data);
    }

    SingerIdResource(
            @NotNull String avatarId,
            @NotNull String roleId,
            VirtualSingerRepository2 repository,
            AppConfig2 appConfig
    ) {
        super(appConfig);
        this.avatarId = avatarId;
        this.roleId = roleId;
        this.repository = repository;
    }

    protected void storeResult(@NotNull BaseObjectResultEntity<String> item) {
        this.resultId = item.getData();
    }

    @NotNull
    @Override
    protected LiveData<String> loadFromDb() {
        // A new LiveData on each call, holding resultId as it stands then.
        return (LiveData<String>) new ValueLiveData<>(resultId);
    }


    @Override
    protected LiveData<ApiResponse<BaseObjectResultEntity<String>>> createCall() {
        // The body holds avatar_id then role_id, in insertion order.
        Map<String, Object> map = new LinkedHashMap();
        map.put("avatar_id", this.avatarId);
        map.put("role_id", this.roleId);
        return repository.getSingerApi().updateSinger(map);
    }

    protected boolean validate(@Nullable String data) {
        return true;
    }

    @NotNull
    private final String avatarId;

    @NotNull
    private final String roleId;
    private final VirtualSingerRepository2 repository;
}
