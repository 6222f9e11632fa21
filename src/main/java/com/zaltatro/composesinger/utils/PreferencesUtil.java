/*
 * Stores a first-time-asking flag per permission through SPUtil, using the permission string as
 * both preferences file name and key; a flag never written reads as true.
 */
package com.zaltatro.composesinger.utils;

import android.content.Context;

/**
 * @Description: 判断是否第一次需要请求权限
 */
public class PreferencesUtil {
    public static void firstTimeAskingPermission(Context context, String permission, boolean isFirst) {
        SPUtil.setBoolean(context, permission,permission,isFirst);
    }
    public static boolean isFirstTimeAskingPermission(Context context, String permission) {
        return SPUtil.getBoolean(context, permission,permission,true);
    }
}
