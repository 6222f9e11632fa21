/*
 * Wraps the change-lyric endpoints of the compose service as LiveData<Resource<...>> streams, with
 * one NetworkBoundResource per call. A lazily created singleton holds the ComposeApi client and
 * the AppConfig2 instance. Each fetch method builds a new request object from its arguments and
 * returns that object's getResult(). Each request builds its parameter map in createCall and
 * stores the response payload in a private field in saveCallResult, and loadFromDb wraps that
 * field in a ValueLiveData, so the field stands where a database would. Every shouldFetch here
 * returns true, so no request skips the network because a value is already stored.
 */
package com.zaltatro.composesinger.viewmodel;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;

import com.zaltatro.composesinger.AppConfig2;
import com.zaltatro.composesinger.network.ApiClient;
import com.zaltatro.composesinger.network.ApiResponse;
import com.zaltatro.composesinger.network.api.ComposeApi;
import com.zaltatro.composesinger.repository.NetworkBoundResource;
import com.zaltatro.composesinger.repository.ValueLiveData;
import com.zaltatro.composesinger.vo.BaseObjectResultEntity;
import com.zaltatro.composesinger.vo.ChangeLyricMaterialDetailData;
import com.zaltatro.composesinger.vo.ChangeLyricMaterialListData;
import com.zaltatro.composesinger.vo.ChangeLyricSongDetailData;
import com.zaltatro.composesinger.vo.ChangeLyricSongListData;
import com.zaltatro.composesinger.vo.ChangeLyricSynthetizeData;
import com.zaltatro.composesinger.vo.ChangeLyricSynthetizeResult;
import com.zaltatro.composesinger.vo.CreateSynthetizeChangeLyricTaskData;
import com.zaltatro.composesinger.vo.CreateSynthetizeChangeLyricTaskResult;
import com.zaltatro.composesinger.vo.MusicInfo;
import com.zaltatro.composesinger.vo.PageParam;
import com.zaltatro.composesinger.vo.Resource;
import com.zaltatro.composesinger.vo.SectionInfo;

import kotlin.Pair;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * The constructor is private, so instances come only from Companion.getInstance() or from whatever
 * a caller passes to setInstance.
 */
public final class ChangeLyricRepository {
    /**
     * Shared instance; it stays null until Companion.getInstance() first runs or setInstance
     * stores one.
     */
    @Nullable
    private static ChangeLyricRepository instance;

    /**
     * Callers reach the singleton through this holder, as the ViewModel does with
     * ChangeLyricRepository.Companion.getInstance().
     */
    public static final Companion Companion = new Companion();

    /**
     * Built once per repository from the ApiClient service factory; every request goes through
     * this one ComposeApi, including the static nested ones, which reach it through getApi.
     */
    private final ComposeApi api = ApiClient.Companion.getApiClient().createService(ComposeApi.class);

    /**
     * Handed to each NetworkBoundResource constructor; the repository does nothing else with it.
     */
    private AppConfig2 app = AppConfig2.Companion.getInstance();

    @Nullable
    public static ChangeLyricRepository getInstance() {
        return instance;
    }

    /**
     * Replaces the shared instance. Storing null makes the next Companion.getInstance() call
     * create a fresh repository.
     */
    public static void setInstance(@Nullable ChangeLyricRepository instance) {
        ChangeLyricRepository.instance = instance;
    }

    /**
     * The nested request classes are static, so they keep a repository reference and read its
     * private api through this accessor.
     */
    public static ComposeApi getApi(@NonNull ChangeLyricRepository repository) {
        return repository.api;
    }

    /**
     * Each call makes a new request object, so two calls with the same PageParam send two network
     * requests and return two distinct LiveData objects.
     */
    public LiveData<Resource<ChangeLyricSongListData>> fetchSongList(@NonNull PageParam param) {
        return new SongListRequest(param, this, this.app).getResult();
    }

    /**
     * The id is sent as the id parameter, together with app_type 1.
     */
    public LiveData<Resource<ChangeLyricSongDetailData>> fetchSongDetail(long songId) {
        return new SongDetailRequest(songId, this, this.app).getResult();
    }

    /**
     * singerId is sent as the singer filter, alongside the page number and page length.
     */
    public LiveData<Resource<ChangeLyricMaterialListData>> fetchMaterialList(
            @NonNull PageParam param, @NonNull String singerId) {
        return new MaterialListRequest(param, singerId, this, this.app).getResult();
    }

