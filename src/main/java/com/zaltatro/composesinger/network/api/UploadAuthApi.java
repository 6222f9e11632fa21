/*
 * Declares a single Retrofit GET that fetches upload authorization as an Authorization object.
 */
package com.zaltatro.composesinger.network.api;

import androidx.lifecycle.LiveData;

import com.zaltatro.composesinger.flutter.model.Authorization;
import com.zaltatro.composesinger.network.ApiResponse;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.QueryMap;

import java.util.Map;

/**
 * 上传授权
 */
public interface UploadAuthApi {

    /**
     * The Domain-Name header is fixed, and query values must be non-null strings.
     */
    @GET("v1/upload/auth")
    @Headers("Domain-Name:kg_bss_audio")
    LiveData<ApiResponse<Authorization>> getUploadAuth(@QueryMap Map<String, String> mParams);
}
