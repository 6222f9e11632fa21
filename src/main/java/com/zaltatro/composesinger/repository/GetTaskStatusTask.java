/*
 * Requests the status of one one-key write-song task by id and keeps the
 * OneKeyWriteSongTaskStatusEntity from the reply. Within the NetworkBoundResource flow, createCall
 * issues the getOneKeyWriteSongTaskStatus request, saveCallResult stores the unwrapped data, and
 * loadFromDb returns it. shouldFetch yields true for null or any item of that type.
 */
package com.zaltatro.composesinger.repository;

import androidx.lifecycle.LiveData;

import com.zaltatro.composesinger.AppConfig2;
import com.zaltatro.composesinger.network.ApiResponse;
import com.zaltatro.composesinger.vo.BaseObjectResultEntity;
import com.zaltatro.composesinger.vo.OneKeyWriteSongTaskStatusEntity;

import java.util.LinkedHashMap;
import java.util.Map;

public final class GetTaskStatusTask extends NetworkBoundResource {
   final VirtualSingerRepository virtualSingerRepository;
   final int taskId;
   private OneKeyWriteSongTaskStatusEntity result;

   GetTaskStatusTask(int taskId, VirtualSingerRepository virtualSingerRepository, AppConfig2 config) {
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
      // The cast accepts null, and shouldCache ignores its argument, so the answer is true
      // whenever the cast succeeds.
      return shouldCache((OneKeyWriteSongTaskStatusEntity) item);
   }

   @Override
   protected LiveData<ApiResponse<BaseObjectResultEntity<OneKeyWriteSongTaskStatusEntity>>> createCall() {
      Map params = (Map)(new LinkedHashMap());
      params.put("task_id", this.taskId);
      return VirtualSingerRepository.getApi(this.virtualSingerRepository).getOneKeyWriteSongTaskStatus(params);
   }

   protected boolean shouldCache(OneKeyWriteSongTaskStatusEntity item) {
      return true;
   }

   protected void saveResult(BaseObjectResultEntity<OneKeyWriteSongTaskStatusEntity> item) {
      this.result = item.getData();
   }

   @Override
   protected LiveData<OneKeyWriteSongTaskStatusEntity> loadFromDb() {
      // Reads result at call time, so calling this before saveCallResult wraps null.
      return (LiveData)(new ValueLiveData<>(this.result));
   }
}
