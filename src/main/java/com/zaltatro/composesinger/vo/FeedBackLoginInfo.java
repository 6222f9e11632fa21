/*
 * Public-field holder of the signed-in user's account, contact and session details, written and
 * read field by field with no checks.
 */
package com.zaltatro.composesinger.vo;

/**
 * 反馈页面需要的登录信息
 */
public class FeedBackLoginInfo {
    public int status;
    public String userName;
    public String nickName;
    public String appkey;
    public int IsVIP;
    public String appid;
    public String token;
    public long kugouID;
    public String photo;
    public String mail;
    public String phone;
    public String wechat;
    public String uniqid;
}