    public LiveData<Resource<ChangeLyricMaterialDetailData>> fetchMaterialDetail(long materialId) {
        return new MaterialDetailRequest(materialId, this, this.app).getResult();
    }

    /**
     * Creates a synthesis task from edited lyrics. taskType and singerId go into the body as
     * given, and getMetadata cuts musicInfoList down to the fields the task needs. The result is
     * the task result inside the response, or null when the response has no data.
     */
    public LiveData<Resource<CreateSynthetizeChangeLyricTaskResult>> synthesizeLyric(
            long materialId, @NonNull List<MusicInfo> musicInfoList, int taskType,
            @NonNull String singerId) {
        return new NetworkBoundResource<CreateSynthetizeChangeLyricTaskResult,
                BaseObjectResultEntity<CreateSynthetizeChangeLyricTaskData>>(this.app) {
            // Set by saveCallResult; it stays null until a response is saved, or when the response
            // has no data.
            private CreateSynthetizeChangeLyricTaskResult taskResult;

            @Override
            protected LiveData<ApiResponse<BaseObjectResultEntity<CreateSynthetizeChangeLyricTaskData>>> createCall() {
                // Only the second element, the body map, is passed to the API. getMetadata
                // rebuilds it on every call from the captured arguments.
                Map<String, Object> paramsMap = getMetadata().getSecond();
                return api.createSynthetizeChangeLyricTask(paramsMap);
            }

            @Override
            protected boolean shouldFetch(CreateSynthetizeChangeLyricTaskResult data) {
                return true;
            }

            @Override
            protected LiveData<CreateSynthetizeChangeLyricTaskResult> loadFromDb() {
                return new ValueLiveData<>(taskResult);
            }

            // Header map and request body for the synthesis task
            @Override
            protected Pair<Map<String, Object>, Map<String, Object>> getMetadata() {
                Map<String, Object> metaData = new LinkedHashMap<>();
                // filetype is fixed at 2 for this task. LinkedHashMap keeps insertion order, so
                // the keys are iterated in the order they are put.
                metaData.put("filetype", 2);
                metaData.put("task_type", taskType);
                metaData.put("material_id", materialId);
                metaData.put("singer", singerId);
                List<MusicInfo> synthetizeInput = new ArrayList<>();
                // Example: two MusicInfo entries, one with three sections and one with a null
                // list, give a synthetize_input of two entries: the first holds three reduced
                // sections and the second an empty list.
                for (MusicInfo musicInfo : musicInfoList) {
                    // Only the edited lyrics and timing of each section are sent
                    List<SectionInfo> sectionInfoList = new ArrayList<>();
                    List<SectionInfo> infos = musicInfo.getSectionInfos();
                    // A null section list becomes an empty list rather than being skipped, so
                    // every MusicInfo keeps its slot in the output.
                    if (infos != null) {
                        for (SectionInfo sectionInfo : infos) {
                            // The new Chinese and pinyin lyrics fill the first two arguments,
                            // followed by start time and measure info; the last two arguments are
                            // left null.
                            sectionInfoList.add(new SectionInfo(sectionInfo.getNewCnLyric(),
                                    sectionInfo.getNewPyLyric(), sectionInfo.getStartTime(),
                                    sectionInfo.getMeasureInfo(), null, null));
                        }
                    }
                    // Section type, id and index are copied from the source entry; the last two
                    // constructor arguments are left null.
                    MusicInfo mInfo = new MusicInfo(sectionInfoList, musicInfo.getSectionType(),
                            musicInfo.getSectionId(), musicInfo.getSectionIndex(),
                            null, null);
                    synthetizeInput.add(mInfo);
                }
                metaData.put("synthetize_input", synthetizeInput);
                Map<String, Object> header = new LinkedHashMap<>();
                return new Pair<>(header, metaData);
            }

            @Override
            protected void saveCallResult(@NonNull BaseObjectResultEntity<CreateSynthetizeChangeLyricTaskData> item) {
                CreateSynthetizeChangeLyricTaskData data = item.getData();
                // A response without data yields a null result rather than an exception.
                taskResult = data == null ? null : data.getResult();
            }
        }.getResult();
    }

    public LiveData<Resource<ChangeLyricSynthetizeResult>> fetchSynthetizeResult(
            @NonNull String synthetizeHash) {
        return new SynthetizeResultRequest(synthetizeHash, this, this.app).getResult();
    }

