/*
 * Wraps the app's song-production network calls into LiveData<Resource<...>> streams, building one
 * NetworkBoundResource per request. Each resource builds its request maps in createCall and keeps
 * the unwrapped response in a field from saveCallResult. loadFromDb re-emits that field, and
 * shouldFetch always returns true. One repository object is shared through Companion, and it holds
 * the paging cursors for the production-record list, so consecutive fetchSingKtvList calls
 * continue from the values in the previous response. Every request goes through the ComposeApi
 * service except the search-suggestion one, which uses SingApi.
 */
package com.zaltatro.composesinger.repository;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;

import com.zaltatro.composesinger.AppConfig2;
import com.zaltatro.composesinger.network.ApiClient;
import com.zaltatro.composesinger.network.ApiResponse;
import com.zaltatro.composesinger.network.api.ComposeApi;
import com.zaltatro.composesinger.network.api.SingApi;
import com.zaltatro.composesinger.vo.BaseListResultEntity;
import com.zaltatro.composesinger.vo.BaseObjectResultEntity;
import com.zaltatro.composesinger.vo.GenerateKtvProductionStatusEntity;
import com.zaltatro.composesinger.vo.KtvProductionEntity;
import com.zaltatro.composesinger.vo.MidPlatformListData;
import com.zaltatro.composesinger.vo.MidPlatformListResultEntity;
import com.zaltatro.composesinger.vo.MidPlatformResultEntity;
import com.zaltatro.composesinger.vo.PageParam;
import com.zaltatro.composesinger.vo.Resource;
import com.zaltatro.composesinger.vo.SearchSuggestionEntity;
import com.zaltatro.composesinger.vo.SetPublishToMainResultEntity;
import com.zaltatro.composesinger.vo.SingKtvListData;
import com.zaltatro.composesinger.vo.SingKtvListResultEntity;
import com.zaltatro.composesinger.vo.VirtualSingerTrainStatusEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * K歌相关网络数据请求, 通过 NetworkBoundResource 执行
 */
public final class KtvRepository {

    /**
     * Kotlin-style companion holder; getInstance on the repository delegates to it.
     */
    public static final Companion Companion = new Companion();

    /**
     * SingApi service, used only by SearchSuggestionResource.
     */
    private final SingApi ktvApi;

    /**
     * ComposeApi service, used by every request except search suggestions.
     */
    private final ComposeApi midPlatformApi;

    /**
     * Created on the first getInstance call and returned unchanged afterwards.
     */
    private static KtvRepository instance;

    /**
     * Paging cursor for fetchSingKtvList, copied from each list response and sent back as the
     * page, lastid and lasttime query params. A request whose PageParam asks for page 1 resets it
     * to 1, 0 and 0.
     */
    private int page = 1;
    private int lastId;
    private int lastTime;

    /**
     * Second cursor set, sent as page_s2, lastid_s2 and lasttime_s2; it is stored and reset
     * together with page, lastId and lastTime.
     */
    private int pageS2 = 1;
    private int lastIdS2;
    private int lastTimeS2;
    /**
     * Song ids from the last list response, sent back as the "songs" request body; saveCallResult
     * and the page-1 reset both leave it as a non-null list.
     */
    private List<Integer> songIds = new ArrayList<>();

    /**
     * Executor provider handed to every NetworkBoundResource this repository creates.
     */
    private AppConfig2 appExecutors;

    /**
     * Both services come from the shared ApiClient, and the private constructor leaves Companion
     * as the only way to get an instance.
     */
    private KtvRepository() {
        ktvApi = ApiClient.Companion.getApiClient().createService(SingApi.class);
        midPlatformApi = ApiClient.Companion.getApiClient().createService(ComposeApi.class);
        appExecutors = AppConfig2.ThreadPoolProvider.getInstance();
    }

    public static KtvRepository getInstance() {
        return Companion.getInstance();
    }

    public static final class Companion {
        private Companion(){
        }

        /**
         * Builds the repository on the first call only, so every caller shares the same services
         * and the same list cursors.
         */
        private final KtvRepository getOrCreate(){
            if(instance == null){
                instance = new KtvRepository();
            }
            return instance;
        }
        public final KtvRepository getInstance() {
            return getOrCreate();
        }
    }

