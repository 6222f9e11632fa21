/*
 * Calls the helpOneKeyWriteSong endpoint with a share code, passes the signed-in user's
 * credentials in a separate header map, and keeps the BaseEntity from the reply for the
 * NetworkBoundResource flow. createCall builds both maps, saveCallResult stores the reply's data,
 * and loadFromDb returns it. shouldFetch returns true for null or any BaseEntity.
 */
package com.zaltatro.composesinger.repository;

import androidx.lifecycle.LiveData;

import com.zaltatro.composesinger.AppConfig2;
import com.zaltatro.composesinger.flutter.channel.ChannelVirtualSingerKt;
import com.zaltatro.composesinger.flutter.model.UserInfo;
import com.zaltatro.composesinger.network.ApiResponse;
import com.zaltatro.composesinger.vo.BaseEntity;
import com.zaltatro.composesinger.vo.BaseObjectResultEntity;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class GetShareCodeTask extends NetworkBoundResource {
   final VirtualSingerRepository virtualSingerRepository;
   final String shareCode;
   private BaseEntity result;

   GetShareCodeTask(String shareCode, VirtualSingerRepository virtualSingerRepository, AppConfig2 config) {
      super(config);
      this.shareCode = shareCode;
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
      // Credentials of the signed-in user travel as request headers
      HashMap header = new HashMap();
      UserInfo userInfo = ChannelVirtualSingerKt.getUserInfo();
      // With no user the header map stays empty; with a user, a null token or id is put as a null
      // value, unlike ReviewStatusTask, which substitutes an empty string.
      if (userInfo != null) {
         String token = userInfo.getToken();
         header.put("clienttoken", token);
         String userId = userInfo.getUserId();
         header.put("kugouid", userId);
      }

      Map params = (Map)(new LinkedHashMap());
      // The share code is the only body field and stays separate from the header map.
      params.put("share_code", this.shareCode);
      return VirtualSingerRepository.getApi(this.virtualSingerRepository).helpOneKeyWriteSong((Map)header, params);
   }

   protected boolean shouldCache(BaseEntity item) {
      return true;
   }

   protected void saveResult(BaseObjectResultEntity<BaseEntity> item) {
      // Throws NullPointerException if item is null; a reply with no data leaves result null.
      this.result = item.getData();
   }

   @Override
   protected LiveData<BaseEntity> loadFromDb() {
      return (LiveData)(new ValueLiveData<>(this.result));
   }
}