    private ChangeLyricRepository() {
    }

    public static final class Companion {
        private Companion() {
        }

        @NonNull
        public ChangeLyricRepository getInstance() {
            // createInstance is declared @Nullable, so requireNonNull either returns a non-null
            // repository or throws NullPointerException.
            return Objects.requireNonNull(createInstance());
        }

        @Nullable
        private ChangeLyricRepository createInstance() {
            // The first call stores a new repository; later calls find it and return the same
            // object.
            ChangeLyricRepository instance = ChangeLyricRepository.getInstance();
            if (instance == null) {
                ChangeLyricRepository.setInstance(new ChangeLyricRepository());
            }
            return ChangeLyricRepository.getInstance();
        }
    }

    /**
     * Loads one page of songs; songList holds the payload of the most recently saved response.
     */
    public static final class SongListRequest extends NetworkBoundResource<ChangeLyricSongListData, BaseObjectResultEntity<ChangeLyricSongListData>> {
        @NonNull
        final PageParam pageParam;
        @NonNull
        final ChangeLyricRepository repository;
        @Nullable
        private ChangeLyricSongListData songList;

        @Override
        protected void saveCallResult(@NonNull BaseObjectResultEntity<ChangeLyricSongListData> item) {
            this.songList = item.getData();
        }

        @Override
        protected boolean shouldFetch(ChangeLyricSongListData data) {
            return true;
        }

        @Override
        protected LiveData<ChangeLyricSongListData> loadFromDb() {
            return new ValueLiveData<>(songList);
        }

        @Override
        protected LiveData<ApiResponse<BaseObjectResultEntity<ChangeLyricSongListData>>> createCall() {
            // Example: a PageParam with page number 1 and length 20 sends p=1, pn=20, sort=2 and
            // app_type=1, in that order.
            Map<String, Object> paramsMap = new LinkedHashMap<>();
            paramsMap.put("p", pageParam.getPageNum());
            paramsMap.put("pn", pageParam.getPageLen());
            paramsMap.put("sort", 2);
            paramsMap.put("app_type", 1);
            return getApi(repository).getChangeLyricSongList(paramsMap);
        }

        SongListRequest(@NonNull PageParam param, @NonNull ChangeLyricRepository repository,
                        @NonNull AppConfig2 appConfig) {
            super(appConfig);
            this.pageParam = param;
            this.repository = repository;
        }
    }

    /**
     * Loads one song by id; songDetail holds the saved payload, or null before any response is
     * saved.
     */
    public static final class SongDetailRequest extends NetworkBoundResource<ChangeLyricSongDetailData, BaseObjectResultEntity<ChangeLyricSongDetailData>> {
        final long songId;
        @NonNull
        final ChangeLyricRepository repository;
        @Nullable
        private ChangeLyricSongDetailData songDetail;

        @Override
        protected void saveCallResult(@NonNull BaseObjectResultEntity<ChangeLyricSongDetailData> item) {
            this.songDetail = item.getData();
        }

        @Override
        protected boolean shouldFetch(ChangeLyricSongDetailData data) {
            return true;
        }

        @Override
        protected LiveData<ChangeLyricSongDetailData> loadFromDb() {
            return new ValueLiveData<>(songDetail);
        }

        @Override
        protected LiveData<ApiResponse<BaseObjectResultEntity<ChangeLyricSongDetailData>>> createCall() {
            Map<String, Object> paramsMap = new LinkedHashMap<>();
            paramsMap.put("id", songId);
            paramsMap.put("app_type", 1);
            return getApi(repository).getChangeLyricSongDetail(paramsMap);
        }

        SongDetailRequest(long songId, @NonNull ChangeLyricRepository repository,
                          @NonNull AppConfig2 appConfig) {
            super(appConfig);
            this.songId = songId;
            this.repository = repository;
        }
    }

    /**
     * Loads one page of materials for a singer; materialList holds the latest saved payload.
     */
    public static final class MaterialListRequest extends NetworkBoundResource<ChangeLyricMaterialListData, BaseObjectResultEntity<ChangeLyricMaterialListData>> {
        @NonNull
        final PageParam pageParam;
        @NonNull
        final String singerId;
        @NonNull
        final ChangeLyricRepository repository;
        @Nullable
        private ChangeLyricMaterialListData materialList;

        @Override
        protected void saveCallResult(@NonNull BaseObjectResultEntity<ChangeLyricMaterialListData> item) {
            this.materialList = item.getData();
        }

