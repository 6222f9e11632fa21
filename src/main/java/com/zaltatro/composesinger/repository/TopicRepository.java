/*
 * Serves topic data as LiveData of Resource from one shared instance, building a new
 * NetworkBoundResource on each call. Hot topics and the user token check use anonymous subclasses;
 * searching, creating topics and updating review status go to the task classes, which reach the
 * private api through getApi. Each resource receives the config from
 * AppConfig2.ThreadPoolProvider, and the repository itself keeps no results between calls.
 */
package com.zaltatro.composesinger.repository;

import androidx.lifecycle.LiveData;

import com.zaltatro.composesinger.AppConfig2;
import com.zaltatro.composesinger.flutter.channel.ChannelVirtualSingerKt;
import com.zaltatro.composesinger.flutter.model.UserInfo;
import com.zaltatro.composesinger.network.ApiClient;
import com.zaltatro.composesinger.network.ApiResponse;
import com.zaltatro.composesinger.network.api.ComposeApi;
import com.zaltatro.composesinger.vo.BaseObjectResultEntity;
import com.zaltatro.composesinger.vo.ChangeReviewStatus;
import com.zaltatro.composesinger.vo.CreateTopic;
import com.zaltatro.composesinger.vo.HotTopic;
import com.zaltatro.composesinger.vo.HotTopicList;
import com.zaltatro.composesinger.vo.Resource;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class TopicRepository {
   /**
    * Set lazily by Companion.ensureInstance and reused afterwards; the private constructor leaves
    * getInstance as the way to obtain one.
    */
   private static TopicRepository instance;
   /**
    * Built once per repository from the shared ApiClient, so every topic request from this
    * instance goes through one ComposeApi service.
    */
   private final ComposeApi api = ApiClient.Companion.getApiClient().createService(ComposeApi.class);
   private AppConfig2 config = AppConfig2.ThreadPoolProvider.getInstance();
   public static final TopicRepository.Companion Companion = new TopicRepository.Companion();

   private TopicRepository() {
   }

   public final LiveData<Resource<List<HotTopic>>> getHotTopics() {
      // The anonymous resource holds hotTopics itself, so each getHotTopics call starts from null
      // until its own reply is saved.
      return (new NetworkBoundResource(this.config) {
         private List<HotTopic> hotTopics;

         @Override
         public void saveCallResult(Object item) {
            saveResult((BaseObjectResultEntity) item);
         }

         @Override
         public boolean shouldFetch(Object item) {
            return shouldCache((List) item);
         }

         @Override
         protected LiveData<ApiResponse<BaseObjectResultEntity<HotTopicList>>> createCall() {
            // Takes no parameters; the request is fully defined by the endpoint.
            return api.getHotTopicList();
         }

         protected boolean shouldCache(List<HotTopic> item) {
            return true;
         }

         protected void saveResult(BaseObjectResultEntity<HotTopicList> item) {
            HotTopicList data = item.getData();
            List<HotTopic> list;
            // A reply without data leaves hotTopics null rather than an empty list.
            if (data == null) {
               list = null;
            } else {
               list = data.getList();
            }

            this.hotTopics = list;
         }

         @Override
         protected LiveData<List<HotTopic>> loadFromDb() {
            return (LiveData)(new ValueLiveData<>(this.hotTopics));
         }
      }).getResult();
   }

   public final LiveData<Resource<List<HotTopic>>> searchTopics(final String name) {
      return new SearchTopicsTask(name, this, this.config).getResult();
   }

   public final LiveData<Resource<CreateTopic>> createTopic(final String name) {
      return new CreateTopicTask(name, this, this.config).getResult();
   }

   public final LiveData<Resource<ChangeReviewStatus>> updateReviewStatus(final int taskId, final int reviewStatus) {
      return new ReviewStatusTask(taskId, reviewStatus, this, this.config).getResult();
   }

   public final LiveData<Resource<String>> fetchUserToken() {
      // Sends the current user's credentials to the checkAntiBrush endpoint; the reply's data
      // string is stored in userToken and surfaced as the result.
      return (new NetworkBoundResource(this.config) {
         private String userToken;

         @Override
         public void saveCallResult(Object item) {
            saveResult((BaseObjectResultEntity) item);
         }

         @Override
         public boolean shouldFetch(Object item) {
            return shouldCache((String) item);
         }

         @Override
         protected LiveData<ApiResponse<BaseObjectResultEntity<String>>> createCall() {
            Map params = (Map)(new LinkedHashMap());
            UserInfo currentUser = ChannelVirtualSingerKt.getUserInfo();
            String userId = "";
            String value;
            // A signed-out user or a null token both give "", and the id below follows the same
            // rule, so both keys always carry non-null strings.
            if (currentUser == null) {
               value = "";
            } else {
               value = currentUser.getToken();
               if (value == null) {
                  value = "";
               }
            }

            params.put("token", value);
            UserInfo userInfo = ChannelVirtualSingerKt.getUserInfo();
            if (userInfo != null) {
               value = userInfo.getUserId();
               if (value != null) {
                  userId = value;
               }
            }

            params.put("userid", userId);
            return api.checkAntiBrush(params);
         }

         protected boolean shouldCache(String item) {
            return true;
         }

         protected void saveResult(BaseObjectResultEntity<String> item) {
            this.userToken = item.getData();
         }

         @Override
         protected LiveData<String> loadFromDb() {
            return (LiveData)(new ValueLiveData<>(this.userToken));
         }
      }).getResult();
   }

   /**
    * Static accessor so the task classes in this package can reach the private api field of a
    * given repository.
    */
   public static final ComposeApi getApi(TopicRepository repository) {
      return repository.api;
   }

   public static final class Companion {
      private final TopicRepository ensureInstance() {
         if (instance == null) {
            instance = new TopicRepository();
         }

         return instance;
      }

      /**
       * Creates the instance on the first call and returns that same one afterwards, e.g. two
       * calls give identical references.
       */
      public final TopicRepository getInstance() {
         TopicRepository repository = this.ensureInstance();
         Intrinsics.checkNotNull(repository);
         return repository;
      }

      private Companion() {
      }
   }
}
