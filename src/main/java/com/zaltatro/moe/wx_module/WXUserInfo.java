/*
 * Mutable holder for one WeChat login, filled in stages by BaseWXEntryActivity. Code and state
 * come from the SDK response, tokens from the token exchange, and profile fields from the
 * user-info reply. Fields not reached yet stay null. Only openId and accessToken have getters; the
 * rest are set-only and appear only through toString.
 */
package com.zaltatro.moe.wx_module;

public class WXUserInfo {
    /**
     * Set by the OAuth steps; if the chain stops early, the later groups stay null.
     */
    private String openId;
    private String accessToken;
    private String refreshToken;
    private String state;
    private String code;
    private String scope;

    /**
     * Profile fields from the user-info reply; missing keys arrive as empty strings, not null.
     */
    private String nickname;
    private String sex;
    private String province;
    private String city;
    private String country;
    private String headImgUrl;
    private String unionId;

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    /**
     * Builds a debug string labelled Build from every field except unionId, printing null for
     * unset values.
     */
    @Override
    public String toString() {
        return "Build{" +
                "openId='" + openId + '\'' +
                ", accessToken='" + accessToken + '\'' +
                ", refreshToken='" + refreshToken + '\'' +
                ", state='" + state + '\'' +
                ", code='" + code + '\'' +
                ", scope='" + scope + '\'' +
                ", nickname='" + nickname + '\'' +
                ", sex='" + sex + '\'' +
                ", province='" + province + '\'' +
                ", city='" + city + '\'' +
                ", country='" + country + '\'' +
                ", headimgurl='" + headImgUrl + '\'' +
                '}';
    }
}