    /**
     * 获取用户的歌曲制作记录列表
     * @param param 分页参数
     */
    public LiveData<Resource<SingKtvListData<KtvProductionEntity>>> fetchSingKtvList(PageParam param) {
        // Anonymous resource whose saveCallResult writes the cursors into the repository's fields,
        // so they outlive this LiveData and steer the next fetchSingKtvList call.
        return new NetworkBoundResource<SingKtvListData<KtvProductionEntity>, SingKtvListResultEntity<KtvProductionEntity>>(appExecutors) {

            // Last response payload, held per resource, unlike the cursors, which live on the
            // repository.
            private SingKtvListData<KtvProductionEntity> ktvListData;

            @Override
            protected void saveCallResult(SingKtvListResultEntity<KtvProductionEntity> item) {
                ktvListData = item.getData();
                // A response without data resets every cursor as a page-1 request would: page 1,
                // ids and times 0, and an empty song list. Otherwise each cursor copies the
                // server's value. For example, data with page 2 and lastId 57 makes the next
                // request, unless it asks for page 1, send page=2 and lastid=57.
                page = item.getData() == null ? 1 : item.getData().getPage();
                pageS2 = item.getData() == null ? 1 : item.getData().getPageS2();
                lastId = item.getData() == null ? 0 : item.getData().getLastId();
                lastIdS2 = item.getData() == null ? 0 : item.getData().getLastIdS2();
                lastTime = item.getData() == null ? 0 : item.getData().getLastTime();
                lastTimeS2 = item.getData() == null ? 0 : item.getData().getLastTimeS2();
                songIds = item.getData() == null ? new ArrayList<>() : item.getData().getSongIds();
                // Data can be present while getSongIds returns null; replacing it with an empty
                // list keeps the next request body a list.
                if(songIds == null){
                    songIds = new ArrayList<>();
                }
            }

            @Override
            protected boolean shouldFetch(SingKtvListData data) {
                return true;
            }

            @Override
            protected LiveData<SingKtvListData<KtvProductionEntity>> loadFromDb() {
                // Wraps whatever saveCallResult kept, which is null before any response has been
                // stored.
                return new ValueLiveData<>(ktvListData);
            }

            @Override
            protected LiveData<ApiResponse<SingKtvListResultEntity<KtvProductionEntity>>> createCall() {
                // The page number in PageParam only decides whether to reset. The page actually
                // sent comes from the stored cursor, so a request for page 2 and one for page 3
                // send the same values.
                if(param.getPageNum() == 1){
                    page = 1;
                    pageS2 = 1;
                    lastId = 0;
                    lastTime = 0;
                    lastIdS2 = 0;
                    lastTimeS2 = 0;
                    songIds = new ArrayList<>();
                }
                // LinkedHashMap keeps the query keys in insertion order: the first cursor set,
                // then the _s2 set.
                Map<String, Object> params = new LinkedHashMap<>();
                params.put("page", page);
                params.put("pagesize", param.getPageLen());
                params.put("lastid", lastId);
                params.put("lasttime", lastTime);
                params.put("page_s2", pageS2);
                params.put("lastid_s2", lastIdS2);
                params.put("lasttime_s2", lastTimeS2);
                // The body returns the song ids from the previous page's response, or an empty
                // list after a reset.
                Map<String, Object> body = new LinkedHashMap<>();
                body.put("songs", songIds);
                return midPlatformApi.getKtvProductionList(params, body);
            }

        }.getResult();
    }

    /**
     *
     * 批量删除歌曲制作记录K歌
     * @param ktvProductions 要删除的歌曲信息
     */
    public LiveData<Resource<String>> submitProductions(List<KtvProductionEntity> ktvProductions) {
        return new SubmitProductionResource(ktvProductions, this, appExecutors).getResult();
    }

    /**
     *
     * 获取推荐伴奏歌曲
     * @param param 分页参数
     */
    public LiveData<Resource<List<KtvProductionEntity>>> fetchProductionList(final PageParam param, final String keyword) {
        return new ProductionListResource(param, keyword, this, appExecutors).getResult();
    }

