/*
 * Declares the Retrofit endpoints for publishing and listing content, and for comments, likes,
 * messages and content stats. Each method only describes a request: callers build the parameter
 * maps, and the reply arrives as a LiveData of ApiResponse. Requests are grouped by the
 * Domain-Name header they carry. Calls that need a session add a need_login_name header, whose
 * value is kg_need_login for the comment and like calls and singer_need_login for the message and
 * content-delete calls.
 */
package com.zaltatro.composesinger.network.api;

import androidx.lifecycle.LiveData;

import com.zaltatro.composesinger.network.ApiResponse;
import com.zaltatro.composesinger.vo.AddCommentResultEntity;
import com.zaltatro.composesinger.vo.BannerEntity;
import com.zaltatro.composesinger.vo.BaseCommentResultEntity;
import com.zaltatro.composesinger.vo.BaseResultEntity;
import com.zaltatro.composesinger.vo.HandleLikeResultEntity;
import com.zaltatro.composesinger.vo.MessageRemoteEntity;
import com.zaltatro.composesinger.vo.MidPlatformListResultEntity;
import com.zaltatro.composesinger.vo.MidPlatformResultEntity;
import com.zaltatro.composesinger.vo.ProductionShareCountEntity;
import com.zaltatro.composesinger.vo.PublishProduct;
import com.zaltatro.composesinger.vo.PullMessageListResultEntity;
import com.zaltatro.composesinger.vo.SingerConfigEntity;
import com.zaltatro.composesinger.vo.SingerImageEntity;
import com.zaltatro.composesinger.vo.SingerStyleConfigEntity;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import java.util.Map;

public interface SocialApi {

    @Headers("Domain-Name:kg_ugc")
    @POST("v1/content/create")
    LiveData<ApiResponse<MidPlatformResultEntity<PublishProduct>>> publishProduct(@Body Map<String, Object> params);

    /**
     * Four methods share GET v1/content/list, and only the caller's query map tells them apart.
     * Each parses the list items into a different entity type, so a map built for one should not
     * be passed to another.
     */
    @GET("v1/content/list")
    @Headers("Domain-Name:kg_ugc")
    LiveData<ApiResponse<MidPlatformListResultEntity<SingerConfigEntity>>> getSingerConfigList(@QueryMap Map<String, Object> params);

    /**
     * The path already contains an r query parameter, so Retrofit appends the QueryMap entries
     * after it, while params go into the request body.
     */
    @Headers({"Domain-Name:kg_comment", "need_login_name:kg_need_login"})
    @POST("index.php?r=commentsv5/add")
    LiveData<ApiResponse<AddCommentResultEntity>> addComment(@QueryMap Map<String, Object> queryParams,
                                                             @Body Map<String, Object> params);

    /**
     * Same query-plus-body split as addComment, but routed to the reply action of the comment
     * endpoint.
     */
    @Headers({"Domain-Name:kg_comment", "need_login_name:kg_need_login"})
    @POST("index.php?r=commentsv3/reply")
    LiveData<ApiResponse<AddCommentResultEntity>> replyComment(@QueryMap Map<String, Object> queryParams,
                                                               @Body Map<String, Object> params);

    /**
     * A POST with no body, so everything the server needs must go into the query string.
     */
    @Headers({"Domain-Name:kg_comment", "need_login_name:kg_need_login"})
    @POST("index.php?r=commentsv2/delcomment")
    LiveData<ApiResponse<BaseCommentResultEntity>> deleteComment(@QueryMap Map<String, Object> queryParams);

    /**
     * Liking is a GET on its own Domain-Name, with all parameters in the query map.
     */
    @GET("like/handlelikeV2")
    @Headers({"Domain-Name:kg_comment_like", "need_login_name:kg_need_login"})
    LiveData<ApiResponse<HandleLikeResultEntity>> handleLike(@QueryMap Map<String, Object> queryParams);

    /**
     * The message endpoints use the singer_need_login header value rather than the kg_need_login
     * used by the comment calls.
     */
    @Headers({"Domain-Name:kg_message", "need_login_name:singer_need_login"})
    @POST("v3/sync/pull")
    LiveData<ApiResponse<PullMessageListResultEntity<MessageRemoteEntity>>> pullMessages(@Body Map<String, Object> params);

    @GET("v3/msgtag/read")
    @Headers({"Domain-Name:kg_message", "need_login_name:singer_need_login"})
    LiveData<ApiResponse<BaseResultEntity>> markMessagesRead(@QueryMap Map<String, Object> queryParams);

    @GET("v1/content/list")
    @Headers("Domain-Name:kg_ugc")
    LiveData<ApiResponse<MidPlatformListResultEntity<BannerEntity>>> getBannerList(@QueryMap Map<String, Object> params);

    @GET("v1/content/list")
    @Headers("Domain-Name:kg_ugc")
    LiveData<ApiResponse<MidPlatformListResultEntity<SingerStyleConfigEntity>>> getSingerStyleConfigList(@QueryMap Map<String, Object> params);

    @GET("v1/content/list")
    @Headers("Domain-Name:kg_ugc")
    LiveData<ApiResponse<MidPlatformListResultEntity<SingerImageEntity>>> getSingerImageList(@QueryMap Map<String, Object> params);

    /**
     * Fetches stats for several items in one POST; the body map selects the items, and the reply
     * is a list of per-item share counts.
     */
    @Headers("Domain-Name:kg_ugc")
    @POST("v1/stats/mget")
    LiveData<ApiResponse<MidPlatformListResultEntity<ProductionShareCountEntity>>> getShareCounts(@Body Map<String, Object> params);

    /**
     * Only the success envelope matters here, since the payload type is a plain String.
     */
    @Headers("Domain-Name:kg_ugc")
    @POST("v1/stats/report")
    LiveData<ApiResponse<MidPlatformResultEntity<String>>> reportStats(@Body Map<String, Object> params);

    /**
     * Deletion needs a session, and its outcome comes back as a Boolean payload inside the result
     * envelope.
     */
    @Headers({"Domain-Name:kg_ugc", "need_login_name:singer_need_login"})
    @POST("v1/content/delete")
    LiveData<ApiResponse<MidPlatformResultEntity<Boolean>>> deleteContent(@Body Map<String, Object> params);
}
