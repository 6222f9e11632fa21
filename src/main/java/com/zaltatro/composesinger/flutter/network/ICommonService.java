package com.zaltatro.composesinger.flutter.network;

import com.zaltatro.composesinger.flutter.model.Authorization;
import com.zaltatro.composesinger.flutter.model.CommonBaseResult;
import com.zaltatro.composesinger.vo.mobilecall.MobileCall;

import e.c.d_2;

import f.ac;
import f.ae;

import h.b_2;
import h.c.a_2;
import h.c.f_2;
import h.c.o;
import h.c.u;
import h.s;

import java.util.Map;

/**
 * Retrofit-style service for upload auth, opus saving and generic native calls. The suspend-style
 * methods take a continuation as the last parameter and return Object.
 */
public interface ICommonService {
    /**
     * 获取上传配置
     */
    @f_2(a = "v1/upload/auth")
    Object getAuthorizationConfigUrl(@u Map<String, String> req, d_2<? super Authorization> callback);

    /**
     * 保存作品
     */
    @o(a = "v1/opus/save")
    Object getOpusSave(@u Map<String, String> req, @a_2 ac body, d_2<? super CommonBaseResult<Object>> callback);

    /**
     * native 网络请求
     */
    @f_2
    Object getNativeNetCall(@u Map<String, String> req, d_2<Object> callback);

    /**
     * native 直接获取 get
     */
    @f_2(a = "{path}")
    b_2<ae> getDataCall(@h.c.s(a = "path", b = true) String path, @u Map<String, String> req);

    /**
     * native post
     */
    @o(a = "{path}")
    b_2<ae> postDataCall(@h.c.s(a = "path", b = true) String path, @u Map<String, String> req, @a_2 ac body);

    /**
     * native get
     */
    @f_2(a = "{path}")
    Object getData(@h.c.s(a = "path", b = false) String path, @u Map<String, String> req, d_2<? super s<ae>> callback);

    /**
     * native post
     */
    @o(a = "{path}")
    Object postData(@h.c.s(a = "path", b = false) String path, @u Map<String, String> req, @a_2 ac body, d_2<? super s<ae>> callback);

    /**
     * With no relative URL on the annotation, the request URL must come from elsewhere, because
     * the annotation fixes none.
     */
    @f_2
    io.a.d_2<s<com.zaltatro.composesinger.vo.mobilecall.MobileCall>> getNativeNetCallRx(@u Map<String, String> req);

    /**
     * native 网络请求
     */
    @o
    Object postNativeNetCall(@u Map<String, String> req, @a_2 ac body, d_2<Object> callback);
}
