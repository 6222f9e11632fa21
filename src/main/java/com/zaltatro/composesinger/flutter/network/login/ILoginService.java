package com.zaltatro.composesinger.flutter.network.login;

import com.zaltatro.composesinger.flutter.model.BaseUserInfo;
import com.zaltatro.composesinger.flutter.model.SendMobileCode;
import com.zaltatro.composesinger.vo.KGBaseResultEntity;

import e.c.d_2;

import f.ac;

import h.c.a_2;
import h.c.o;
import h.c.u;

import java.util.Map;

/**
 * Login endpoints. Each one posts both query parameters and a body, and returns the user or code
 * result wrapped in the entity type.
 */
public interface ILoginService {

    /**
     * 密码登录
     */
    @o(a = "v9/login_by_pwd")
    Object loginByPassword(@u Map<String, String> info, @a_2 ac bodyInfo, d_2<? super KGBaseResultEntity<BaseUserInfo>> continuation);

    /**
     * 第三方登录
     */
    @o(a = "v5/login_by_openplat")
    Object loginByOpenPlat(@u Map<String, String> info, @a_2 ac bodyInfo, d_2<? super KGBaseResultEntity<BaseUserInfo>> continuation);

    /**
     * 发送验证码
     */
    @o(a = "v8/send_mobile_code")
    Object sendMobileCode(@u Map<String, String> info, @a_2 ac bodyInfo, d_2<? super KGBaseResultEntity<SendMobileCode>> continuation);

    /**
     * token 登录
     */
    @o(a = "v5/login_by_token")
    Object toLoginByToken(@u Map<String, String> info, @a_2 ac bodyInfo, d_2<? super KGBaseResultEntity<BaseUserInfo>> continuation);

    /**
     * 验证码登录
     */
    @o(a = "v7/login_by_verifycode")
    Object loginByMobile(@u Map<String, String> info, @a_2 ac bodyInfo, d_2<? super KGBaseResultEntity<BaseUserInfo>> continuation);

}
