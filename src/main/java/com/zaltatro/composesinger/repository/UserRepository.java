/*
 * Lazily created holder of the two API services and the session used by the five per-user
 * resources. Each fetch method builds a new resource bound to this repository and returns that
 * resource's result LiveData. The resources call back through the static getUserIdApi and
 * getUserApi accessors to issue their requests. Follow, unfollow and relation status go through
 * RelationApi, while base info and stats go through ComposeApi.
 */
package com.zaltatro.composesinger.repository;

import androidx.lifecycle.LiveData;

import com.zaltatro.composesinger.AppConfig2;
import com.zaltatro.composesinger.network.ApiClient;
import com.zaltatro.composesinger.network.api.ComposeApi;
import com.zaltatro.composesinger.network.api.RelationApi;
import com.zaltatro.composesinger.vo.RelationStatus;
import com.zaltatro.composesinger.vo.Resource;
import com.zaltatro.composesinger.vo.UserBaseInfoEntity;
import com.zaltatro.composesinger.vo.UserStatsEntity;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class UserRepository {
    /**
     * Stays null until Companion.getInstance first runs; after that every caller shares it.
     */
    private static UserRepository instance;

    public static final Companion Companion = new Companion();
    /**
     * RelationApi service used by the follow, unfollow and relation-status resources.
     */
    private final RelationApi userIdApi;
    private final ComposeApi userApi;
    private AppConfig2 session;

    public static final RelationApi getUserIdApi(UserRepository repository) {
        return repository.userIdApi;
    }

    public static final ComposeApi getUserApi(UserRepository repository) {
        return repository.userApi;
    }

    private UserRepository() {
        this.userIdApi = ApiClient.Companion.getApiClient().createService(RelationApi.class);
        this.userApi = ApiClient.Companion.getApiClient().createService(ComposeApi.class);
        // Passed to every resource constructor as its AppConfig2.
        this.session = AppConfig2.Companion.getInstance();
    }

    @NotNull
    public final LiveData<Resource<String>> fetchUserId(long userId) {
        // Issues a follow request for userId; the result carries userId as text.
        return new UserIdResource(userId, this, this.session).getResult();
    }

    @NotNull
    public final LiveData<Resource<String>> fetchUserIdString(long userId) {
        // Issues an unfollow request for userId; the result carries userId as text.
        return new UserIdStringResource(userId, this, this.session).getResult();
    }

    @NotNull
    public final LiveData<Resource<UserStatsEntity>> fetchUserStats(long userId) {
        return new UserStatsResource(userId, this, this.session).getResult();
    }

    @NotNull
    public final LiveData<Resource<UserBaseInfoEntity>> fetchUserBaseInfo(long userId) {
        return new UserBaseInfoResource(userId, this, this.session).getResult();
    }

    @NotNull
    public final LiveData<Resource<RelationStatus>> fetchRelationStatus(long userId) {
        return new RelationStatusResource(userId, this, this.session).getResult();
    }


    public static final class Companion {
        private Companion() {
        }

        private final UserRepository ensureInstance() {
            // Constructs only on the first call; later calls return the same object.
            if (instance == null) {
                instance = new UserRepository();
            }
            return instance;
        }

        public final UserRepository getInstance() {
            UserRepository userRepository = ensureInstance();
            // ensureInstance has just assigned the field, so this check passes.
            Intrinsics.checkNotNull(userRepository);
            return userRepository;
        }
    }
}
