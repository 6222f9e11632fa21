/*
 * Small shared helpers for the push service: an Android 8.0 level check, a lenient string-to-int
 * parse, MD5 hex digests, the app's notification switch, and a bit test on a control mask that
 * depends on which push implementation PushProxy reports as active.
 */
package com.zaltatro.sdk.external.base.push.service.util;

import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationManagerCompat;

import com.zaltatro.sdk.external.base.push.service.IFactoryPush;
import com.zaltatro.sdk.external.base.push.service.PushProxy;
import com.zaltatro.sdk.push.huawei.HWPushWrapper;
import com.zaltatro.sdk.push.mi.MIPushWrapper;
import com.zaltatro.sdk.push.oppo.OPPushWrapper;
import com.zaltatro.sdk.push.vivo.VVPushWrapper;

import java.security.MessageDigest;

/**
 * 内部使用工具类
 *
 */
public class InternalUtils {

    public static boolean equalOrGreaterThanSDK26(){
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    /**
     * Tries an integer parse first, then a double parse truncated toward zero, so "1.0" gives 1
     * and "2.9" gives 2. A null value, or text such as "abc", fails both parses and returns
     * defaultValue.
     */
    public static int string2int(String str, int defaultValue) {
        int ret = defaultValue;
        try {
            ret = Integer.parseInt(str);
        } catch (Exception e) {
            // 有些情况是1.0这种情况，也应该处理
            try {
                double dre = Double.parseDouble(str);
                ret = (int) dre;
            } catch (Exception ee) {
            }
        }
        return ret;
    }

    public static String getMd5(byte[] bytes) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(bytes);
            byte[] digest = md.digest();
            return bytesToHex(digest);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getMd5(String s) {
        return getMd5(s.getBytes());
    }

    /**
     * Masking with 0xFF stops sign extension, so byte -1 becomes "ff" rather than "ffffffff".
     * Single digits get a leading zero, so 0x0A becomes "0a", and the output always has two
     * lowercase characters per byte.
     */
    public static String bytesToHex(byte[] bytes) {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            String str = Integer.toHexString(0xFF & bytes[i]);
            if (str.length() == 1) {
                stringBuilder.append('0');
            }
            stringBuilder.append(str);
        }
        return stringBuilder.toString();
    }

    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * Each known wrapper owns one bit of controlData: 1, 2, 4 and 8 in the order checked. The
     * result is false only when controlData is non-negative and that wrapper's bit is set. For
     * example, 5 (binary 101) gives false for OPPushWrapper but true for VVPushWrapper. Any
     * negative value gives true, and an unlisted implementation always gives false.
     */
    public static boolean isExceeded(int controlData) {
        IFactoryPush push = PushProxy.getFactoryPushImpl();

        if(push instanceof OPPushWrapper){
            return controlData >= 0 && (controlData & 1) > 0 ? false : true;
        }else if(push instanceof VVPushWrapper){
            return controlData >= 0 && (controlData & 2) > 0 ? false : true;
        }else if(push instanceof HWPushWrapper){
            return controlData >= 0 && (controlData & 4) > 0 ? false : true;
        }else if(push instanceof MIPushWrapper){
            return controlData >= 0 && (controlData & 8) > 0 ? false : true;
        } else {
            return false;
        }
    }

}
