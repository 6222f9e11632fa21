/*
 * Failures reach the wrapped callback's onFailure, and every OkHttp response, non-2xx statuses
 * included, reaches onSuccess unchanged, so status checks fall to the wrapped callback.
 */
package com.zaltatro.composesinger.viewmodel;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

// Forwards OkHttp results to the upload callback.
public final class FileUploadCallback implements Callback {
   /**
    * Set once by the package-private constructor and receives both outcomes of the call.
    */
   final BssViewModel.UploadCallback uploadCallback;

   FileUploadCallback(BssViewModel.UploadCallback callback) {
      this.uploadCallback = callback;
   }

   public void onFailure(Call call, IOException exception) {
      this.uploadCallback.onFailure(call, exception);
   }

   public void onResponse(Call call, Response response) throws IOException {
      this.uploadCallback.onSuccess(call, response);
   }
}