    /**
     *
     * 模糊查询搜索提示列表歌曲
     * @param keyword 查询关键字
     */
    public LiveData<Resource<List<SearchSuggestionEntity>>> searchSuggestions(String keyword) {
        return new SearchSuggestionResource(keyword, this, appExecutors).getResult();
    }

    /**
     *
     * 提交歌曲列表, ktvProductions 为空时提交空列表
     * @param ktvProductions 提交的歌曲
     */
    public LiveData<Resource<String>> submitProductionsNullable(List<KtvProductionEntity> ktvProductions) {
        return new SubmitProductionNullableResource(ktvProductions, this, appExecutors).getResult();
    }

    /**
     *
     * 获取虚拟歌手训练状况
     */
    public LiveData<Resource<VirtualSingerTrainStatusEntity>> fetchVirtualSingerStatus() {
        // Keeps only the latest training status returned to this resource; the request takes no
        // parameters.
        return new NetworkBoundResource<VirtualSingerTrainStatusEntity, BaseObjectResultEntity<VirtualSingerTrainStatusEntity>>(appExecutors) {

            private VirtualSingerTrainStatusEntity trainStatus;

            @Override
            protected void saveCallResult(BaseObjectResultEntity<VirtualSingerTrainStatusEntity> item) {
                trainStatus = item.getData();
            }

            @Override
            protected boolean shouldFetch(VirtualSingerTrainStatusEntity data) {
                return true;
            }

            @Override
            protected LiveData<VirtualSingerTrainStatusEntity> loadFromDb() {
                return new ValueLiveData<>(trainStatus);
            }

            @Override
            protected LiveData<ApiResponse<BaseObjectResultEntity<VirtualSingerTrainStatusEntity>>> createCall() {
                return midPlatformApi.getVirtualSingerTrainStatus();
            }

        }.getResult();

    }

    /**
     *
     * 中台模糊查询搜索歌曲
     * @param keyword 查询关键字
     */
    public LiveData<Resource<MidPlatformListData<KtvProductionEntity>>> searchProductions(String keyword, PageParam param) {
        return new SearchProductionResource(param, keyword, this, appExecutors).getResult();
    }

    /**
     *
     * 发布歌曲
     * @param songId 歌曲id
     */
    public LiveData<Resource<Integer>> publishProduction(int songId, String desc) {
        return new PublishProductionResource(songId, desc, this, appExecutors).getResult();
    }

    /**
     *
     * 查询发布状态
     * @param taskId 查询taskId
     */
    public LiveData<Resource<Integer>> queryTaskStatus(int taskId) {
        return new TaskStatusResource(taskId, this, appExecutors).getResult();
    }

    /**
     *
     * 查询生成状态
     */
    public LiveData<Resource<GenerateKtvProductionStatusEntity>> queryGenerateStatus() {
        // Same shape as the training-status request: no parameters, and the response data is
        // stored as received.
        return new NetworkBoundResource<GenerateKtvProductionStatusEntity, BaseObjectResultEntity<GenerateKtvProductionStatusEntity>>(appExecutors) {

            private GenerateKtvProductionStatusEntity status;

            @Override
            protected void saveCallResult(BaseObjectResultEntity<GenerateKtvProductionStatusEntity> item) {
                status = item.getData();
            }

            @Override
            protected boolean shouldFetch(GenerateKtvProductionStatusEntity data) {
                return true;
            }

            @Override
            protected LiveData<GenerateKtvProductionStatusEntity> loadFromDb() {
                return new ValueLiveData<>(status);
            }

            @Override
            protected LiveData<ApiResponse<BaseObjectResultEntity<GenerateKtvProductionStatusEntity>>> createCall() {
                return midPlatformApi.getGenerateKtvProductionStatus();
            }

        }.getResult();

    }

    /**
     *
     * 设置发布是否展示在个人首页
     */
    public LiveData<Resource<SetPublishToMainResultEntity>> setPublishToMain(final int id, final int isShow) {
        return new SetPublishResource(id, isShow, this, appExecutors).getResult();
    }

