/*
 * Asks the topic API to create a topic with the given name and keeps the returned CreateTopic for
 * the NetworkBoundResource base class. createCall sends the name, saveCallResult stores the
 * unwrapped data, and loadFromDb returns whatever was last stored, or null before any save.
 * shouldFetch returns true for null or any CreateTopic.
 */
package com.zaltatro.composesinger.repository;

import androidx.lifecycle.LiveData;

import com.zaltatro.composesinger.AppConfig2;
import com.zaltatro.composesinger.network.ApiResponse;
import com.zaltatro.composesinger.vo.BaseObjectResultEntity;
import com.zaltatro.composesinger.vo.CreateTopic;

import java.util.HashMap;
import java.util.Map;

public final class CreateTopicTask extends NetworkBoundResource {
   final String name;
   final TopicRepository topicRepository;
   private CreateTopic result;

   CreateTopicTask(String name, TopicRepository topicRepository, AppConfig2 config) {
      super(config);
      this.name = name;
      this.topicRepository = topicRepository;
   }

   @Override
   public void saveCallResult(Object item) {
      saveResult((BaseObjectResultEntity) item);
   }

   @Override
   public boolean shouldFetch(Object item) {
      return shouldCache((CreateTopic) item);
   }

   protected void saveResult(BaseObjectResultEntity<CreateTopic> item) {
      this.result = item.getData();
   }

   @Override
   protected LiveData<CreateTopic> loadFromDb() {
      return (LiveData)(new ValueLiveData<>(this.result));
   }

   @Override
   protected LiveData<ApiResponse<BaseObjectResultEntity<CreateTopic>>> createCall() {
      // A plain HashMap is enough because the body has the single key name; a null name is put
      // into the map as is.
      Map params = (Map)(new HashMap());
      params.put("name", this.name);
      return TopicRepository.getApi(this.topicRepository).createTopic(params);
   }

   protected boolean shouldCache(CreateTopic item) {
      return true;
   }
}
