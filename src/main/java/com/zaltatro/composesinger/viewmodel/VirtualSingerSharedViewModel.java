/*
 * Shares singer-editing UI state between screens. Each setter or show/hide call writes a private
 * source, and the matching getter returns that same object typed as LiveData. Singer image,
 * selected image, productions and progress use SingleLiveEvent sources; loading uses a
 * MutableLiveData and the name uses an UnPeekLiveData. Each stream therefore follows the delivery
 * rules of its own type.
 */
package com.zaltatro.composesinger.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.zaltatro.composesinger.repository.SingleLiveEvent;
import com.zaltatro.composesinger.repository.VirtualSingerRepository2;
import com.zaltatro.composesinger.vo.KtvProductionEntity;
import com.zaltatro.composesinger.vo.SingerImageEntity;

import java.util.Set;

/**
 * Pure UI state holder: each public LiveData is a read-only view of a mutable source, and nothing
 * here calls the repository.
 */
public final class VirtualSingerSharedViewModel extends ViewModel {
   private final LiveData<Boolean> loading;
   private final MutableLiveData<Boolean> loadingSource;
   private final LiveData<Boolean> progressing;
   private final SingleLiveEvent<Boolean> progressSource;
   private final VirtualSingerRepository2 repository;
   /**
    * selectedSingerImage and singerImage are separate streams: setSelectedSingerImage never
    * touches singerImage, and clearSingerImage leaves the selection as it is.
    */
   private final LiveData<SingerImageEntity> selectedSingerImage;
   private final SingleLiveEvent<SingerImageEntity> selectedSingerSource;
   private final LiveData<Set<KtvProductionEntity>> ktvProductions;
   private final SingleLiveEvent<Set<KtvProductionEntity>> ktvProductionsSource;
   private final LiveData<SingerImageEntity> singerImage;
   private final SingleLiveEvent<SingerImageEntity> singerImageSource;
   private final LiveData<String> singerName;
   /**
    * Typed with the library's full package name; its delivery rules come from that library class,
    * not from SingleLiveEvent or the project's CSingerUnPeekLiveData.
    */
   private final com.kunminx.architecture.ui.callback.UnPeekLiveData<String> singerNameSource;

   public VirtualSingerSharedViewModel() {
      super();
      this.repository = VirtualSingerRepository2.Companion.getInstance();
      // Each public field is the same object as its source, cast to LiveData, so every getter
      // returns one fixed instance for the life of the model.
      this.singerImageSource = new SingleLiveEvent<SingerImageEntity>();
      // The source is exposed as plain LiveData so observers cannot write to it; writes go only
      // through the setters below.
      this.singerImage = (LiveData)this.singerImageSource;
      this.selectedSingerSource = new SingleLiveEvent<SingerImageEntity>();
      this.selectedSingerImage = (LiveData)this.selectedSingerSource;
      this.ktvProductionsSource = new SingleLiveEvent();
      this.ktvProductions = (LiveData)this.ktvProductionsSource;
      // loadingSource is a plain MutableLiveData, so a late observer still receives the last
      // loading state, unlike the one-shot progress event.
      this.loadingSource = new MutableLiveData<Boolean>();
      this.progressSource = new SingleLiveEvent<>();
      this.loading = (LiveData)this.loadingSource;
      this.progressing = (LiveData)this.progressSource;
      // singerNameSource uses the UnPeekLiveData type rather than SingleLiveEvent or MutableLiveData.
      this.singerNameSource = new com.kunminx.architecture.ui.callback.UnPeekLiveData<String>();
      this.singerName = (LiveData)this.singerNameSource;
   }

   /**
    * Observers can tell this null apart from an empty set passed to setKtvProductions.
    */
   public final void clearKtvProductions() {
      // Posting null is the cleared state; observers of ktvProductions must accept a null set.
      this.ktvProductionsSource.setValue(null);
   }

   public final void clearSingerImage() {
      // Posting null is the cleared state; observers of singerImage must accept a null entity.
      this.singerImageSource.setValue(null);
   }

   public final LiveData<Set<KtvProductionEntity>> getKtvProductions() {
      return this.ktvProductions;
   }

   public final LiveData<Boolean> getLoading() {
      return this.loading;
   }

   public final LiveData<Boolean> getProgressing() {
      return this.progressing;
   }

   public final LiveData<SingerImageEntity> getSelectedSingerImage() {
      return this.selectedSingerImage;
   }

   public final LiveData<String> getSingerName() {
      return this.singerName;
   }

   public final void hideLoading() {
      // Hiding sets null rather than false, so observers should treat anything other than true as
      // not loading.
      this.loadingSource.setValue(null);
   }

   /**
    * A null set emits the same cleared state as clearKtvProductions.
    */
   public final void setKtvProductions(Set<KtvProductionEntity> list) {
      this.ktvProductionsSource.setValue(list);
   }

   public final void setSelectedSingerImage(SingerImageEntity value) {
      this.selectedSingerSource.setValue(value);
   }

   public final void setSingerImage(SingerImageEntity singerImage) {
      // Passing null here is the same as clearSingerImage.
      this.singerImageSource.setValue(singerImage);
   }

   public final void setSingerName(String singerName) {
      // The name has its own stream and is not written into any singer image entity here.
      this.singerNameSource.setValue(singerName);
   }

   public final void showLoading() {
      // MutableLiveData.setValue must run on the main thread. Calls are not counted, so two
      // showLoading calls are undone by a single hideLoading.
      this.loadingSource.setValue(true);
   }

   public final void showProgress() {
      // There is no matching hide call; progressSource only ever receives true here.
      this.progressSource.setValue(true);
   }
}
