/*
 * Runs one paged user search and turns the returned profiles into SearchUserEntity rows held in
 * memory. createCall sends the keyword and page settings to ComposeApi.searchUsers. saveCallResult
 * wraps each UserBaseInfoEntity into a new list, and loadFromDb exposes that list through
 * ValueLiveData. shouldFetch returns true for any cached list.
 */
package com.zaltatro.composesinger.repository;

import androidx.lifecycle.LiveData;

import com.zaltatro.composesinger.AppConfig2;
import com.zaltatro.composesinger.network.ApiResponse;
import com.zaltatro.composesinger.vo.BaseListResultEntity;
import com.zaltatro.composesinger.vo.PageParam;
import com.zaltatro.composesinger.vo.SearchUserEntity;
import com.zaltatro.composesinger.vo.UserBaseInfoEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SearchUsersResource extends NetworkBoundResource<List<SearchUserEntity>, BaseListResultEntity<UserBaseInfoEntity>> {
    final String keyWord;
    final PageParam pageParam;
    final SearchRepository2 repository;

    /**
     * Null until the first response is saved; after that it is a list, which is empty when the
     * response had no data.
     */
    private List<SearchUserEntity> users;

    SearchUsersResource(String keyWord, PageParam pageParam, SearchRepository2 repository, AppConfig2 appConfig) {
        super(appConfig);
        this.keyWord = keyWord;
        this.pageParam = pageParam;
        this.repository = repository;
    }

    @Override
    protected void saveCallResult(@NotNull BaseListResultEntity<UserBaseInfoEntity> item) {
        Intrinsics.checkNotNullParameter(item, "item");
        // A new list replaces the previous one instead of being appended to, so a response of
        // three profiles yields exactly three entries.
        List<SearchUserEntity> arrayList = new ArrayList<>();
        List<UserBaseInfoEntity> data = item.getData();
        if (data != null) {
            for (UserBaseInfoEntity userBaseInfoEntity : data) {
                // Each entry wraps the profile with the default relation, -1.
                arrayList.add(new SearchUserEntity(userBaseInfoEntity, -1));
            }
        }
        this.users = arrayList;
    }

    @Override
    protected boolean shouldFetch(@Nullable List<SearchUserEntity> data) {
        return true;
    }

    @Override
    @NotNull
    protected LiveData<List<SearchUserEntity>> loadFromDb() {
        return new ValueLiveData<>(this.users);
    }

    @Override
    @NotNull
    protected LiveData<ApiResponse<BaseListResultEntity<UserBaseInfoEntity>>> createCall() {
        Map params = new HashMap();
        params.put("keyword", this.keyWord);
        // p carries the page number and pn the page length; both are read from pageParam at the
        // moment the call is built.
        params.put("p", Integer.valueOf(this.pageParam.getPageNum()));
        params.put("pn", Integer.valueOf(this.pageParam.getPageLen()));
        return SearchRepository2.getSearchApi(this.repository).searchUsers(params);
    }
}
