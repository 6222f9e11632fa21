/*
 * Sends a nickname to the singer API's saveUserInfo endpoint and keeps the entity from the reply's
 * data field in memory, so loadFromDb can hand it back as LiveData. loadFromDb only carries the
 * server's entity if saveCallResult has run first; before that it wraps null.
 */
package com.zaltatro.composesinger.repository;

import androidx.lifecycle.LiveData;

import com.zaltatro.composesinger.AppConfig2;
import com.zaltatro.composesinger.network.ApiResponse;
import com.zaltatro.composesinger.vo.BaseObjectResultEntity;
import com.zaltatro.composesinger.vo.SaveUserInfoResultEntity;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.LinkedHashMap;
import java.util.Map;

public final class SaveUserInfoResource extends NetworkBoundResource {
    /**
     * Null until storeResult runs, and null again whenever a reply's data field is null.
     */
    private SaveUserInfoResultEntity savedUser;

    @Override
    public void saveCallResult(Object item) {
        // The base class passes an untyped object; the cast assumes it is the reply type that
        // createCall's request yields.
        storeResult((BaseObjectResultEntity<SaveUserInfoResultEntity>) item);
    }

    @Override
    public boolean shouldFetch(Object data) {
        // validate accepts any value, null included, so this always answers true.
        return validate((SaveUserInfoResultEntity) data);
    }

    SaveUserInfoResource(
            @NotNull String nickname,
            VirtualSingerRepository2 repository,
            AppConfig2 appConfig
    ) {
        super(appConfig);
        this.nickname = nickname;
        this.repository = repository;
    }

    protected void storeResult(@NotNull BaseObjectResultEntity<SaveUserInfoResultEntity> item) {
        this.savedUser = item.getData();
    }

    @NotNull
    @Override
    protected LiveData<SaveUserInfoResultEntity> loadFromDb() {
        // A new LiveData is made on each call from savedUser as it is now, so a later reassignment
        // of the field does not reach one returned earlier.
        return (LiveData<SaveUserInfoResultEntity>) new ValueLiveData<>(savedUser);
    }


    @Override
    protected LiveData<ApiResponse<BaseObjectResultEntity<SaveUserInfoResultEntity>>> createCall() {
        // The request body has a single entry, keyed nickname.
        Map<String, Object> map = new LinkedHashMap();
        map.put("nickname", this.nickname);
        return repository.getSingerApi().saveUserInfo(map);
    }

    protected boolean validate(@Nullable SaveUserInfoResultEntity data) {
        return true;
    }

    @NotNull
    private final String nickname;
    private final VirtualSingerRepository2 repository;
}
