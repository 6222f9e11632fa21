/*
 * Declares the Retrofit request contract for song making, KTV, content, comments, users, topics,
 * singers and app configuration; Retrofit generates the implementation from the annotations, and
 * the interface keeps no state. Every method names one relative path and one HTTP verb. It passes
 * its input as query parameters, a request body, both, or nothing, and returns LiveData wrapping
 * ApiResponse around a result envelope such as BaseObjectResultEntity or
 * MidPlatformListResultEntity. Fixed headers tag some calls: need_login_name with
 * singer_need_login or kg_need_login, and Domain-Name with keys such as synthetize_task or
 * kg_shanbao. Some POSTs, such as getHotTopicList and checkAntiBrush, send no body.
 */
package com.zaltatro.composesinger.network.api;

import androidx.lifecycle.LiveData;

import com.zaltatro.composesinger.network.ApiResponse;
import com.zaltatro.composesinger.vo.AccompanimentDetails;
import com.zaltatro.composesinger.vo.ActivationCodeList;
import com.zaltatro.composesinger.vo.ActivationSinger;
import com.zaltatro.composesinger.vo.AppConfig;
import com.zaltatro.composesinger.vo.BaseEntity;
import com.zaltatro.composesinger.vo.BaseListResultEntity;
import com.zaltatro.composesinger.vo.BaseObjectResultEntity;
import com.zaltatro.composesinger.vo.BaseResultEntity;
import com.zaltatro.composesinger.vo.BgmItem;
import com.zaltatro.composesinger.vo.ChangeLyricMaterialDetailData;
import com.zaltatro.composesinger.vo.ChangeLyricMaterialListData;
import com.zaltatro.composesinger.vo.ChangeLyricSongDetailData;
import com.zaltatro.composesinger.vo.ChangeLyricSongListData;
import com.zaltatro.composesinger.vo.ChangeLyricSynthetizeData;
import com.zaltatro.composesinger.vo.ChangeReviewStatus;
import com.zaltatro.composesinger.vo.CommentListResultEntity;
import com.zaltatro.composesinger.vo.CommentReplyListResultEntity;
import com.zaltatro.composesinger.vo.ContentExtInfoEntity;
import com.zaltatro.composesinger.vo.CreateSynthetizeChangeLyricTaskData;
import com.zaltatro.composesinger.vo.CreateTopic;
import com.zaltatro.composesinger.vo.GenerateKtvProductionStatusEntity;
import com.zaltatro.composesinger.vo.HotTopicList;
import com.zaltatro.composesinger.vo.IndexAlert;
import com.zaltatro.composesinger.vo.KtvProductionEntity;
import com.zaltatro.composesinger.vo.MidPlatformListResultEntity;
import com.zaltatro.composesinger.vo.MidPlatformResultEntity;
import com.zaltatro.composesinger.vo.OneKeyWriteSongHadNum;
import com.zaltatro.composesinger.vo.OneKeyWriteSongTaskEntity;
import com.zaltatro.composesinger.vo.OneKeyWriteSongTaskStatusEntity;
import com.zaltatro.composesinger.vo.ProductionEntity;
import com.zaltatro.composesinger.vo.PublishProduct;
import com.zaltatro.composesinger.vo.RecommendUserEntity;
import com.zaltatro.composesinger.vo.SaveUserInfoResultEntity;
import com.zaltatro.composesinger.vo.SearchProductionListResultEntity;
import com.zaltatro.composesinger.vo.SetPublishToMainResultEntity;
import com.zaltatro.composesinger.vo.SingKtvListResultEntity;
import com.zaltatro.composesinger.vo.SingSongShowAlert;
import com.zaltatro.composesinger.vo.SingerConfigEntity;
import com.zaltatro.composesinger.vo.SynthetizeResult;
import com.zaltatro.composesinger.vo.SynthetizeTask;
import com.zaltatro.composesinger.vo.UserAppConfigData;
import com.zaltatro.composesinger.vo.UserBaseInfoEntity;
import com.zaltatro.composesinger.vo.UserStatsEntity;
import com.zaltatro.composesinger.vo.VirtualSingerResultEntity;
import com.zaltatro.composesinger.vo.VirtualSingerTrainStatusEntity;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import java.util.List;
import java.util.Map;

