/*
 * Stores a user's details and keeps one copy of them as JSON in shared preferences under
 * KEY_USER_INFO_CONFIG. setUserInfoToCache writes that copy, getUserInfoFromCache parses it back,
 * and clearUserInfoFromCache blanks it. userInfoToMap also caches the user it is given, then
 * returns the user's fields as a map.
 */
package com.zaltatro.composesinger.flutter.model;

import com.zaltatro.composesinger.utils.AppPrefsBase;
import com.zaltatro.composesinger.utils.JsonUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户登录信息
 */
public class UserInfo {
    private String channel_user_id;
    private String pic;
    private String desc;
    private String nickname;
    private int sex;
    private String userid;
    private String token;
    /**
     * An oauth_type of 3 is the value isRealNameLogin treats as not real-name.
     */
    private int oauth_type;

    public String getChannelUserId() {
        return channel_user_id;
    }

    public void setChannelUserId(String channel_user_id) {
        this.channel_user_id = channel_user_id;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getUserId() {
        return userid;
    }

    public void setUserId(String userid) {
        this.userid = userid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getOauth_type() {
        return oauth_type;
    }

    public void setOauth_type(int oauth_type) {
        this.oauth_type = oauth_type;
    }


    /**
     * Returns whatever JsonUtils.fromJson yields for the stored string. isRealNameLogin checks
     * this result for null before reading oauth_type.
     */
    public static UserInfo getUserInfoFromCache() {
        return JsonUtils.fromJson(
                AppPrefsBase.getINSTANCE().getSharedString("KEY_USER_INFO_CONFIG"), UserInfo.class);

    }

    public static void setUserInfoToCache(UserInfo userInfo) {
        // Replaces any previously cached user in full; fields are not merged.
        String json = JsonUtils.toJson(userInfo);
        AppPrefsBase.getINSTANCE().putSharedString("KEY_USER_INFO_CONFIG", json);

    }

    /**
     * 清除用户信息
     */
    public static void clearUserInfoFromCache() {
        // Writes an empty string instead of removing the key, so the key stays present but holds
        // no JSON.
        AppPrefsBase.getINSTANCE().putSharedString("KEY_USER_INFO_CONFIG", "");

    }


    /**
     * Caching comes first, so calling this replaces the stored user as a side effect. A null
     * userInfo fails with an exception.
     */
    public static Map<String, Object> userInfoToMap(UserInfo userInfo) {
        Map<String, Object> map = new HashMap<>();
        setUserInfoToCache(userInfo);
        // The keys match the field names. sex and oauth_type are boxed ints, while the string
        // values may be null, which a HashMap accepts.
        map.put("channel_user_id", userInfo.channel_user_id);
        map.put("userid", userInfo.getUserId());
        map.put("nickname", userInfo.getNickname());
        map.put("desc", userInfo.getDesc());
        map.put("token", userInfo.getToken());
        map.put("sex", userInfo.getSex());
        map.put("pic", userInfo.getPic());
        map.put("oauth_type", userInfo.getOauth_type());
        return map;

    }
}
