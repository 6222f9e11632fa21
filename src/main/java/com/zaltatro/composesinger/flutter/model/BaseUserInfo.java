/*
 * Holds a serializable record of user account data in private fields. Each field is read and
 * written through a plain getter and setter that store the value as given, with no validation,
 * conversion or copying. Dates and times are kept as strings and flag-like values as ints, so
 * callers must parse and compare them themselves. The nested RoamListBean is an empty serializable
 * type, used here only as the type of roam_list. Any field that is never set stays null or 0.
 */
package com.zaltatro.composesinger.flutter.model;

import java.io.Serializable;

/**
 * There is no declared serialVersionUID, so the runtime computes one from the class shape. Adding,
 * removing or retyping a field changes it, and instances serialized under the old shape then fail
 * to deserialize.
 */
public class BaseUserInfo implements Serializable {

    private String birthday;
    /**
     * sex is a plain int, and nothing here limits its range.
     */
    private int sex;
    private int exp;
    private int score;
    private String token;
    private String t1;
    private String secu_params;
    private String servertime;
    private int m_type;
    private String pic;
    private String username;
    private String nickname;
    /**
     * userid is a long here, while UserInfo keeps its user id as a String; converting between the
     * two is left to the caller.
     */
    private long userid;
    private String vip_token;
    private int vip_type;
    /**
     * is_vip is an int rather than a boolean, and nothing here restricts it to 0 or 1.
     */
    private int is_vip;
    /**
     * The begin and end times are strings with no format enforced, so comparing them as dates
     * means parsing them first.
     */
    private String vip_begin_time;
    private String vip_end_time;
    private String m_begin_time;
    private String m_end_time;
    private int mobile;

    private int y_type;

    private int m_is_old;

    private int roam_type;
    private int qq;
    private int wechat;
    private String roam_begin_time;
    private String roam_end_time;
    private String birthday_mmdd;
    /**
     * The referenced RoamListBean has no fields, so serializing it records only whether the
     * reference is null.
     */
    private RoamListBean roam_list;
    private String reg_time;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getServertime() {
        return servertime;
    }

    public void setServertime(String servertime) {
        this.servertime = servertime;
    }

    public String getSecu_params() {
        return secu_params;
    }

    public void setSecu_params(String secu_params) {
        this.secu_params = secu_params;
    }


    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getT1() {
        return t1;
    }

    public void setT1(String t1) {
        this.t1 = t1;
    }

    /**
     * Returns 0 until set, like every int field here.
     */
    public int getIs_vip() {
        return is_vip;
    }

    public void setIs_vip(int is_vip) {
        this.is_vip = is_vip;
    }

    public String getVip_token() {
        return vip_token;
    }

    public void setVip_token(String vip_token) {
        this.vip_token = vip_token;
    }

    public int getVip_type() {
        return vip_type;
    }

    public void setVip_type(int vip_type) {
        this.vip_type = vip_type;
    }

    public String getReg_time() {
        return reg_time;
    }

    public void setReg_time(String reg_time) {
        this.reg_time = reg_time;
    }

    public RoamListBean getRoam_list() {
        return roam_list;
    }

    public void setRoam_list(RoamListBean roam_list) {
        this.roam_list = roam_list;
    }


    public String getVip_begin_time() {
        return vip_begin_time;
    }

    public void setVip_begin_time(String vip_begin_time) {
        this.vip_begin_time = vip_begin_time;
    }

    public String getM_begin_time() {
        return m_begin_time;
    }

    public void setM_begin_time(String m_begin_time) {
        this.m_begin_time = m_begin_time;
    }

    /**
     * mobile is an int, not a phone number string, and defaults to 0 when unset.
     */
    public int getMobile() {
        return mobile;
    }

    public void setMobile(int mobile) {
        this.mobile = mobile;
    }

    public String getRoam_end_time() {
        return roam_end_time;
    }

    public void setRoam_end_time(String roam_end_time) {
        this.roam_end_time = roam_end_time;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }


    public String getRoam_begin_time() {
        return roam_begin_time;
    }

    public void setRoam_begin_time(String roam_begin_time) {
        this.roam_begin_time = roam_begin_time;
    }

    public int getRoam_type() {
        return roam_type;
    }

    public void setRoam_type(int roam_type) {
        this.roam_type = roam_type;
    }

    public int getM_is_old() {
        return m_is_old;
    }

    public void setM_is_old(int m_is_old) {
        this.m_is_old = m_is_old;
    }

    public int getY_type() {
        return y_type;
    }

    public void setY_type(int y_type) {
        this.y_type = y_type;
    }

    public String getBirthday_mmdd() {
        return birthday_mmdd;
    }

    public void setBirthday_mmdd(String birthday_mmdd) {
        this.birthday_mmdd = birthday_mmdd;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getM_end_time() {
        return m_end_time;
    }

    public void setM_end_time(String m_end_time) {
        this.m_end_time = m_end_time;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public int getQq() {
        return qq;
    }

    public void setQq(int qq) {
        this.qq = qq;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public int getM_type() {
        return m_type;
    }

    public void setM_type(int m_type) {
        this.m_type = m_type;
    }

    public int getExp() {
        return exp;
    }

    public void setExp(int exp) {
        this.exp = exp;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public int getWechat() {
        return wechat;
    }

    public void setWechat(int wechat) {
        this.wechat = wechat;
    }

    /**
     * Returns 0 when userid was never set, because long fields default to 0.
     */
    public long getUserid() {
        return userid;
    }

    public void setUserid(long userid) {
        this.userid = userid;
    }

    public String getVip_end_time() {
        return vip_end_time;
    }

    public void setVip_end_time(String vip_end_time) {
        this.vip_end_time = vip_end_time;
    }

    /**
     * Declares no fields, so instances hold no state. Being static, it can be created and
     * serialized without a BaseUserInfo instance.
     */
    public static class RoamListBean implements Serializable {
    }
}