    /**
     * Sends id and is_show through cancelPublish and emits the response data. The isShow value is
     * passed through unchanged, so the caller chooses the flag.
     */
    public static final class SetPublishResource extends NetworkBoundResource<SetPublishToMainResultEntity, MidPlatformResultEntity<SetPublishToMainResultEntity>>{
        private SetPublishToMainResultEntity publishResult;
        final int id;
        final int isShow;
        final KtvRepository repository;
        SetPublishResource(int id, int isShow, KtvRepository repository, AppConfig2 appExecutors){
            super(appExecutors);
            this.id = id;
            this.isShow = isShow;
            this.repository = repository;
        }
        @Override
        protected boolean shouldFetch(SetPublishToMainResultEntity data) {
            return true;
        }

        @Override
        protected void saveCallResult(MidPlatformResultEntity<SetPublishToMainResultEntity> item) {
            publishResult = item.getData();
        }

        @Override
        protected LiveData<SetPublishToMainResultEntity> loadFromDb() {
            return new ValueLiveData<>(publishResult);
        }

        @Override
        protected LiveData<ApiResponse<MidPlatformResultEntity<SetPublishToMainResultEntity>>> createCall() {
            // Body keys follow the order in which they are put: id first, then is_show.
            Map<String, Object> body = new LinkedHashMap<>();
            body.put("id", id);
            body.put("is_show", isShow);
            return repository.midPlatformApi.cancelPublish(body);
        }
    }

    /**
     * Sends task_id to deleteOnDemandTask. The emitted value is the task id the caller passed in,
     * not anything read from the response.
     */
    public static final class TaskStatusResource extends NetworkBoundResource<Integer, MidPlatformResultEntity<String>>{
        private Integer taskId;
        final int capturedTaskId;
        final KtvRepository capturedRepository;
        TaskStatusResource(int taskId, KtvRepository repository, AppConfig2 appExecutors){
            super(appExecutors);
            this.capturedTaskId = taskId;
            this.capturedRepository = repository;
        }
        @Override
        protected boolean shouldFetch(Integer data) {
            return true;
        }

        @Override
        protected void saveCallResult(MidPlatformResultEntity<String> item) {
            // Ignores the response body. Storing the captured id means a saved response yields
            // exactly the id given to queryTaskStatus.
            taskId = capturedTaskId;
        }

        @Override
        protected LiveData<Integer> loadFromDb() {
            return new ValueLiveData<>(taskId);
        }

        @Override
        protected LiveData<ApiResponse<MidPlatformResultEntity<String>>> createCall() {
            Map<String, Object> body = new LinkedHashMap<>();
            body.put("task_id", capturedTaskId);
            return capturedRepository.midPlatformApi.deleteOnDemandTask(body);
        }
    }

    /**
     * Calls addOnDemandTask with song_id, desc and is_show fixed at 1. Once a response is saved,
     * the emitted value is songId.
     */
    public static final class PublishProductionResource extends NetworkBoundResource<Integer, MidPlatformResultEntity<String>>{

        private Integer resultId;
        final int songId;
        final String desc;
        final KtvRepository repository;
        PublishProductionResource(int songId, String desc, KtvRepository repository, AppConfig2 appExecutors){
            super(appExecutors);
            this.songId = songId;
            this.desc = desc;
            this.repository = repository;
        }
        @Override
        protected boolean shouldFetch(Integer data) {
            return true;
        }

        @Override
        protected void saveCallResult(MidPlatformResultEntity<String> item) {
            // Ignores the response data, as TaskStatusResource does; the emitted Integer is the
            // requested song id.
            resultId = songId;
        }

        @Override
        protected LiveData<Integer> loadFromDb() {
            return new ValueLiveData<>(resultId);
        }

        @Override
        protected LiveData<ApiResponse<MidPlatformResultEntity<String>>> createCall() {
            Map<String, Object> body = new LinkedHashMap<>();
            body.put("song_id", songId);
            body.put("desc", desc);
            body.put("is_show", 1);
            return repository.midPlatformApi.addOnDemandTask(body);
        }
    }

