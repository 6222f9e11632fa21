/*
 * Sends an unfollow request for user `id` through RelationApi.unfollow and, once a response is
 * saved, publishes the id as text. The parameters are built directly in createCall rather than
 * through getMetadata. saveCallResult disregards the response content, and loadFromDb wraps the
 * stored text in ValueLiveData. shouldFetch returns true for any cached value.
 */
package com.zaltatro.composesinger.repository;

import androidx.lifecycle.LiveData;

import com.zaltatro.composesinger.AppConfig2;
import com.zaltatro.composesinger.network.ApiResponse;
import com.zaltatro.composesinger.vo.KGBaseResultEntity;

import java.util.HashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class UserIdStringResource extends NetworkBoundResource<String, KGBaseResultEntity<String>> {
    final long id;
    final UserRepository repository;
    /**
     * Null until saveCallResult runs; after that it is the decimal form of id, for example "7" for
     * id 7.
     */
    private String userIdString;

    UserIdStringResource(long id, UserRepository repository, AppConfig2 appConfig) {
        super(appConfig);
        this.id = id;
        this.repository = repository;
    }

    @Override
    protected void saveCallResult(@NotNull KGBaseResultEntity<String> item) {
        Intrinsics.checkNotNullParameter(item, "item");
        this.userIdString = String.valueOf(this.id);
    }

    @Override
    protected boolean shouldFetch(@Nullable String data) {
        return true;
    }

    @Override
    @NotNull
    protected LiveData<String> loadFromDb() {
        return new ValueLiveData<>(this.userIdString);
    }

    @Override
    @NotNull
    protected LiveData<ApiResponse<KGBaseResultEntity<String>>> createCall() {
        Map params = new HashMap();
        // Uses the same t_userid key as the follow request.
        params.put("t_userid", Long.valueOf(this.id));
        return UserRepository.getUserIdApi(this.repository).unfollow(params);
    }
}
