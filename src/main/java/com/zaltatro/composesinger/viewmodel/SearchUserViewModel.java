/*
 * Runs user searches: search wraps a keyword and page parameter into a SearchUserQuery and sets it
 * on the query input. switchMap then passes both values to the shared SearchRepository2 instance
 * and exposes the latest result through getSearchUsers. A new search replaces the previous
 * repository stream, and nothing loads until the result has an active observer.
 */
package com.zaltatro.composesinger.viewmodel;

import kotlin.jvm.functions.Function1;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.zaltatro.composesinger.repository.SearchRepository2;
import com.zaltatro.composesinger.repository.SingleLiveEvent;
import com.zaltatro.composesinger.vo.PageParam;
import com.zaltatro.composesinger.vo.Resource;
import com.zaltatro.composesinger.vo.SearchUserEntity;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class SearchUserViewModel extends ViewModel {
    private final SearchRepository2 repository;

    /**
     * The only input of the search pipeline; it is set only by search, which rejects a null
     * keyword and page parameter.
     */
    private SingleLiveEvent<SearchUserQuery> searchQuery;

    private final LiveData<Resource<List<SearchUserEntity>>> searchUsers;

    public SearchUserViewModel() {
        repository = SearchRepository2.Companion.getInstance();
        searchQuery = new SingleLiveEvent<>();
        LiveData<Resource<List<SearchUserEntity>>> searchUsers =
                Transformations.switchMap(searchQuery, new Function1<SearchUserQuery, LiveData<Resource<List<SearchUserEntity>>>>() {
                    @Override
                    public LiveData<Resource<List<SearchUserEntity>>> invoke(SearchUserQuery it) {
                        // The repository receives the keyword first and the page second; both were
                        // checked non-null when the query was built.
                        return repository.searchUsers(it.getKeyWord(), it.getPageParam());
                    }
                });
        Intrinsics.checkExpressionValueIsNotNull((Object) searchUsers, "Transformations.switchMap(this) { transform(it) }");
        this.searchUsers = searchUsers;
    }

    public final LiveData<Resource<List<SearchUserEntity>>> getSearchUsers() {
        return this.searchUsers;
    }

    public final void search(String keyWord, PageParam pageParam) {
        Intrinsics.checkNotNullParameter(keyWord, "keyWord");
        Intrinsics.checkNotNullParameter(pageParam, "pageParam");
        this.searchQuery.setValue(new SearchUserQuery(keyWord, pageParam));
    }

    /**
     * Immutable search request holding a non-null keyword and page parameter, compared and hashed
     * by both fields.
     */
    public static final class SearchUserQuery {
        private final String keyWord;

        private final PageParam pageParam;

        public SearchUserQuery(String keyWord, PageParam pageParam) {
            Intrinsics.checkNotNullParameter(keyWord, "keyWord");
            Intrinsics.checkNotNullParameter(pageParam, "pageParam");
            this.keyWord = keyWord;
            this.pageParam = pageParam;
        }

        public final String getKeyWord() {
            return this.keyWord;
        }

        public final PageParam getPageParam() {
            return this.pageParam;
        }

        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof SearchUserQuery)) {
                return false;
            }
            SearchUserQuery searchUserQuery = (SearchUserQuery) obj;
            if (!Intrinsics.areEqual((Object) this.keyWord, (Object) searchUserQuery.keyWord)) {
                return false;
            }
            return Intrinsics.areEqual(this.pageParam, searchUserQuery.pageParam);
        }

        public int hashCode() {
            // No null branches are needed because both fields are checked non-null: a keyword hash
            // of 5 and a page hash of 2 give 5*31+2 = 157.
            return (this.keyWord.hashCode() * 31) + this.pageParam.hashCode();
        }

        public String toString() {
            return "SearchUser(keyWord=" + this.keyWord + ", pageParam=" + this.pageParam + ')';
        }
    }
}
