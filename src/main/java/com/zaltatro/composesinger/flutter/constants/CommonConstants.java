/*
 * Groups the integer business ids used by login-related requests as static constants. The private
 * constructor leaves INSTANCE as the only object of the class. The ids run from 1 to 5, then 7.
 */
package com.zaltatro.composesinger.flutter.constants;

/**
 * 登陆接口 通用静态常量
 */
public final class CommonConstants {

    public static final CommonConstants INSTANCE = new CommonConstants();

    public static final int BUSINESSID_REG = 1;
    public static final int BUSINESSID_BIND_MOBILE = 2;
    public static final int BUSINESSID_RESET_MOBILE = 3;
    public static final int BUSINESSID_UNBIND_OLDMOBILE = 4;
    public static final int BUSINESSID_MSG_LOGIN = 5;
    public static final int BUSINESSID_MSG_UNBIND_OTHERS = 7;

    private CommonConstants() {
    }

}
