/*
 * Requests creation of a one-key write-song task and keeps the task entity from the reply for the
 * NetworkBoundResource base class. The base class drives the calls: createCall builds the request
 * from the view model's CreateOneKeyWriteSong input, saveCallResult unwraps the reply into result,
 * and loadFromDb hands that field back. shouldFetch returns true for null or any item of the
 * expected type.
 */
package com.zaltatro.composesinger.repository;

import androidx.lifecycle.LiveData;

import com.zaltatro.composesinger.AppConfig2;
import com.zaltatro.composesinger.network.ApiResponse;
import com.zaltatro.composesinger.viewmodel.OneKeyWriteSongViewModel;
import com.zaltatro.composesinger.vo.BaseObjectResultEntity;
import com.zaltatro.composesinger.vo.OneKeyWriteSongTaskEntity;

import java.util.LinkedHashMap;
import java.util.Map;

public final class CreateSingerTask extends NetworkBoundResource {
   final VirtualSingerRepository virtualSingerRepository;
   final OneKeyWriteSongViewModel.CreateOneKeyWriteSong createOneKeyWriteSong;
   /**
    * Starts null and is set only by saveResult, so loadFromDb yields null until a reply has been
    * saved.
    */
   private OneKeyWriteSongTaskEntity result;

   CreateSingerTask(OneKeyWriteSongViewModel.CreateOneKeyWriteSong createOneKeyWriteSong, VirtualSingerRepository virtualSingerRepository, AppConfig2 config) {
      super(config);
      this.createOneKeyWriteSong = createOneKeyWriteSong;
      this.virtualSingerRepository = virtualSingerRepository;
   }

   @Override
   public void saveCallResult(Object item) {
      // The item must be a BaseObjectResultEntity, or this cast throws ClassCastException.
      saveResult((BaseObjectResultEntity) item);
   }

   @Override
   public boolean shouldFetch(Object item) {
      return shouldCache((OneKeyWriteSongTaskEntity) item);
   }

   @Override
   protected LiveData<ApiResponse<BaseObjectResultEntity<OneKeyWriteSongTaskEntity>>> createCall() {
      // LinkedHashMap keeps insertion order, so the fields are iterated as nickname, birthday,
      // virtual_singer.
      Map params = (Map)(new LinkedHashMap());
      params.put("nickname", this.createOneKeyWriteSong.getNickname());
      params.put("birthday", this.createOneKeyWriteSong.getBirthday());
      params.put("virtual_singer", this.createOneKeyWriteSong.getVirtualSinger());
      return VirtualSingerRepository.getApi(this.virtualSingerRepository).addOneKeyWriteSongTask(params);
   }

   protected boolean shouldCache(OneKeyWriteSongTaskEntity item) {
      return true;
   }

   protected void saveResult(BaseObjectResultEntity<OneKeyWriteSongTaskEntity> item) {
      this.result = item.getData();
   }

   @Override
   protected LiveData<OneKeyWriteSongTaskEntity> loadFromDb() {
      return (LiveData)(new ValueLiveData<>(this.result));
   }
}
