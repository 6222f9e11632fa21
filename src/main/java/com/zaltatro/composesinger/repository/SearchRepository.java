/*
 * Serves search suggestions, associated sentences and keyword-plus-option rhyme results as
 * LiveData resources. Each one is a NetworkBoundResource that always fetches, keeps the response's
 * data list in a field in saveCallResult, and wraps that field in a ValueLiveData in loadFromDb.
 * Nothing is persisted, so results live only as long as the resource object. Instances come from
 * Companion.get().
 */
package com.zaltatro.composesinger.repository;

import androidx.lifecycle.LiveData;

import com.zaltatro.composesinger.AppConfig2;
import com.zaltatro.composesinger.network.ApiClient;
import com.zaltatro.composesinger.network.ApiResponse;
import com.zaltatro.composesinger.network.api.ComposeApi;
import com.zaltatro.composesinger.vo.BaseListResultEntity;
import com.zaltatro.composesinger.vo.Resource;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class SearchRepository {
    private static SearchRepository instance;
    public static final Companion Companion = new Companion();
    /**
     * Service for the rhyme, associate-sentence and recommend-word endpoints; the nested resources
     * reach it through their repository field.
     */
    private final ComposeApi searchApi = ApiClient.Companion.getApiClient().createService(ComposeApi.class);
    private AppConfig2 appSession = AppConfig2.ThreadPoolProvider.getInstance();

    private SearchRepository() {
    }

    /**
     * One rhyme search for a word and option; each result entry is itself a list of strings.
     */
    public static final class KeywordOptionSearchResource extends NetworkBoundResource<List<List<String>>, BaseListResultEntity<List<String>>> {
        /**
         * Null until saveCallResult runs, so a loadFromDb before any response wraps null.
         */
        private List<List<String>> words;
        final String keyWord;
        final int option;
        final SearchRepository repository;

        @Override
        protected LiveData<ApiResponse<BaseListResultEntity<List<String>>>> createCall() {
            // A LinkedHashMap keeps "word" ahead of "option" when the map is iterated; option is
            // boxed as an Integer.
            Map<String, Object> hashMap = new LinkedHashMap<>();
            hashMap.put("word", this.keyWord);
            hashMap.put("option", Integer.valueOf(this.option));
            return this.repository.searchApi.searchRhyme(hashMap);
        }

        KeywordOptionSearchResource(String keyWord, int option, SearchRepository searchRepository, AppConfig2 appSession) {
            super(appSession);
            this.keyWord = keyWord;
            this.option = option;
            this.repository = searchRepository;
        }

        @Override
        protected void saveCallResult(BaseListResultEntity<List<String>> item) {
            // Replaces the field with the response's data list, which loadFromDb then wraps.
            this.words = item.getData();
        }

        @Override
        protected LiveData<List<List<String>>> loadFromDb() {
            return new ValueLiveData<>(this.words);
        }

        @Override
        protected boolean shouldFetch(List<List<String>> list) {
            return true;
        }
    }

    /**
     * Associated-sentence search for a single keyword, following the same fetch-then-hold pattern
     * as the option search.
     */
    public static final class KeywordSearchResource extends NetworkBoundResource<List<String>, BaseListResultEntity<String>> {
        private List<String> words;
        final String keyWord;
        final SearchRepository repository;

        @Override
        protected LiveData<ApiResponse<BaseListResultEntity<String>>> createCall() {
            Map<String, Object> hashMap = new LinkedHashMap<>();
            hashMap.put("word", this.keyWord);
            // The request map holds only the "word" field, with no option.
            return this.repository.searchApi.searchAssociateSentences(hashMap);
        }

        KeywordSearchResource(String keyWord, SearchRepository searchRepository, AppConfig2 appSession) {
            super(appSession);
            this.keyWord = keyWord;
            this.repository = searchRepository;
        }

        @Override
        protected void saveCallResult(BaseListResultEntity<String> item) {
            this.words = item.getData();
        }

        @Override
        protected LiveData<List<String>> loadFromDb() {
            return new ValueLiveData<>(this.words);
        }

        @Override
        protected boolean shouldFetch(List<String> list) {
            return true;
        }
    }

    /**
     * Lazily creates the single SearchRepository on the first get() and returns the same instance
     * after that.
     */
    public static final class Companion {
        private Companion() {
        }

        private final SearchRepository getInstanceOrCreate() {
            if (instance == null) {
                instance = new SearchRepository();
            }
            return instance;
        }

        public final SearchRepository get() {
            SearchRepository instanceOrCreate = getInstanceOrCreate();
            return instanceOrCreate;
        }
    }

    /**
     * Fetches the recommended words with no parameters each time it is called; the list is held
     * only in this anonymous resource.
     */
    public final LiveData<Resource<List<String>>> getSuggestions() {
        return new NetworkBoundResource<List<String>, BaseListResultEntity<String>>(this.appSession) {
            private List<String> words;

            @Override
            protected LiveData<ApiResponse<BaseListResultEntity<String>>> createCall() {
                return searchApi.getRecommendWords();
            }

            @Override
            protected boolean shouldFetch(List<String> list) {
                return true;
            }

            @Override
            protected void saveCallResult(BaseListResultEntity<String> item) {
                this.words = item.getData();
            }

            @Override
            protected LiveData<List<String>> loadFromDb() {
                return new ValueLiveData<>(this.words);
            }
        }.getResult();
    }

    public final LiveData<Resource<List<String>>> searchWords(String keyWord) {
        // Each call builds a new resource, so nothing from an earlier keyword carries over.
        return new KeywordSearchResource(keyWord, this, this.appSession).getResult();
    }

    public final LiveData<Resource<List<List<String>>>> searchWordsWithOption(String keyWord, int option) {
        // The option value is passed through to the request unchanged; this method does not check
        // its range.
        return new KeywordOptionSearchResource(keyWord, option, this, this.appSession).getResult();
    }
}