public interface ComposeApi {

    /**
     * Shares the element type KtvProductionEntity with getKtvProductionList and
     * getKtvRecommendations. Unlike getKtvProductionList, it carries no need_login_name header and
     * sends everything in the query string: each map entry becomes key=value using the value's
     * toString(), so an entry of page to Integer 2 is sent as page=2. A null key or value makes
     * Retrofit throw IllegalArgumentException, and an empty map sends just the path.
     */
    @GET("v1/makesong/recommend_list")
    LiveData<ApiResponse<MidPlatformListResultEntity<KtvProductionEntity>>> getRecommendKtvProductionList(
        @QueryMap Map<String, Object> mParams);

    /**
     * A POST with all input in the request body, written by the converter of the Retrofit
     * instance. The response nests one level deeper than searchAssociateSentences: in
     * BaseListResultEntity<List<String>> each list element is itself a list of strings, so
     * changing either generic type changes what the converter has to parse. A null map makes
     * Retrofit throw IllegalArgumentException before anything is sent.
     */
    @POST("v1/makesong/search_rhyme")
    LiveData<ApiResponse<BaseListResultEntity<List<String>>>> searchRhyme(@Body Map<String, Object> mParams);

    /**
     * Uses the same request shape as searchRhyme, a body-only POST with no headers, but the result
     * is flat: BaseListResultEntity<String>, one string per element. getRecommendWords declares
     * the identical result type but is a parameterless GET, so both replies are parsed into the
     * same type while their requests differ.
     */
    @POST("v1/makesong/search_associate_sentences")
    LiveData<ApiResponse<BaseListResultEntity<String>>> searchAssociateSentences(@Body Map<String, Object> mParams);

    /**
     * The annotation becomes a Domain-Name header with value synthetize_task, because Retrofit
     * splits it at the first colon. addSynthetizeUgcTask and getSynthetizeTaskResult carry the
     * same header, so all three requests share that key. Both add methods return
     * BaseObjectResultEntity<SynthetizeTask>, while the result query returns SynthetizeResult. The
     * interface does not link a task to its result, so whatever ties them together has to travel
     * in the maps the caller supplies.
     */
    @Headers({"Domain-Name:synthetize_task"})
    @POST("v1/makesong/add_synthetize_task")
    LiveData<ApiResponse<BaseObjectResultEntity<SynthetizeTask>>> addSynthetizeTask(@Body Map<String, Object> mParams);

    @GET("v1/makesong/ondemand_status")
    @Headers({"need_login_name:singer_need_login"})
    LiveData<ApiResponse<BaseObjectResultEntity<GenerateKtvProductionStatusEntity>>> getGenerateKtvProductionStatus();

    /**
     * Returns MidPlatformResultEntity<String> rather than the BaseObjectResultEntity wrapper used
     * by most single-object calls; deleteOnDemandTask, cancelPublish and publishOneKeyWriteSong
     * also use MidPlatformResultEntity. singer_need_login is the header value on most login-marked
     * methods in this interface, and createKtvProduction is the only one that uses kg_need_login
     * instead.
     */
    @Headers({"need_login_name:singer_need_login"})
    @POST("v1/makesong/add_ondemand_task")
    LiveData<ApiResponse<MidPlatformResultEntity<String>>> addOnDemandTask(@Body Map<String, Object> mParams);

    /**
     * Mirrors addOnDemandTask with the same header, the same body-only POST and the same
     * MidPlatformResultEntity<String> result. A null body map makes Retrofit throw
     * IllegalArgumentException before any request is built.
     */
    @Headers({"need_login_name:singer_need_login"})
    @POST("v1/makesong/delete_ondemand_task")
    LiveData<ApiResponse<MidPlatformResultEntity<String>>> deleteOnDemandTask(@Body Map<String, Object> mParams);

    /**
     * 添加UGC合成任务
     */
    @Headers({"Domain-Name:synthetize_task"})
    @POST("v1/makesong/add_synthetize_task_ugc")
    LiveData<ApiResponse<BaseObjectResultEntity<SynthetizeTask>>> addSynthetizeUgcTask(@Body Map<String, Object> mParams);

