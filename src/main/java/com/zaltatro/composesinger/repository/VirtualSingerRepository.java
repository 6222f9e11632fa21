/*
 * Serves one-key write-song and virtual singer requests as LiveData of Resource from one shared
 * instance. Creating a task, resolving a share code, and reading task info, status and count go to
 * task classes that reach the private api through getApi; the overall task status and publishing
 * use anonymous NetworkBoundResource subclasses. Publishing merges buildCommonParams, which reads
 * the current user at call time, with the product fields. Each call builds a new resource, and the
 * repository itself keeps no results.
 */
package com.zaltatro.composesinger.repository;

import androidx.lifecycle.LiveData;

import com.zaltatro.composesinger.AppConfig2;
import com.zaltatro.composesinger.flutter.channel.ChannelVirtualSingerKt;
import com.zaltatro.composesinger.flutter.model.UserInfo;
import com.zaltatro.composesinger.network.ApiClient;
import com.zaltatro.composesinger.network.ApiResponse;
import com.zaltatro.composesinger.network.api.ComposeApi;
import com.zaltatro.composesinger.viewmodel.OneKeyWriteSongViewModel;
import com.zaltatro.composesinger.vo.BaseEntity;
import com.zaltatro.composesinger.vo.BaseObjectResultEntity;
import com.zaltatro.composesinger.vo.MidPlatformResultEntity;
import com.zaltatro.composesinger.vo.OneKeyWriteSongHadNum;
import com.zaltatro.composesinger.vo.OneKeyWriteSongTaskEntity;
import com.zaltatro.composesinger.vo.OneKeyWriteSongTaskStatusEntity;
import com.zaltatro.composesinger.vo.ProductInfo;
import com.zaltatro.composesinger.vo.PublishProduct;
import com.zaltatro.composesinger.vo.Resource;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class VirtualSingerRepository {
   /**
    * Created lazily by Companion.ensureInstance; the private constructor leaves getInstance as the
    * entry point.
    */
   private static VirtualSingerRepository instance;
   /**
    * One ComposeApi service per repository, shared by every request built here, including those of
    * the task classes.
    */
   private final ComposeApi api = ApiClient.Companion.getApiClient().createService(ComposeApi.class);
   /**
    * Handed to every NetworkBoundResource this repository creates.
    */
   private AppConfig2 config = AppConfig2.ThreadPoolProvider.getInstance();
   public static final VirtualSingerRepository.Companion Companion = new VirtualSingerRepository.Companion();

   private VirtualSingerRepository() {
   }

   // Fields shared by every publish request: app, user credentials and review flags
   private final HashMap<String, Object> buildCommonParams() {
      HashMap<String, Object> params = new HashMap<>();
      // A fixed integer app id, boxed into the map as a number.
      params.put("appid", 3305);
      UserInfo userInfo = ChannelVirtualSingerKt.getUserInfo();
      String token;
      // No user or a null token gives "", so token is always a non-null string; the user id below
      // follows the same rule.
      if (userInfo == null) {
         token = "";
      } else {
         token = userInfo.getToken();
         if (token == null) {
            token = "";
         }
      }

      params.put("token", token);
      UserInfo currentUser = ChannelVirtualSingerKt.getUserInfo();
      String userId;
      if (currentUser == null) {
         userId = "";
      } else {
         userId = currentUser.getUserId();
         if (userId == null) {
            userId = "";
         }
      }

      params.put("userid", userId);
      // Fixed flags: is_submit 0 and review_status 1 go with every publish, beside the constant
      // biz value.
      params.put("is_submit", 0);
      params.put("biz", "gsinger_opus");
      params.put("review_status", 1);
      return params;
   }

   public final LiveData<Resource<OneKeyWriteSongTaskEntity>> createOneKeyWriteSong(final OneKeyWriteSongViewModel.CreateOneKeyWriteSong createOneKeyWriteSong) {
      return new CreateSingerTask(createOneKeyWriteSong, this, this.config).getResult();
   }

   public final LiveData<Resource<BaseEntity>> getSongByShareCode(final String shareCode) {
      return new GetShareCodeTask(shareCode, this, this.config).getResult();
   }

   public final LiveData<Resource<BaseEntity>> getTaskInfo(final int taskId) {
      return new GetTaskInfoTask(taskId, this, this.config).getResult();
   }

   public final LiveData<Resource<OneKeyWriteSongTaskStatusEntity>> getTaskStatus(final int taskId) {
      return new GetTaskStatusTask(taskId, this, this.config).getResult();
   }

   public final LiveData<Resource<OneKeyWriteSongHadNum>> getTaskHadNum(final int taskId) {
      return new GetTaskHadNumTask(taskId, this, this.config).getResult();
   }

   public final LiveData<Resource<OneKeyWriteSongTaskStatusEntity>> getOneKeyTaskStatus() {
      // Fetches the current one-key write-song info with an empty parameter map and keeps the
      // status entity returned.
      return (new NetworkBoundResource(this.config) {
         private OneKeyWriteSongTaskStatusEntity taskStatus;

         @Override
         public void saveCallResult(Object item) {
            saveResult((BaseObjectResultEntity) item);
         }

         @Override
         public boolean shouldFetch(Object item) {
            return shouldCache((OneKeyWriteSongTaskStatusEntity) item);
         }

         @Override
         protected LiveData<ApiResponse<BaseObjectResultEntity<OneKeyWriteSongTaskStatusEntity>>> createCall() {
            // Empty map: no body fields are added here.
            LinkedHashMap params = new LinkedHashMap();
            return api.getOneKeyWriteSongInfo((Map)params);
         }

         protected boolean shouldCache(OneKeyWriteSongTaskStatusEntity item) {
            return true;
         }

         protected void saveResult(BaseObjectResultEntity<OneKeyWriteSongTaskStatusEntity> item) {
            this.taskStatus = item.getData();
         }

         @Override
         protected LiveData<OneKeyWriteSongTaskStatusEntity> loadFromDb() {
            return (LiveData)(new ValueLiveData<>(this.taskStatus));
         }
      }).getResult();
   }

   public final LiveData<Resource<PublishProduct>> publishProduct(final ProductInfo productInfo) {
      return (new NetworkBoundResource(this.config) {
         private PublishProduct publishResult;

         @Override
         public void saveCallResult(Object item) {
            // Publishing replies are MidPlatformResultEntity rather than BaseObjectResultEntity,
            // so this cast differs from the other resources; any other type throws
            // ClassCastException.
            saveResult((MidPlatformResultEntity) item);
         }

         @Override
         public boolean shouldFetch(Object item) {
            return shouldCache((PublishProduct) item);
         }

         @Override
         protected LiveData<ApiResponse<MidPlatformResultEntity<PublishProduct>>> createCall() {
            LinkedHashMap params = new LinkedHashMap();
            // Common fields go in first, and none of the product keys below overlap them, so none
            // are overwritten. The common part comes from a HashMap, so its order is unspecified,
            // while the product keys follow in the order written.
            params.putAll(buildCommonParams());
            // productInfo is read when createCall runs, not when publishProduct is called; a null
            // productInfo throws NullPointerException here.
            params.put("desc", productInfo.getDescription());
            params.put("lyric", productInfo.getLyric());
            params.put("imgurl", productInfo.getSingerImg());
            params.put("synthetize_hash", productInfo.getSynthetizeHash());
            params.put("filename", productInfo.getFileName());
            params.put("title", productInfo.getTitle());
            params.put("singer", productInfo.getSinger());
            params.put("singer_template_id", productInfo.getSinger_template_id());
            params.put("singer_cn_name", productInfo.getSingerCnName());
            String topicIds = productInfo.getTopicIds();
            // Only topic_ids is defaulted: a null value becomes "", whereas other null product
            // fields are put as null values.
            if (topicIds == null) {
               topicIds = "";
            }

            params.put("topic_ids", topicIds);
            return api.publishOneKeyWriteSong((Map)params);
         }

         protected boolean shouldCache(PublishProduct item) {
            return true;
         }

         protected void saveResult(MidPlatformResultEntity<PublishProduct> item) {
            // A reply without data leaves publishResult null.
            this.publishResult = item.getData();
         }

         @Override
         protected LiveData<PublishProduct> loadFromDb() {
            return (LiveData)(new ValueLiveData<>(this.publishResult));
         }
      }).getResult();
   }

   /**
    * Static accessor that gives the task classes in this package the private api of a repository.
    */
   public static final ComposeApi getApi(VirtualSingerRepository repository) {
      return repository.api;
   }

   public static final class Companion {
      private final VirtualSingerRepository ensureInstance() {
         if (instance == null) {
            instance = new VirtualSingerRepository();
         }

         return instance;
      }

      /**
       * The first call builds the instance; later calls return that same object.
       */
      public final VirtualSingerRepository getInstance() {
         VirtualSingerRepository repository = this.ensureInstance();
         Intrinsics.checkNotNull(repository);
         return repository;
      }

      private Companion() {
      }
   }
}
