/*
 * Runs record uploads through MusicRepository2. setUploadRecord stores the record in a
 * MutableLiveData, a switchMap hands it to repository.uploadRecord, and getResult exposes the
 * Resource of that call. The switchMap only calls its function while result has an active
 * observer, so an upload set earlier starts when observation begins, using the latest record set
 * by then.
 */
package com.zaltatro.composesinger.viewmodel;

import kotlin.jvm.functions.Function1;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.zaltatro.composesinger.repository.MusicRepository2;
import com.zaltatro.composesinger.vo.BaseResultEntity;
import com.zaltatro.composesinger.vo.Resource;
import com.zaltatro.composesinger.vo.UploadRecordEntity;

/**
 * Each value set through setUploadRecord starts a new repository upload, and result then follows
 * only that latest call's LiveData.
 */
public final class UploadViewModel extends ViewModel {
   private final MusicRepository2 repository;
   private final LiveData<Resource<BaseResultEntity>> result;
   /**
    * Only the constructor assigns it, and result is built on this exact instance, so replacing it
    * would cut result off from later records.
    */
   private MutableLiveData<UploadRecordEntity> uploadRecord;

   public UploadViewModel() {
      super();
      this.repository = MusicRepository2.Companion.getInstance();
      this.uploadRecord = new MutableLiveData<UploadRecordEntity>();
      // switchMap drops the previous upload's LiveData when a new record arrives, so only the
      // newest call reaches observers of result.
      this.result = Transformations.switchMap(this.uploadRecord, new Function1<UploadRecordEntity, LiveData<Resource<BaseResultEntity>>>() {
         @Override
         public final LiveData<Resource<BaseResultEntity>> invoke(UploadRecordEntity it) {
            // Receives whatever entity was set, null included, and passes it on unchanged.
            return UploadViewModel.this.repository.uploadRecord(it);
         }
      });
   }

   public final LiveData<Resource<BaseResultEntity>> getResult() {
      return this.result;
   }

   public final void setUploadRecord(UploadRecordEntity entity) {
      // Must run on the main thread, because MutableLiveData.setValue throws on any other thread.
      this.uploadRecord.setValue(entity);
   }
}