    /**
     * 获取合成任务结果
     */
    @GET("v1/makesong/get_synthetize_task_result")
    @Headers({"Domain-Name:synthetize_task"})
    LiveData<ApiResponse<BaseObjectResultEntity<SynthetizeResult>>> getSynthetizeTaskResult(@QueryMap Map<String, Object> mParams);

    /**
     * 获取KTV社区作品列表
     */
    @Headers({"need_login_name:singer_need_login"})
    @POST("v1/ksong/list_v2")
    LiveData<ApiResponse<SingKtvListResultEntity<KtvProductionEntity>>> getKtvProductionList(
        @QueryMap Map<String, Object> mParams, @Body Map<String, Object> mBody);

    /**
     * 创建KTV社区作品
     */
    @Headers({"need_login_name:kg_need_login"})
    @POST("v1/ksong/create")
    LiveData<ApiResponse<BaseObjectResultEntity<BaseResultEntity>>> createKtvProduction(
        @QueryMap Map<String, Object> mParams, @Body Map<String, Object> mBody);

    /**
     * A body-only POST with the singer_need_login header. It and deleteKtvProduction both answer
     * with a plain string inside BaseObjectResultEntity. getKtvProductionList and
     * createKtvProduction, the other ksong POSTs, instead split their input between a query map
     * and a body.
     */
    @Headers({"need_login_name:singer_need_login"})
    @POST("v1/ksong/extract_v2")
    LiveData<ApiResponse<BaseObjectResultEntity<String>>> extractKtvTrack(@Body Map<String, Object> mParams);

    @Headers({"need_login_name:singer_need_login"})
    @POST("v1/ksong/delete_v2")
    LiveData<ApiResponse<BaseObjectResultEntity<String>>> deleteKtvProduction(@Body Map<String, Object> mParams);

    /**
     * 获取推荐用户列表
     */
    @GET("v1/user/recommend_list")
    @Headers({"need_login_name:singer_need_login"})
    LiveData<ApiResponse<MidPlatformListResultEntity<RecommendUserEntity>>> getRecommendUserList(
        @QueryMap Map<String, Object> mParams);

    /**
     * A body-only POST answered with a plain string in BaseObjectResultEntity, the same shape as
     * updateSinger. unregisterSinger and getMySingerDetail are parameterless GETs with the same
     * login header. The header is fixed by annotation, so it is sent on every call regardless of
     * what the map contains.
     */
    @Headers({"need_login_name:singer_need_login"})
    @POST("v1/singer/apply_v2")
    LiveData<ApiResponse<BaseObjectResultEntity<String>>> applySinger(@Body Map<String, Object> mParams);

    /**
     * 获取作品审核状态
     */
    @GET("v1/opus/change_review_status")
    @Headers({"need_login_name:singer_need_login"})
    LiveData<ApiResponse<BaseObjectResultEntity<ChangeReviewStatus>>> getChangeReviewStatus(
        @QueryMap Map<String, Object> mParams);

    /**
     * 主页弹出提示
     */
    @GET("v1/notice/index_alert")
    LiveData<ApiResponse<BaseObjectResultEntity<IndexAlert>>> getIndexAlert();

    /**
     * 获取唱歌切换弹出提示
     */
    @GET("v1/notice/show_alert")
    @Headers({"need_login_name:singer_need_login"})
    LiveData<ApiResponse<BaseObjectResultEntity<SingSongShowAlert>>> getSingSongShowAlert(
        @QueryMap Map<String, Object> mParams);

    /**
     * 获取歌词改编列表
     */
    @GET("v1/opus/list")
    @Headers({"Domain-Name:kg_shanbao"})
    LiveData<ApiResponse<BaseObjectResultEntity<ChangeLyricSongListData>>> getChangeLyricSongList(
        @QueryMap Map<String, Object> mParams);

    /**
     * 获取歌词改编详情
     */
    @GET("v1/opus/details")
    @Headers({"Domain-Name:kg_shanbao"})
    LiveData<ApiResponse<BaseObjectResultEntity<ChangeLyricSongDetailData>>> getChangeLyricSongDetail(
        @QueryMap Map<String, Object> mParams);