    /**
     * Keyword search through getRecommendKtvProductionList. It emits the whole MidPlatformListData
     * wrapper rather than just its list.
     */
    public static final class SearchProductionResource extends NetworkBoundResource<MidPlatformListData<KtvProductionEntity>, MidPlatformListResultEntity<KtvProductionEntity>>{

        private MidPlatformListData<KtvProductionEntity> listData;
        final PageParam param;
        final String keyword;
        final KtvRepository repository;

        SearchProductionResource(PageParam param, String keyword, KtvRepository repository, AppConfig2 appExecutors){
            super(appExecutors);
            this.param = param;
            this.keyword = keyword;
            this.repository = repository;
        }

        @Override
        protected boolean shouldFetch(MidPlatformListData<KtvProductionEntity> data) {
            return true;
        }

        @Override
        protected void saveCallResult(MidPlatformListResultEntity<KtvProductionEntity> item) {
            this.listData = item.getData();
        }

        @Override
        protected LiveData<MidPlatformListData<KtvProductionEntity>> loadFromDb() {
            return new ValueLiveData<>(listData);
        }

        @Override
        protected LiveData<ApiResponse<MidPlatformListResultEntity<KtvProductionEntity>>> createCall() {
            Map<String, Object> params = new LinkedHashMap<>();
            // The page comes straight from PageParam here; this request does not use the
            // repository's list cursors.
            params.put("page", param.getPageNum());
            params.put("pagesize", param.getPageLen());
            // A null keyword leaves the key out of the query, while an empty string is still sent
            // as keyword="".
            if(keyword != null){
                params.put("keyword", keyword);
            }
            return repository.midPlatformApi.getRecommendKtvProductionList(params);
        }
    }

    /**
     * Calls getKtvRecommendations and unwraps the response down to the bare list of productions.
     */
    public static final class ProductionListResource extends NetworkBoundResource<List<KtvProductionEntity>, MidPlatformListResultEntity<KtvProductionEntity>>{

        final PageParam param;
        final String keyword;
        final KtvRepository repository;
        private List<KtvProductionEntity> productions;
        ProductionListResource(PageParam param, String keyword, KtvRepository repository, AppConfig2 appExecutors){
            super(appExecutors);
            this.param = param;
            this.keyword = keyword;
            this.repository = repository;
        }
        @Override
        protected boolean shouldFetch(List<KtvProductionEntity> data) {
            return true;
        }

        @Override
        protected void saveCallResult(MidPlatformListResultEntity<KtvProductionEntity> item) {
            // Data missing from the response gives a null list, which loadFromDb wraps as it is.
            productions = item.getData() == null ? null : item.getData().getList();
        }

        @Override
        protected LiveData<List<KtvProductionEntity>> loadFromDb() {
            return new ValueLiveData<>(productions);
        }

        @Override
        protected LiveData<ApiResponse<MidPlatformListResultEntity<KtvProductionEntity>>> createCall() {
            // A HashMap, so key order is not kept. The size key here is spelled "pageSize", unlike
            // "pagesize" in the other list requests.
            Map<String, Object> params = new HashMap<>();
            params.put("page", param.getPageNum());
            params.put("pageSize", param.getPageLen());
            if(keyword != null){
                params.put("keyword", keyword);
            }
            return repository.midPlatformApi.getKtvRecommendations(params);
        }
    }
    /**
     * The only resource that uses SingApi; it emits the suggestion list exactly as returned.
     */
    public static final class SearchSuggestionResource extends NetworkBoundResource<List<SearchSuggestionEntity>, BaseListResultEntity<SearchSuggestionEntity>>{

        final String keyword;
        final KtvRepository repository;
        private List<SearchSuggestionEntity> suggestions;
        SearchSuggestionResource(String keyword, KtvRepository repository, AppConfig2 appExecutors){
            super(appExecutors);
            this.keyword = keyword;
            this.repository = repository;
        }
        @Override
        protected boolean shouldFetch(List<SearchSuggestionEntity> data) {
            return true;
        }

        @Override
        protected void saveCallResult(BaseListResultEntity<SearchSuggestionEntity> item) {
            suggestions = item.getData();
        }

