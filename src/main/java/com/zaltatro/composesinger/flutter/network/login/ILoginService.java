/*
 * Declares Retrofit login endpoints for password, third-party platform, token and
 * verification-code login, plus one for sending a mobile code. Each is a POST that takes a query
 * map and a raw body. Each is written as a Kotlin suspend function in Java form: the trailing
 * Continuation receives a KGBaseResultEntity wrapping BaseUserInfo or SendMobileCode.
 */
package com.zaltatro.composesinger.flutter.network.login;

import com.zaltatro.composesinger.flutter.model.BaseUserInfo;
import com.zaltatro.composesinger.flutter.model.SendMobileCode;
import com.zaltatro.composesinger.vo.KGBaseResultEntity;

import kotlin.coroutines.Continuation;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import java.util.Map;

/**
 * The versioned paths are relative, so they resolve against the base URL of the Retrofit instance
 * that creates this service.
 */
public interface ILoginService {

    /**
     * 密码登录
     */
    @POST("v9/login_by_pwd")
    Object loginByPassword(@QueryMap Map<String, String> info, @Body RequestBody bodyInfo, Continuation<? super KGBaseResultEntity<BaseUserInfo>> continuation);

    /**
     * 第三方登录
     */
    @POST("v5/login_by_openplat")
    Object loginByOpenPlat(@QueryMap Map<String, String> info, @Body RequestBody bodyInfo, Continuation<? super KGBaseResultEntity<BaseUserInfo>> continuation);

    /**
     * 发送验证码
     */
    @POST("v8/send_mobile_code")
    Object sendMobileCode(@QueryMap Map<String, String> info, @Body RequestBody bodyInfo, Continuation<? super KGBaseResultEntity<SendMobileCode>> continuation);

    /**
     * token 登录
     */
    @POST("v5/login_by_token")
    Object toLoginByToken(@QueryMap Map<String, String> info, @Body RequestBody bodyInfo, Continuation<? super KGBaseResultEntity<BaseUserInfo>> continuation);

    /**
     * 验证码登录
     */
    @POST("v7/login_by_verifycode")
    Object loginByMobile(@QueryMap Map<String, String> info, @Body RequestBody bodyInfo, Continuation<? super KGBaseResultEntity<BaseUserInfo>> continuation);

}
