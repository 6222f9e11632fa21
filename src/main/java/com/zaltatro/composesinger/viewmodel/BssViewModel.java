/*
 * requestAuthorization pushes an auth type into authTypeInput, and the switchMap built in the
 * constructor turns each type into the repository's LiveData, exposed as one stable object through
 * getAuthorization. A new type replaces the previous source, and nothing loads while
 * getAuthorization has no active observer. Uploads take a separate path: uploadFile2 has CommonApi
 * build the request and hands the outcome to the caller's UploadCallback, with no LiveData
 * involved.
 */
package com.zaltatro.composesinger.viewmodel;

import kotlin.jvm.functions.Function1;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.zaltatro.composesinger.flutter.model.Authorization;
import com.zaltatro.composesinger.flutter.network.CommonApi;
import com.zaltatro.composesinger.network.ApiClient;
import com.zaltatro.composesinger.repository.AuthRepository;
import com.zaltatro.composesinger.vo.Resource;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Loads an upload authorization by type through the repository, and sends file uploads directly
 * through the shared HTTP client.
 */
public final class BssViewModel extends ViewModel {
   /**
    * Built once, so it can be observed before any request; it holds no value until the first
    * requestAuthorization.
    */
   private final LiveData<Resource<Authorization>> authorization;
   private MutableLiveData<Integer> authTypeInput;
   private final AuthRepository repository;

   public BssViewModel() {
      super();
      // The repository's shared instance, so every BssViewModel uses one AuthRepository.
      this.repository = AuthRepository.Companion.getInstance();
      this.authTypeInput = new MutableLiveData<Integer>();
      this.authorization = Transformations.switchMap(this.authTypeInput, new Function1<Integer, LiveData<Resource<Authorization>>>() {
         @Override
         public final LiveData<Resource<Authorization>> invoke(Integer it) {
            // it is unboxed, so it relies on requestAuthorization, which only accepts a primitive
            // int and so never posts null.
            return BssViewModel.this.repository.loadAuthorization(it.intValue());
         }
      });
   }

   public final LiveData<Resource<Authorization>> getAuthorization() {
      return this.authorization;
   }

   public final void requestAuthorization(int authType) {
      // Needs the main thread, as setValue does; asking for the same type again still calls
      // loadAuthorization again.
      this.authTypeInput.setValue(authType);
   }

   // Default-argument bridge: bit 1 of the mask means the auth type was omitted.
   public static void requestAuthorization$default(BssViewModel viewModel, int authType, int mask, Object marker) {
      // For example, with mask 1 the auth type falls back to 0.
      if ((mask & 1) != 0) {
         authType = 0;
      }

      viewModel.requestAuthorization(authType);
   }

   /**
    * Returns at once; the three strings pass unchanged to CommonApi.uploadFile, and the outcome
    * arrives only through the callback.
    */
   public final void uploadFile2(String filePath, String authorization, String extendName, BssViewModel.UploadCallback onRequestUploadFileCallback) {
      // A new CommonApi is made for each upload and used only to build the Request.
      Request request = (new CommonApi()).uploadFile(filePath, authorization, extendName);
      // enqueue runs the request asynchronously, so the callback fires on an OkHttp worker thread,
      // not the main thread.
      ApiClient.Companion.getHttpClient().newCall(request).enqueue(new FileUploadCallback(onRequestUploadFileCallback));
   }

   // Default-argument bridge: bit 4 of the mask means the extension was omitted.
   public static void uploadFile2$default(BssViewModel viewModel, String filePath, String authorization, String extendName, BssViewModel.UploadCallback callback, int mask, Object marker) {
      // Without bit 4 the given extension is used as is; with it set the upload is sent as mp3.
      if ((mask & 4) != 0) {
         extendName = "mp3";
      }

      viewModel.uploadFile2(filePath, authorization, extendName, callback);
   }

   public interface UploadCallback {
      void onFailure(Call call, IOException iOException);

      /**
       * onSuccess gets every HTTP response, including error status codes; only transport failures
       * reach onFailure.
       */
      void onSuccess(Call call, Response response) throws IOException;
   }
}
