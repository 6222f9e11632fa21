/*
 * Drives the virtual singer screens through seven request-to-result pipes, each a private
 * SingleLiveEvent feeding a Transformations.switchMap over the shared VirtualSingerRepository2.
 * Public methods push their arguments into an event, wrapped in ApplyVirtualSinger,
 * UpdateSingerImage or GetSingerImageList when several must travel together. The matching getter
 * exposes the repository's LiveData for the latest push, with earlier sources dropped. Three pipes
 * (current singer, alert, image metadata) carry only a String trigger whose value the mapping
 * ignores, so any push starts a new repository call. The pipes share nothing but the repository,
 * so their methods may be called in any order.
 */
package com.zaltatro.composesinger.viewmodel;

import kotlin.jvm.functions.Function1;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.zaltatro.composesinger.repository.SingleLiveEvent;
import com.zaltatro.composesinger.repository.VirtualSingerRepository2;
import com.zaltatro.composesinger.vo.KtvProductionEntity;
import com.zaltatro.composesinger.vo.MidPlatformListData;
import com.zaltatro.composesinger.vo.PageParam;
import com.zaltatro.composesinger.vo.Resource;
import com.zaltatro.composesinger.vo.SaveUserInfoResultEntity;
import com.zaltatro.composesinger.vo.SingSongShowAlert;
import com.zaltatro.composesinger.vo.SingerImageEntity;
import com.zaltatro.composesinger.vo.VirtualSingerEntity;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class VirtualSingerViewModel extends ViewModel {
   private final LiveData<Resource<SingSongShowAlert>> alert;
   /**
    * The mapping never reads this value; only the act of setting it matters, as with imageTrigger
    * and virtualSingerTrigger.
    */
   private final SingleLiveEvent<String> alertTrigger;
   private final LiveData<Resource<String>> applyResult;
   /**
    * Holds the latest creation request; applyVirtualSinger is its only writer.
    */
   private final SingleLiveEvent<ApplyVirtualSinger> applyRequest;
   private final LiveData<Resource<String>> avatarUpdateResult;
   private final SingleLiveEvent<UpdateSingerImage> avatarUpdateRequest;
   private final LiveData<Resource<MidPlatformListData<SingerImageEntity>>> imageList;
   /**
    * Written only by fetchImageList, directly or through the default-argument bridge.
    */
   private final SingleLiveEvent<GetSingerImageList> imageListRequest;
   private final LiveData<Resource<String>> imageResult;
   private final SingleLiveEvent<String> imageTrigger;
   private final LiveData<Resource<SaveUserInfoResultEntity>> saveNameResult;
   /**
    * Carries the raw name; saveSingerName is its only writer.
    */
   private final SingleLiveEvent<String> saveNameRequest;
   private final VirtualSingerRepository2 repository;
   private final LiveData<Resource<VirtualSingerEntity>> virtualSinger;
   private final SingleLiveEvent<String> virtualSingerTrigger;

   public VirtualSingerViewModel() {
      super();
      // All seven mappings call this one repository instance.
      this.repository = VirtualSingerRepository2.Companion.getInstance();
      this.applyRequest = new SingleLiveEvent<ApplyVirtualSinger>();
      this.applyResult = Transformations.switchMap(this.applyRequest, new Function1<ApplyVirtualSinger, LiveData<Resource<String>>>() {
         @Override
         public final LiveData<Resource<String>> invoke(ApplyVirtualSinger req) {
            // Unpacks the holder into createSinger's five arguments in the order avatar, role,
            // name, gender, productions, the same order the holder's constructor takes.
            return VirtualSingerViewModel.this.repository.createSinger(req.getAvatarId(), req.getRoleId(), req.getSingerName(), req.getGender(), req.getKtvProductions());
         }
      });
      this.virtualSingerTrigger = new SingleLiveEvent<String>();
      this.virtualSinger = Transformations.switchMap(this.virtualSingerTrigger, new Function1<String, LiveData<Resource<VirtualSingerEntity>>>() {
         @Override
         public final LiveData<Resource<VirtualSingerEntity>> invoke(String it) {
            // Ignores the trigger value and asks for the current user's singer, so every push
            // starts a fresh request.
            return VirtualSingerViewModel.this.repository.getMySinger();
         }
      });
      this.alertTrigger = new SingleLiveEvent<String>();
      this.alert = Transformations.switchMap(this.alertTrigger, new Function1<String, LiveData<Resource<SingSongShowAlert>>>() {
         @Override
         public final LiveData<Resource<SingSongShowAlert>> invoke(String it) {
            // Each push to alertTrigger replaces the previous alert source with a new
            // getSingSongShowAlert call.
            return VirtualSingerViewModel.this.repository.getSingSongShowAlert();
         }
      });
      this.imageTrigger = new SingleLiveEvent<String>();
      this.imageResult = Transformations.switchMap(this.imageTrigger, new Function1<String, LiveData<Resource<String>>>() {
         @Override
         public final LiveData<Resource<String>> invoke(String it) {
            // Like the singer pipe, the trigger value is unused and each push calls getMetadata
            // again.
            return VirtualSingerViewModel.this.repository.getMetadata();
         }
      });
      this.avatarUpdateRequest = new SingleLiveEvent<UpdateSingerImage>();
      this.avatarUpdateResult = Transformations.switchMap(this.avatarUpdateRequest, new Function1<UpdateSingerImage, LiveData<Resource<String>>>() {
         @Override
         public final LiveData<Resource<String>> invoke(UpdateSingerImage req) {
            // Passes only the avatar and role ids to fetchSingerId; the result is exposed as a
            // String resource through getAvatarUpdateResult.
            return VirtualSingerViewModel.this.repository.fetchSingerId(req.getAvatarId(), req.getRoleId());
         }
      });
      this.imageListRequest = new SingleLiveEvent<GetSingerImageList>();
      this.imageList = Transformations.switchMap(this.imageListRequest, new Function1<GetSingerImageList, LiveData<Resource<MidPlatformListData<SingerImageEntity>>>>() {
         @Override
         public final LiveData<Resource<MidPlatformListData<SingerImageEntity>>> invoke(GetSingerImageList req) {
            // Gender may be null when the caller left it out through the default-argument bridge,
            // and it is passed on unchanged.
            return VirtualSingerViewModel.this.repository.fetchSingerStyles(req.getParam(), req.getGender());
         }
      });
      this.saveNameRequest = new SingleLiveEvent<String>();
      this.saveNameResult = Transformations.switchMap(this.saveNameRequest, new Function1<String, LiveData<Resource<SaveUserInfoResultEntity>>>() {
         @Override
         public final LiveData<Resource<SaveUserInfoResultEntity>> invoke(String it) {
            // The pushed name goes straight to saveNickname with no trimming or checks.
            return VirtualSingerViewModel.this.repository.saveNickname(it);
         }
      });
   }

   public final void applyVirtualSinger(String avatarId, String roleId, String singerName, int gender, List<KtvProductionEntity> ktvProductions) {
      // One holder lets a single event carry all five arguments; the list reference is stored as
      // given, not copied.
      this.applyRequest.setValue(new ApplyVirtualSinger(avatarId, roleId, singerName, gender, ktvProductions));
   }

   public final LiveData<Resource<SingSongShowAlert>> getAlert() {
      return this.alert;
   }

   public final LiveData<Resource<String>> getApplyResult() {
      return this.applyResult;
   }

   public final LiveData<Resource<String>> getAvatarUpdateResult() {
      return this.avatarUpdateResult;
   }

   public final LiveData<Resource<MidPlatformListData<SingerImageEntity>>> getImageList() {
      return this.imageList;
   }

   public final LiveData<Resource<String>> getImageResult() {
      return this.imageResult;
   }

   public final LiveData<Resource<SaveUserInfoResultEntity>> getSaveNameResult() {
      return this.saveNameResult;
   }

   public final LiveData<Resource<VirtualSingerEntity>> getVirtualSinger() {
      return this.virtualSinger;
   }

   public final void clearAlert() {
      // This pushes a new value rather than resetting alert: if the event delivers the null, the
      // mapping ignores it and calls getSingSongShowAlert again, replacing the current source.
      this.alertTrigger.setValue(null);
   }

   public final void clearImage() {
      // As with clearAlert, a delivered null runs the mapping, which calls getMetadata again.
      this.imageTrigger.setValue(null);
   }

   public final void clearVirtualSinger() {
      // A delivered null makes the mapping call getMySinger again.
      this.virtualSingerTrigger.setValue(null);
   }

   public final void fetchImageList(PageParam param, Integer gender) {
      // A null gender is kept as null in the request and forwarded to fetchSingerStyles as is.
      this.imageListRequest.setValue(new GetSingerImageList(param, gender));
   }

   // Default-argument bridge: bit 2 of the mask means the gender was omitted.
   public static void fetchImageList$default(VirtualSingerViewModel viewModel, PageParam param, Integer gender, int mask, Object marker) {
      // With mask 2 the passed gender is replaced by null, so fetchImageList$default(vm, p, 5, 2,
      // null) requests with gender null, while mask 0 keeps the 5.
      if ((mask & 2) != 0) {
         gender = null;
      }

      viewModel.fetchImageList(param, gender);
   }

   public final void saveSingerName(String singerName) {
      this.saveNameRequest.setValue(singerName);
   }

   public final void updateAvatar(String avatarId, String roleId) {
      this.avatarUpdateRequest.setValue(new UpdateSingerImage(avatarId, roleId));
   }

   /**
    * Immutable holder for one singer-creation request; equals, hashCode and toString cover all
    * five fields.
    */
   public static final class ApplyVirtualSinger {
      private final String avatarId;
      private final int gender;
      private final List<KtvProductionEntity> ktvProductions;
      private final String roleId;
      private final String singerName;

      public ApplyVirtualSinger(String avatarId, String roleId, String singerName, int gender, List<KtvProductionEntity> ktvProductions) {
         super();
         this.avatarId = avatarId;
         this.roleId = roleId;
         this.singerName = singerName;
         this.gender = gender;
         this.ktvProductions = ktvProductions;
      }

      public final String getAvatarId() {
         return this.avatarId;
      }

      public final int getGender() {
         return this.gender;
      }

      public final List<KtvProductionEntity> getKtvProductions() {
         return this.ktvProductions;
      }

      public final String getRoleId() {
         return this.roleId;
      }

      public final String getSingerName() {
         return this.singerName;
      }

      public boolean equals(Object obj) {
         if (this == obj) {
            return true;
         } else if (!(obj instanceof ApplyVirtualSinger)) {
            return false;
         } else {
            VirtualSingerViewModel.ApplyVirtualSinger other = (VirtualSingerViewModel.ApplyVirtualSinger)obj;
            // Intrinsics.areEqual treats two nulls as equal and otherwise calls equals, so the
            // fields are compared null-safely: avatar, role, name, then gender by ==, then
            // productions by List.equals.
            if (!Intrinsics.areEqual(this.avatarId, other.avatarId)) {
               return false;
            } else if (!Intrinsics.areEqual(this.roleId, other.roleId)) {
               return false;
            } else if (!Intrinsics.areEqual(this.singerName, other.singerName)) {
               return false;
            } else if (this.gender != other.gender) {
               return false;
            } else {
               return Intrinsics.areEqual(this.ktvProductions, other.ktvProductions);
            }
         }
      }

      public int hashCode() {
         // Chains each field with multiplier 31, wrapping silently on overflow, and calls hashCode
         // on each reference field, so those must be non-null here although equals accepts nulls.
         // Two requests differing only in gender 1 versus 2 differ by 31 before any overflow,
         // since gender is multiplied once more.
         return (((this.avatarId.hashCode() * 31 + this.roleId.hashCode()) * 31 + this.singerName.hashCode()) * 31 + this.gender) * 31 + this.ktvProductions.hashCode();
      }

      public String toString() {
         // Yields text such as ApplyVirtualSinger(avatarId=a, roleId=r, singerName=n, gender=1,
         // ktvProductions=[]).
         return "ApplyVirtualSinger(avatarId=" + this.avatarId + ", roleId=" + this.roleId + ", singerName=" + this.singerName + ", gender=" + this.gender + ", ktvProductions=" + this.ktvProductions + ')';
      }
   }

   /**
    * Page parameter plus an optional gender for one style-list request; two requests are equal
    * when both parts are equal, nulls included.
    */
   public static final class GetSingerImageList {
      private final Integer gender;
      private final PageParam param;

      public GetSingerImageList(PageParam param, Integer gender) {
         super();
         this.param = param;
         this.gender = gender;
      }

      public final Integer getGender() {
         return this.gender;
      }

      public final PageParam getParam() {
         return this.param;
      }

      public boolean equals(Object obj) {
         if (this == obj) {
            return true;
         } else if (!(obj instanceof GetSingerImageList)) {
            return false;
         } else {
            VirtualSingerViewModel.GetSingerImageList other = (VirtualSingerViewModel.GetSingerImageList)obj;
            if (!Intrinsics.areEqual(this.param, other.param)) {
               return false;
            } else {
               return Intrinsics.areEqual(this.gender, other.gender);
            }
         }
      }

      public int hashCode() {
         // param must be non-null here, while a null gender hashes to 0: with a param hash of 7, a
         // null gender gives 7*31+0 = 217 and gender 2 gives 219.
         int result = this.param.hashCode();
         Integer genderValue = this.gender;
         int genderHash;
         if (genderValue == null) {
            genderHash = 0;
         } else {
            genderHash = genderValue.hashCode();
         }

         return result * 31 + genderHash;
      }

      public String toString() {
         return "GetSingerImageList(param=" + this.param + ", gender=" + this.gender + ')';
      }
   }

   /**
    * Avatar and role pair for one avatar update; both fields take part in equals, hashCode and
    * toString.
    */
   public static final class UpdateSingerImage {
      private final String avatarId;
      private final String roleId;

      public UpdateSingerImage(String avatarId, String roleId) {
         super();
         this.avatarId = avatarId;
         this.roleId = roleId;
      }

      public final String getAvatarId() {
         return this.avatarId;
      }

      public final String getRoleId() {
         return this.roleId;
      }

      public boolean equals(Object obj) {
         if (this == obj) {
            return true;
         } else if (!(obj instanceof UpdateSingerImage)) {
            return false;
         } else {
            VirtualSingerViewModel.UpdateSingerImage other = (VirtualSingerViewModel.UpdateSingerImage)obj;
            if (!Intrinsics.areEqual(this.avatarId, other.avatarId)) {
               return false;
            } else {
               return Intrinsics.areEqual(this.roleId, other.roleId);
            }
         }
      }

      public int hashCode() {
         // Both ids must be non-null here; avatarId "a" (hash 97) with roleId "b" (hash 98) gives
         // 97*31+98 = 3105.
         return this.avatarId.hashCode() * 31 + this.roleId.hashCode();
      }

      public String toString() {
         return "UpdateSingerImage(avatarId=" + this.avatarId + ", roleId=" + this.roleId + ')';
      }
   }
}
