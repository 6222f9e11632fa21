/*
 * Holds one lazily created repository that searches users by keyword through ComposeApi. Callers
 * get it from Companion.getInstance, which builds it on first use. Each searchUsers call creates a
 * new SearchUsersResource and passes this repository in, so the resource can reach searchApi
 * through the static getSearchApi accessor.
 */
package com.zaltatro.composesinger.repository;

import androidx.lifecycle.LiveData;

import com.zaltatro.composesinger.AppConfig2;
import com.zaltatro.composesinger.network.ApiClient;
import com.zaltatro.composesinger.network.api.ComposeApi;
import com.zaltatro.composesinger.vo.PageParam;
import com.zaltatro.composesinger.vo.Resource;
import com.zaltatro.composesinger.vo.SearchUserEntity;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class SearchRepository2 {
    /**
     * Shared by both getInstance paths; it stays null until Companion.getInstance first runs.
     */
    private static SearchRepository2 instance;

    public static final Companion Companion = new Companion();
    private final ComposeApi searchApi;
    private AppConfig2 session;

    /**
     * Read by Companion to decide whether the shared instance must be created.
     */
    public static final SearchRepository2 getInstance() {
        // Returns the field as it stands, so this is null if Companion.getInstance has not run
        // yet.
        return instance;
    }

    public static final ComposeApi getSearchApi(SearchRepository2 repository) {
        return repository.searchApi;
    }

    private SearchRepository2() {
        // Both the API service and the session come from their own shared singletons at
        // construction.
        this.searchApi = ApiClient.Companion.getApiClient().createService(ComposeApi.class);
        this.session = AppConfig2.Companion.getInstance();
    }

    @NotNull
    public final LiveData<Resource<List<SearchUserEntity>>> searchUsers(@NotNull String keyWord, @NotNull PageParam pageParam) {
        Intrinsics.checkNotNullParameter(keyWord, "keyWord");
        Intrinsics.checkNotNullParameter(pageParam, "pageParam");
        // Each call builds a new resource, so no state is carried from one search to the next.
        return (LiveData<Resource<List<SearchUserEntity>>>) new SearchUsersResource(keyWord, pageParam, this, this.session).getResult();
    }

    public static final class Companion {
        private Companion() {
        }

        private final SearchRepository2 ensureInstance() {
            // Constructs only on the first call; later calls return the same object.
            if (instance == null) {
                instance = new SearchRepository2();
            }
            return instance;
        }

        public final SearchRepository2 getInstance() {
            SearchRepository2 repository = ensureInstance();
            // ensureInstance has just assigned the field, so this check passes.
            Intrinsics.checkNotNull(repository);
            return repository;
        }
    }
}
