/*
 * Sends a task id to the API's deleteOneKeyWriteSongTask endpoint and keeps the BaseEntity in the
 * reply for the NetworkBoundResource flow. The base class calls createCall for the request,
 * saveCallResult to store the data and loadFromDb to read it back. shouldFetch returns true for
 * null or any BaseEntity.
 */
package com.zaltatro.composesinger.repository;

import androidx.lifecycle.LiveData;

import com.zaltatro.composesinger.AppConfig2;
import com.zaltatro.composesinger.network.ApiResponse;
import com.zaltatro.composesinger.vo.BaseEntity;
import com.zaltatro.composesinger.vo.BaseObjectResultEntity;

import java.util.LinkedHashMap;
import java.util.Map;

public final class GetTaskInfoTask extends NetworkBoundResource {
   final VirtualSingerRepository virtualSingerRepository;
   final int taskId;
   /**
    * Null until saveResult runs, and null again if the reply carries no data.
    */
   private BaseEntity result;

   GetTaskInfoTask(int taskId, VirtualSingerRepository virtualSingerRepository, AppConfig2 config) {
      super(config);
      this.taskId = taskId;
      this.virtualSingerRepository = virtualSingerRepository;
   }

   @Override
   public void saveCallResult(Object item) {
      saveResult((BaseObjectResultEntity) item);
   }

   @Override
   public boolean shouldFetch(Object item) {
      return shouldCache((BaseEntity) item);
   }

   @Override
   protected LiveData<ApiResponse<BaseObjectResultEntity<BaseEntity>>> createCall() {
      Map params = (Map)(new LinkedHashMap());
      // task_id is the only field; the int is boxed to an Integer in the map.
      params.put("task_id", this.taskId);
      return VirtualSingerRepository.getApi(this.virtualSingerRepository).deleteOneKeyWriteSongTask(params);
   }

   protected boolean shouldCache(BaseEntity item) {
      return true;
   }

   protected void saveResult(BaseObjectResultEntity<BaseEntity> item) {
      this.result = item.getData();
   }

   @Override
   protected LiveData<BaseEntity> loadFromDb() {
      return (LiveData)(new ValueLiveData<>(this.result));
   }
}
