/*
 * Submits singing-synthesis tasks, looks up their results and publishes finished works, exposing
 * each request as LiveData of Resource through NetworkBoundResource. Each method builds an
 * anonymous subclass with one payload field: createCall sends the request, the save hook copies
 * the response data into the field, and loadFromDb wraps that field in a ValueLiveData.
 * synthesize, synthesizeUgc and getSynthesisResult go through ComposeApi, and publish goes through
 * SocialApi. synthesizeUgc and publish also merge in buildCommonParams, which carries the current
 * user's token and id. Because the constructor is private, Companion.getInstance is the only way
 * to obtain the single instance.
 */
package com.zaltatro.composesinger.repository;

import androidx.lifecycle.LiveData;

import com.zaltatro.composesinger.AppConfig2;
import com.zaltatro.composesinger.flutter.channel.ChannelVirtualSingerKt;
import com.zaltatro.composesinger.flutter.model.UserInfo;
import com.zaltatro.composesinger.network.ApiClient;
import com.zaltatro.composesinger.network.ApiResponse;
import com.zaltatro.composesinger.network.api.ComposeApi;
import com.zaltatro.composesinger.network.api.SocialApi;
import com.zaltatro.composesinger.vo.BaseObjectResultEntity;
import com.zaltatro.composesinger.vo.MidPlatformResultEntity;
import com.zaltatro.composesinger.vo.ProductInfo;
import com.zaltatro.composesinger.vo.PublishProduct;
import com.zaltatro.composesinger.vo.Resource;
import com.zaltatro.composesinger.vo.SynthetizeEntity;
import com.zaltatro.composesinger.vo.SynthetizeResult;
import com.zaltatro.composesinger.vo.SynthetizeTask;
import com.zaltatro.composesinger.vo.SynthetizeUgcEntity;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class SynthesisRepository {

    public static final Companion Companion = new Companion();
    private static SynthesisRepository instance;
    private AppConfig2 appConfig;
    /**
     * Service for the task submission and result lookup endpoints.
     */
    private final ComposeApi singerApi;
    /**
     * Service used only by publish.
     */
    private final SocialApi synthesisApi;

    private SynthesisRepository() {
        this.singerApi = ApiClient.Companion
                .getApiClient().createService(ComposeApi.class);
        this.synthesisApi = ApiClient.Companion.getApiClient().createService(SocialApi.class);
        this.appConfig = AppConfig2.Companion.getInstance();
    }

    /**
     * Builds a new map on every call, so callers can merge or overwrite entries freely. With no
     * user info, or with a null token or id, the value becomes an empty string: no signed-in user
     * gives token="" and userid="". The remaining four entries are fixed constants.
     */
    private final HashMap<String, Object> buildCommonParams() {
        HashMap params = new HashMap();
        params.put("appid", 3305);
        String it;
        UserInfo userInfo = ChannelVirtualSingerKt.getUserInfo();
        String token = "";
        // The token is taken only when both the user info and its token are non-null; otherwise
        // the empty default is kept.
        if (!(userInfo == null || (it = userInfo.getToken()) == null)) {
            token = it;
        }
        params.put("token", token);
        // The user info is read a second time here, separately from the token lookup above.
        UserInfo userInfo2 = ChannelVirtualSingerKt.getUserInfo();
        String userId = "";
        if (!(userInfo2 == null || (it = userInfo2.getUserId()) == null)) {
            userId = it;
        }
        params.put("userid", userId);
        params.put("is_submit", 0);
        params.put("biz", "gsinger_opus");
        params.put("review_status", 1);
        return params;
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Creates the repository on the first getInstance call and returns that same object
         * afterwards.
         */
        private final SynthesisRepository ensureInstance() {
            if (instance == null) {
                instance = new SynthesisRepository();
            }
            return instance;
        }

        public final SynthesisRepository getInstance() {
            SynthesisRepository repository = ensureInstance();
            // ensureInstance always assigns the field before returning it, so this check does not
            // fire.
            kotlin.jvm.internal.Intrinsics.checkNotNull(repository);
            return repository;
        }
    }

    public final LiveData<Resource<SynthetizeTask>> synthesize(SynthetizeEntity synthetizeEntity) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(synthetizeEntity, "synthetizeEntity");
        return new NetworkBoundResource(this.appConfig) {
            public void saveCallResult(Object item) {
                storeTask((BaseObjectResultEntity) item);
            }

            public boolean shouldFetch(Object data) {
                return isValid((SynthetizeTask) data);
            }

            // Holds the data of the last response. It is null until storeTask runs.
            private SynthetizeTask task;

            protected LiveData<SynthetizeTask> loadFromDb() {
                return new ValueLiveData(this.task);
            }

            protected LiveData<ApiResponse<BaseObjectResultEntity<SynthetizeTask>>> createCall() {
                // LinkedHashMap keeps keys in the order they are put, so hash, pitchList and
                // singer stay in that sequence.
                Map params = new LinkedHashMap();
                params.put("hash", synthetizeEntity.getHash());
                params.put("pitchList", synthetizeEntity.getPitchList());
                params.put("singer", synthetizeEntity.getSinger());
                return singerApi.addSynthetizeTask(params);
            }

            // Always true, so every result passes shouldFetch.
            protected boolean isValid(SynthetizeTask data) {
                return true;
            }

            protected void storeTask(BaseObjectResultEntity<SynthetizeTask> item) {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(item, "item");
                this.task = item.getData();
            }
        }.getResult();
    }

    public final LiveData<Resource<SynthetizeTask>> synthesizeUgc(SynthetizeUgcEntity productInfo) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(productInfo, "productInfo");
        return new NetworkBoundResource(this.appConfig) {
            public void saveCallResult(Object item) {
                storeTask((BaseObjectResultEntity) item);
            }

            public boolean shouldFetch(Object data) {
                return isValid((SynthetizeTask) data);
            }

            private SynthetizeTask task;

            protected LiveData<SynthetizeTask> loadFromDb() {
                return new ValueLiveData(this.task);
            }

            protected LiveData<ApiResponse<BaseObjectResultEntity<SynthetizeTask>>> createCall() {
                Map params = new LinkedHashMap();
                params.put("hash", productInfo.getHash());
                params.put("pitchList", productInfo.getPitchList());
                params.put("singer", productInfo.getSinger());
                // None of the keys from buildCommonParams clash with the three entries above, so
                // nothing is overwritten here.
                params.putAll(buildCommonParams());
                params.put("desc", productInfo.getDescription());
                params.put("lyric", productInfo.getLyric());
                params.put("imgurl", productInfo.getSingerImg());
                params.put("synthetize_hash", productInfo.getSynthetizeHash());
                params.put("filename", productInfo.getFileName());
                params.put("title", productInfo.getTitle());
                // singer was already put above from the same getter. This put replaces the value,
                // but the key keeps its original position in the LinkedHashMap.
                params.put("singer", productInfo.getSinger());
                params.put("singer_template_id", productInfo.getSinger_template_id());
                params.put("singer_cn_name", productInfo.getSingerCnName());
                String topic_list = productInfo.getTopic_list();
                // A null topic_list is sent as an empty string. The other fields are put as the
                // getters return them.
                params.put("topic_list", topic_list != null ? topic_list : "");
                params.put("bgm_id", productInfo.getBgmId());
                params.put("draft_id", productInfo.getDraftId());
                params.put("old_task_id", productInfo.getOldTasKId());
                // opus_type is fixed at 1 here, whereas publish takes it from the ProductInfo.
                params.put("opus_type", 1);
                return singerApi.addSynthetizeUgcTask(params);
            }

            // Always true, so every result passes shouldFetch.
            protected boolean isValid(SynthetizeTask data) {
                return true;
            }

            protected void storeTask(BaseObjectResultEntity<SynthetizeTask> item) {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(item, "item");
                this.task = item.getData();
            }
        }.getResult();
    }

    public final LiveData<Resource<SynthetizeResult>> getSynthesisResult(String synthetizeHash) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(synthetizeHash, "synthetizeHash");
        // Each call creates a new resource and therefore a new request. Checking a result again
        // needs another call with the same hash.
        return new NetworkBoundResource(this.appConfig) {
            public void saveCallResult(Object item) {
                storeResult((BaseObjectResultEntity) item);
            }

            public boolean shouldFetch(Object data) {
                return isValid((SynthetizeResult) data);
            }

            // Holds the data of the last response. It is null until storeResult runs.
            private SynthetizeResult result;

            protected LiveData<SynthetizeResult> loadFromDb() {
                return new ValueLiveData(this.result);
            }

            protected LiveData<ApiResponse<BaseObjectResultEntity<SynthetizeResult>>> createCall() {
                Map params = new LinkedHashMap();
                params.put("synthetize_hash", synthetizeHash);
                return singerApi.getSynthetizeTaskResult(params);
            }

            protected boolean isValid(SynthetizeResult res) {
                // Always true, so every result passes shouldFetch.
                return true;
            }

            protected void storeResult(BaseObjectResultEntity<SynthetizeResult> item) {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(item, "item");
                this.result = item.getData();
            }
        }.getResult();
    }

    public final LiveData<Resource<PublishProduct>> publish(ProductInfo productInfo) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(productInfo, "productInfo");
        // This response is read as a MidPlatformResultEntity from SocialApi, not a
        // BaseObjectResultEntity like the other three methods.
        return new NetworkBoundResource(this.appConfig) {
            public void saveCallResult(Object item) {
                storeProduct((MidPlatformResultEntity) item);
            }

            public boolean shouldFetch(Object data) {
                return isValid((PublishProduct) data);
            }

            private PublishProduct product;

            protected LiveData<PublishProduct> loadFromDb() {
                return new ValueLiveData(this.product);
            }

            protected LiveData<ApiResponse<MidPlatformResultEntity<PublishProduct>>> createCall() {
                Map params = new LinkedHashMap();
                // The common parameters go first. None of the product keys put after them appear
                // in the common map, so no common value is replaced.
                params.putAll(buildCommonParams());
                params.put("desc", productInfo.getDescription());
                params.put("lyric", productInfo.getLyric());
                params.put("imgurl", productInfo.getSingerImg());
                params.put("synthetize_hash", productInfo.getSynthetizeHash());
                params.put("filename", productInfo.getFileName());
                params.put("title", productInfo.getTitle());
                params.put("singer", productInfo.getSinger());
                params.put("singer_template_id", productInfo.getSinger_template_id());
                params.put("singer_cn_name", productInfo.getSingerCnName());
                String topic_list = productInfo.getTopic_list();
                params.put("topic_list", topic_list != null ? topic_list : "");
                params.put("bgm_id", productInfo.getBgmId());
                params.put("draft_id", productInfo.getDraftId());
                // Unlike synthesizeUgc, the work type and visibility come from the ProductInfo
                // instead of fixed values.
                params.put("opus_type", productInfo.getOpusType());
                params.put("is_show", productInfo.isShow());
                params.put("old_task_id", productInfo.getOldTaskId());
                params.put("material_id", productInfo.getMaterialId());
                return synthesisApi.publishProduct(params);
            }

            protected boolean isValid(PublishProduct data) {
                // Always true, so every result passes shouldFetch.
                return true;
            }

            protected void storeProduct(MidPlatformResultEntity<PublishProduct> item) {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(item, "item");
                // Keeps only the data part of the response, which loadFromDb then wraps.
                this.product = item.getData();
            }
        }.getResult();
    }
}