    /**
     * 获取歌词填词列表
     */
    @GET("v1/word_filling/material_list")
    LiveData<ApiResponse<BaseObjectResultEntity<ChangeLyricMaterialListData>>> getChangeLyricMaterialList(
        @QueryMap Map<String, Object> mParams);

    /**
     * 获取歌词填词详情
     */
    @GET("v1/word_filling/material_details")
    LiveData<ApiResponse<BaseObjectResultEntity<ChangeLyricMaterialDetailData>>> getChangeLyricMaterialDetail(
        @QueryMap Map<String, Object> mParams);

    /**
     * 创建歌词融合任务
     */
    @POST("v1/word_filling/synthetize")
    LiveData<ApiResponse<BaseObjectResultEntity<CreateSynthetizeChangeLyricTaskData>>> createSynthetizeChangeLyricTask(
        @Body Map<String, Object> mParams);

    /**
     * 获取歌词融合结果
     */
    @GET("v1/word_filling/get_synthetize_result")
    LiveData<ApiResponse<BaseObjectResultEntity<ChangeLyricSynthetizeData>>> getChangeLyricSynthetizeResult(
        @QueryMap Map<String, Object> mParams);

    /**
     * 获取app配置
     */
    @GET("v1/configure/get_app_config")
    LiveData<ApiResponse<BaseObjectResultEntity<AppConfig>>> getAppConfig(@QueryMap Map<String, Object> mParams);

    /**
     * 获取推荐词
     */
    @GET("v1/makesong/recommend_words")
    LiveData<ApiResponse<BaseListResultEntity<String>>> getRecommendWords();

    /**
     * 获取内容大厅列表
     */
    @GET("v1/opus/content_list")
    LiveData<ApiResponse<MidPlatformListResultEntity<ProductionEntity>>> getContentList(
        @QueryMap Map<String, Object> mParams);

    /**
     * 获取内容大厅列表
     */
    @GET("v1/opus/content_list_second")
    LiveData<ApiResponse<MidPlatformListResultEntity<ProductionEntity>>> getContentListSecond(
        @QueryMap Map<String, Object> mParams);

    /**
     * 评论列表
     */
    @POST("v1/comment/cmtlist")
    LiveData<ApiResponse<CommentListResultEntity>> getCommentList(
        @QueryMap Map<String, Object> mParams, @Body Map<String, Object> mBody);

    /**
     * 我发布的
     */
    @GET("v1/opus/my_list")
    @Headers({"need_login_name:singer_need_login"})
    LiveData<ApiResponse<MidPlatformListResultEntity<ProductionEntity>>> getMyOpusList(
        @QueryMap Map<String, Object> mParams);

    /**
     * 我的收藏
     */
    @GET("v1/opus/like_list")
    LiveData<ApiResponse<MidPlatformListResultEntity<ProductionEntity>>> getLikedProductions(
        @QueryMap Map<String, Object> mParams);

    /**
     * 获取关注列表
     */
    @GET("v1/opus/get_follow_contents")
    @Headers({"need_login_name:singer_need_login"})
    LiveData<ApiResponse<BaseListResultEntity<ProductionEntity>>> getFollowContents(
        @QueryMap Map<String, Object> mParams);

    /**
     * 获取搜索作品列表
     */
    @GET("v1/search/gsinger")
    @Headers({"Domain-Name:kg_search_production"})
    LiveData<ApiResponse<SearchProductionListResultEntity>> searchProductions(@QueryMap Map<String, Object> mParams);

    /**
     * 获取KTV推荐作品
     */
    @GET("v1/ksong/recommend")
    LiveData<ApiResponse<MidPlatformListResultEntity<KtvProductionEntity>>> getKtvRecommendations(
        @QueryMap Map<String, Object> mParams);

    /**
     * 一键成曲帮唱
     */
    @Headers({"need_login_name:singer_need_login"})
    @POST("v1/oneclick/to_help")
    LiveData<ApiResponse<BaseObjectResultEntity<BaseEntity>>>
        helpOneKeyWriteSong(@QueryMap Map<String, Object> mParams, @Body Map<String, Object> mBody);

