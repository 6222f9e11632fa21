/*
 * Declares Retrofit endpoints to follow a user, unfollow, and query follow status. Each one posts
 * a caller-built map as the JSON body and returns a LiveData of ApiResponse around a
 * KGBaseResultEntity, so the Retrofit instance that builds it needs a call adapter producing that
 * type.
 */
package com.zaltatro.composesinger.network.api;

import androidx.lifecycle.LiveData;

import com.zaltatro.composesinger.network.ApiResponse;
import com.zaltatro.composesinger.vo.KGBaseResultEntity;
import com.zaltatro.composesinger.vo.RelationStatus;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

import java.util.Map;

public interface RelationApi {
    /**
     * All three calls send the same fixed Domain-Name and need_login_name header pair.
     */
    @Headers({"Domain-Name:relation_user", "need_login_name:kg_need_login"})
    @POST("v1/relation/follow")
    LiveData<ApiResponse<KGBaseResultEntity<String>>> follow(@Body Map<String, Object> params);

    @Headers({"Domain-Name:relation_user", "need_login_name:kg_need_login"})
    @POST("v1/relation/unfollow")
    LiveData<ApiResponse<KGBaseResultEntity<String>>> unfollow(@Body Map<String, Object> params);

    @Headers({"Domain-Name:relation_user", "need_login_name:kg_need_login"})
    @POST("v1/relation/get_status")
    LiveData<ApiResponse<KGBaseResultEntity<RelationStatus>>> getRelationStatus(@Body Map<String, Object> params);
}