        @Override
        protected LiveData<List<SearchSuggestionEntity>> loadFromDb() {
            return new ValueLiveData<>(suggestions);
        }

        @Override
        protected LiveData<ApiResponse<BaseListResultEntity<SearchSuggestionEntity>>> createCall() {
            Map<String, Object> params = new LinkedHashMap<>();
            params.put("keyword", keyword);
            // TipCount is always 10 and is sent alongside the caller's keyword; keyword is put
            // even when null.
            params.put("TipCount", 10);
            return repository.ktvApi.getAccompanySearchSuggestions(params);
        }
    }

    /**
     * Sends the selected productions to deleteKtvProduction and emits the response's string data.
     */
    public static final class SubmitProductionResource extends NetworkBoundResource<String, BaseObjectResultEntity<String>> {

        private String result;
        final List<KtvProductionEntity> productions;
        final KtvRepository repository;

        SubmitProductionResource(List<KtvProductionEntity> productions, KtvRepository repository, AppConfig2 appExecutors){
            super(appExecutors);
            this.productions = productions;
            this.repository = repository;
        }

        @Override
        protected void saveCallResult(BaseObjectResultEntity<String> item) {
            result = item.getData();
        }

        @Override
        protected boolean shouldFetch(String data) {
            return true;
        }

        @Override
        protected LiveData<String> loadFromDb() {
            return new ValueLiveData<>(result);
        }

        @Override
        protected LiveData<ApiResponse<BaseObjectResultEntity<String>>> createCall() {
            Map<String, Object> body = new LinkedHashMap<>();
            List<Map<String, Object>> listItem = new ArrayList<>();
            // productions must not be null, because the loop dereferences it directly. Each entity
            // becomes a map of song_id, source and extend, in that order.
            for(KtvProductionEntity item:productions){
                Map<String, Object> map = new LinkedHashMap<>();
                map.put("song_id",item.getId());
                map.put("source",item.getSource());
                // TextUtils.isEmpty is true for both null and "", so either becomes "{}". For
                // example, an extend of null is sent as "{}", and "{\"k\":1}" is sent unchanged.
                map.put("extend", TextUtils.isEmpty(item.getExtend())?"{}":item.getExtend());
                listItem.add(map);
            }
            body.put("songs",listItem);
            return repository.midPlatformApi.deleteKtvProduction(body);
        }

    }

    /**
     * Builds the same songs body as SubmitProductionResource but sends it to extractKtvTrack, and
     * it accepts a null list.
     */
    public static final class SubmitProductionNullableResource extends NetworkBoundResource<String, BaseObjectResultEntity<String>> {

        private String result;
        final List<KtvProductionEntity> productions;
        final KtvRepository repository;

        SubmitProductionNullableResource(List<KtvProductionEntity> productions, KtvRepository repository, AppConfig2 appExecutors){
            super(appExecutors);
            this.productions = productions;
            this.repository = repository;
        }

        @Override
        protected void saveCallResult(BaseObjectResultEntity<String> item) {
            result = item.getData();
        }

        @Override
        protected boolean shouldFetch(String data) {
            return true;
        }

        @Override
        protected LiveData<String> loadFromDb() {
            return new ValueLiveData<>(result);
        }

        @Override
        protected LiveData<ApiResponse<BaseObjectResultEntity<String>>> createCall() {
            Map<String, Object> body = new LinkedHashMap<>();
            List<Map<String, Object>> listItem = new ArrayList<>();
            // A null list skips the loop, so the request body is {"songs": []} instead of
            // throwing.
            if(productions != null){
                for(KtvProductionEntity item:productions){
                    Map<String, Object> map = new LinkedHashMap<>();
                    map.put("song_id",item.getId());
                    map.put("source",item.getSource());
                    map.put("extend", TextUtils.isEmpty(item.getExtend()) ? "{}" : item.getExtend());
                    listItem.add(map);
                }
            }
            body.put("songs",listItem);
            // The response's string data is what saveCallResult stores and loadFromDb emits.
            return repository.midPlatformApi.extractKtvTrack(body);
        }

    }

}
