/*
 * Declares Retrofit endpoints for fetching upload authorization, saving a work, and making generic
 * GET and POST calls to paths or full URLs chosen by the caller. Methods with a trailing
 * Continuation and an Object return are Kotlin suspend functions seen from Java: the continuation
 * receives the parsed result. The rest return a Call to execute or enqueue, or an RxJava
 * Observable. Query parameters always arrive as a string map, and POST bodies are passed as a raw
 * RequestBody.
 */
package com.zaltatro.composesinger.flutter.network;

import com.zaltatro.composesinger.flutter.model.Authorization;
import com.zaltatro.composesinger.flutter.model.CommonBaseResult;
import com.zaltatro.composesinger.vo.mobilecall.MobileCall;

import kotlin.coroutines.Continuation;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;
import retrofit2.Response;

import java.util.Map;

/**
 * Path-based methods set encoded to true, so slashes inside path stay separators instead of being
 * escaped; for example, path "a/b" requests the base URL followed by "a/b".
 */
public interface ICommonService {
    /**
     * 获取上传配置
     */
    @GET("v1/upload/auth")
    Object getAuthorizationConfigUrl(@QueryMap Map<String, String> req, Continuation<? super Authorization> callback);

    /**
     * 保存作品
     */
    @POST("v1/opus/save")
    Object getOpusSave(@QueryMap Map<String, String> req, @Body RequestBody body, Continuation<? super CommonBaseResult<Object>> callback);

    /**
     * native 网络请求
     */
    @GET
    Object getNativeNetCall(@Url String url, @QueryMap Map<String, String> req, Continuation<Object> callback);

    /**
     * native 直接获取 get
     */
    @GET("{path}")
    Call<ResponseBody> getDataCall(@retrofit2.http.Path(value = "path", encoded = true) String path, @QueryMap Map<String, String> req);

    /**
     * native post
     */
    @POST("{path}")
    Call<ResponseBody> postDataCall(@retrofit2.http.Path(value = "path", encoded = true) String path, @QueryMap Map<String, String> req, @Body RequestBody body);

    /**
     * native get
     */
    @GET("{path}")
    Object getData(@retrofit2.http.Path(value = "path", encoded = true) String path, @QueryMap Map<String, String> req, Continuation<? super Response<ResponseBody>> callback);

    /**
     * native post
     */
    @POST("{path}")
    Object postData(@retrofit2.http.Path(value = "path", encoded = true) String path, @QueryMap Map<String, String> req, @Body RequestBody body, Continuation<? super Response<ResponseBody>> callback);

    /**
     * The url argument replaces or resolves against the base URL. Unlike getNativeNetCall, the
     * result is emitted through an Observable that wraps Response, so the status code and headers
     * stay readable beside the parsed MobileCall.
     */
    @GET
    io.reactivex.Observable<Response<com.zaltatro.composesinger.vo.mobilecall.MobileCall>> getNativeNetCallRx(@Url String url, @QueryMap Map<String, String> req);

    /**
     * native 网络请求
     */
    @POST
    Object postNativeNetCall(@Url String url, @QueryMap Map<String, String> req, @Body RequestBody body, Continuation<Object> callback);
}
