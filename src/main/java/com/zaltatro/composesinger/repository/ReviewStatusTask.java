/*
 * Sends a new review status for a task to the topic API, together with the current user's token
 * and user id, and keeps the ChangeReviewStatus reply. The NetworkBoundResource base class calls
 * createCall to build the request, saveCallResult to store the data and loadFromDb to read it.
 * shouldFetch returns true for null or any ChangeReviewStatus.
 */
package com.zaltatro.composesinger.repository;

import androidx.lifecycle.LiveData;

import com.zaltatro.composesinger.AppConfig2;
import com.zaltatro.composesinger.flutter.channel.ChannelVirtualSingerKt;
import com.zaltatro.composesinger.flutter.model.UserInfo;
import com.zaltatro.composesinger.network.ApiResponse;
import com.zaltatro.composesinger.vo.BaseObjectResultEntity;
import com.zaltatro.composesinger.vo.ChangeReviewStatus;

import java.util.LinkedHashMap;
import java.util.Map;

public final class ReviewStatusTask extends NetworkBoundResource {
   final TopicRepository topicRepository;
   final int taskId;
   final int reviewStatus;
   private ChangeReviewStatus result;

   ReviewStatusTask(int taskId, int reviewStatus, TopicRepository topicRepository, AppConfig2 config) {
      super(config);
      this.taskId = taskId;
      this.reviewStatus = reviewStatus;
      this.topicRepository = topicRepository;
   }

   @Override
   public void saveCallResult(Object item) {
      saveResult((BaseObjectResultEntity) item);
   }

   @Override
   public boolean shouldFetch(Object item) {
      return shouldCache((ChangeReviewStatus) item);
   }

   @Override
   protected LiveData<ApiResponse<BaseObjectResultEntity<ChangeReviewStatus>>> createCall() {
      Map params = (Map)(new LinkedHashMap());
      params.put("task_id", this.taskId);
      // Both ints are boxed into the map as numbers, ahead of the credential fields.
      params.put("review_status", this.reviewStatus);
      UserInfo currentUser = ChannelVirtualSingerKt.getUserInfo();
      String userId = "";
      String value;
      // A missing user and a null token both become an empty string, so token is always put as a
      // non-null string.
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
      // userId keeps its empty default unless a user exists with a non-null id; e.g. a signed-out
      // user yields token "" and userid "".
      if (userInfo != null) {
         value = userInfo.getUserId();
         if (value != null) {
            userId = value;
         }
      }

      params.put("userid", userId);
      return TopicRepository.getApi(this.topicRepository).getChangeReviewStatus(params);
   }

   protected boolean shouldCache(ChangeReviewStatus item) {
      return true;
   }

   protected void saveResult(BaseObjectResultEntity<ChangeReviewStatus> item) {
      this.result = item.getData();
   }

   @Override
   protected LiveData<ChangeReviewStatus> loadFromDb() {
      return (LiveData)(new ValueLiveData<>(this.result));
   }
}
