/*
 * Holds three independent lookups for one profile: base info, stats and relation status, each
 * driven by its own id event. A setter pushes an id into its private SingleLiveEvent, and a
 * Transformations.switchMap turns that id into the repository's LiveData for it. The switchMap
 * drops the previous source, so a getter's observers see results for the latest id given to the
 * matching setter. The three ids are set separately and may differ; setting one loads nothing for
 * the other two.
 */
package com.zaltatro.composesinger.viewmodel;

import kotlin.jvm.functions.Function1;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.zaltatro.composesinger.repository.SingleLiveEvent;
import com.zaltatro.composesinger.repository.UserRepository;
import com.zaltatro.composesinger.vo.RelationStatus;
import com.zaltatro.composesinger.vo.Resource;
import com.zaltatro.composesinger.vo.UserBaseInfoEntity;
import com.zaltatro.composesinger.vo.UserStatsEntity;

public final class UserInfoViewModel extends ViewModel {
   private final LiveData<Resource<UserBaseInfoEntity>> baseInfo;
   private final LiveData<Resource<RelationStatus>> relationStatus;
   private final UserRepository repository;
   private final SingleLiveEvent<Long> relationUserId;
   private final LiveData<Resource<UserStatsEntity>> stats;
   private final SingleLiveEvent<Long> statsUserId;
   private final SingleLiveEvent<Long> userId;

   public UserInfoViewModel() {
      super();
      // One shared repository instance serves all three mappings.
      this.repository = UserRepository.Companion.getInstance();
      this.userId = new SingleLiveEvent<Long>();
      // Each new id replaces the previous fetchUserBaseInfo source, so late results for an older
      // id stop reaching observers of getBaseInfo.
      this.baseInfo = Transformations.switchMap(this.userId, new Function1<Long, LiveData<Resource<UserBaseInfoEntity>>>() {
         @Override
         public final LiveData<Resource<UserBaseInfoEntity>> invoke(Long it) {
            return UserInfoViewModel.this.repository.fetchUserBaseInfo(it);
         }
      });
      this.statsUserId = new SingleLiveEvent<Long>();
      this.stats = Transformations.switchMap(this.statsUserId, new Function1<Long, LiveData<Resource<UserStatsEntity>>>() {
         @Override
         public final LiveData<Resource<UserStatsEntity>> invoke(Long it) {
            // Unboxes because fetchUserStats takes a primitive long; only setStatsUserId writes
            // this event, and it always passes a non-null boxed value.
            return UserInfoViewModel.this.repository.fetchUserStats(it.longValue());
         }
      });
      this.relationUserId = new SingleLiveEvent<Long>();
      // Same pattern as the other two lookups, keyed by its own event so relation status can load
      // for a different user than the base info.
      this.relationStatus = Transformations.switchMap(this.relationUserId, new Function1<Long, LiveData<Resource<RelationStatus>>>() {
         @Override
         public final LiveData<Resource<RelationStatus>> invoke(Long it) {
            return UserInfoViewModel.this.repository.fetchRelationStatus(it);
         }
      });
   }

   public final LiveData<Resource<UserBaseInfoEntity>> getBaseInfo() {
      return this.baseInfo;
   }

   public final LiveData<Resource<RelationStatus>> getRelationStatus() {
      return this.relationStatus;
   }

   public final LiveData<Resource<UserStatsEntity>> getStats() {
      return this.stats;
   }

   /**
    * Takes a primitive long, so the switchMap function never receives a null id from this path.
    */
   public final void setRelationUserId(long id) {
      this.relationUserId.setValue(id);
   }

   public final void setStatsUserId(long id) {
      this.statsUserId.setValue(id);
   }

   public final void setUserId(long id) {
      this.userId.setValue(id);
   }
}
