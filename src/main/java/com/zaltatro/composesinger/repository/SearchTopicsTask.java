/*
 * Searches topics by name and keeps the list of HotTopic entries from the reply for the
 * NetworkBoundResource flow. The reply wraps a HotTopicList, which saveResult unpacks to its list,
 * so loadFromDb exposes a plain list rather than the wrapper. shouldFetch returns true for null or
 * any list.
 */
package com.zaltatro.composesinger.repository;

import androidx.lifecycle.LiveData;

import com.zaltatro.composesinger.AppConfig2;
import com.zaltatro.composesinger.network.ApiResponse;
import com.zaltatro.composesinger.vo.BaseObjectResultEntity;
import com.zaltatro.composesinger.vo.HotTopic;
import com.zaltatro.composesinger.vo.HotTopicList;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class SearchTopicsTask extends NetworkBoundResource {
   final String name;
   final TopicRepository topicRepository;
   private List<HotTopic> result;

   SearchTopicsTask(String name, TopicRepository topicRepository, AppConfig2 config) {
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
      // Raw List cast: element types are not checked here.
      return shouldCache((List) item);
   }

   protected void saveResult(BaseObjectResultEntity<HotTopicList> item) {
      HotTopicList data = item.getData();
      List<HotTopic> list;
      // A reply without data stores null instead of throwing, so loadFromDb then wraps null rather
      // than an empty list.
      if (data == null) {
         list = null;
      } else {
         list = data.getList();
      }

      this.result = list;
   }

   @Override
   protected LiveData<List<HotTopic>> loadFromDb() {
      return (LiveData)(new ValueLiveData<>(this.result));
   }

   @Override
   protected LiveData<ApiResponse<BaseObjectResultEntity<HotTopicList>>> createCall() {
      Map params = (Map)(new HashMap());
      params.put("name", this.name);
      return TopicRepository.getApi(this.topicRepository).searchTopic(params);
   }

   protected boolean shouldCache(List<HotTopic> item) {
      return true;
   }
}