    /**
     * 获取用户信息
     */
    @GET("v1/user/get_user_info")
    LiveData<ApiResponse<BaseObjectResultEntity<UserBaseInfoEntity>>>
        getUserBaseInfo(@QueryMap Map<String, Object> mParams);

    /**
     * 获取用户统计信息
     */
    @GET("v1/user/get_user_stats")
    LiveData<ApiResponse<BaseObjectResultEntity<UserStatsEntity>>> getUserStats(@QueryMap Map<String, Object> mParams);

    /**
     * 搜索用户
     */
    @POST("v1/user/search_users")
    LiveData<ApiResponse<BaseListResultEntity<UserBaseInfoEntity>>>
        searchUsers(@Body Map<String, Object> mParams);

    /**
     * 获取热门话题列表
     */
    @POST("v1/topic/hot_list")
    LiveData<ApiResponse<BaseObjectResultEntity<HotTopicList>>> getHotTopicList();

    /**
     * 创建话题
     */
    @Headers({"need_login_name:singer_need_login"})
    @POST("v1/topic/create")
    LiveData<ApiResponse<BaseObjectResultEntity<CreateTopic>>> createTopic(@Body Map<String, Object> mParams);

    /**
     * 搜索话题
     */
    @GET("v1/topic/search")
    LiveData<ApiResponse<BaseObjectResultEntity<HotTopicList>>> searchTopic(@QueryMap Map<String, Object> mParams);

    /**
     * 获取我的虚拟歌手详情
     */
    @GET("v1/singer/my_singer_detail")
    @Headers({"need_login_name:singer_need_login"})
    LiveData<ApiResponse<BaseObjectResultEntity<VirtualSingerResultEntity>>> getMySingerDetail();

    /**
     * 防刷校验
     */
    @POST("v1/user/anti_brush")
    LiveData<ApiResponse<BaseObjectResultEntity<String>>> checkAntiBrush(@QueryMap Map<String, Object> mParams);

    /**
     * 获取BGM列表
     */
    @GET("v1/accompaniment/publist")
    LiveData<ApiResponse<BaseListResultEntity<BgmItem>>> getBgmList(@QueryMap Map<String, String> params);

    /**
     * 发布歌曲
     */
    @Headers({"need_login_name:singer_need_login"})
    @POST("v1/oneclick/publish")
    LiveData<ApiResponse<MidPlatformResultEntity<PublishProduct>>> publishOneKeyWriteSong(
        @Body Map<String, Object> mParams);

    /**
     * 获取评论回复列表
     */
    @POST("v1/comment/replylist")
    LiveData<ApiResponse<CommentReplyListResultEntity>>
        getCommentReplyList(@QueryMap Map<String, Object> mParams);

    /**
     * 获取伴奏详情
     */
    @GET("v1/accompaniment/details")
    LiveData<ApiResponse<BaseObjectResultEntity<AccompanimentDetails>>>
        getAccompanimentDetails(@QueryMap Map<String, Object> mParams);

    /**
     * 删除一键成曲任务
     */
    @Headers({"need_login_name:singer_need_login"})
    @POST("v1/oneclick/delete_task")
    LiveData<ApiResponse<BaseObjectResultEntity<BaseEntity>>>
        deleteOneKeyWriteSongTask(@Body Map<String, Object> mParams);

    /**
     * 获取一键成曲已有次数
     */
    @Headers({"need_login_name:singer_need_login"})
    @POST("v1/oneclick/get_had_num")
    LiveData<ApiResponse<BaseObjectResultEntity<OneKeyWriteSongHadNum>>>
        getOneKeyWriteSongHadNum(@Body Map<String, Object> mParams);

    /**
     * 创建一键成曲任务
     */
    @Headers({"need_login_name:singer_need_login"})
    @POST("v1/oneclick/add_task")
    LiveData<ApiResponse<BaseObjectResultEntity<OneKeyWriteSongTaskEntity>>>
        addOneKeyWriteSongTask(@Body Map<String, Object> mParams);

    /**
     * 注销虚拟歌手
     */
    @GET("v1/singer/unregister")
    @Headers({"need_login_name:singer_need_login"})
    LiveData<ApiResponse<BaseObjectResultEntity<String>>> unregisterSinger();

