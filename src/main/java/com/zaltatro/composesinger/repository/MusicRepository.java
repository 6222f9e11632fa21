/*
 * Fetches background-music pages and accompaniment details from ComposeApi and exposes each as
 * LiveData of Resource through NetworkBoundResource. Each request builds a throwaway anonymous
 * subclass with one field for the payload: createCall issues the request, saveCallResult stores
 * the response data in that field, and loadFromDb wraps whatever the field holds in a
 * ValueLiveData. Until a response has been stored, the field is null, so the wrapped value is
 * null. Companion.getInstance lazily creates one shared repository.
 */
package com.zaltatro.composesinger.repository;

import androidx.lifecycle.LiveData;

import com.zaltatro.composesinger.AppConfig2;
import com.zaltatro.composesinger.network.ApiClient;
import com.zaltatro.composesinger.network.ApiResponse;
import com.zaltatro.composesinger.network.api.ComposeApi;
import com.zaltatro.composesinger.vo.AccompanimentDetails;
import com.zaltatro.composesinger.vo.BaseListResultEntity;
import com.zaltatro.composesinger.vo.BaseObjectResultEntity;
import com.zaltatro.composesinger.vo.BgmItem;
import com.zaltatro.composesinger.vo.PageParam;
import com.zaltatro.composesinger.vo.Resource;

import kotlin.collections.MapsKt;
import kotlin.Pair;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class MusicRepository {

    public static final Companion Companion = new Companion();
    private static MusicRepository instance;
    /**
     * Retrofit service created once per repository in the constructor. Both request methods send
     * their calls through it.
     */
    private final ComposeApi api;
    /**
     * Handed to every NetworkBoundResource that this class creates.
     */
    private AppConfig2 appConfig;

    public MusicRepository() {
        this.api = ApiClient.Companion
                .getApiClient().createService(ComposeApi.class);
        this.appConfig = AppConfig2.Companion.getInstance();
    }

    /**
     * Holds the lazy singleton. ensureInstance creates the repository on the first getInstance
     * call and returns that same object on every later call.
     */
    public static final class Companion {
        private Companion() {
        }

        private final MusicRepository ensureInstance() {
            if (instance == null) {
                instance = new MusicRepository();
            }
            return instance;
        }

        public final MusicRepository getInstance() {
            MusicRepository repository = ensureInstance();
            // ensureInstance always assigns the field before returning it, so this check does not
            // fire.
            kotlin.jvm.internal.Intrinsics.checkNotNull(repository);
            return repository;
        }
    }

    public final LiveData<Resource<List<BgmItem>>> getBgmList(PageParam pageParam) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(pageParam, "pageParam");
        final AppConfig2 config = appConfig;
        // The raw LiveData cast matches NetworkBoundResource's untyped result to the declared
        // Resource<List<BgmItem>> type.
        return (LiveData) new NetworkBoundResource(config) {
            public void saveCallResult(Object item) {
                handleResponse((BaseListResultEntity) item);
            }

            // Delegates to isValid, which is the only place that decides whether a fetch happens.
            public boolean shouldFetch(Object data) {
                return isValid((List) data);
            }

            // Holds the data list from the most recent response. It is null until handleResponse
            // runs.
            private List<BgmItem> tracks;

            protected LiveData<List<BgmItem>> loadFromDb() {
                List<BgmItem> tracks = this.tracks;
                // Every item from the server is marked as downloaded before it is emitted. A null
                // list skips the loop and is emitted as null.
                if (tracks != null) {
                    for (BgmItem it : tracks) {
                        it.setDownloaded(true);
                    }
                }
                return new ValueLiveData(tracks);
            }

            protected LiveData<ApiResponse<BaseListResultEntity<BgmItem>>> createCall() {
                // Paging values are sent as strings. For example, page 2 with 20 items per page
                // gives p="2" and pn="20".
                Map params = new HashMap();
                params.put("p", String.valueOf(pageParam.getPageNum()));
                params.put("pn", String.valueOf(pageParam.getPageLen()));
                return api.getBgmList(params);
            }

            // Always true, so every result passes shouldFetch.
            protected boolean isValid(List<BgmItem> list) {
                return true;
            }

            protected void handleResponse(BaseListResultEntity<BgmItem> item) {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(item, "item");
                this.tracks = item.getData();
            }
        }.getResult();
    }

    public final LiveData<Resource<AccompanimentDetails>> getAccompanimentDetails(int id) {
        final AppConfig2 config = this.appConfig;
        return new NetworkBoundResource(config) {
            public void saveCallResult(Object item) {
                handleResponse((BaseObjectResultEntity) item);
            }

            public boolean shouldFetch(Object data) {
                return isValid((AccompanimentDetails) data);
            }

            // Holds the data of the last response. It stays null until handleResponse runs.
            private AccompanimentDetails details;

            protected LiveData<AccompanimentDetails> loadFromDb() {
                return new ValueLiveData(this.details);
            }

            protected LiveData<ApiResponse<BaseObjectResultEntity<AccompanimentDetails>>> createCall() {
                Map params = new HashMap();
                // Unlike the paging parameters in getBgmList, the id is put as a boxed Integer
                // rather than a string.
                params.put("id", id);
                return api.getAccompanimentDetails(params);
            }

            // Returns the same id map that createCall sends, paired with an empty map as the
            // second element.
            protected Pair<Map<String, Object>, Map<String, Object>> getMetadata() {
                Map params = new HashMap();
                params.put("id", id);
                return new Pair(params, MapsKt.emptyMap());
            }

            // Always true, so every result passes shouldFetch.
            protected boolean isValid(AccompanimentDetails data) {
                return true;
            }

            protected void handleResponse(BaseObjectResultEntity<AccompanimentDetails> item) {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(item, "item");
                this.details = item.getData();
            }
        }.getResult();
    }
}
