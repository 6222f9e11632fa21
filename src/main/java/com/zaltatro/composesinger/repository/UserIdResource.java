/*
 * Sends a follow request for user `id` through RelationApi.follow and, once a response is saved,
 * publishes the id as text. getMetadata builds the request parameters as the first map of a pair
 * whose second map is empty, and createCall passes only that first map. loadFromDb wraps the
 * stored text in ValueLiveData.
 */
package com.zaltatro.composesinger.repository;

import androidx.lifecycle.LiveData;

import com.zaltatro.composesinger.AppConfig2;
import com.zaltatro.composesinger.network.ApiResponse;
import com.zaltatro.composesinger.network.api.RelationApi;
import com.zaltatro.composesinger.vo.KGBaseResultEntity;

import kotlin.Pair;

import java.util.HashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class UserIdResource extends NetworkBoundResource<String, KGBaseResultEntity<String>> {
    final long id;
    final UserRepository repository;
    private String userId;

    UserIdResource(long id, UserRepository repository, AppConfig2 appConfig) {
        super(appConfig);
        this.id = id;
        this.repository = repository;
    }

    @Override
    protected void saveCallResult(@NotNull KGBaseResultEntity<String> item) {
        Intrinsics.checkNotNullParameter(item, "item");
        // The stored value comes from the id, not from the response: for id 42 it is "42" whatever
        // the response holds.
        this.userId = String.valueOf(this.id);
    }

    @Override
    protected boolean shouldFetch(@Nullable String data) {
        return true;
    }

    @Override
    @NotNull
    protected LiveData<String> loadFromDb() {
        return new ValueLiveData<>(this.userId);
    }

    @Override
    @NotNull
    protected LiveData<ApiResponse<KGBaseResultEntity<String>>> createCall() {
        RelationApi relationApi = UserRepository.getUserIdApi(this.repository);
        // getMetadata runs on every createCall, so each request gets a newly built map.
        return relationApi.follow((Map) getMetadata().getFirst());
    }

    @Override
    @NotNull
    protected Pair<Map<String, Object>, Map<String, Object>> getMetadata() {
        // Only t_userid goes into the first map; the second map stays empty.
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("t_userid", Long.valueOf(this.id));
        return new Pair<>(hashMap, new HashMap<>());
    }
}