    /**
     * 更新歌手信息
     */
    @Headers({"need_login_name:singer_need_login"})
    @POST("v1/singer/update_singer")
    LiveData<ApiResponse<BaseObjectResultEntity<String>>> updateSinger(@Body Map<String, Object> mParams);

    /**
     * 获取官方歌手列表
     */
    @GET("v1/official_singer/singer_list")
    LiveData<ApiResponse<MidPlatformListResultEntity<SingerConfigEntity>>>
        getOfficialSingerList(@QueryMap Map<String, Object> mParams);

    /**
     * 激活码激活
     */
    @GET("v1/official_singer/activate")
    @Headers({"need_login_name:singer_need_login"})
    LiveData<ApiResponse<BaseObjectResultEntity<ActivationCodeList>>>
        activateCode(@QueryMap Map<String, Object> mParams);

    /**
     * 获取激活码列表
     */
    @GET("v1/official_singer/activation_code")
    @Headers({"need_login_name:singer_need_login"})
    LiveData<ApiResponse<BaseObjectResultEntity<ActivationCodeList>>>
        getActivationCodeList(@QueryMap Map<String, Object> mParams);

    /**
     * 根据激活码获取歌手
     */
    @GET("v1/official_singer/get_singer_by_code")
    @Headers({"need_login_name:singer_need_login"})
    LiveData<ApiResponse<BaseObjectResultEntity<ActivationSinger>>>
        getSingerByActivationCode(@QueryMap Map<String, Object> mParams);

    /**
     * 获取作品扩展信息
     */
    @POST("v1/opus/get_content_ext_info")
    LiveData<ApiResponse<BaseObjectResultEntity<ContentExtInfoEntity>>>
        getContentExtInfo(@QueryMap Map<String, Object> mQueryParams, @Body Map<String, Object> mParams);

    /**
     * 保存当前用户信息
     */
    @Headers({"need_login_name:singer_need_login"})
    @POST("v1/user/save_user_info")
    LiveData<ApiResponse<BaseObjectResultEntity<SaveUserInfoResultEntity>>>
        saveUserInfo(@Body Map<String, Object> mParams);

    /**
     * 获取用户app配置
     */
    @GET("v1/configure/get_user_app_config")
    LiveData<ApiResponse<BaseObjectResultEntity<UserAppConfigData>>>
        getUserAppConfig(@QueryMap Map<String, Object> mParams);

    /**
     * 设置app配置
     */
    @POST("v1/configure/set_user_app_config")
    LiveData<ApiResponse<BaseResultEntity>>
        setUserAppConfig(@QueryMap Map<String, Object> mQueryParams, @Body Map<String, Object> mParams);

    /**
     * 获取一键成曲任务状态
     */
    @GET("v1/oneclick/task_status")
    @Headers({"need_login_name:singer_need_login"})
    LiveData<ApiResponse<BaseObjectResultEntity<OneKeyWriteSongTaskStatusEntity>>>
        getOneKeyWriteSongTaskStatus(@QueryMap Map<String, Object> mParams);

    /**
     * 获取一键成曲歌曲信息
     */
    @GET("v1/oneclick/song_info")
    @Headers({"need_login_name:singer_need_login"})
    LiveData<ApiResponse<BaseObjectResultEntity<OneKeyWriteSongTaskStatusEntity>>>
        getOneKeyWriteSongInfo(@QueryMap Map<String, Object> mParams);

    /**
     * 获取虚拟歌手训练状态
     */
    @GET("v1/singer/train_status")
    @Headers({"need_login_name:singer_need_login"})
    LiveData<ApiResponse<BaseObjectResultEntity<VirtualSingerTrainStatusEntity>>>
        getVirtualSingerTrainStatus();

    /**
     * 取消发布
     */
    @GET("v1/opus/cancel_publish")
    @Headers({"need_login_name:singer_need_login"})
    LiveData<ApiResponse<MidPlatformResultEntity<SetPublishToMainResultEntity>>>
        cancelPublish(@QueryMap Map<String, Object> mParams);

}
