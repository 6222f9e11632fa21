/*
 * Fetches how the logged-in user relates to user `id` through RelationApi.getRelationStatus and
 * keeps the reply in memory rather than in a database. createCall sends the target id.
 * saveCallResult tags the returned RelationStatus with that id and handles the case where the
 * target is the logged-in user. loadFromDb hands back whatever was last saved, and shouldFetch
 * answers true for any cached value, including null.
 */
package com.zaltatro.composesinger.repository;

import androidx.lifecycle.LiveData;

import com.zaltatro.composesinger.AppConfig2;
import com.zaltatro.composesinger.flutter.channel.ChannelVirtualSingerKt;
import com.zaltatro.composesinger.flutter.model.UserInfo;
import com.zaltatro.composesinger.network.ApiResponse;
import com.zaltatro.composesinger.vo.KGBaseResultEntity;
import com.zaltatro.composesinger.vo.RelationStatus;

import java.util.HashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RelationStatusResource extends NetworkBoundResource<RelationStatus, KGBaseResultEntity<RelationStatus>> {
    /**
     * Target user's id; it is sent as t_userid and copied into the returned status.
     */
    final long id;

    final UserRepository repository;
    /**
     * Payload of the last saved response; null until saveCallResult runs.
     */
    private RelationStatus relationStatus;

    RelationStatusResource(long id, UserRepository repository, AppConfig2 appConfig) {
        super(appConfig);
        this.id = id;
        this.repository = repository;
    }

    @Override
    protected void saveCallResult(@NotNull KGBaseResultEntity<RelationStatus> item) {
        Intrinsics.checkNotNullParameter(item, "item");
        RelationStatus data = item.getData();
        // A response without data is stored as null, and both edits below are skipped.
        if (data != null) {
            data.setTUserId(this.id);
        }
        UserInfo userInfo = ChannelVirtualSingerKt.getUserInfo();
        boolean isSelf = false;
        if (userInfo != null) {
            String userId = userInfo.getUserId();
            // The logged-in id arrives as text, so it is parsed before comparing; for id 42 and
            // userId "42", isSelf becomes true. A non-numeric userId throws NumberFormatException
            // here.
            if (userId != null && this.id == Long.parseLong(userId)) {
                isSelf = true;
            }
        }
        // the relation of the logged-in user to themself is marked as -2
        if (isSelf) {
            RelationStatus selfStatus = item.getData();
            if (selfStatus != null) {
                selfStatus.setRelation(-2);
            }
        }
        this.relationStatus = item.getData();
    }

    @Override
    protected boolean shouldFetch(@Nullable RelationStatus data) {
        return true;
    }

    @Override
    @NotNull
    protected LiveData<RelationStatus> loadFromDb() {
        return new ValueLiveData<>(this.relationStatus);
    }

    @Override
    @NotNull
    protected LiveData<ApiResponse<KGBaseResultEntity<RelationStatus>>> createCall() {
        Map params = new HashMap();
        params.put("t_userid", Long.valueOf(this.id));
        return UserRepository.getUserIdApi(this.repository).getRelationStatus(params);
    }
}