        @Override
        protected boolean shouldFetch(ChangeLyricMaterialListData data) {
            return true;
        }

        @Override
        protected LiveData<ChangeLyricMaterialListData> loadFromDb() {
            return new ValueLiveData<>(materialList);
        }

        @Override
        protected LiveData<ApiResponse<BaseObjectResultEntity<ChangeLyricMaterialListData>>> createCall() {
            // Unlike the song list, this sends sort 1 and no app_type, and adds the singer filter.
            Map<String, Object> paramsMap = new LinkedHashMap<>();
            paramsMap.put("p", pageParam.getPageNum());
            paramsMap.put("pn", pageParam.getPageLen());
            paramsMap.put("sort", 1);
            paramsMap.put("singer", singerId);
            return getApi(repository).getChangeLyricMaterialList(paramsMap);
        }

        MaterialListRequest(@NonNull PageParam param, @NonNull String singerId,
                            @NonNull ChangeLyricRepository repository,
                            @NonNull AppConfig2 appConfig) {
            super(appConfig);
            this.pageParam = param;
            this.singerId = singerId;
            this.repository = repository;
        }
    }

    /**
     * Loads one material by id; materialDetail holds the saved payload.
     */
    public static final class MaterialDetailRequest extends NetworkBoundResource<ChangeLyricMaterialDetailData, BaseObjectResultEntity<ChangeLyricMaterialDetailData>> {
        final long materialId;
        @NonNull
        final ChangeLyricRepository repository;
        @Nullable
        private ChangeLyricMaterialDetailData materialDetail;

        @Override
        protected void saveCallResult(@NonNull BaseObjectResultEntity<ChangeLyricMaterialDetailData> item) {
            this.materialDetail = item.getData();
        }

        @Override
        protected boolean shouldFetch(ChangeLyricMaterialDetailData data) {
            return true;
        }

        @Override
        protected LiveData<ChangeLyricMaterialDetailData> loadFromDb() {
            return new ValueLiveData<>(materialDetail);
        }

        @Override
        protected LiveData<ApiResponse<BaseObjectResultEntity<ChangeLyricMaterialDetailData>>> createCall() {
            Map<String, Object> paramsMap = new LinkedHashMap<>();
            // Only the id is sent; this request has no app_type.
            paramsMap.put("id", materialId);
            return getApi(repository).getChangeLyricMaterialDetail(paramsMap);
        }

        MaterialDetailRequest(long materialId,
                              @NonNull ChangeLyricRepository repository,
                              @NonNull AppConfig2 appConfig) {
            super(appConfig);
            this.materialId = materialId;
            this.repository = repository;
        }
    }

    /**
     * Fetches the outcome of a synthesis task by its hash. The response wraps a
     * ChangeLyricSynthetizeData, and what is stored is its inner result.
     */
    public static final class SynthetizeResultRequest extends NetworkBoundResource<ChangeLyricSynthetizeResult, BaseObjectResultEntity<ChangeLyricSynthetizeData>> {
        @NonNull
        final String synthetizeHash;
        @NonNull
        final ChangeLyricRepository repository;
        @Nullable
        private ChangeLyricSynthetizeResult synthetizeResult;

        @Override
        protected void saveCallResult(@NonNull BaseObjectResultEntity<ChangeLyricSynthetizeData> item) {
            ChangeLyricSynthetizeData data = item.getData();
            // A null data field leaves the result null instead of throwing.
            this.synthetizeResult = data == null ? null : data.getResult();
        }

        @Override
        protected boolean shouldFetch(ChangeLyricSynthetizeResult data) {
            return true;
        }

        @Override
        protected LiveData<ChangeLyricSynthetizeResult> loadFromDb() {
            return new ValueLiveData<>(synthetizeResult);
        }

        @Override
        protected LiveData<ApiResponse<BaseObjectResultEntity<ChangeLyricSynthetizeData>>> createCall() {
            Map<String, Object> paramsMap = new LinkedHashMap<>();
            paramsMap.put("synthetize_hash", synthetizeHash);
            return getApi(repository).getChangeLyricSynthetizeResult(paramsMap);
        }

        SynthetizeResultRequest(@NonNull String synthetizeHash,
                                @NonNull ChangeLyricRepository repository,
                                @NonNull AppConfig2 appConfig) {
            super(appConfig);
            this.synthetizeHash = synthetizeHash;
            this.repository = repository;
        }
    }
}
