/*
 * Fetches the OneKeyWriteSongHadNum figure for one task id and keeps it for the
 * NetworkBoundResource base class. createCall sends the id, saveCallResult unwraps the reply into
 * result, and loadFromDb hands back whatever was saved last, or null before then. shouldFetch
 * returns true for null or any item of the expected type.
 */
package com.zaltatro.composesinger.repository;

import androidx.lifecycle.LiveData;

import com.zaltatro.composesinger.AppConfig2;
import com.zaltatro.composesinger.network.ApiResponse;
import com.zaltatro.composesinger.vo.BaseObjectResultEntity;
import com.zaltatro.composesinger.vo.OneKeyWriteSongHadNum;

import java.util.LinkedHashMap;
import java.util.Map;

public final class GetTaskHadNumTask extends NetworkBoundResource {
   final VirtualSingerRepository virtualSingerRepository;
   final int taskId;
   private OneKeyWriteSongHadNum result;

   GetTaskHadNumTask(int taskId, VirtualSingerRepository virtualSingerRepository, AppConfig2 config) {
      super(config);
      this.taskId = taskId;
      this.virtualSingerRepository = virtualSingerRepository;
   }

   @Override
   public void saveCallResult(Object item) {
      // The cast is unchecked, so a reply of any other type throws ClassCastException here.
      saveResult((BaseObjectResultEntity) item);
   }

   @Override
   public boolean shouldFetch(Object item) {
      return shouldCache((OneKeyWriteSongHadNum) item);
   }

   @Override
   protected LiveData<ApiResponse<BaseObjectResultEntity<OneKeyWriteSongHadNum>>> createCall() {
      Map params = (Map)(new LinkedHashMap());
      // The int is autoboxed to an Integer, so the map holds a number, e.g. 42 rather than "42".
      params.put("task_id", this.taskId);
      return VirtualSingerRepository.getApi(this.virtualSingerRepository).getOneKeyWriteSongHadNum(params);
   }

   protected boolean shouldCache(OneKeyWriteSongHadNum item) {
      return true;
   }

   protected void saveResult(BaseObjectResultEntity<OneKeyWriteSongHadNum> item) {
      this.result = item.getData();
   }

   @Override
   protected LiveData<OneKeyWriteSongHadNum> loadFromDb() {
      return (LiveData)(new ValueLiveData<>(this.result));
   }
}
